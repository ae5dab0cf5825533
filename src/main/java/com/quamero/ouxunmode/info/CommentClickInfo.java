/*
 * Read-only holder for one like status; status is 0 until populated.
 */
package com.quamero.ouxunmode.info;

/**
 * 点赞结果：1 已点赞，0 未点赞
 */
public class CommentClickInfo {

    private int status;

    public int getStatus() {
        return status;
    }
}
