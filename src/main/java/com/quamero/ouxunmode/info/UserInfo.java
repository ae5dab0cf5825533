/*
 * Read-only profile holder; every field is a reference type and reads as null until populated.
 */
package com.quamero.ouxunmode.info;

/**
 * 个人信息
 */
public class UserInfo {

    private String aliasName;
    private String signature;
    private String sex;
    private String idCard;
    /**
     * Integer rather than int, so a missing value stays null; unboxing it without a check throws
     * NullPointerException.
     */
    private Integer sesame;
    private String userName;
    private String img;

    public String getAliasName() {
        return aliasName;
    }

    public String getSignature() {
        return signature;
    }

    public String getSex() {
        return sex;
    }

    public String getIdCard() {
        return idCard;
    }

    public Integer getSesame() {
        return sesame;
    }

    public String getUserName() {
        return userName;
    }

    public String getImg() {
        return img;
    }
}
