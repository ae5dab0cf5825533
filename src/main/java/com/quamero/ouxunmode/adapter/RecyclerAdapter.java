/*
 * RecyclerView adapter for product rows. Each row shows a round-cornered image, the company name,
 * the money range with a 元 suffix, and the applicant count with 人已申请 appended. A null list is
 * shown as an empty list.
 */
package com.quamero.ouxunmode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamero.ouxunmode.R;
import com.quamero.ouxunmode.info.HomeProductInfo;
import com.quamero.ouxunmode.utils.MyImageLoaderUtils;

import java.util.List;

/**
 * 产品页的产品列表
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, so changes to the caller's list appear only after a notify call.
     */
    private List<HomeProductInfo.SupermarketBean> list;

    public RecyclerAdapter(Context context, List<HomeProductInfo.SupermarketBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeProductInfo.SupermarketBean bean = list.get(position);
        // The image is loaded through MyImageLoaderUtils.loadRoundCorner into the row's ImageView.
        MyImageLoaderUtils.loadRoundCorner(context, bean.getImg(), holder.img);
        holder.name.setText(bean.getCompanyName());
        // String concatenation appends 元 to whatever getMoneyRange returns.
        holder.money.setText(bean.getMoneyRange() + "元");
        holder.people.setText(bean.getSupNum() + "人已申请");
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;
        TextView money;
        TextView people;

        ViewHolder(View itemView) {
            // Child views are looked up once per holder, so binding does not repeat the lookups.
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img_recycler_product);
            name = (TextView) itemView.findViewById(R.id.tv_recycler_name);
            money = (TextView) itemView.findViewById(R.id.tv_recycler_money);
            people = (TextView) itemView.findViewById(R.id.tv_recycler_people);
        }
    }
}
