/*
 * Holds a parsed /teacher/course-list reply whose data list has one entry per course, each with
 * its id, name, lesson count, view count and price, readable only through getters.
 */
package com.ralratra.course.fragment.ExcelentTeacherPakege;

import java.util.List;

/**
 * Reply of /teacher/course-list: one page of a teacher's courses.
 */
public class MoreVideoBean {

    /**
     * No setter or constructor here assigns it, so getData returns whatever the parser stored, or
     * null when the reply has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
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
