/*
 * Loads data only while the fragment is shown: the first load is skipped for a hidden fragment,
 * and every show after a hide calls initData again, provided the view already exists.
 */
package com.quamero.ouxunmode.base;

/**
 * 显示时才加载数据，每次重新显示时再加载一次
 */
public abstract class BaseLazyFragment extends BaseFragment {

    @Override
    protected void loadData() {
        if (!isHidden()) {
            initData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getView() != null) {
            initData();
        }
    }
}
