/*
 * Gson target for a course's table of contents. Each DataBean is a chapter that holds a list of
 * lessons, and each lesson carries its id, name, video id, completion value and free flag.
 */
package com.ralratra.course.VideoPackage.Bean;

import java.util.List;

/**
 * Reply of /classhour/list: a course's chapters, each with its lessons.
 */
public class ClassNumBean {

    /**
     * Chapters, in the order the reply lists them.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * classhourList : [{"id":101,"classhour_name":"第一课","cc_video_id":"A1B2","completed":0,"classhour_free":true}]
         */

        private List<ClasshourListBean> classhourList;

        /**
         * May be null for a chapter whose JSON has no classhourList key.
         */
        public List<ClasshourListBean> getClasshourList() {
            return classhourList;
        }

        public static class ClasshourListBean {
            /**
             * id : 101
             * classhour_name : 第一课
             * cc_video_id : A1B2
             * completed : 0
             * classhour_free : true
             */

            private int id;
            private String classhour_name;
            private String cc_video_id;
            /**
             * An int, not a boolean; the sample shows 0.
             */
            private int completed;
            /**
             * Lets a lesson be watched without buying the course.
             */
            private boolean classhour_free;

            public int getId() {
                return id;
            }

            public String getClasshour_name() {
                return classhour_name;
            }

            public String getCc_video_id() {
                return cc_video_id;
            }

            public int getCompleted() {
                return completed;
            }

            public boolean isClasshour_free() {
                return classhour_free;
            }
        }
    }
}
