/*
 * Gson target for one page of course rows. The same DataBean shape serves every list that
 * FavoriteTeacherAdapter draws.
 */
package com.ralratra.course.MyPerson.Bean;

import java.util.List;

/**
 * A page of course rows: the reply of /user/favorite-list and of the other course lists shown by
 * FavoriteTeacherAdapter (recommendations, topics, search).
 */
public class FavoriteBean {

    private int status;
    private String message;
    /**
     * Null when the reply carries no data field.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The course id, used when a row opens its course page.
         */
        private int id;
        private String course_name;
        private String teacher_name;
        private String picture_url;
        private int classhour_numbers;
        private int pageviews;
        /**
         * A double, so a fractional price is kept as it is.
         */
        private double price;
        /**
         * Missing keys leave a String null and an int 0.
         */
        private String subject_name;

        public int getId() {
            return id;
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

        public int getClasshour_numbers() {
            return classhour_numbers;
        }

        public int getPageviews() {
            return pageviews;
        }

        public double getPrice() {
            return price;
        }

        public String getSubject_name() {
            return subject_name;
        }
    }
}
