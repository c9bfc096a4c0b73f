/*
 * Shows one or more images full screen in a swipeable pager, opening with a zoom out of the
 * on-screen rectangle of the view that launched it and closing by zooming back into it. start()
 * packs that rectangle and a URL into the Intent, and initData() reads them back, works out the
 * rectangle's center and wires up the pager and the swipe-to-dismiss gesture. Each page loads its
 * bitmap through Glide, with progress reported via ProgressInterceptor. Tall images go to a
 * SubsamplingScaleImageView (remote ones through a temp file) and others to a DragPhotoView. The
 * scale and translate fields are shared state: prepareEnterTransition fills them for the starting
 * page, and animateExit plays them in reverse.
 */
package com.dalberio.doctor.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.dalberio.doctor.AppController;
import com.dalberio.doctor.R;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.utils.GlideApp;
import com.dalberio.doctor.utils.glideUtil.ProgressInterceptor;
import com.dalberio.doctor.utils.glideUtil.ProgressListener;
import com.dalberio.doctor.widget.DragPhotoView;
import com.dalberio.doctor.widget.ImageLoadingView;
import com.dalberio.doctor.widget.MNGestureView;
import com.dalberio.doctor.widget.PhotoViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ShowPictureAct extends FragmentActivity {

    private static final String TAG = ShowPictureAct.class.getSimpleName();

    private Unbinder unbinder;
    /**
     * Context used for inflation and screen measurements; it is set in onCreate and cleared in
     * onDestroy.
     */
    private FragmentActivity activity;

    @BindView(R.id.gesture_view)
    MNGestureView gestureView;
    @BindView(R.id.ll_root)
    RelativeLayout rlBg;
    @BindView(R.id.viewPager)
    PhotoViewPager viewPager;
    /**
     * One URL per pager page: the "image_urls" list extra, plus the single "image_url" extra when
     * it is present.
     */
    private List<String> imageUrls;
    /**
     * Index of the first page shown; each page compares its own index with this to choose between
     * the zoom exit and a plain finish.
     */
    private int position = 0;
    /**
     * Ratio of the source view size to the page view size, set by prepareEnterTransition; it is
     * the start of the enter animation and the end of the exit animation.
     */
    private float scaleX;
    private float scaleY;
    /**
     * Offset from the page view's center to the source view's center, in screen pixels.
     */
    private float translateX;
    private float translateY;
    private float viewHeight;
    private float viewWidth;
    /**
     * Source view rectangle in screen coordinates taken from the intent, 0 when an extra is
     * absent.
     */
    int startLeft;
    int startTop;
    int startHeight;
    int startWidth;
    /**
     * Center of the source rectangle, e.g. left 100 and width 200 give centerX 200 (integer
     * division).
     */
    int centerX;
    int centerY;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws because content
        // was already added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_show_picture);
        activity = this;
        // Binding has to follow setContentView so the views exist, and has to precede initData,
        // which uses the bound fields.
        unbinder = ButterKnife.bind(this);
        initData();
    }

    /**
     * Sends only "image_url", never "image_urls" or "position", so the viewer opens with one page
     * at index 0. overridePendingTransition(0, 0) turns off the system animation so the zoom is
     * the only transition.
     */
    public static void start(String url, View view, Activity context) {
        Intent intent = new Intent(context, ShowPictureAct.class);
        intent.putExtra("image_url", url);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        intent.putExtra("left", location[0]);
        intent.putExtra("top", location[1]);
        intent.putExtra("height", view.getHeight());
        intent.putExtra("width", view.getWidth());
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    protected void initData() {
        imageUrls = getIntent().getStringArrayListExtra("image_urls");
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        String imageUrl=getIntent().getStringExtra("image_url");
        // The single URL is appended after any list, so when both extras are given it becomes the
        // last page.
        if(!TextUtils.isEmpty(imageUrl)){
            imageUrls.add(imageUrl);
        }
        // Passed unchanged to setCurrentItem and also used to pick which page plays the enter
        // transition.
        position = getIntent().getIntExtra("position", 0);

        startLeft = getIntent().getIntExtra("left", 0);
        startTop = getIntent().getIntExtra("top", 0);
        startHeight = getIntent().getIntExtra("height", 0);
        startWidth = getIntent().getIntExtra("width", 0);
        centerX = startLeft + startWidth / 2;
        centerY = startTop + startHeight / 2;
        Logger.t(TAG).d("url>>>>"+imageUrls);
        // Tapping the background closes the viewer immediately.
        rlBg.setOnClickListener(v -> finish());
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setPageMargin(30);
        // Keeps up to two pages on each side instantiated, so their image loads start before they
        // are scrolled into view.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(position);
        gestureView.setOnSwipeListener(new MNGestureView.SwipeListener() {
            @Override
            public void onSwipeFinished() {
                // Background made transparent first so it does not show during the finish.
                rlBg.setAlpha(0);
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onSwipeStart() {
                rlBg.setAlpha(1);
            }

            @Override
            public void onSwiping(float slide) {
                // Fades the background as the swipe grows: slide 0 gives 1, 250 gives 0.5, and 350
                // or more is clamped at 0.3. A negative slide gives more than 1 and is clamped to
                // 1.
                float alpha = 1 - slide / 500;
                if (alpha < 0.3) {
                    alpha = 0.3f;
                }
                if (alpha > 1) {
                    alpha = 1;
                }
                rlBg.setAlpha(alpha);
            }

            @Override
            public void onSwipeCancel() {
                // Cancelling a swipe also closes the viewer, without overriding the transition.
                finish();
            }
        });
    }

    /**
     * Registers a progress listener keyed by the URL and then loads the image as a bitmap.
     * thumbnail(0.1f) asks for a tenth-size version as well, so onResourceReady can run for the
     * thumbnail and again for the full image, each time redoing the view choice. The listener is
     * removed on success and on failure.
     */
    private void loadImage(final String url, final ImageView imageView, SubsamplingScaleImageView scaleImageView,
                           ImageLoadingView loadingView) {
        ProgressInterceptor.addListener(url, new ProgressListener() {
            @Override
            public void onProgress(final int progress) {
                Logger.t(TAG).d("图片加载progress>>"+progress/100.0);
                // Posts the update so the loading view is only touched on the main thread,
                // whichever thread reports progress.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Floating-point division, e.g. progress 45 becomes 0.45.
                        loadingView.setProgress(progress/100.0);
                    }
                });
            }
        });
        // Glide is given the application context, so the request follows the application's
        // lifecycle, not this activity's.
        GlideApp.with(AppController.getInstance())
                .asBitmap()
                .load(url)
                .thumbnail(0.1f)
                .into(new SimpleTarget() {

                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        // The target is a raw SimpleTarget, so the resource arrives as Object and
                        // is cast here.
                        showBitmap((Bitmap) resource, transition);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ProgressInterceptor.removeListener(url);
                        loadingView.setVisibility(View.GONE);
                    }

                    public void showBitmap(final Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                        ProgressInterceptor.removeListener(url);
                        loadingView.setVisibility(View.GONE);
                        int imageHeight=bitmap.getHeight();
                        int imageWidth=bitmap.getWidth();
                        int screenHeight= CommonUtils.getScreenHeight(activity);
                        Logger.t("SmoothImageViewTest").d("imageHeight>>"+imageHeight+"||"+screenHeight);
                        // Very tall images are shown in the subsampling view, scaled to the screen width
                        if(imageHeight/imageWidth>=3){
                            imageView.setVisibility(View.GONE);
                            scaleImageView.setVisibility(View.VISIBLE);
                            // A URL without "http" is handed straight to ImageSource.uri. Any
                            // other URL is first written to a file by saveAndShowBitmap.
                            if(!url.contains("http")) {
                                // Scale that fits the bitmap to the screen width, e.g. 1080 / 540
                                // = 2.0. For the thumbnail the bitmap is smaller, so the scale is
                                // larger.
                                float scale=CommonUtils.getScreenWidth(activity)*1.0f/imageWidth;
                                Logger.t(TAG).d("图片放大"+scale);
                                scaleImageView.setMaxScale(scale);
                                scaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                // Starts at that scale, centered on point (0,0), with no rotation.
                                scaleImageView.setImage(ImageSource.uri(url),new ImageViewState(scale,new PointF(0,0),
                                        SubsamplingScaleImageView.ORIENTATION_0));
                            }else{
                                saveAndShowBitmap(bitmap,imageWidth,scaleImageView);
                            }
                        }else{
                            imageView.setVisibility(View.VISIBLE);
                            scaleImageView.setVisibility(View.GONE);
                            // Images that are not tall are fit-centered, with aspect ratio kept,
                            // in the DragPhotoView.
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
    }

    // Writes the bitmap to a temporary file so the subsampling view can load it from disk
    private void saveAndShowBitmap(Bitmap bitmap, final int width, final SubsamplingScaleImageView view){
        // Writes the file on the IO scheduler and runs display on the main thread.
        Observable.create((ObservableOnSubscribe<File>) e -> {
        File file;
            String path=CommonUtils.getRootDirPath();
            file= new File(path+"icon/");
            if(!file.exists()){
                file.mkdirs();
            }
            // Every call writes a file of its own, so saves running at the same time (other pages,
            // thumbnail and full image) do not overwrite one another.
            String filename=path+"icon/temp"+UUID.randomUUID();
            file=new File(filename);
            if(file.exists()){
                file.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(new File(filename));
                // JPEG at quality 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                Log.d(TAG, "图片保存成功||"+filename);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                Log.d(TAG, "图片保存失败||"+e1.getMessage());
            } catch (IOException e1) {
                e1.printStackTrace();
                Log.d(TAG, "图片保存失败||"+e1.getMessage());
            }
            // Emitted after the try block, so display runs with this path whether or not the write
            // succeeded.
            e.onNext(new File(filename));
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {

            @Override
            public void accept(Object o) throws Exception {
                display((File)o);
            }

            public void display(File file) throws Exception {
                // Same fit-to-width scale as in loadImage, using the width passed in.
                float scale=CommonUtils.getScreenWidth(activity)*1.0f/width;
                Logger.t(TAG).d("图片放大"+scale+"|"+width+"|"+CommonUtils.getScreenWidth(activity));
                view.setMaxScale(scale);
                view.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                view.setImage(ImageSource.uri(Uri.fromFile(file)),new ImageViewState(scale,new PointF(0,0),
                        SubsamplingScaleImageView.ORIENTATION_0));
            }
        });
    }

    /**
     * Builds one page per URL. Each page inflates its layout, gets exit and tap listeners, starts
     * its load and is added to the container.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Inflated with attachToRoot false, because instantiateItem adds it to the container
            // itself below.
            View imgContainer = LayoutInflater.from(activity).inflate(R.layout.item_show_picture, container, false);
            final String img = imageUrls.get(position);
            final SubsamplingScaleImageView scaleImageView=imgContainer.findViewById(R.id.scaleImg);
            final DragPhotoView imageView = imgContainer.findViewById(R.id.img_view);
            final ImageLoadingView loadingView = imgContainer.findViewById(R.id.image_loading);
            // On the starting page the zoom exit runs back to the source rectangle, since the
            // shared scale and translate fields were measured for that page. On other pages the
            // viewer just finishes with no transition.
            imageView.setOnExitListener((dragPhotoView, translateX, translateY, scaleX, scaleY) -> {
                if (position == ShowPictureAct.this.position) {
                    animateExit(imageView);
                } else {
                    finish();
                    overridePendingTransition(0, 0);
                }
            });
            imageView.setOnTapListener(dragPhotoView -> {
                if (position == ShowPictureAct.this.position) {
                    animateExit(imageView);
                } else {
                    finish();
                    overridePendingTransition(0, 0);
                }
            });

            // Only the starting page zooms in. The listener waits for the first layout, so
            // getWidth/getHeight are set, and removes itself so the transition runs once.
            if (position == ShowPictureAct.this.position) {
                imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        prepareEnterTransition(imageView);
                    }
                });
            }
            loadImage(img, imageView,scaleImageView, loadingView);
            container.addView(imgContainer);
            return imgContainer;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so an identity check is enough.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

    }

    // Places the view over the thumbnail it was opened from, then animates it to full size
    private void prepareEnterTransition(final DragPhotoView view) {

        // For a 200x200 source at (100,300), the center is (200,400). With a 1080x1920 view at
        // (0,0), the center is (540,960), scaleX is about 0.185, scaleY about 0.104, and the
        // translation is (-340,-560).
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        viewHeight = view.getHeight();
        viewWidth = view.getWidth();
        // viewWidth and viewHeight are floats, so these divide in floating point.
        scaleX = startWidth / viewWidth;
        scaleY = startHeight / viewHeight;
        float viewCenterX = location[0] + viewWidth / 2;
        float viewCenterY = location[1] + viewHeight / 2;
        translateX = centerX - viewCenterX;
        translateY = centerY - viewCenterY;

        // The view jumps onto the source rectangle before the first frame, and animateEnter then
        // grows it from there.
        view.setTranslationX(translateX);
        view.setTranslationY(translateY);
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
        animateEnter(view);
        view.setMinScale(scaleX);


    }

    /**
     * Runs four 300 ms animators together. X and Y go from 0 to the stored translation, and the
     * scales go from 1 to scaleX and scaleY. Only the scaleX animator has an end listener, which
     * finishes the activity; it ends together with the others because they share the same
     * duration.
     */
    private void animateExit(final DragPhotoView view) {
        ValueAnimator transAnimatorX = ValueAnimator.ofFloat(0, translateX);
        transAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setX((Float) animation.getAnimatedValue());
            }
        });
        transAnimatorX.setDuration(300);
        transAnimatorX.start();

        ValueAnimator transAnimatorY = ValueAnimator.ofFloat(0, translateY);
        transAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setY((Float) animation.getAnimatedValue());
            }
        });
        transAnimatorY.setDuration(300);
        transAnimatorY.start();

        ValueAnimator scaleAnimatorY = ValueAnimator.ofFloat(1, scaleY);
        scaleAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setScaleY((Float) animation.getAnimatedValue());
            }
        });
        scaleAnimatorY.setDuration(300);
        scaleAnimatorY.start();


        ValueAnimator scaleAnimatorX = ValueAnimator.ofFloat(1, scaleX);
        scaleAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setScaleX((Float) animation.getAnimatedValue());
            }
        });
        scaleAnimatorX.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Listeners are removed before finishing so this end handler does not run again
                // for this animator.
                animation.removeAllListeners();
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        scaleAnimatorX.setDuration(300);
        scaleAnimatorX.start();

    }

    /**
     * Mirror of animateExit. X and Y go from the current position (layout position plus
     * translation) to 0, and the scales go from scaleX and scaleY to 1, all over 300 ms with no
     * end listener.
     */
    private void animateEnter(final DragPhotoView view) {
        ValueAnimator transAnimatorX = ValueAnimator.ofFloat(view.getX(), 0);
        transAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setX((Float) animation.getAnimatedValue());
            }
        });
        transAnimatorX.setDuration(300);
        transAnimatorX.start();

        ValueAnimator transAnimatorY = ValueAnimator.ofFloat(view.getY(), 0);
        transAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setY((Float) animation.getAnimatedValue());
            }
        });
        transAnimatorY.setDuration(300);
        transAnimatorY.start();

        ValueAnimator scaleAnimatorY = ValueAnimator.ofFloat(scaleY, 1);
        scaleAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setScaleY((Float) animation.getAnimatedValue());
            }
        });
        scaleAnimatorY.setDuration(300);
        scaleAnimatorY.start();


        ValueAnimator scaleAnimatorX = ValueAnimator.ofFloat(scaleX, 1);
        scaleAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setScaleX((Float) animation.getAnimatedValue());
            }
        });
        scaleAnimatorX.setDuration(300);
        scaleAnimatorX.start();
    }

    @Override
    public void onBackPressed() {

        // Back closes without the zoom exit and with the system transition turned off.
        finish();
        overridePendingTransition(0, 0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released here, and unbind clears the bound view fields; the null check covers an
        // activity that never reached bind.
        activity = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
