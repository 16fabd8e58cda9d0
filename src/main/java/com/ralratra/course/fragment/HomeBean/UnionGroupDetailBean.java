/*
 * Maps a /main/groupDetails reply for one group class: its id, current and former price, a detail
 * image URL and the list of its courses. Every class in this tree implements Serializable, which
 * Java requires of each object reachable from the one being written, so the whole reply can go
 * into a Bundle; adding a field of a non-serializable type would make that write throw
 * NotSerializableException.
 */
package com.ralratra.course.fragment.HomeBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /main/groupDetails: one group class with its prices, detail image and courses. It is
 * passed whole to the course-list page as a Bundle argument.
 */
public class UnionGroupDetailBean implements Serializable {

    /**
     * A single object rather than a list, unlike most replies in this package.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * group_id : 3
         * real_price : 99
         * origin_price : 199
         * introduction_url : http://203.0.113.20:30000/group/3_detail.png
         * courseDetailsList : [{"id":10,"subject_name":"数学","course_name":"…","teacher_name":"…","picture_url":"…","pageviews":12,"price":0,"classhour_numbers":8}]
         */

        private int group_id;
        /**
         * Strings, like UnionClassBean's prices, so a screen showing both the current and the
         * former price must parse them before comparing.
         */
        private String real_price;
        private String origin_price;
        private String introduction_url;
        private List<CourseDetailsListBean> courseDetailsList;

        public int getGroup_id() {
            return group_id;
        }

        public String getReal_price() {
            return real_price;
        }

        public String getOrigin_price() {
            return origin_price;
        }

        public String getIntroduction_url() {
            return introduction_url;
        }

        public List<CourseDetailsListBean> getCourseDetailsList() {
            return courseDetailsList;
        }

        /**
         * Serializable as well, because writing the reply into a Bundle also writes each entry of
         * courseDetailsList.
         */
        public static class CourseDetailsListBean implements Serializable {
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
}
