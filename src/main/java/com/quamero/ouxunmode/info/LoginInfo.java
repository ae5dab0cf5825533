/*
 * Single-field holder whose token is null until populated.
 */
package com.quamero.ouxunmode.info;

/**
 * 登录、注册返回的数据
 */
public class LoginInfo {

    private String token;

    public String getToken() {
        return token;
    }
}
