/*
 * Base for fragments that inflate the layout from setLayoutId, then run initView and loadData in
 * that order once the view exists, and can subscribe to the default EventBus for the lifetime of
 * that view. The host Activity is cached in onAttach and reused for navigation, which requires the
 * host to be a BaseActivity. Subclasses opt into events by overriding isRegisterEventBus and
 * handle MyEvent by overriding receiveEvent or receiveStickyEvent.
 */
package com.quamero.ouxunmode.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamero.ouxunmode.event.MyEvent;
import com.quamero.ouxunmode.event.MyEventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment基类：子类在 onCreateView 中绑定视图后，initView、initData 依次执行，然后注册事件
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here would add it twice.
        return inflater.inflate(setLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
        // Registration comes after initView and loadData, so a sticky event delivered during
        // register finds the views already set up.
        if (isRegisterEventBus()) {
            MyEventBusUtil.register(this);
        }
    }

    protected void loadData() {
        initData();
    }

    protected abstract int setLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected boolean isRegisterEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(MyEvent event) {
        receiveEvent(event);
    }

    /**
     * Because this subscriber is sticky, registering delivers the last sticky MyEvent at once;
     * ordinary posts also reach it, as well as onEventBusCome.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEventBusCome(MyEvent event) {
        receiveStickyEvent(event);
    }

    protected void receiveEvent(MyEvent event) {
    }

    protected void receiveStickyEvent(MyEvent event) {
    }

    public void gotoActivity(Class<?> cls, boolean isFinish) {
        gotoActivity(cls, null, isFinish);
    }

    public void gotoActivity(Class<?> cls, Bundle bundle, boolean isFinish) {
        ((BaseActivity) mContext).gotoActivity(cls, bundle, isFinish);
    }

    @Override
    public void onDestroyView() {
        // Mirrors the check in onViewCreated, so isRegisterEventBus should return the same value
        // both times or the registration made there is left behind.
        if (isRegisterEventBus()) {
            MyEventBusUtil.unregister(this);
        }
        super.onDestroyView();
    }
}
