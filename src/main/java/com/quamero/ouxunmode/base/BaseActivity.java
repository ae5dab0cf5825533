/*
 * Base for the app's Activities. It wraps each content layout in a vertical LinearLayout whose top
 * slot is filled by the subclass's initHeaderLayout. It also records the Activity in
 * MyActivityStackUtils for exitApp. Subclasses that override isRegisterEventBus are registered
 * with EventBus until onDestroy. It also provides gotoActivity helpers that can finish the current
 * page.
 */
package com.quamero.ouxunmode.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.quamero.ouxunmode.event.MyEvent;
import com.quamero.ouxunmode.event.MyEventBusUtil;
import com.lorleto.mylibrary.utils.MyActivityStackUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 页面基类：头部 + 内容，EventBus 事件，页面跳转与页面栈
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Activity mContext;
    private LinearLayout mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext lets subclasses pass the Activity where a Context or Activity is needed.
        mContext = this;
        // Registration here is paired with removeActivity in onDestroy so
        // MyActivityStackUtils.exitApp only sees live pages.
        MyActivityStackUtils.getInstance().addActivity(this);
        // 在子类读取数据之前注册，粘性事件在此时送达
        if (isRegisterEventBus()) {
            MyEventBusUtil.register(this);
        }
    }

    /**
     * 头部由 initHeaderLayout 通过 setHeaderLayout 加在内容之上
     */
    @Override
    public void setContentView(int layoutResID) {
        // A new root is made on every call; setHeaderLayout needs this root, so it only works
        // during or after setContentView.
        mRootView = new LinearLayout(this);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        // The header is requested before the layout is inflated, and addView at index 0 keeps it
        // on top either way.
        initHeaderLayout();
        getLayoutInflater().inflate(layoutResID, mRootView, true);
        super.setContentView(mRootView);
    }

    public abstract void initHeaderLayout();

    protected void setHeaderLayout(View header) {
        // Index 0 keeps the header above the inflated content.
        mRootView.addView(header, 0);
    }

    protected boolean isRegisterEventBus() {
        // Subclasses return true to opt in; onDestroy checks it again, so it must return the same
        // value in both places.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(MyEvent event) {
        // Delivered on the main thread and forwarded to the overridable hook.
        receiveEvent(event);
    }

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
        Intent intent = new Intent(this, cls);
        // Extras are attached only when a bundle is given.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isFinish) {
            // finish is called after startActivity, so the new page is launched before this one
            // closes.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus()) {
            MyEventBusUtil.unregister(this);
        }
        // Removing from the stack here keeps exitApp from finishing an Activity that is already
        // destroyed.
        MyActivityStackUtils.getInstance().removeActivity(this);
    }
}
