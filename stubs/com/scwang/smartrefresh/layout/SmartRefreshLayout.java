// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): holds one content view,
// a header above it and a footer below it. A pull down from the top of the content past the header's height starts
// a refresh, a pull up from the bottom past the footer's height starts a load-more; the app's listeners are called
// and the layout stays open until the app calls finishRefresh / finishLoadMore. Only the members the app uses.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /** The content moves half as far as the finger. */
    private static final float DRAG_RATE = 0.5f;

    protected View mContent;
    protected RefreshHeader mHeader;
    protected RefreshFooter mFooter;
    protected int mHeaderHeight = DensityUtil.dp2px(100);
    protected int mFooterHeight = DensityUtil.dp2px(60);
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    protected boolean mManualLoadMore = false;
    protected boolean mNoMoreData = false;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected RefreshState mState = RefreshState.None;
    /** Offset of the content: > 0 while the header shows, < 0 while the footer shows. */
    protected float mSpinner;

    private final int mTouchSlop;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mHeaderPaint = new Paint();
    private float mDownY;
    private boolean mDragging;
    private boolean mPullDown;
    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshKernel requestDrawBackgroundForHeader(int backgroundColor) {
            mHeaderPaint.setColor(backgroundColor);
            invalidate();
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshFooter && mFooter == null) {
                mFooter = (RefreshFooter) child;
                mFooter.onInitialized(mKernel, mFooterHeight, mFooterHeight);
            } else if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
                mHeader.onInitialized(mKernel, mHeaderHeight, mHeaderHeight);
            }
        }
    }

    /** The first child that is neither header nor footer is the content. */
    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        if (mContent == null && !(child instanceof RefreshInternal)) {
            mContent = child;
        }
    }

    // ---- members the app calls ----

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        addView(header.getView(), 0, new MarginLayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        header.onInitialized(mKernel, mHeaderHeight, mHeaderHeight);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        addView(footer.getView(), 0, new MarginLayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
        footer.onInitialized(mKernel, mFooterHeight, mFooterHeight);
        footer.setNoMoreData(mNoMoreData);
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Setting a load-more listener turns load-more on unless the app has set it itself. */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    public RefreshState getState() {
        return mState;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    /** Starts a refresh as if the user had pulled; false when refresh is off or the layout is busy. */
    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        start(true);
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        finish(RefreshState.Refreshing, RefreshState.RefreshFinish, mHeader);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        finish(RefreshState.Loading, RefreshState.LoadFinish, mFooter);
        return this;
    }

    // ---- the pull ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The real layout also acts as a nested-scrolling parent and takes the drag in
        // dispatchTouchEvent, so it can pull while a nested child scrolls; this stub sees only
        // drags that start past the slop and that it can intercept here.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || checkDrag(ev.getY())) {
                    float spinner = (ev.getY() - mDownY) * DRAG_RATE;
                    moveSpinner(mPullDown ? Math.max(0, spinner) : Math.min(0, spinner));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        start(true);
                    } else if (mState == RefreshState.ReleaseToLoad) {
                        start(false);
                    } else {
                        springBack();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** A drag starts past the touch slop, down from a content at its top or up from one at its bottom. */
    private boolean checkDrag(float y) {
        float dy = y - mDownY;
        if (!mDragging && mState == RefreshState.None && Math.abs(dy) > mTouchSlop) {
            mPullDown = dy > 0;
            mDragging = mPullDown ? mEnableRefresh && !canScroll(mContent, -1)
                    : mEnableLoadMore && !mNoMoreData && !canScroll(mContent, 1);
            if (mDragging) {
                mDownY += mPullDown ? mTouchSlop : -mTouchSlop;
            }
        }
        return mDragging;
    }

    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void moveSpinner(float spinner) {
        setSpinner(spinner);
        if (mPullDown) {
            setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            if (mHeader != null) {
                // The real layout damps the drag past the part's height and passes height times
                // its max drag rate (2.5 by default) as maxDragHeight; here the offset follows the
                // finger linearly without limit, and maxDragHeight is always the height.
                mHeader.onPulling(spinner / mHeaderHeight, (int) spinner, mHeaderHeight, mHeaderHeight);
            }
        } else {
            setState(-spinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            if (mFooter != null) {
                mFooter.onPulling(-spinner / mFooterHeight, (int) -spinner, mFooterHeight, mFooterHeight);
            }
        }
    }

    private void start(boolean refresh) {
        // The real layout animates the content open to the part's height, while this stub jumps
        // there in one step before calling onReleased and onStartAnimator.
        RefreshInternal part = refresh ? mHeader : mFooter;
        int height = refresh ? mHeaderHeight : mFooterHeight;
        setState(refresh ? RefreshState.RefreshReleased : RefreshState.LoadReleased);
        setSpinner(refresh ? height : -height);
        if (part != null) {
            part.onReleased(this, height, height);
        }
        setState(refresh ? RefreshState.Refreshing : RefreshState.Loading);
        if (part != null) {
            part.onStartAnimator(this, height, height);
        }
        if (refresh && mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else if (!refresh && mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    /** The part shows its finish look for the delay it asks for, then the layout closes. */
    private void finish(RefreshState running, RefreshState finishing, RefreshInternal part) {
        if (mState != running) {
            return;
        }
        setState(finishing);
        int delay = part != null ? part.onFinish(this, true) : 0;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                springBack();
            }
        }, Math.max(0, delay));
    }

    private void springBack() {
        // The real layout animates the rebound, calling onReleasing on every frame, and passes
        // through a canceled state when the pull did not go far enough; this stub makes one
        // onReleasing call with 0 and goes straight to None.
        RefreshInternal part = mSpinner > 0 ? mHeader : mSpinner < 0 ? mFooter : null;
        if (part != null) {
            int height = mSpinner > 0 ? mHeaderHeight : mFooterHeight;
            part.onReleasing(0, 0, height, height);
        }
        setSpinner(0);
        setState(RefreshState.None);
    }

    private void setSpinner(float spinner) {
        mSpinner = spinner;
        // Every child, header and footer included, moves with the content whatever its
        // getSpinnerStyle returns; the real layout places each part by its SpinnerStyle, so a
        // FixedBehind or Scale part behaves differently there.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
        invalidate();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null && mFooter != mHeader) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    // ---- measure, layout, draw ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        if (mContent != null) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            width = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        int partWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        if (mHeader != null) {
            mHeader.getView().measure(partWidth, MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        }
        if (mFooter != null) {
            mFooter.getView().measure(partWidth, MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            mContent.layout(left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + mContent.getMeasuredWidth(), top + lp.topMargin + mContent.getMeasuredHeight());
        }
        if (mHeader != null) {
            View header = mHeader.getView();
            header.layout(left, top - mHeaderHeight, left + header.getMeasuredWidth(), top);
        }
        if (mFooter != null) {
            View footer = mFooter.getView();
            int bottom = getHeight() - getPaddingBottom();
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + mFooterHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mSpinner > 0 && mHeaderPaint.getColor() != 0) {
            canvas.drawRect(0, getPaddingTop(), getWidth(), getPaddingTop() + mSpinner, mHeaderPaint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
