/*
 * Tab strip tied to a ViewPager. setViewPager builds one TextView per title in an inner horizontal
 * row and hooks a page listener that recolours and resizes titles on selection, slides the
 * indicator during swipes and forwards every page event to an optional OnNaPageChangeListener. The
 * indicator is a full-width bar scaled and shifted to cover the current title; its last position
 * is remembered so onLayout can reapply it once widths are known. The background line and
 * indicator are optional and added separately through setBgLine and setNavLine.
 */
package com.quamero.ouxunmode.view.pagerindex;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleto.mylibrary.utils.MySizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定 ViewPager 的标题栏：子 View 依次为标题行（LinearLayout，每个标题一个 TextView）、
 * 底部背景线（setBgLine）、指示线（setNavLine）。
 */
public class NavitationLayout extends RelativeLayout {

    /**
     * Created in the constructor as the first child; all tabs live in it, so their getLeft values
     * are relative to this row.
     */
    private final LinearLayout titleLayout;
    private final List<TextView> tabs = new ArrayList<>();
    private View bgLine;
    private View navLine;
    private OnNaPageChangeListener onNaPageChangeListener;
    private ViewPager viewPager;

    private int unselectColor, selectColor;
    private int unselectTextSize, selectTextSize;
    /**
     * Last indicator position and fraction, replayed in onLayout.
     */
    private int linePosition;
    private float lineOffset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Moves the line continuously; position 0 with offset 0.5 puts it halfway between tabs
            // 0 and 1.
            moveLine(position, positionOffset);
            if (onNaPageChangeListener != null) {
                onNaPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            moveLine(position, 0);
            if (onNaPageChangeListener != null) {
                onNaPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (onNaPageChangeListener != null) {
                onNaPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public NavitationLayout(Context context) {
        this(context, null);
    }

    public NavitationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(Context context, List<String> titles, ViewPager viewPager, int unselectColorRes, int selectColorRes,
                             int unselectTextSizeSp, int selectTextSizeSp, int titleMarginDp, int tabPaddingDp, boolean isAverage) {
        // Detaches from a previous pager so repeated calls leave no stale listener behind.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        unselectColor = ContextCompat.getColor(context, unselectColorRes);
        selectColor = ContextCompat.getColor(context, selectColorRes);
        unselectTextSize = unselectTextSizeSp;
        selectTextSize = selectTextSizeSp;
        int margin = MySizeUtils.dip2px(context, titleMarginDp);
        int padding = MySizeUtils.dip2px(context, tabPaddingDp);

        // Clearing both keeps tabs in step with the row's children; every call rebuilds the titles
        // from scratch.
        titleLayout.removeAllViews();
        tabs.clear();
        for (int i = 0; i < titles.size(); i++) {
            TextView tv = new TextView(context);
            tv.setText(titles.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padding, 0, padding, 0);
            // isAverage gives every tab width 0 and weight 1, so all share the row equally;
            // otherwise each wraps its text plus padding.
            LinearLayout.LayoutParams lp = isAverage
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // The margin goes only between tabs, never before the first.
            if (i > 0) {
                lp.leftMargin = margin;
            }
            // Final copy of i for the click handler; setting the page then fires onPageSelected,
            // which updates the strip.
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavitationLayout.this.viewPager.setCurrentItem(index);
                }
            });
            titleLayout.addView(tv, lp);
            tabs.add(tv);
        }
        viewPager.addOnPageChangeListener(pageListener);
        // Sets the initial state for the pager's current page, for which no onPageSelected
        // arrives.
        selectTab(viewPager.getCurrentItem());
        moveLine(viewPager.getCurrentItem(), 0);
    }

    /** 底部整宽的背景线 */
    public void setBgLine(Context context, int heightDp, int colorRes) {
        // A repeated call replaces the old line instead of stacking a second one.
        if (bgLine != null) {
            removeView(bgLine);
        }
        bgLine = new View(context);
        bgLine.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        // Index 1 matters because RelativeLayout draws children in order: above the title row,
        // below the indicator.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, MySizeUtils.dip2px(context, heightDp));
        lp.addRule(ALIGN_PARENT_BOTTOM);
        // 放在标题行之后，指示线之前
        addView(bgLine, 1, lp);
    }

    /** 选中标题下的指示线：整宽 View，pivotX=0 按 scaleX 缩到一个标题宽，translationX 移到标题左边 */
    public void setNavLine(Context context, int heightDp, int colorRes, int currentItem) {
        if (navLine != null) {
            removeView(navLine);
        }
        navLine = new View(context);
        navLine.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        // Pivot 0 keeps the left edge fixed while scaling, so translationX alone decides where the
        // line starts.
        navLine.setPivotX(0);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, MySizeUtils.dip2px(context, heightDp));
        lp.addRule(ALIGN_PARENT_BOTTOM);
        // Added last so it draws above the background line.
        addView(navLine, lp);
        // Before layout the line has width 0, so this only stores the position and onLayout
        // applies it.
        moveLine(currentItem, 0);
    }

    public void setOnNaPageChangeListener(OnNaPageChangeListener l) {
        onNaPageChangeListener = l;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Reapplies the stored position once tab and line widths are known.
        moveLine(linePosition, lineOffset);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == position;
            TextView tv = tabs.get(i);
            tv.setTextColor(selected ? selectColor : unselectColor);
            // Sizes are in sp.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectTextSize : unselectTextSize);
        }
    }

    /** 指示线位于 position 与 position+1 之间 offset 处 */
    private void moveLine(int position, float offset) {
        linePosition = position;
        lineOffset = offset;
        // Position and offset are stored first; the move is skipped while the line is missing or
        // unmeasured or the position has no tab.
        if (navLine == null || navLine.getWidth() == 0 || position < 0 || position >= tabs.size()) {
            return;
        }
        TextView tab = tabs.get(position);
        float left = tab.getLeft();
        float width = tab.getWidth();
        // Interpolates the left edge and width toward the next tab; tab 0 at left 0 width 100, tab
        // 1 at left 120 width 80, offset 0.5 → left 60, width 90.
        if (offset > 0 && position + 1 < tabs.size()) {
            TextView next = tabs.get(position + 1);
            left += (next.getLeft() - left) * offset;
            width += (next.getWidth() - width) * offset;
        }
        navLine.setScaleX(width / navLine.getWidth());
        // Tab positions are relative to titleLayout, so its left is added; subtracting the line's
        // own left turns the result into a shift from where the line already sits.
        navLine.setTranslationX(titleLayout.getLeft() + left - navLine.getLeft());
    }

    public interface OnNaPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
