/*
 * Lays out the target at full size and places it, the header and the footer by two offsets:
 * pullOffset, the header's exposed height, and pushOffset, the footer's. A drag mode is picked
 * once per gesture in startDragIfNeeded, which both onInterceptTouchEvent and onTouchEvent call;
 * onTouchEvent then turns finger travel into an offset, reports it and requests layout, and
 * release settles the offset when the finger lifts. setRefreshing and setLoadMore pin the offsets,
 * and while either flag is set no new drag can start.
 */
package com.calretor.plus.cvehicle.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps one scrolling child. Dragging down while the child is at its top pulls the header in from
 * above; dragging up while the child is at its bottom pushes the footer in from below. A release
 * past the header (footer) height refreshes (loads more) and keeps it shown until
 * setRefreshing(false) (setLoadMore(false)).
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushEnable(boolean enable);

        void onPushDistance(int distance);
    }

    /**
     * dragMode holds one of these; it stays NONE until a move passes the touch slop in a direction
     * the target cannot scroll.
     */
    private static final int NONE = 0, PULL = 1, PUSH = 2;

    private final FrameLayout headerBox;
    private final FrameLayout footerBox;
    private final int touchSlop;
    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener pushListener;
    private boolean targetScrollWithLayout = true;
    private boolean refreshing;
    private boolean loadingMore;
    private int pullOffset;
    private int pushOffset;
    private int dragMode = NONE;
    private float downY;
    /**
     * A Boolean so that null can mean nothing has been reported yet in this drag, which makes the
     * first report always go out.
     */
    private Boolean lastEnable;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerBox = new FrameLayout(context);
        footerBox = new FrameLayout(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderViewBackgroundColor(int color) {
        headerBox.setBackgroundColor(color);
    }

    public void setHeaderView(View view) {
        setBoxContent(headerBox, view);
    }

    public void setFooterView(View view) {
        setBoxContent(footerBox, view);
    }

    private void setBoxContent(FrameLayout box, View view) {
        // Added after the target, so the header and footer draw over it.
        if (box.getParent() == null) {
            // Each box is added as a child at most once; later calls only swap the view inside it.
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        box.removeAllViews();
        box.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * true: the target moves down (up) with the header (footer); false: they cover the target.
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.pullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        this.pushListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Uses the last measured height; before the first measure that is 0, and onLayout corrects
        // it for as long as refreshing stays true.
        pullOffset = refreshing ? headerBox.getMeasuredHeight() : 0;
        requestLayout();
    }

    public void setLoadMore(boolean loadMore) {
        this.loadingMore = loadMore;
        pushOffset = loadMore ? footerBox.getMeasuredHeight() : 0;
        requestLayout();
    }

    /**
     * The first child that is neither box is the target; only that child is measured and laid out,
     * any further child is left alone. null means no target, which blocks every drag.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerBox && child != footerBox) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        View target = getTarget();
        if (target != null) {
            // The target is forced to exactly this view's size, so it is only moved, never
            // resized, while the header or footer slides in.
            target.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // Header and footer get their full natural height, which is also the distance a drag must
        // reach to trigger a refresh or a load.
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (headerBox.getParent() == this) {
            headerBox.measure(exactWidth, free);
        }
        if (footerBox.getParent() == this) {
            footerBox.measure(exactWidth, free);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // Re-pinning here keeps the whole header shown while refreshing even if its height changed
        // after setRefreshing.
        if (refreshing) {
            pullOffset = headerBox.getMeasuredHeight();
        }
        if (loadingMore) {
            pushOffset = footerBox.getMeasuredHeight();
        }
        View target = getTarget();
        if (target != null) {
            // Example: a 120-pixel header pulled 80 with no push puts the target's top at 80 and
            // the header from -40 to 80; with targetScrollWithLayout false the target stays at 0
            // and the header covers it.
            int top = targetScrollWithLayout ? pullOffset - pushOffset : 0;
            target.layout(0, top, width, top + height);
        }
        if (headerBox.getParent() == this) {
            headerBox.layout(0, pullOffset - headerBox.getMeasuredHeight(), width, pullOffset);
        }
        if (footerBox.getParent() == this) {
            // The footer's top sits pushOffset above the bottom edge; at 0 it lies just below the
            // visible area.
            footerBox.layout(0, height - pushOffset, width, height - pushOffset + footerBox.getMeasuredHeight());
        }
    }

    private boolean canStartDrag() {
        // No drag while refreshing or loading, since those offsets stay pinned until
        // setRefreshing(false) or setLoadMore(false).
        return isEnabled() && !refreshing && !loadingMore && getTarget() != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canStartDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                break;
        }
        // Intercepting only once a mode is chosen leaves taps and ordinary scrolls to the target;
        // after that the moves go to onTouchEvent.
        return dragMode != NONE;
    }

    private void startDragIfNeeded(float dy) {
        if (dragMode != NONE) {
            return;
        }
        View target = getTarget();
        // Pull needs a downward move beyond the slop, a pull listener and a target that cannot
        // scroll further up (direction -1); push mirrors this upward. A direction with no listener
        // never starts, so the later listener calls need no null check.
        if (dy > touchSlop && pullListener != null && !canScroll(target, -1)) {
            dragMode = PULL;
        } else if (dy < -touchSlop && pushListener != null && !canScroll(target, 1)) {
            dragMode = PUSH;
        } else {
            return;
        }
        // Cleared so the first threshold report of this drag is always sent.
        lastEnable = null;
        // Offsets count from where the drag took over, so they start at zero.
        downY += dy > 0 ? touchSlop : -touchSlop;
    }

    /**
     * Whether the view, or a visible view inside it (e.g. a RecyclerView in a wrapper), can still
     * scroll in that direction.
     */
    private static boolean canScroll(View view, int direction) {
        // Looks through visible children depth-first, so a wrapper that cannot scroll itself still
        // blocks a pull while a list inside it is scrolled away from its top.
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canStartDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = NONE;
                // Taking DOWN keeps the rest of the gesture here when no child claimed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev.getY() - downY);
                // Measured from downY after startDragIfNeeded moved it by the slop. Example: slop
                // 24, finger down at 100 and now at 190: the drag starts, downY becomes 124 and
                // distance is 66.
                int distance = (int) (ev.getY() - downY);
                if (dragMode == PULL) {
                    // Clamped at 0, so moving back past the start closes the header instead of
                    // giving a negative offset; the mode stays PULL for the rest of the gesture.
                    pullOffset = Math.max(0, distance);
                    pullListener.onPullDistance(pullOffset);
                    // True once the whole header is exposed, the same test release uses to start a
                    // refresh.
                    notifyEnable(pullOffset >= headerBox.getMeasuredHeight());
                    requestLayout();
                } else if (dragMode == PUSH) {
                    pushOffset = Math.max(0, -distance);
                    pushListener.onPushDistance(pushOffset);
                    notifyEnable(pushOffset >= footerBox.getMeasuredHeight());
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only an UP can trigger a refresh or load; a CANCEL always springs back.
                release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
        }
        return true;
    }

    private void notifyEnable(boolean enable) {
        // Listeners hear only changes: the first report of a drag and each later crossing of the
        // threshold either way.
        if (lastEnable != null && lastEnable == enable) {
            return;
        }
        lastEnable = enable;
        // onTouchEvent calls this only while dragMode is PULL or PUSH, so the else branch always
        // means push.
        if (dragMode == PULL) {
            pullListener.onPullEnable(enable);
        } else {
            pushListener.onPushEnable(enable);
        }
    }

    private void release(boolean up) {
        // dragMode is cleared first so the layout requested below and the next gesture see no drag
        // in progress.
        int mode = dragMode;
        dragMode = NONE;
        if (mode == PULL) {
            if (up && pullOffset >= headerBox.getMeasuredHeight()) {
                // setRefreshing(true) runs before onRefresh, so the header is already pinned and
                // new drags blocked when the listener starts its work.
                setRefreshing(true);
                pullListener.onRefresh();
            } else {
                setRefreshing(false);
            }
        } else if (mode == PUSH) {
            if (up && pushOffset >= footerBox.getMeasuredHeight()) {
                setLoadMore(true);
                pushListener.onLoadMore();
            } else {
                setLoadMore(false);
            }
        }
    }
}
