/*
 * Common base for the app's list adapters on top of BaseQuickAdapter. It turns the library's
 * convert callback into getRecyclerView, adding the holder's layout position so subclasses can
 * style rows by rank. It also sets the item animation to run only on first appearance, adjusts the
 * start delay, and provides a shared empty view and a lookup of a row's child view by position.
 */
package com.quamero.ouxunmode.base;

import android.animation.Animator;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quamero.ouxunmode.R;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private final List<T> data;

    public BaseRecyclerAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        // With first-only set, an item animates only the first time it appears, not again each
        // time it scrolls back into view.
        this.isFirstOnly(true);
        this.data = data;
    }

    //根据位置获取条目中的子控件
    @Override
    @Nullable
    public View getViewByPosition(RecyclerView recyclerView, int position, @IdRes int viewId) {
        if (recyclerView == null)
            return null;
        // findViewHolderForLayoutPosition returns null for a row that is not laid out, such as one
        // scrolled off screen, and then the caller gets null.
        BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (viewHolder == null)
            return null;
        return viewHolder.getView(viewId);
    }

    //重载可以开启条目动画
    @Override
    protected void startAnim(Animator anim, int index) {
        super.startAnim(anim, index);
        if (index < 2) {
            // The delay is in milliseconds: index 0 starts at once and index 1 after 2 ms, while
            // index 2 and later keep whatever the superclass set.
            anim.setStartDelay(2 * index);//延迟
        }
    }

    public void setPublicEmptyView() {
        setEmptyView(R.layout.base_error);
    }

    @Override
    protected void convert(BaseViewHolder holder, T itemdata) {
        // The layout position is read from the holder when it is bound, so subclasses get the
        // row's current place on screen.
        int position = holder.getLayoutPosition();
        getRecyclerView(holder,itemdata,position);
    }

    protected abstract  void getRecyclerView(BaseViewHolder holder, T item, int position);



}
