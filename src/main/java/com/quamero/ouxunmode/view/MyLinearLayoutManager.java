package com.quamero.ouxunmode.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 用在 HeaderViewPager 内的列表布局管理器
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Vertical LinearLayoutManager with no added behaviour; only the Context constructor is
     * exposed.
     */
    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
