#!/bin/sh
# Android build steps that Maven cannot do; run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin has copied every AAR to $target/aar/<groupId>.<artifactId>.aar.
#  1. unzip each AAR, and its classes.jar (+ libs/*.jar) into $target/classes,
#  2. aapt: app res/ + every AAR's res/ (and assets/) -> $target/resources.ap_ for Robolectric,
#     and R.java for the app and for every AAR's package -> $target/generated-sources/r.
set -eu
target=$1       # ${project.build.directory}
framework=$2    # framework-res.apk, for aapt -I

set --          # "$@" collects the -S / -A arguments; the app's own come first (they win)
if [ -d src/main/assets ]; then set -- -A src/main/assets; fi
pkgs=
for aar in "$target"/aar/*.aar; do
    [ -f "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
    done
    if [ -d "$dir/res" ]; then set -- "$@" -S "$dir/res"; fi
    if [ -d "$dir/assets" ]; then set -- "$@" -A "$dir/assets"; fi
    pkgs=$pkgs:$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I "$framework" \
    -S src/main/res "$@" \
    --extra-packages "${pkgs#:}" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
