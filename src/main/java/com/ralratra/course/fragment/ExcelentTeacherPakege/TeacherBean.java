/*
 * Maps a /teacher/list reply to a list of teacher entries, each nesting a short list of that
 * teacher's courses in the same shape MoreVideoBean uses for a course. Nothing here writes the
 * fields, so each getter returns what parsing stored, and a key missing from the reply leaves
 * null, 0 or false.
 */
package com.ralratra.course.fragment.ExcelentTeacherPakege;

import java.util.List;

/**
 * Reply of /teacher/list: one page of teacher cards, each with a few of the teacher's courses.
 */
public class TeacherBean {

    /**
     * One entry per teacher on this page; null when the reply has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Field names match the reply's keys one for one, as the sample above shows.
     */
    public static class DataBean {
        /**
         * id : 3
         * teacher_name : 王老师
         * picture_url : http://203.0.113.20:30000/teacher/3.png
         * pageviews : 1200
         * attentions : 36
         * course_numbers : 4
         * attention : false
         * cc_video_id : null
         * teacherCourse : [{"id":12,"course_name":"函数入门","classhour_numbers":8,"pageviews":300,"price":99}]
         */

        private int id;
        private String teacher_name;
        private String picture_url;
        private int pageviews;
        private int attentions;
        private int course_numbers;
        /**
         * attention is a boolean flag, while attentions is a separate count; the two names differ
         * by one letter, so check which getter a caller means.
         */
        private boolean attention;
        /**
         * Null in the sample reply, so callers must handle a missing value.
         */
        private String cc_video_id;
        /**
         * In the sample, one course appears while course_numbers is 4, so the length of this list
         * is not the teacher's course total.
         */
        private List<TeacherCourseBean> teacherCourse;

        public int getId() {
            return id;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public int getPageviews() {
            return pageviews;
        }

        public int getAttentions() {
            return attentions;
        }

        public int getCourse_numbers() {
            return course_numbers;
        }

        public boolean isAttention() {
            return attention;
        }

        public String getCc_video_id() {
            return cc_video_id;
        }

        public List<TeacherCourseBean> getTeacherCourse() {
            return teacherCourse;
        }

        public static class TeacherCourseBean {
            /**
             * id : 12
             * course_name : 函数入门
             * classhour_numbers : 8
             * pageviews : 300
             * price : 99.0
             */

            private int id;
            private String course_name;
            private int classhour_numbers;
            private int pageviews;
            private double price;

            public int getId() {
                return id;
            }

            public String getCourse_name() {
                return course_name;
            }

            public int getClasshour_numbers() {
                return classhour_numbers;
            }

            public int getPageviews() {
                return pageviews;
            }

            public double getPrice() {
                return price;
            }
        }
    }
}
