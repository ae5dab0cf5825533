/*
 * Holds integer event codes, each a distinct value that tags user info, detail state, comments,
 * comment total or a detail send.
 */
package com.quamero.ouxunmode.event;

public class MyEventCode {
    public static final int USERINFO = 0x88888888;//用户信息
    public static final int DETAILS = 0x444444;//详情状态
    public static final int COMMENT = 0x555555;//评论信息
    public static final int COMMENTTOTAL = 0x666666;//评论总数
    public static  final int SENDDETAILS =0x7777777;


}
