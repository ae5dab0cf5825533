/*
 * Shows a product's comments in a list and lets the user toggle a like on each one. initData reads
 * the saved token, requests comments for the id given to setType, posts the total on the event
 * bus, then shows either the no-data image or a fresh adapter. A COMMENT event reruns initData.
 * Tapping an item child sends a click request, and its reply status decides whether that comment's
 * like count rises or falls and how the tapped text is styled.
 */
package com.quamero.ouxunmode.fragment.details;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quamero.ouxunmode.R;
import com.quamero.ouxunmode.Retrofithttp.HttpClientApi;
import com.quamero.ouxunmode.Retrofithttp.HttpParamsHelper;
import com.quamero.ouxunmode.Retrofithttp.MyRetrofitCallBack;
import com.quamero.ouxunmode.adapter.CommentListAdapter;
import com.quamero.ouxunmode.base.BaseFragment;
import com.quamero.ouxunmode.event.MyEvent;
import com.quamero.ouxunmode.event.MyEventBusUtil;
import com.quamero.ouxunmode.event.MyEventCode;
import com.quamero.ouxunmode.info.CommentClickInfo;
import com.quamero.ouxunmode.info.CommentListInfo;
import com.quamero.ouxunmode.utils.SPUtils;
import com.quamero.ouxunmode.utils.SPkeyUtils;
import com.quamero.ouxunmode.view.head_viewpager.HeaderScrollHelper;
import com.lorleto.mylibrary.retrofit.result.RetrofitBaseCall;
import com.lorleto.mylibrary.utils.MyEmptyUtils;

import java.util.List;

import retrofit2.Response;

public class CommentFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {
    @BindView(R.id.recycler_product_tab)
    RecyclerView recyclerProductTab;
    @BindView(R.id.img_nodata)
    ImageView img_nodata;
    /**
     * Set in onCreateView and released in onDestroyView. After unbind the bound view fields are
     * null, which the null checks in the callbacks rely on.
     */
    Unbinder unbinder;
    private CommentListAdapter adapter;
    /**
     * Read by initData when it builds the request, so setType has to run before a load for the id
     * to reach it.
     */
    private String productid;
    /**
     * Cached by each initData and reused by every like request, so likes go out with the token
     * read at the last load.
     */
    private String token;
    public void setType(String id){
        productid=id;
    }
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        recyclerProductTab.setLayoutManager(manager);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(MyEvent event) {
        super.receiveEvent(event);
        // reload the comment list when asked to refresh
        if (event.getCode()==MyEventCode.COMMENT){
            initData();
        }
    }


    @Override
    protected void initData() {
        token = SPUtils.getIns(mContext).getString(SPkeyUtils.TOKEN, "");
        // The callback may arrive after the view is gone, hence the guard on recyclerProductTab
        // before touching any view.
        HttpClientApi.getCommonClientApi().getComment(HttpParamsHelper.getComment(token,productid,1))
                .enqueue(new MyRetrofitCallBack<RetrofitBaseCall<CommentListInfo>>(mContext) {
                    @Override
                    public void onSuccess(Response<RetrofitBaseCall<CommentListInfo>> response) {
                        final List<CommentListInfo.CommentsBean> comments = response.body().getData().getComments();
                        int total = response.body().getData().getTotal();
                        // publish the total comment count
                        MyEventBusUtil.sendEvent(new MyEvent<Integer>(MyEventCode.COMMENTTOTAL,total));
                        // The total is sent before this check, so listeners get it even when the
                        // list is empty. An empty or null list hides the list and shows the
                        // no-data image. A reply after onDestroyView has no views to fill.
                        if (recyclerProductTab == null) return;
                        if (MyEmptyUtils.isEmpty(comments)){
                            img_nodata.setVisibility(View.VISIBLE);
                            recyclerProductTab.setVisibility(View.GONE);
                        }else {
                            img_nodata.setVisibility(View.GONE);
                            recyclerProductTab.setVisibility(View.VISIBLE);
                            setAdapterData(comments);
                        }
                    }

                    @Override
                    public void onFail(String message) {

                    }
                });

    }

    /**
     * A new adapter is built on each load rather than refilling the old one. The click listener
     * captures this comments list and changes like counts in it directly, so position must index
     * the same list the adapter shows.
     */
    private void setAdapterData(final List<CommentListInfo.CommentsBean> comments) {
        adapter=new CommentListAdapter(R.layout.item_commentlist,comments);
        recyclerProductTab.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // The comment id is turned into a string by appending an empty string.
                HttpClientApi.getCommonClientApi().getClickItem(HttpParamsHelper.getClickItem(token,comments.get(position).getComId()+""))
                        .enqueue(new MyRetrofitCallBack<RetrofitBaseCall<CommentClickInfo>>(mContext) {
                            @Override
                            public void onSuccess(Response<RetrofitBaseCall<CommentClickInfo>> response) {
                                // Stops the reply from styling a view that was torn down while the
                                // request was in flight.
                                if (recyclerProductTab == null) return;
                                // The cast expects the tapped child view to be a TextView.
                                TextView tv= (TextView) view;
                                // Status 1 means now liked: a count of 5 becomes 6 with the red
                                // icon. Any other status means unliked: 5 becomes 4 with the grey
                                // icon.
                                if (response.body().getData().getStatus()==1){
                                    Drawable drawable = getResources().getDrawable(R.drawable.comment_click);
                                    // setCompoundDrawables draws with the bounds already set on
                                    // the drawable, so without setBounds the icon would have zero
                                    // size.
                                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                                    tv.setCompoundDrawables(drawable,null,null,null);
                                    tv.setTextColor(getResources().getColor(R.color.main_red));
                                    comments.get(position).setComLike(comments.get(position).getComLike()+1);
                                    tv.setText(comments.get(position).getComLike()+"");
                                }else {
                                    Drawable drawable = getResources().getDrawable(R.drawable.comment_unclick);
                                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                                    tv.setCompoundDrawables(drawable,null,null,null);
                                    tv.setTextColor(getResources().getColor(R.color.main_text666));
                                    comments.get(position).setComLike(comments.get(position).getComLike()-1);
                                    tv.setText(comments.get(position).getComLike()+"");
                                }
                            }

                            @Override
                            public void onFail(String message) {

                            }
                        });
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class inflates the root, so the @BindView fields exist
        // only from here on.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public View getScrollableView() {
        // Lets HeaderScrollHelper see the list as the container it scrolls.
        return recyclerProductTab;
    }



}
