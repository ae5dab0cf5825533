/*
 * Wraps the bga-banner view so callers implement this class's own Adapter and OnItemClickListener,
 * whose callbacks receive this subclass instead of the library type. The constructor installs one
 * bridge adapter and one bridge delegate on the parent. Each bridge reads the current field
 * whenever the library calls it. Callers only swap those fields, and a missing listener simply
 * makes the bridge do nothing.
 */
package com.lorleto.mylibrary.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 在 bga-banner 上加了自己的 Adapter / OnItemClickListener 接口（回调里给的是本类）。
 * 构造时就把桥接的 adapter 和 delegate 交给父类，之后换监听只改字段，已生成的条目也能生效。
 */
public class BGABanner extends cn.bingoogolapple.bgabanner.BGABanner {

    /**
     * Called by the bridge adapter for each page the library fills, with the page's view, model
     * and index.
     */
    public interface Adapter {
        void fillBannerItem(BGABanner banner, View itemView, Object model, int position);
    }

    /**
     * Called by the bridge delegate when the library reports a tap on a page.
     */
    public interface OnItemClickListener {
        void onBannerItemClick(BGABanner banner, View itemView, Object model, int position);
    }

    private Adapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The explicit super call reaches the library's setAdapter; this class's
        // setAdapter(Adapter) takes a different parameter type, so it overloads rather than
        // overrides and only stores the field.
        super.setAdapter(new cn.bingoogolapple.bgabanner.BGABanner.Adapter<View, Object>() {
            @Override
            public void fillBannerItem(cn.bingoogolapple.bgabanner.BGABanner banner, View itemView, Object model, int position) {
                // While no adapter is set, pages are left as the library created them.
                if (mAdapter != null) {
                    mAdapter.fillBannerItem(BGABanner.this, itemView, model, position);
                }
            }
        });
        // The delegate is installed once here; later setOnItemClickListener calls only change the
        // field this bridge reads.
        super.setDelegate(new cn.bingoogolapple.bgabanner.BGABanner.Delegate<View, Object>() {
            @Override
            public void onBannerItemClick(cn.bingoogolapple.bgabanner.BGABanner banner, View itemView, Object model, int position) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onBannerItemClick(BGABanner.this, itemView, model, position);
                }
            }
        });
    }

    /** setData(List<String>, null) 时每页是一个 ImageView，由这里填充 */
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
