/*
 * Shows and edits the user's profile in a form, then sends the edited fields to the server. A
 * USERINFO sticky event supplies a UserInfo that fills the form when the screen is created.
 * Tapping the head frame opens a bottom sheet for camera or gallery; the chosen picture is
 * previewed and uploaded at once, and the returned address replaces imgurl. The sex and city
 * fields are set through a drop-down list and a city picker. Submitting posts every field with the
 * stored token, broadcasts a data-less USERINFO event and closes the screen.
 */
package com.quamero.ouxunmode.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lljjcoder.citypickerview.widget.CityPicker;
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
import com.quamero.ouxunmode.info.HeadImgInfo;
import com.quamero.ouxunmode.info.UserInfo;
import com.quamero.ouxunmode.utils.MyImageLoaderUtils;
import com.quamero.ouxunmode.utils.MyToastView;
import com.quamero.ouxunmode.utils.SPUtils;
import com.quamero.ouxunmode.utils.SPkeyUtils;
import com.quamero.ouxunmode.view.LQRPhotoSelectUtils;
import com.lorleto.mylibrary.popwindow.CommonPopupWindow;
import com.lorleto.mylibrary.popwindow.MypopwindowOnclickListener;
import com.lorleto.mylibrary.popwindow.PopupAdapter;
import com.lorleto.mylibrary.retrofit.result.RetrofitBaseCall;
import com.lorleto.mylibrary.utils.FileIOUtils;
import com.lorleto.mylibrary.utils.MyEmptyUtils;
import com.lorleto.mylibrary.utils.MyKeyBoardUtils;
import com.lorleto.mylibrary.utils.MyProgreeDialog;
import com.lorleto.mylibrary.utils.MySizeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Response;

public class PersonInfoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.edit_info_username)
    EditText editInfoUsername;
    @BindView(R.id.edit_info_signname)
    EditText editInfoSignname;
    @BindView(R.id.edit_info_cardid)
    EditText editInfoCardid;
    @BindView(R.id.edit_info_realname)
    EditText editInfoRealname;
    @BindView(R.id.edit_info_score)
    EditText editInfoScore;
    @BindView(R.id.btn_info_submit)
    Button btnInfoSubmit;
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.img_head_hint)
    ImageView imgHeadHint;
    @BindView(R.id.tv_info_city)
    TextView tvInfoCity;
    @BindView(R.id.tv_info_sex)
    TextView tv_info_sex;

    /**
     * Recreated on every head-frame tap; onPermissionsGranted and onActivityResult check it for
     * null because it does not exist until the first tap.
     */
    private LQRPhotoSelectUtils mLqrPhotoSelectUtils;
    private static final int RC_CAMERA_AND_LOCATION = 10011;
    /**
     * takePhoto runs directly only when all three of these are held; otherwise they are requested
     * together under RC_CAMERA_AND_LOCATION.
     */
    private static final String[] PHOTO_PERMS = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Holds the head image address sent on submit: empty at first, then the profile's image, then
     * the address returned by the latest successful upload.
     */
    private String imgurl = "";

    private UserInfo userInfo = null;
    private CommonPopupWindow popupWindow;
    private MyProgreeDialog dialog;
    private CommonPopupWindow createpop;
    /**
     * Choices for the sex drop-down; setSelect maps a clicked row position straight to an index in
     * this list.
     */
    private ArrayList<String> popitem;
    /**
     * Set only by the city picker's confirm callback and null until then; submit sends whatever
     * they hold at that moment.
     */
    String province;
    String city;
    String district;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        ButterKnife.bind(this);
        // Filled only if receiveStickyEvent has already stored a UserInfo by this point; otherwise
        // the form opens empty and imgurl stays empty.
        if (userInfo != null) {
            String str_shengbie = userInfo.getSex();
            tv_info_sex.setText(str_shengbie);
            String str_aliasname = userInfo.getAliasName();
            editInfoUsername.setText(str_aliasname);
            String idCard = userInfo.getIdCard();
            editInfoCardid.setText(idCard);
            Integer zhimafen = userInfo.getSesame();
            if (MyEmptyUtils.isNotEmpty(zhimafen)) {
                // Concatenation turns the Integer into text, for example 650 becomes "650";
                // passing the Integer itself would unbox to setText(int), which treats the number
                // as a string resource id.
                editInfoScore.setText("" + zhimafen);
            }
            String username = userInfo.getUserName();
            editInfoRealname.setText(username);
            String str_signature = userInfo.getSignature();
            editInfoSignname.setText(str_signature);
            imgurl = userInfo.getImg();
            // With no stored image the placeholder layout stays as it is and imgHeadHint remains
            // visible.
            if (MyEmptyUtils.isNotEmpty(imgurl)) {
                MyImageLoaderUtils.loadRound(mContext, imgurl, imgHead);
            }
        }
        btnInfoSubmit.setEnabled(true);
        // Built once and in this order, so position 0 is the first choice and position 1 the
        // second.
        if (popitem == null) {
            popitem = new ArrayList<String>();
            popitem.add("男");
            popitem.add("女");
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveStickyEvent(MyEvent event) {
        super.receiveStickyEvent(event);
        // Events with any other code are ignored. The data is cast without a check, so a USERINFO
        // event must carry a UserInfo.
        if (event.getCode() == MyEventCode.USERINFO) {
            userInfo = (UserInfo) event.getData();
        }
    }

    @Override
    public void initHeaderLayout() {
        BaseWhiteHeaderView mHeader = new BaseWhiteHeaderView(this);
        mHeader.setTitleText("个人资料");
        mHeader.setHeaderActions(new BaseDefaultHeaderWhiteActions(this));
        setHeaderLayout(mHeader);
    }

    @OnClick({R.id.frame_head, R.id.tv_info_sex, R.id.tv_info_city, R.id.btn_info_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.frame_head:
                // The photo helper must exist before the sheet opens, because the sheet's buttons
                // call takePhoto and selectPhoto on it directly.
                initphoto();
                seleteHead();
                break;
            case R.id.tv_info_sex:
                getpopText();
                break;
            case R.id.tv_info_city:
                getcityinfo();
                break;
            case R.id.btn_info_submit:
                String str_address = tvInfoCity.getText().toString();
                String str_sex = tv_info_sex.getText().toString();
                String str_cardid = editInfoCardid.getText().toString();
                String str_realname = editInfoRealname.getText().toString();
                String str_score = editInfoScore.getText().toString();
                String str_signname = editInfoSignname.getText().toString();
                String str_username = editInfoUsername.getText().toString();
                // Falls back to an empty token when none is stored; the request is still sent.
                String token = SPUtils.getIns(mContext).getString(SPkeyUtils.TOKEN, "");
                submithttp(token, str_username, str_signname, str_sex, str_realname, str_cardid, str_score, province, city, district, imgurl);
                break;
            default:
                break;
        }
    }

    private void initphoto() {
        mLqrPhotoSelectUtils = new LQRPhotoSelectUtils(this, new LQRPhotoSelectUtils.PhotoSelectListener() {
            @Override
            public void onFinish(File outputFile, Uri outputUri) {
                // The picked file is shown as a round preview from its bytes before the upload
                // finishes, so the new head appears even if the upload later fails.
                byte[] file2Byte = FileIOUtils.readFile2BytesByChannel(outputFile);
                MyImageLoaderUtils.loadRoundBitmap(mContext, file2Byte, imgHead);
                imgHeadHint.setVisibility(View.GONE);

                tosendHead(outputFile);
            }
        }, false);
    }

    private void tosendHead(File outputFile) {
        // A new dialog is made unless one is already on screen; a showing dialog is reused rather
        // than stacked.
        if (dialog==null||!dialog.isShowing()){
            dialog = new MyProgreeDialog(mContext);
        }
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), outputFile);
        Map<String,RequestBody> map = new HashMap<>();
        // Each text field is sent as its own plain-text multipart body alongside the image part.
        map.put("token",RequestBody.create(MediaType.parse("text/plain"), SPUtils.getIns(mContext).getString(SPkeyUtils.TOKEN,"")));
        map.put("resType",RequestBody.create(MediaType.parse("text/plain"), "1"));
        // The key carries the file name, so for a photo named a.jpg the part is labelled file with
        // filename a.jpg when the map is sent as multipart parts.
        map.put("file\";filename=\""+outputFile.getName(),fileBody);

        Call<RetrofitBaseCall<HeadImgInfo>> gethead = HttpClientApi.getCommonClientApi().gethead(map);
        gethead.enqueue(new MyRetrofitCallBack<RetrofitBaseCall<HeadImgInfo>>(mContext) {
            @Override
            public void onSuccess(Response<RetrofitBaseCall<HeadImgInfo>> response) {
                dialog.dismiss();
                // Later submits send this uploaded address instead of the one loaded in onCreate;
                // the dialog is dismissed before this read.
                imgurl = response.body().getData().getOssAddress();
                MyToastView.setCenter(mContext,"上传成功");
            }

            @Override
            public void onFail(String message) {
                dialog.dismiss();
            }
        });
    }

    private void seleteHead() {
        // A second tap while the sheet is showing does nothing, which keeps two sheets from
        // stacking.
        if (popupWindow == null || !popupWindow.isShowing()) {
            // This inflated copy is used only to measure the content height; the builder inflates
            // its own view from the same layout, and the sheet is sized to full width by that
            // height.
            View upView = LayoutInflater.from(this).inflate(R.layout.popup_up, null);
            MySizeUtils.measureWidthAndHeight(upView);
            popupWindow = new CommonPopupWindow.Builder(this)
                    .setView(R.layout.popup_up)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                    .setBackGroundLevel(0.5f)
                    .setAnimationStyle(R.style.animation_InAndOut)      //设置动画
                    .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                        @Override
                        public void getChildView(View view, int layoutResId) {
                            Button btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
                            Button btn_select_photo = (Button) view.findViewById(R.id.btn_select_photo);
                            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);


                            btn_take_photo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Without all permissions the request is raised and capture
                                    // resumes later in onPermissionsGranted; the sheet is
                                    // dismissed in both cases.
                                    if (EasyPermissions.hasPermissions(mContext, PHOTO_PERMS)) {
                                        mLqrPhotoSelectUtils.takePhoto();
                                    } else {
                                        EasyPermissions.requestPermissions(mContext, "获取相机权限后才能使用", RC_CAMERA_AND_LOCATION, PHOTO_PERMS);
                                    }
                                    if (popupWindow != null)
                                        popupWindow.dismiss();
                                }
                            });
                            btn_select_photo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MyToastView.setCenter(mContext,"相册选择");
                                    mLqrPhotoSelectUtils.selectPhoto();
                                    if (popupWindow != null)
                                        popupWindow.dismiss();

                                }
                            });
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (popupWindow != null)
                                        popupWindow.dismiss();
                                }
                            });
                            // A touch anywhere on the sheet that a button does not handle closes
                            // it, and returning true consumes the event.
                            view.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (popupWindow != null)
                                        popupWindow.dismiss();
                                    return true;
                                }
                            });
                        }
                    }).create();
            // Anchored to the window's content root at the bottom edge with no offset, so the
            // sheet rises from the bottom of the screen.
            popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        }
    }

    private void submithttp(String token, String str_username, String str_signname, String str_sex, String str_realname, String str_cardid, String str_score, String province, String city, String district, String img) {
        Call<RetrofitBaseCall> getchangeInfo = HttpClientApi.getCommonClientApi()
                .getchangeInfo(HttpParamsHelper.getChangeInfo(token, str_username, str_signname, str_sex, str_realname, str_cardid, str_score, province, city, district, img));
        getchangeInfo.enqueue(new MyRetrofitCallBack<RetrofitBaseCall>(mContext) {
            @Override
            public void onSuccess(Response<RetrofitBaseCall> response) {
                // Broadcasts USERINFO with no data once the server accepts the change; finish then
                // closes this screen.
                MyEventBusUtil.sendEvent(new MyEvent<>(MyEventCode.USERINFO));
                MyToastView.setCenter(mContext,"恭喜你,资料修改成功");
                finish();
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    private void getcityinfo() {
        // Each of the five edit fields has its soft keyboard closed before the picker opens.
        MyKeyBoardUtils.closeKeybord(editInfoCardid, mContext);
        MyKeyBoardUtils.closeKeybord(editInfoRealname, mContext);
        MyKeyBoardUtils.closeKeybord(editInfoScore, mContext);
        MyKeyBoardUtils.closeKeybord(editInfoSignname, mContext);
        MyKeyBoardUtils.closeKeybord(editInfoUsername, mContext);
        selectAddress();
    }

    private void selectAddress() {
        // The builder's province, city and district set the picker's starting wheel positions;
        // only the province wheel wraps around, and seven rows are visible.
        CityPicker cityPicker = new CityPicker.Builder(mContext)
                .textSize(14)
                .title("地址选择")
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#696969")
                .cancelTextColor("#696969")
                .province("浙江省")
                .city("杭州市")
                .district("滨江区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        cityPicker.show();
        // The listener is attached right after show; nothing is stored until the user confirms a
        // choice.
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // The first three entries are trimmed into the fields that submit sends; for the
                // default choice the label reads 浙江省-杭州市-滨江区.
                province = citySelected[0].trim();
                city = citySelected[1].trim();
                district = citySelected[2].trim();
                String code = citySelected[3];
                tvInfoCity.setText(province + "-" + city + "-" + district);
            }
        });
    }

    private void getpopText() {
        // Only the two text fields that come before the sex row have their keyboards closed.
        MyKeyBoardUtils.closeKeybord(editInfoUsername, mContext);
        MyKeyBoardUtils.closeKeybord(editInfoSignname, mContext);
        // The list is rebuilt on each open unless it is already showing, then dropped down under
        // the sex field; touches outside close it.
        if (createpop == null || !createpop.isShowing()) {
            createpop = new CommonPopupWindow.Builder(this)
                    .setView(R.layout.item_popdown)
                    .setAnimationStyle(R.style.AnimDown)
                    .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                        @Override
                        public void getChildView(View view, int layoutResId) {
                            setSelect(view, layoutResId);
                        }
                    }).setOutsideTouchable(true)
                    .create();
            createpop.showAsDropDown(tv_info_sex);
        }
    }

    /**
     * Fills the drop-down's RecyclerView with popitem in a vertical list and wires each row to set
     * the sex field.
     */
    public void setSelect(View view, int layoutResId) {
        RecyclerView recycle_view = (RecyclerView) view.findViewById(R.id.recycle_view);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_view.setLayoutManager(manager);

        PopupAdapter mAdapter = new PopupAdapter(this, popitem);
        recycle_view.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MypopwindowOnclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TextView viewById = (TextView) view.findViewById(R.id.choice_text);
                // Recolours the tapped row's text view just before the popup is dismissed.
                viewById.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_item_bg));
                viewById.setTextColor(getResources().getColor(R.color.white));
                // The tapped row's position picks the value, for example position 1 gives 女, which
                // replaces the sex label's text.
                String sex = popitem.get(position);
                tv_info_sex.setText(sex);
                if (createpop != null) {
                    createpop.dismiss();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // RC_CAMERA_AND_LOCATION is the only request code raised here, and a grant of all three
        // permissions resumes the photo capture the user asked for.
        if (mLqrPhotoSelectUtils != null && EasyPermissions.hasPermissions(this, PHOTO_PERMS)) {
            mLqrPhotoSelectUtils.takePhoto();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog appears only when some denied permission can no longer be requested
        // in the app; a plain denial just leaves the camera unused.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the system settings screen opened by AppSettingsDialog arrives with this
        // request code.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            Toast.makeText(mContext, "设置权限成功", Toast.LENGTH_SHORT).show();
        }
        // Camera and gallery results reach the photo helper's onFinish through this call. The
        // helper is created in initphoto when the head frame is tapped; before that there is none.
        if (mLqrPhotoSelectUtils != null) {
            mLqrPhotoSelectUtils.attachToActivityForResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any open upload dialog so it is not left attached to a window that is being
        // destroyed.
        if (dialog!=null){
            dialog.dismiss();
        }
    }
}
