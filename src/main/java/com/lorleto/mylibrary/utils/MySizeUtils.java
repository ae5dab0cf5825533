/*
 * Converts dp to pixels with the screen density, and measures a view with no size limits.
 */
package com.lorleto.mylibrary.utils;

import android.content.Context;
import android.view.View;

public class MySizeUtils {

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncation to round to the nearest pixel. Example: 10 dp at density 1.5
        // gives 15.5, which becomes 15; 3 dp gives 5.0, which becomes 5.
        return (int) (dp * scale + 0.5f);
    }

    /** 不限制大小测量一次，之后可用 getMeasuredWidth / getMeasuredHeight */
    public static void measureWidthAndHeight(View view) {
        // Both dimensions are UNSPECIFIED, so the view reports its desired size; this works before
        // the view is laid out.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }
}
