/*
 * Declares the shop server's HTTP endpoints as a Retrofit interface, grouped into sign-up and
 * login, home page, profile and comments. Paths are relative and resolve against the base URL set
 * in HttpClientApi. Each method only returns an unstarted Call, which callers enqueue with a
 * MyRetrofitCallBack that reads the status field of the RetrofitBaseCall envelope. Methods typed
 * with a raw RetrofitBaseCall carry no typed data payload, so callers only learn success or
 * failure from them.
 */
package com.quamero.ouxunmode.Retrofithttp;

import com.quamero.ouxunmode.info.CommentClickInfo;
import com.quamero.ouxunmode.info.CommentListInfo;
import com.quamero.ouxunmode.info.Detailsinfo;
import com.quamero.ouxunmode.info.HeadImgInfo;
import com.quamero.ouxunmode.info.HomeLoopInfo;
import com.quamero.ouxunmode.info.HomeProductInfo;
import com.quamero.ouxunmode.info.LoginInfo;
import com.quamero.ouxunmode.info.UpdateInfo;
import com.quamero.ouxunmode.info.UserInfo;
import com.lorleto.mylibrary.retrofit.result.RetrofitBaseCall;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

public interface MyHttpService {
    //--------------------------------------------------------注册登录相关 &首页
    //注册
    @POST("register")
    Call<RetrofitBaseCall<LoginInfo>> getRegist(@Body RequestBody params);
    //发送验证码
    @POST("getCode")
    Call<RetrofitBaseCall> getRegistCode(@Body RequestBody params);
    //登录
    @POST("login")
    Call<RetrofitBaseCall<LoginInfo>> getLogin(@Body RequestBody params);
    //首页轮播
    @GET("getCarouse.reg")
    Call<RetrofitBaseCall<HomeLoopInfo>> getHomeLoop(@QueryMap Map<String,Object> params);
    //首页商品列表
    @GET("getSupermarketAll.reg")
    Call<RetrofitBaseCall<HomeProductInfo>> gethomeinfo(@QueryMap Map<String,Object> params);
    //首页点击事件上报
    @POST("alertUser.reg")
    Call<RetrofitBaseCall> getHomeItemClick(@Body RequestBody params);
    //超市详情内容
    @GET("getSuperDetails.reg")
    Call<RetrofitBaseCall<Detailsinfo>> getdetails(@QueryMap Map<String,Object> params);
    //超市详情点击量
    @POST("updateClick.reg")
    Call<RetrofitBaseCall> getDetailsubmit(@Body RequestBody params);
    //----------------------------------------------------------个人信息模块
    //获取个人信息
    @GET("getAilas.reg")
    Call<RetrofitBaseCall<UserInfo>> getinfo(@QueryMap Map<String,Object> params);
    //改变个人信息
    @POST("updateUser.reg")
    Call<RetrofitBaseCall> getchangeInfo(@Body RequestBody params);
    //上传头像
    @Multipart  //使用Multipart标上上传图片的接口,通过PartMap接受多个参数
    @POST("uploadImg.up")
    Call<RetrofitBaseCall<HeadImgInfo>> gethead(@PartMap Map<String, RequestBody> bitmap);
    //修改密码
    @POST("updatePassWord")
    Call<RetrofitBaseCall> getpwd(@Body RequestBody params);
    //-----------------------------------------------------评论相关
    //获取评论
    @GET("getComment.reg")
    Call<RetrofitBaseCall<CommentListInfo>> getComment(@QueryMap Map<String,Object> params);
    //提交评论
    @POST("addComment.reg")
    Call<RetrofitBaseCall> getaddComment(@Body RequestBody params);
    //点赞评论
    @POST("updateComlike.reg")
    Call<RetrofitBaseCall<CommentClickInfo>> getClickItem(@Body RequestBody params);
    //检测更新
    @GET("getNo.reg")
    Call<RetrofitBaseCall<UpdateInfo>> getcheckUpdate(@QueryMap Map<String, Object> params);
}
