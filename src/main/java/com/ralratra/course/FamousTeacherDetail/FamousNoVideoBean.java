/*
 * Holds the parsed teacher detail reply: a wrapper whose one field, data, carries the teacher's
 * fields under the reply's own key names. There are no setters or constructors, so only the parser
 * that reads the reply fills these fields. Everything else reads them through the getters.
 */
package com.ralratra.course.FamousTeacherDetail;

/**
 * Reply of /teacher/detail: one teacher with counts, follow state and introduction.
 */
public class FamousNoVideoBean {

    /**
     * Nothing in this class assigns data, so it stays null unless the reply supplied it. Callers
     * should check it before reading the teacher.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * picture_url : http://203.0.113.20:30000/teacher/3.png
         * teacher_name : 王老师
         * course_numbers : 4
         * pageviews : 1200
         * attentions : 36
         * attention : false
         * teacher_introduction : 十年数学教学经验
         */

        private String picture_url;
        private String teacher_name;
        private int course_numbers;
        private int pageviews;
        private int attentions;
        /**
         * attention is the follow state as a boolean. attentions, above, is the follower count.
         * Both come from the same reply.
         */
        private boolean attention;
        private String teacher_introduction;

        public String getPicture_url() {
            return picture_url;
        }

        public String getTeacher_name() {
            return teacher_name;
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

        public boolean isAttention() {
            return attention;
        }

        public String getTeacher_introduction() {
            return teacher_introduction;
        }
    }
}
