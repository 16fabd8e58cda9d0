package com.ralratra.course.fragment.HomeBean;

import java.util.List;

/**
 * Reply of /user/schedule-list: the courses in the user's schedule, with how far each is done.
 */
public class ClassCompleteBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The course id.
         */
        private int id;
        private String course_name;
        private int classhour_numbers;
        private String teacher_name;
        private String picture_url;
        /**
         * Percentage of the course completed, 0 to 100.
         */
        private double completed;
        private String subject_name;

        public int getId() {
            return id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public int getClasshour_numbers() {
            return classhour_numbers;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public double getCompleted() {
            return completed;
        }

        public String getSubject_name() {
            return subject_name;
        }
    }
}
