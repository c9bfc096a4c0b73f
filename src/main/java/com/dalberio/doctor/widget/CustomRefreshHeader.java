/*
 * Builds a SmartRefreshLayout indicator: a centred title with an arrow image and a progress image
 * to its left, sized and coloured from ClassicsFooter attributes. The refresh layout drives it
 * through the RefreshHeader callbacks. onInitialized hands over the kernel that later receives the
 * background colour. onStateChanged swaps the title text and turns or hides the arrow.
 * onStartAnimator shows and starts the progress image, and onFinish stops it, shows the result
 * text and returns how long to wait before springing back. The padding that initView saves is what
 * onMeasure restores whenever the height is not exact.
 */
package com.dalberio.doctor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalberio.doctor.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.internal.pathview.PathsDrawable;

/**
 * While ignoreState is true, the overridden methods that take refreshLayout change no view, and
 * the one returning int returns 0.
 */
public class CustomRefreshHeader extends RelativeLayout implements com.scwang.smartrefresh.layout.api.RefreshHeader {

    /**
     * The TEXT_ constants are public and non-final, so any code may replace them. Each is read at
     * the moment a title is set, so a change shows from the next state change on.
     */
    public static String TEXT_PULL_UP = "上拉加载更多";
    public static String TEXT_RELEASE = "释放立即加载";
    public static String TEXT_LOADING = "正在加载...";
    public static String TEXT_REFRESHING = "正在刷新...";
    public static String TEXT_FINISH = "加载完成";
    public static String TEXT_FAILED = "加载失败";
    public static String TEXT_NO_MORE_DATA = "没有更多数据了";

    protected TextView titleText;
    protected ImageView progressView;
    protected ImageView arrowView;
    
    /**
     * Holds the built-in arrow so setAccentColor can recolour its paths; it is an ImageView
     * drawable, not a separate view.
     */
    protected PathsDrawable arrowDrawable;
    protected ProgressDrawable progressAnimation;

    /**
     * Null until onInitialized runs; setPrimaryColor checks it before forwarding a colour.
     */
    protected com.scwang.smartrefresh.layout.api.RefreshKernel refreshKernel;
    /**
     * backgroundColorValue is the primitive copy of the primary colour, so onInitialized can pass
     * it even when no colour was set, when it is 0. backgroundColor is the boxed copy and is null
     * in that case.
     */
    protected int backgroundColorValue;
    protected Integer backgroundColor;
    protected Integer textColor;
    /**
     * Translate by default, replaced in initView from srlClassicsSpinnerStyle and handed to the
     * layout by getSpinnerStyle. setPrimaryColors acts only when it is FixedBehind.
     */
    protected com.scwang.smartrefresh.layout.constant.SpinnerStyle spinnerStyle = com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate;

    /**
     * These are only starting values: initView always overwrites both with the padding in effect
     * after its defaults, in pixels.
     */
    protected int paddingTopValue = 20;
    protected int paddingBottomValue = 20;
    /**
     * Milliseconds that onFinish returns as the delay before the layout springs back;
     * srlFinishDuration overrides it.
     */
    protected int finishDelay = 500;
    protected boolean ignoreState = false;
    @Override
    @NonNull
    public View getView() { return this; }

    /**
     * All three constructors end in initView, so the children and fields exist before any callback
     * or setter can run.
     */
    public CustomRefreshHeader(Context context) {
        super(context);
        initView(context, null, 0);
    }
    public CustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }
    public CustomRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }
    /**
     * Builds the three children first, then applies the attributes, then fixes padding and the
     * progress size. The children must exist before the attributes are read, because the attribute
     * steps write into their layout params and recolour titleText.
     */
    private void initView(Context context, AttributeSet set, int defStyleAttr) {
        com.scwang.smartrefresh.layout.util.DensityUtil smartUtil = new com.scwang.smartrefresh.layout.util.DensityUtil();

        titleText = new TextView(context);
        // This id is the anchor for LEFT_OF on both image views, so changing it means changing
        // those rules too.
        titleText.setId(android.R.id.widget_frame);
        titleText.setTextColor(ContextCompat.getColor(context,R.color.gray_8c));
        titleText.setText(TEXT_PULL_UP);
        LayoutParams lpTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTitle.addRule(CENTER_IN_PARENT);
        addView(titleText, lpTitle);

        // The arrow and the progress image both start at 20 dp square; the attribute reads below
        // may change these params.
        LayoutParams lpArrow = new LayoutParams(smartUtil.dip2px(20), smartUtil.dip2px(20));//设置固定大小
        lpArrow.addRule(CENTER_VERTICAL);
        lpArrow.addRule(LEFT_OF, android.R.id.widget_frame);
        arrowView = new ImageView(context);
        addView(arrowView, lpArrow);

        // The ViewGroup.LayoutParams cast picks the constructor that copies only width and height.
        // lpArrow's rules are not carried over, so they are added again below.
        LayoutParams lpProgress = new LayoutParams((ViewGroup.LayoutParams) lpArrow);
        lpProgress.addRule(CENTER_VERTICAL);
        lpProgress.addRule(LEFT_OF, android.R.id.widget_frame);
        progressView = new ImageView(context);
        // View.animate() returns the same ViewPropertyAnimator on every call, so this interpolator
        // stays in force and the fallback rotation in onStartAnimator turns at a constant speed.
        progressView.animate().setInterpolator(new LinearInterpolator());
        addView(progressView, lpProgress);

        // The layout editor shows the progress image in place of the arrow. At runtime the
        // progress image stays hidden until onStartAnimator shows it.
        if (!isInEditMode()) {
            progressView.setVisibility(GONE);
        } else {
            arrowView.setVisibility(GONE);
        }
        // defStyleAttr is not passed here, so only the XML attributes and the theme apply, not a
        // default style attribute.
        TypedArray ta = context.obtainStyledAttributes(set, R.styleable.ClassicsFooter);

        // These params objects were already passed to addView, so changing their fields here still
        // applies at the first layout.
        lpProgress.rightMargin = ta.getDimensionPixelSize(R.styleable.ClassicsFooter_srlDrawableMarginRight, smartUtil.dip2px(20));
        // The arrow gets the same right margin, so both images keep the same gap to the title.
        lpArrow.rightMargin = lpProgress.rightMargin;
        // Order matters: srlDrawableSize is read last, so when it is set it overrides both the
        // arrow size and the progress size.
        lpArrow.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableArrowSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableArrowSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableProgressSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableProgressSize, lpProgress.height);
        lpArrow.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpProgress.height);

        finishDelay = ta.getInt(R.styleable.ClassicsFooter_srlFinishDuration, finishDelay);
        // The attribute is used as an ordinal into SpinnerStyle.values(); a value outside that range throws
        // ArrayIndexOutOfBoundsException.
        spinnerStyle = com.scwang.smartrefresh.layout.constant.SpinnerStyle.values()[ta.getInt(R.styleable.ClassicsFooter_srlClassicsSpinnerStyle, spinnerStyle.ordinal())];

        // A drawable from attributes leaves arrowDrawable null, so setAccentColor then recolours
        // only the title.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlDrawableArrow)) {
            arrowView.setImageDrawable(ta.getDrawable(R.styleable.ClassicsFooter_srlDrawableArrow));
        } else {
            arrowDrawable = new PathsDrawable();
            // The built-in arrow starts in 0xff666666, the same value setPrimaryColors picks as
            // accent on white; setAccentColor replaces it.
            arrowDrawable.parserColors(new int[]{0xff666666});
            arrowDrawable.parserPaths(new String[]{
                    "M20,12l-1.41,-1.41L13,16.17V4h-2v12.17l-5.58,-5.59L4,12l8,8 8,-8z",
            });
            arrowView.setImageDrawable(arrowDrawable);
        }

        // The progress image always comes from R.drawable.progress_icon; whether that drawable is
        // Animatable decides how onStartAnimator starts it.
        progressView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.progress_icon));

        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextSizeTitle)) {
            // With the attribute the size is in px. Without it, 14 is in setTextSize's default
            // unit, sp.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.ClassicsFooter_srlTextSizeTitle, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(16)));
        } else {
            titleText.setTextSize(14);
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlPrimaryColor)) {
            // refreshKernel is still null here, so the colour is only stored until onInitialized
            // forwards it.
            setPrimaryColor(ta.getColor(R.styleable.ClassicsFooter_srlPrimaryColor, 0));
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlAccentColor)) {
            // This runs after the arrow drawable is created, so the accent also reaches
            // arrowDrawable; run earlier, the arrow would keep its starting colour.
            setAccentColor(ta.getColor(R.styleable.ClassicsFooter_srlAccentColor, 0));
        }

        // ta must not be read after recycle.
        ta.recycle();

        // A side left at 0 gets smartUtil.dip2px(20) and a non-zero side is kept. Both values are saved
        // because onMeasure clears vertical padding and later restores it from them.
        if (getPaddingTop() == 0) {
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingLeft(), (paddingTopValue = smartUtil.dip2px(20)), getPaddingRight(), (paddingBottomValue = smartUtil.dip2px(20)));
            } else {
                // Only the top was unset: with a bottom of 12 px, the padding becomes dip2px(20)
                // on top and 12 at the bottom, and both are saved.
                setPadding(getPaddingLeft(), (paddingTopValue = smartUtil.dip2px(20)), getPaddingRight(), (paddingBottomValue = getPaddingBottom()));
            }
        } else {
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingLeft(), (paddingTopValue = getPaddingTop()), getPaddingRight(), (paddingBottomValue = smartUtil.dip2px(20)));
            } else {
                // Both sides were set in XML: the padding is left as it is and only recorded.
                paddingTopValue = getPaddingTop();
                paddingBottomValue = getPaddingBottom();
            }
        }

        // This overwrites the progress width and height read from srlDrawableProgressSize and
        // srlDrawableSize.
        setProgressSizeDp(25);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // With an exact height, vertical padding is dropped so it does not eat into that height.
        // Otherwise the saved padding is restored to give the wrapped height.
        if (mode == MeasureSpec.EXACTLY) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), paddingTopValue, getPaddingRight(), paddingBottomValue);
        }
        // The padding is changed before super.onMeasure so that RelativeLayout measures the
        // children against the padding chosen above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onInitialized(@NonNull com.scwang.smartrefresh.layout.api.RefreshKernel kernel, int height, int maxDragHeight) {
        // The kernel is kept so later setPrimaryColor calls can forward to it. It receives
        // backgroundColorValue, which is 0 if no primary colour was set.
        refreshKernel = kernel;
        refreshKernel.requestDrawBackgroundForHeader(backgroundColorValue);
    }
    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Progress is started through progressAnimation first, then through an Animatable
        // drawable. Failing both, the view rotates 36000° over 100000 ms, which is 100 turns at
        // one second each.
        if (!ignoreState) {
            progressView.setVisibility(VISIBLE);
            if (progressAnimation != null) {
                progressAnimation.start();
            } else {
                Drawable drawable = progressView.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                } else {
                    // The rotation is only set up here; ViewPropertyAnimator starts it on the next
                    // frame without a start() call.
                    progressView.animate().rotation(36000).setDuration(100000);
                }
            }
        }
    }
    /**
     * The drag callbacks leave the views alone; every visual change comes from onStateChanged,
     * onStartAnimator and onFinish.
     */
    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {
    }
    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {
    }
    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {
    }
    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // A rotation started here is reset to 0 over 300 ms. The returned delay is 500 ms unless
        // srlFinishDuration sets it.
        if (!ignoreState) {
            if (progressAnimation != null) {
                progressAnimation.stop();
            } else {
                progressView.animate().rotation(0).setDuration(300);
            }
            progressView.setVisibility(GONE);
            if (success) {
                titleText.setText(TEXT_FINISH);
            } else {
                titleText.setText(TEXT_FAILED);
            }
            // The layout waits this many milliseconds before springing back, so TEXT_FINISH or
            // TEXT_FAILED stays readable meanwhile.
            return finishDelay;//延迟 finishDelay 毫秒之后再弹回
        }
        return 0;
    }
    @Override
    public boolean isSupportHorizontalDrag() { return false; }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // Colours apply only in FixedBehind style, and a bitmap background keeps its look. With
        // one colour, the accent becomes 0xff666666 on white and white otherwise.
        if (spinnerStyle == com.scwang.smartrefresh.layout.constant.SpinnerStyle.FixedBehind) {
            if (colors.length > 0) {
                if (!(getBackground() instanceof BitmapDrawable)) {
                    setPrimaryColor(colors[0]);
                }
                if (colors.length > 1) {
                    setAccentColor(colors[1]);
                } else {
                    // For example, colors {0xffffffff} sets a white primary colour with the
                    // 0xff666666 accent, while {0xff000000} gets a white accent.
                    setAccentColor(colors[0] == 0xffffffff ? 0xff666666 : 0xffffffff);
                }
            }
        }
    }

    @Override
    @NonNull
    public com.scwang.smartrefresh.layout.constant.SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, com.scwang.smartrefresh.layout.constant.RefreshState oldState, com.scwang.smartrefresh.layout.constant.RefreshState newState) {
        if (!ignoreState) {
            // Only the listed states change the view; any other RefreshState leaves the title and
            // images as they were, since there is no default branch.
            switch (newState) {
                // None deliberately falls through: it shows the arrow, then sets the pull text and
                // the 180° rotation.
                case None:
                    arrowView.setVisibility(VISIBLE);
                case PullUpToLoad:
                    titleText.setText(TEXT_PULL_UP);
                    // 180° turns the arrow away from the 0° pose used for ReleaseToLoad; the
                    // animator eases between the two at its default duration.
                    arrowView.animate().rotation(180);
                    break;
                // The arrow is hidden here, and progress visibility is left to the start and
                // finish methods.
                case Loading:
                case LoadReleased:
                    arrowView.setVisibility(GONE);
                    titleText.setText(TEXT_LOADING);
                    break;
                case ReleaseToLoad:
                    titleText.setText(TEXT_RELEASE);
                    arrowView.animate().rotation(0);
                    break;
                case Refreshing:
                    titleText.setText(TEXT_REFRESHING);
                    progressView.setVisibility(GONE);
                    arrowView.setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * Needs titleText, so it works only once initView has built the children; initView calls it
     * after that point. It returns this so calls can be chained, like setPrimaryColor and
     * setProgressSize.
     */
    public CustomRefreshHeader setAccentColor(@ColorInt int accentColor) {
        this.textColor = accentColor;
        titleText.setTextColor(accentColor);
        if (progressAnimation != null) {
            progressAnimation.setColor(accentColor);
        }
        if (arrowDrawable != null) {
            arrowDrawable.parserColors(new int[]{accentColor});
        }
        return this;
    }
    public CustomRefreshHeader setPrimaryColor(@ColorInt int primaryColor) {
        // Both fields hold the same colour. The kernel only receives it once onInitialized has
        // run.
        this.backgroundColor = primaryColor;
        this.backgroundColorValue = primaryColor;
        if (refreshKernel != null) {
            refreshKernel.requestDrawBackgroundForHeader(backgroundColor);
        }
        return this;
    }



    /**
     * Converts dp to px with DensityUtil.dp2px and resizes through setProgressSize; initView calls
     * it with 25.
     */
    public CustomRefreshHeader setProgressSizeDp(float size) {
        return setProgressSize(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(size));
    }
    /**
     * This resizes the params progressView already holds, which exist from initView onward.
     */
    public CustomRefreshHeader setProgressSize(int size) {
        ViewGroup.LayoutParams params = progressView.getLayoutParams();
        params.width = size;
        params.height = size;
        // Setting the same params object again makes the view request a layout, so the new size
        // shows.
        progressView.setLayoutParams(params);
        return this;
    }

    /**
     * The getters hand out the live child views, so callers can restyle them; onStateChanged and
     * onFinish still overwrite title text and visibility afterwards.
     */
    public TextView getTitleText() {
        return titleText;
    }

    public ImageView getProgressView() {
        return progressView;
    }

    public ImageView getArrowView() {
        return arrowView;
    }

}
