/*
 * Binds one comment entry into a list row: it loads the avatar as a rounded image, fills in the
 * name, time, content and like count, and styles the like count by the like state the server
 * returned. BaseRecyclerAdapter's convert calls getRecyclerView with the holder's layout position.
 * Taps on the like count go to the item-child click listener attached to the adapter.
 */
package com.quamero.ouxunmode.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quamero.ouxunmode.R;
import com.quamero.ouxunmode.base.BaseRecyclerAdapter;
import com.quamero.ouxunmode.info.CommentListInfo;
import com.quamero.ouxunmode.utils.MyImageLoaderUtils;

import java.util.List;

public class CommentListAdapter extends BaseRecyclerAdapter<CommentListInfo.CommentsBean> {

    public CommentListAdapter(int layoutResId, List<CommentListInfo.CommentsBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void getRecyclerView(BaseViewHolder holder, CommentListInfo.CommentsBean item, int position) {


        ImageView view = holder.getView(R.id.img_item_commentlist_head);
        TextView commentlist = holder.getView(R.id.tv_item_commentlist_click);
        // The avatar URL comes straight from the entry, and MyImageLoaderUtils draws it as a
        // rounded image in the head view.
        MyImageLoaderUtils.loadRound(mContext, item.getImg(), view);

        // The like count is concatenated with "" so that setText gets a string; BaseViewHolder
        // also has a setText overload that reads an int as a string resource id.
        holder.setText(R.id.tv_item_commentlist_name, item.getUname())
                .setText(R.id.tv_item_commentlist_time, item.getCreateTime())
                .setText(R.id.tv_item_commentlist_content, item.getComContent())
                .setText(R.id.tv_item_commentlist_click, item.getComLike() + "");

        // This registers the like count as a child view, so a tap on it reaches the adapter's
        // OnItemChildClickListener rather than the row's item click.
        holder.addOnClickListener(R.id.tv_item_commentlist_click);

        // ComType 0 means the entry is not liked, so it gets the grey icon and text; any other
        // value means liked and gets the red icon and text.
        if (item.getComType() == 0) {//点赞状态是返回回来的
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.comment_unclick);
            // setCompoundDrawables draws only within the drawable's bounds, so the bounds are set
            // to its minimum size first; with no bounds the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            commentlist.setCompoundDrawables(drawable, null, null, null);
            commentlist.setTextColor(mContext.getResources().getColor(R.color.main_text666));
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.comment_click);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            commentlist.setCompoundDrawables(drawable, null, null, null);
            commentlist.setTextColor(mContext.getResources().getColor(R.color.main_red));
        }


    }


}
