/*
 * Single-string holder; ossAddress is null until populated.
 */
package com.quamero.ouxunmode.info;

/**
 * 上传头像返回的图片地址
 */
public class HeadImgInfo {

    private String ossAddress;

    public String getOssAddress() {
        return ossAddress;
    }
}
