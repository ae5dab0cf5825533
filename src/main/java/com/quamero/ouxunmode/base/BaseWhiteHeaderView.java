/*
 * Header bar built by inflating R.layout.base_header_white into itself; callers set the title text
 * and the click listener of the back area, for example BaseDefaultHeaderWhiteActions to close the
 * page.
 */
package com.quamero.ouxunmode.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quamero.ouxunmode.R;

/**
 * 白色头部：返回 + 标题
 */
public class BaseWhiteHeaderView extends FrameLayout {
    private View linHeadLeft;
    private TextView textHeadTitle;

    public BaseWhiteHeaderView(Context context) {
        super(context);
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.base_header_white, this, true);
        linHeadLeft = findViewById(R.id.lin_head_left);
        textHeadTitle = (TextView) findViewById(R.id.text_head_title);
    }

    public void setTitleText(String title) {
        textHeadTitle.setText(title);
    }

    public void setHeaderActions(View.OnClickListener actions) {
        linHeadLeft.setOnClickListener(actions);
    }
}
