/*
 * Hosts the three bottom tabs (home, product and my) in the main_content container. All three
 * fragments are added once in onCreate, all hidden except the first. Tab clicks then only hide the
 * current fragment and show the chosen one, so each fragment keeps its views and state. The index
 * in fragments matches the order of the radio buttons.
 */
package com.quamero.ouxunmode.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quamero.ouxunmode.R;
import com.quamero.ouxunmode.base.BaseActivity;
import com.quamero.ouxunmode.fragment.ProductFragment;
import com.quamero.ouxunmode.fragment.main.HomeFragment;
import com.quamero.ouxunmode.fragment.main.MyFragment;

/**
 * 主页面：底部 首页 / 产品 / 我的 三个标签，用 show/hide 切换
 */
public class MainActivity extends BaseActivity {

    private Fragment[] fragments;
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Index 0 is home, 1 is product and 2 is my; onViewClicked relies on this order.
        fragments = new Fragment[]{new HomeFragment(), new ProductFragment(), new MyFragment()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // All fragments are added in one transaction and hidden; the first is then shown, so
        // exactly one is visible.
        for (Fragment fragment : fragments) {
            transaction.add(R.id.main_content, fragment).hide(fragment);
        }
        // current must always be the visible fragment, because showTab hides it before showing the
        // next one.
        current = fragments[0];
        transaction.show(current).commit();
    }

    @Override
    public void initHeaderLayout() {
        //去除头部
    }

    @OnClick({R.id.rb_main_home, R.id.rb_main_product, R.id.rb_main_my})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_main_home:
                showTab(fragments[0]);
                break;
            case R.id.rb_main_product:
                showTab(fragments[1]);
                break;
            case R.id.rb_main_my:
                showTab(fragments[2]);
                break;
        }
    }

    private void showTab(Fragment fragment) {
        // Clicking the already-active tab makes no transaction.
        if (fragment != current) {
            getSupportFragmentManager().beginTransaction().hide(current).show(fragment).commit();
            current = fragment;
        }
    }
}
