/*
 * Gson target for the list of followed teachers, with one DataBean per teacher. JSON fields that
 * are missing stay null for objects and 0 for ints.
 */
package com.ralratra.course.MyPerson.Bean;

import java.util.List;

/**
 * Reply of /user/attention-list: the teachers the user follows.
 */
public class AttentionBean {

    /**
     * Null if the reply has no data field, so callers must check before they iterate.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id : 3
         * teacher_name : 王老师
         * picture_url : http://203.0.113.20:30000/teacher/3.png
         * course_numbers : 4
         * pageviews : 1200
         * attentions : 36
         * cc_video_id : null
         */

        private int id;
        /**
         * Field names match the JSON keys exactly, because Gson maps them by name.
         */
        private String teacher_name;
        private String picture_url;
        private int course_numbers;
        private int pageviews;
        private int attentions;
        /**
         * Kept as a String so that a JSON null, as in the sample above, arrives as null and not as
         * an error.
         */
        private String cc_video_id;

        public int getId() {
            return id;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public int getCourse_numbers() {
            return course_numbers;
        }

        public int getPageviews() {
            return pageviews;
        }

        public int getAttentions() {
            return attentions;
        }

        public String getCc_video_id() {
            return cc_video_id;
        }
    }
}
