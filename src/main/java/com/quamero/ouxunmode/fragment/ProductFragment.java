/*
 * Hosts a ViewPager of TestFragment pages under a HeaderViewPager scrolling header. initData
 * builds four titles and one TestFragment per title. It then calls initFragmentPager, which
 * attaches a FragmentPagerAdapter on the child fragment manager and registers the first page as
 * the header's scrollable container. ButterKnife binds the views in onCreateView, and viewpager
 * and scrollableLayout must be bound before initData uses them.
 */
package com.quamero.ouxunmode.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quamero.ouxunmode.R;
import com.quamero.ouxunmode.base.BaseFragment;
import com.quamero.ouxunmode.view.head_viewpager.HeaderViewPager;
import com.lorleto.mylibrary.utils.MySizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductFragment extends BaseFragment {


    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;


    private List<String> titles;

    /**
     * The adapter keeps this same list reference, and getPageTitle reads titles at the same index,
     * so titles needs at least as many entries as this list.
     */
    private List<TestFragment> fragmentlist = new ArrayList<TestFragment>();
    Unbinder unbinder;

    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<TestFragment> fragmentList;

        private List<String> titleList;
        public MyFragmentPagerAdapter(FragmentManager fm, List<String> titleList, List<TestFragment> fragmentList) {
            super(fm);
            this.fragmentList=fragmentList;
            this.titleList=titleList;

        }


        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment for that position is
            // attached yet; afterwards it reuses the attached instance.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }


        //返回头部的标题
        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

        titles = new ArrayList<String>();
        titles.add("移动");
        titles.add("安卓");
        titles.add("Android");
        titles.add("手机");

        // One page is created per title, which keeps the fragment list and the titles the same
        // length and index-paired.
        for (int i = 0; i < titles.size(); i++) {
            TestFragment fragment=new TestFragment();
            fragmentlist.add(fragment);
        }
        initFragmentPager(viewpager, scrollableLayout);
    }

     public void initFragmentPager(ViewPager viewPager, HeaderViewPager mScrollLayout) {
          viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), titles, fragmentlist));

         // The first page's scrollable view drives the header's scrolling. The 10 dp offset is
         // turned into pixels for the current screen density before it is passed in.
         mScrollLayout.setCurrentScrollableContainer(fragmentlist.get(0), MySizeUtils.dip2px(mContext, 10.0F));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView= super.onCreateView(inflater, container, savedInstanceState);
         // The unbinder is stored so that onDestroyView can release the bound views.
         unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_main_product;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the bound view fields no longer point at this fragment's views.
        unbinder.unbind();
    }
}
