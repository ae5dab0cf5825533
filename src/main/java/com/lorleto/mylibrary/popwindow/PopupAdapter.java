/*
 * Turns a list of strings into one-TextView rows for a RecyclerView inside a popup. Each row
 * reports taps to an optional MypopwindowOnclickListener. A null list counts as empty.
 */
package com.lorleto.mylibrary.popwindow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleto.mylibrary.R;

import java.util.List;

/**
 * 弹窗里的文字选项列表。
 */
public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.ChoiceHolder> {
    private final Context mContext;
    private final List<String> mList;
    /**
     * Optional; it can be set after rows are bound, because each click handler reads this field
     * when the tap happens.
     */
    private MypopwindowOnclickListener mListener;

    public PopupAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClickListener(MypopwindowOnclickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ChoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attach=false, so the row's layout params come from the
        // parent while RecyclerView does the attaching.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_popup_choice, parent, false);
        return new ChoiceHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChoiceHolder holder, int position) {
        holder.text.setText(mList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The holder's current adapter position is read at click time instead of the
                    // bound position, which may be stale after inserts or removals; it can be
                    // NO_POSITION (-1) while the row is being removed.
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    static class ChoiceHolder extends RecyclerView.ViewHolder {
        TextView text;

        ChoiceHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.choice_text);
        }
    }
}
