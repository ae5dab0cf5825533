/*
 * Builds request parameters for the app's API calls. POST helpers return a JSON RequestBody made
 * by serializing a HashMap with Gson. GET helpers return the Map itself for use as query
 * parameters. Most builders start from getToken or getDetails and add fields, so the token and
 * supId keys are named in one place.
 */
package com.quamero.ouxunmode.Retrofithttp;

import com.google.gson.Gson;
import com.quamero.ouxunmode.base.BaseApplication;
import com.quamero.ouxunmode.utils.SPUtils;
import com.quamero.ouxunmode.utils.SPkeyUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 请求参数：POST 为 JSON 请求体，GET 为查询参数
 */
public class HttpParamsHelper {

    private static RequestBody toJson(Map<String, Object> params) {
        // Serializes the map with a new default Gson and labels the body as UTF-8 JSON; key order
        // follows HashMap iteration, not insertion.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
    }

    //检测更新
    public static Map<String, Object> getcheckUpdate(String versionCode) {
        // Returned as a map rather than a body, for use as query parameters.
        Map<String, Object> map = new HashMap<>();
        map.put("versionCode", versionCode);
        return map;
    }

    //登录
    public static RequestBody getLogin(String pwd, String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", pwd);
        // Sent as a JSON body.
        return toJson(map);
    }

    //发送验证码 type: 1 注册, 2 修改密码
    public static RequestBody getRegistCode(String phone, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("type", type);
        return toJson(map);
    }

    //注册(type 1) 与修改密码(type 2)
    public static RequestBody getRegist(String code, String pwd, String phone, String type) {
        Map<String, Object> map = new HashMap<>();
        // The same builder serves both flows; only the type value tells them apart.
        map.put("phone", phone);
        map.put("password", pwd);
        map.put("code", code);
        map.put("type", type);
        return toJson(map);
    }

    public static Map<String, Object> getToken(String token) {
        // Seeds the map most other builders extend with further keys.
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        return map;
    }

    //首页商品列表 type: 1 全部, 2 最新, 3 已申请, 4 未申请
    public static Map<String, Object> gethome(String token, int type) {
        Map<String, Object> map = getToken(token);
        // type is stored as an int, unlike the String type in getRegistCode.
        map.put("type", type);
        return map;
    }

    public static Map<String, Object> getDetails(String token, String supId) {
        // Query map with the token and supId; getComment and getaddComment build on it.
        Map<String, Object> map = getToken(token);
        map.put("supId", supId);
        return map;
    }

    //已申请上报与详情点击量
    public static RequestBody getDetailsJson(String token, String supId) {
        // Same fields as getDetails, but encoded as a JSON body for POST.
        return toJson(getDetails(token, supId));
    }

    public static RequestBody getChangeInfo(String token, String aliasName, String signature, String sex, String userName,
                                            String idCard, String sesame, String province, String city, String district, String img) {
        // Every profile field is placed in one JSON body alongside the token.
        Map<String, Object> map = getToken(token);
        map.put("aliasName", aliasName);
        map.put("signature", signature);
        map.put("sex", sex);
        map.put("userName", userName);
        map.put("idCard", idCard);
        map.put("sesame", sesame);
        map.put("province", province);
        map.put("city", city);
        map.put("district", district);
        map.put("img", img);
        return toJson(map);
    }

    public static Map<String, Object> getComment(String token, String supId, int page) {
        // Adds the page number to the token and supId query map.
        Map<String, Object> map = getDetails(token, supId);
        map.put("page", page);
        return map;
    }

    //提交评论，以当前登录的用户发表
    public static RequestBody getaddComment(String comContent, String supId) {
        // Reads the saved token from preferences through the application instance instead of
        // taking it as a parameter.
        String token = SPUtils.getIns(BaseApplication.getInstance()).getString(SPkeyUtils.TOKEN, "");
        Map<String, Object> map = getDetails(token, supId);
        map.put("comContent", comContent);
        return toJson(map);
    }

    public static RequestBody getClickItem(String token, String comId) {
        Map<String, Object> map = getToken(token);
        map.put("comId", comId);
        return toJson(map);
    }
}
