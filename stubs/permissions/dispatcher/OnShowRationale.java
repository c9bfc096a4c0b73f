// Stand-in for PermissionsDispatcher 3.x: the @OnShowRationale annotation (the app's dispatchers are hand-written, so no
// processor reads it).
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnShowRationale {
    String[] value();
}
