/*
 * One page of comments plus a separate total count; total need not equal comments.size(), and
 * comments stays null until populated.
 */
package com.quamero.ouxunmode.info;

import java.util.List;

/**
 * 评论列表与评论总数
 */
public class CommentListInfo {

    private int total;
    private List<CommentsBean> comments;

    public int getTotal() {
        return total;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    /**
     * A single comment: id, author name and image, creation time, text, like count and whether the
     * current user liked it.
     */
    public static class CommentsBean {
        private int comId;
        private String uname;
        private String img;
        private String createTime;
        private String comContent;
        private int comLike;
        /**
         * 1 当前用户已点赞，0 未点赞
         */
        private int comType;

        public int getComId() {
            return comId;
        }

        public String getUname() {
            return uname;
        }

        public String getImg() {
            return img;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getComContent() {
            return comContent;
        }

        public int getComLike() {
            return comLike;
        }

        /**
         * The only setter in these holders, letting a screen change the like count it shows
         * without rebuilding the object.
         */
        public void setComLike(int comLike) {
            this.comLike = comLike;
        }

        public int getComType() {
            return comType;
        }
    }
}
