/*
 * Maps a /main/module reply to a list of home modules, each with an id, a name and its own list of
 * course cards. Only getters are present, so values are read-only once parsed, and keys absent
 * from the reply leave nulls or zeros.
 */
package com.ralratra.course.fragment.HomeBean;

import java.util.List;

/**
 * Reply of /main/module: the home modules (每日必播), each with its courses.
 */
public class MainModuleBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id : 1
         * module_name : 每日必播
         * courseList : [{"id":10,"picture_url":"…","course_name":"…","teacher_name":"…","price":0}]
         */

        private int id;
        private String module_name;
        /**
         * Returned as parsed, with no copy and no null check, so callers iterating it must guard
         * against a missing list.
         */
        private List<CourseListBean> courseList;

        public int getId() {
            return id;
        }

        public String getModule_name() {
            return module_name;
        }

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        public static class CourseListBean {
            /**
             * id : 10
             * picture_url : http://203.0.113.20:30000/course/10.png
             * course_name : 函数入门
             * teacher_name : 王老师
             * price : 0
             */

            private int id;
            private String picture_url;
            private String course_name;
            private String teacher_name;
            /**
             * A double although the sample shows the integer 0; a free course reads back as 0.0.
             */
            private double price;

            public int getId() {
                return id;
            }

            public String getPicture_url() {
                return picture_url;
            }

            public String getCourse_name() {
                return course_name;
            }

            public String getTeacher_name() {
                return teacher_name;
            }

            public double getPrice() {
                return price;
            }
        }
    }
}
