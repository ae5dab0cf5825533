/*
 * Comment form for the item whose id arrives in the "supId" intent extra. Typing updates a counter
 * against a 140-character limit. The submit button sends the text with that id, and on success a
 * COMMENT event is posted and the screen closes.
 */
package com.quamero.ouxunmode.activity;

import android.os.Bundle;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.quamero.ouxunmode.R;
import com.quamero.ouxunmode.Retrofithttp.HttpClientApi;
import com.quamero.ouxunmode.Retrofithttp.HttpParamsHelper;
import com.quamero.ouxunmode.Retrofithttp.MyRetrofitCallBack;
import com.quamero.ouxunmode.base.BaseActivity;
import com.quamero.ouxunmode.base.BaseDefaultHeaderWhiteActions;
import com.quamero.ouxunmode.base.BaseWhiteHeaderView;
import com.quamero.ouxunmode.event.MyEvent;
import com.quamero.ouxunmode.event.MyEventBusUtil;
import com.quamero.ouxunmode.event.MyEventCode;
import com.quamero.ouxunmode.utils.MyToastView;
import com.lorleto.mylibrary.retrofit.result.RetrofitBaseCall;
import com.lorleto.mylibrary.utils.MyEmptyUtils;

import retrofit2.Response;

public class SuggestionActivity extends BaseActivity {
    /**
     * Taken from the launching intent; it is null when the extra is absent and is sent as it is.
     */
    private String supId;

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.text_count)
    TextView textCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        ButterKnife.bind(this);

        supId = getIntent().getStringExtra("supId");


    }

    @Override
    public void initHeaderLayout() {
        BaseWhiteHeaderView mHeader = new BaseWhiteHeaderView(this);
        mHeader.setTitleText("评论");
        mHeader.setHeaderActions(new BaseDefaultHeaderWhiteActions(this));
        setHeaderLayout(mHeader);
    }

    @OnTextChanged(R.id.et_content)
    void afterTextChangedMoney(Editable s) {
        // Lengths up to and including 140 show as "n/140"; for example, 37 characters shows
        // "37/140".
        if (s.length() <= 140) {
            int length = s.length();
            String length2 = String.valueOf(length);
            textCount.setText(length2 + "/140");
        } else {
            // Above the limit the counter reads "0/140" and a toast appears on every further
            // change; the text itself is not trimmed.
            textCount.setText("0/140");
            MyToastView.setCenter(mContext,"已超出最大字数限制");

        }
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        //获取评论内容
        String toString = etContent.getText().toString();
        //判断是否为空
        if (MyEmptyUtils.isEmpty(toString)) MyToastView.setCenter(mContext, "提交的数据不能为空");
        else {
            HttpClientApi.getCommonClientApi().getaddComment(HttpParamsHelper.getaddComment(toString, supId)).enqueue(new MyRetrofitCallBack<RetrofitBaseCall>(mContext) {
                @Override
                public void onSuccess(Response<RetrofitBaseCall> response) {
                    MyToastView.setCenter(mContext, "提交成功");
                    //发送评论已提交的事件
                    MyEventBusUtil.sendEvent(new MyEvent<>(MyEventCode.COMMENT));

                    finish();
                }

                @Override
                public void onFail(String msg) {

                }
            });
        }
    }
}
