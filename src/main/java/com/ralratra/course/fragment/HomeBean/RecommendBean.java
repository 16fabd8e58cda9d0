/*
 * Maps a /main/teacher-recommend reply to a flat list of recommended course cards with subject,
 * teacher, image, views, price and lesson count. Each getter returns the parsed field unchanged; a
 * key absent from the reply leaves null for strings and 0 for numbers.
 */
package com.ralratra.course.fragment.HomeBean;

import java.util.List;

/**
 * Reply of /main/teacher-recommend: the courses teachers recommend (老师推荐).
 */
public class RecommendBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Has the same fields as UnionGroupDetailBean's course entries but is a separate type, so one
     * cannot be passed where the other is expected without copying the values across.
     */
    public static class DataBean {
        /**
         * id : 10 (the course id)
         * subject_name : 数学
         * course_name : 函数入门
         * teacher_name : 王老师
         * picture_url : http://203.0.113.20:30000/course/10.png
         * pageviews : 120
         * price : 0
         * classhour_numbers : 8
         */

        private int id;
        private String subject_name;
        private String course_name;
        private String teacher_name;
        private String picture_url;
        private int pageviews;
        private double price;
        private int classhour_numbers;

        public int getId() {
            return id;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public String getCourse_name() {
            return course_name;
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

        public double getPrice() {
            return price;
        }

        public int getClasshour_numbers() {
            return classhour_numbers;
        }
    }
}
