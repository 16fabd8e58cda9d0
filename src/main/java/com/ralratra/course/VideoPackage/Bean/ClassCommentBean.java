/*
 * Gson target for a course's comment list: one DataBean per comment, with the author's nickname
 * and avatar, the text and the date.
 */
package com.ralratra.course.VideoPackage.Bean;

import java.util.List;

/**
 * Reply of /course/comment/list: the comments on a course.
 */
public class ClassCommentBean {

    /**
     * Null when the reply has no data field.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * photo_url : http://203.0.113.20:30000/avatar/1.png
         * content : 讲得很清楚
         * comment_date : 1700000000
         * nickname : 小明
         */

        private String photo_url;
        private String content;
        /**
         * Kept as the raw String from the reply; formatting it is left to whoever displays it.
         */
        private String comment_date;
        private String nickname;

        public String getPhoto_url() {
            return photo_url;
        }

        public String getContent() {
            return content;
        }

        public String getComment_date() {
            return comment_date;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
