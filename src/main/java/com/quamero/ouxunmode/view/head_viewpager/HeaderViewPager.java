/*
 * Lets one drag move the header and then the current page's list as a single surface. It measures
 * itself taller than its parent by maxY, the header height minus topOffset, and scrolls its own
 * content within 0..maxY. dispatchTouchEvent classifies each gesture: undecided or horizontal
 * moves go to the children, vertical ones are taken over and turned into deltas for scrollContent,
 * and a fast release starts a Scroller fling that computeScroll feeds into the same method frame
 * by frame. The page view is read from the ScrollableContainer on every delta, so replacing the
 * container redirects scrolling at once.
 */
package com.quamero.ouxunmode.view.head_viewpager;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 可折叠头部的竖直布局：第 0 个子 View 是头部，其余（Tab 栏、ViewPager）排在下面。
 * 竖直拖动时先滚动本 View（0..maxY），再滚动当前页面的可滚动 View；水平拖动交给子 View。
 */
public class HeaderViewPager extends LinearLayout {

    private static final int DIR_NONE = 0;
    private static final int DIR_VERTICAL = 1;
    private static final int DIR_HORIZONTAL = 2;

    private HeaderScrollHelper.ScrollableContainer container;
    private OnScrollListener onScrollListener;
    private int topOffset;
    /**
     * Largest scroll offset of this view, recomputed on each measure pass.
     */
    private int maxY;

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private VelocityTracker velocityTracker;
    private float downX, downY, lastY;
    private int direction = DIR_NONE;
    /**
     * Scroller position at the previous frame, so each frame scrolls by the difference only.
     */
    private int lastFlingY;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer c) {
        container = c;
    }

    /** topOffset：头部始终可见的高度（px） */
    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer c, int topOffset) {
        container = c;
        // A new offset changes maxY, so a remeasure is requested only when the value actually
        // differs.
        if (this.topOffset != topOffset) {
            this.topOffset = topOffset;
            requestLayout();
        }
    }

    public void setOnScrollListener(OnScrollListener l) {
        onScrollListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildAt(0);
        // With an unspecified height there is no size to extend, so normal measuring runs and maxY
        // keeps its previous value.
        if (head == null || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The header is measured with an unspecified height so it reports its full natural height.
        measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        LayoutParams lp = (LayoutParams) head.getLayoutParams();
        int headHeight = head.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        maxY = Math.max(0, headHeight - topOffset);
        // 总高度 = 自身高度 + maxY，头部滚走后下面的子 View 正好占满
        int height = MeasureSpec.getSize(heightMeasureSpec) + maxY;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // A smaller header can shrink maxY below the current offset; scrolling back keeps the
        // offset in range.
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps every scroll, including scrollBy, which goes through scrollTo; with maxY 200 a
        // request for 250 gives 200. The listener fires only when the offset changes.
        y = Math.max(0, Math.min(y, maxY));
        int oldY = getScrollY();
        super.scrollTo(x, y);
        if (y != oldY && onScrollListener != null) {
            onScrollListener.onScroll(y, maxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every event is recorded, so the velocity at release reflects the whole gesture.
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling.
                scroller.abortAnimation();
                downX = x;
                downY = y;
                lastY = y;
                direction = DIR_NONE;
                // DOWN reaches the children so they can react, and true is returned so this view
                // keeps receiving the gesture even if no child takes it.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (direction == DIR_NONE) {
                    float dx = Math.abs(x - downX);
                    float dy = Math.abs(y - downY);
                    // The move must pass touchSlop along the dominant axis, and ties go
                    // horizontal. Example: touchSlop 8, dx 3, dy 12 → vertical.
                    if (dy > touchSlop && dy > dx) {
                        direction = DIR_VERTICAL;
                        lastY = y;
                        // 竖直拖动由本 View 接管，取消子 View 的触摸
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        // A copy of the move with action CANCEL makes children, such as a pressed
                        // list item, drop the touch; the copy is recycled after use.
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    } else if (dx > touchSlop && dx >= dy) {
                        // Horizontal gestures are left to the children, such as the ViewPager, for
                        // the rest of the gesture.
                        direction = DIR_HORIZONTAL;
                    }
                }
                if (direction == DIR_VERTICAL) {
                    // A finger moving up gives a positive delta: lastY 500 to y 480 → 20, and the
                    // content moves up. lastY is updated only on a non-zero delta, so sub-pixel
                    // moves add up.
                    int delta = Math.round(lastY - y);
                    if (delta != 0) {
                        lastY = y;
                        scrollContent(delta);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Saved before direction is reset below.
                boolean vertical = direction == DIR_VERTICAL;
                if (vertical && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Pixels per second, capped at maxFling.
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    int vy = (int) velocityTracker.getYVelocity();
                    if (Math.abs(vy) > minFling) {
                        lastFlingY = 0;
                        // Flings from 0 with the velocity negated, so an upward flick (negative
                        // vy) yields a rising currY and positive deltas; the bounds are unlimited
                        // because scrollContent decides when to stop.
                        scroller.fling(0, 0, 0, -vy, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                }
                direction = DIR_NONE;
                // Recycled at the end of every gesture; the next event obtains a fresh tracker.
                velocityTracker.recycle();
                velocityTracker = null;
                // UP or CANCEL of a vertical gesture is kept from the children, which already
                // received a cancel.
                if (vertical) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Runs once per animation frame while the fling lasts.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastFlingY;
            lastFlingY = y;
            // Stops the fling as soon as neither this view nor the page view can take the delta.
            if (!scrollContent(delta)) {
                scroller.abortAnimation();
                return;
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * delta > 0 内容上移：先滚本 View 到 maxY，余下交给页面 View；
     * delta < 0 内容下移：页面 View 未到顶先滚它，到顶后滚本 View 回 0。
     * 返回是否还能继续滚动。
     */
    private boolean scrollContent(int delta) {
        View inner = container == null ? null : container.getScrollableView();
        if (delta > 0) {
            // Example: maxY 200, scrollY 150, delta 80 → self 50 scrolls this view to 200, and the
            // remaining 30 goes to the page view.
            int self = Math.min(delta, maxY - getScrollY());
            if (self > 0) {
                scrollBy(0, self);
            }
            // Math.max keeps a negative self from inflating the remainder.
            int rest = delta - Math.max(self, 0);
            if (rest > 0) {
                // Returns false when the page view is absent or at its bottom, so leftover
                // movement is dropped.
                if (inner == null || !inner.canScrollVertically(1)) {
                    return false;
                }
                inner.scrollBy(0, rest);
            }
        } else if (delta < 0) {
            // isTop treats a null page view as at the top, so inner is non-null in the first
            // branch. Downward deltas go wholly to the page view until it reaches its top, then to
            // this view; with scrollY 0 as well, the result is false.
            if (!HeaderScrollHelper.isTop(inner)) {
                inner.scrollBy(0, delta);
            } else {
                if (getScrollY() == 0) {
                    return false;
                }
                scrollBy(0, delta);
            }
        }
        // A zero delta also counts as success.
        return true;
    }

    public interface OnScrollListener {
        /**
         * Receives the clamped offset and maxY after each change of offset.
         */
        void onScroll(int currentY, int maxY);
    }
}
