/*
 * Binds a product entry into a ranked list row: it fills in the rounded image, name, money range,
 * applicant count, description, loan term, daily rate and credit requirement, then sets a status
 * label and a ranking decoration. supStatus picks the label style and whether child clicks are
 * registered. The row position from BaseRecyclerAdapter picks the ranking strip and badge. Rows
 * are recycled, so each position branch sets the visibility of both decorations again instead of
 * relying on their earlier state.
 */
package com.quamero.ouxunmode.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quamero.ouxunmode.R;
import com.quamero.ouxunmode.base.BaseRecyclerAdapter;
import com.quamero.ouxunmode.info.HomeProductInfo;
import com.quamero.ouxunmode.utils.MyImageLoaderUtils;

import java.util.List;

public class ProductAdapter extends BaseRecyclerAdapter<HomeProductInfo.SupermarketBean> {

    public ProductAdapter(int layoutResId, List<HomeProductInfo.SupermarketBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void getRecyclerView(BaseViewHolder holder, HomeProductInfo.SupermarketBean bean, int position) {

        // This is the coloured strip that only the first three positions show.
        View view = holder.getView(R.id.view_product_item);
        ImageView img_top = holder.getView(R.id.img_item_top);
        ImageView imgproduct = holder.getView(R.id.img_item_product);


        MyImageLoaderUtils.loadRoundCorner(mContext, bean.getImg(), imgproduct);
        // Each field is built by concatenation with a fixed label or unit; for example, a supNum
        // of 120 shows as "120人已申请" and a moneyRange of "500-3000" shows as "500-3000元".
        holder.setText(R.id.tv_item_product_name, bean.getCompanyName())
                .setText(R.id.tv_item_product_money, bean.getMoneyRange() + "元")
                .setText(R.id.tv_item_product_people, bean.getSupNum() + "人已申请")
                .setText(R.id.tv_item_product_hint2, bean.getBewrite())
                .setText(R.id.tv_item_product_dkqx, "贷款期限:" + bean.getReviewTime())
                .setText(R.id.tv_item_product_fl, "每日费率：" + bean.getInterestRate())
                .setText(R.id.tv_item_product_xy, "芝麻信用>" + bean.getSeame());


        TextView ststus = holder.getView(R.id.tv_item_status);
        ststus.setVisibility(View.GONE);
        // supStatus 0 means not yet applied: the label reads 立即申请 in orange with the write icon,
        // and the status label and credit text are registered for child clicks. Any other value
        // shows 已申请 in grey with the unwrite icon and registers no clicks.
        if (bean.getSupStatus() == 0) {
            ststus.setText("立即申请");
            ststus.setTextColor(mContext.getResources().getColor(R.color.main_orange));
            Drawable img = mContext.getResources().getDrawable(R.drawable.home_write);
            // The bounds have to be set before setCompoundDrawables, or the icon has no size and
            // is not drawn.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            ststus.setCompoundDrawables(img, null, null, null);
            holder.addOnClickListener(R.id.tv_item_status);
            holder.addOnClickListener(R.id.tv_item_product_xy);
        } else {
            ststus.setText("已申请");
            ststus.setTextColor(mContext.getResources().getColor(R.color.main_text666));
            Drawable img = mContext.getResources().getDrawable(R.drawable.home_unwrite);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            ststus.setCompoundDrawables(img, null, null, null);
        }

        //前三条将会显示TOP背景框
        switch (position) {
            // Positions 0, 1 and 2 each show the strip in their own colour (orange, main, yellow)
            // and the matching top1, top2 or top3 badge.
            case 0:
                view.setBackgroundColor(mContext.getResources().getColor(R.color.main_orange));
                img_top.setBackgroundResource(R.drawable.top1);
                img_top.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                break;
            case 1:
                view.setBackgroundColor(mContext.getResources().getColor(R.color.main));
                img_top.setBackgroundResource(R.drawable.top2);
                img_top.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                break;
            case 2:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundColor(mContext.getResources().getColor(R.color.yellow));
                img_top.setBackgroundResource(R.drawable.top3);
                img_top.setVisibility(View.VISIBLE);
                break;
            default:
                // Positions 3 to 8, six rows, hide the strip but show the top4 badge. Position 9
                // and later hide both, so a recycled holder does not keep a badge from an earlier
                // position.
                if (position>=3&&position<=8) {//显示限定图片
                    view.setVisibility(View.GONE);
                    img_top.setVisibility(View.VISIBLE);
                    img_top.setBackgroundResource(R.drawable.top4);
                }else {
                    view.setVisibility(View.GONE);
                    img_top.setVisibility(View.GONE);
                }
                break;
        }


    }


}
