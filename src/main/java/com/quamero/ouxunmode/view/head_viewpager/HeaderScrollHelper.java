/*
 * Interface through which a page exposes its scrollable view, plus a check for whether that view
 * is at its top.
 */
package com.quamero.ouxunmode.view.head_viewpager;

import android.view.View;

/**
 * HeaderViewPager 当前页面的可滚动 View
 */
public class HeaderScrollHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    /** view 是否已滚到顶部（null 视为在顶部） */
    public static boolean isTop(View view) {
        // canScrollVertically(-1) asks whether the content can still move down to reveal earlier
        // items; false means it is at the top.
        return view == null || !view.canScrollVertically(-1);
    }
}
