package com.ralratra.course.fragment.HomeBean;

/**
 * Reply of /course/detail (by course id, or by qr_code for a scanned lesson): the course with its
 * state for the user, its teacher and the course it comes from.
 */
public class ClassVideoDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id : 12
         * classhour_name : null (the scanned lesson's name, only for qr_code)
         * classhour_free : false (only for qr_code)
         * subject_name : 数学
         * course_name : 函数入门
         * price : 99.0
         * course_status : 0 (0 not bought, 1 order waiting for payment, 2 owned)
         * schedule : false
         * pageviews : 300
         * like : false
         * favorite : false
         * course_introduction_url : http://203.0.113.20:30000/course/12.png
         * source_course : {"id":12}
         * teacher : {"id":3,"teacher_name":"王老师","course_numbers":4,"picture_url":"…","attention":false,"cc_video_id":null}
         */

        private int id;
        private String classhour_name;
        private boolean classhour_free;
        private String subject_name;
        private String course_name;
        private double price;
        private int course_status;
        private boolean schedule;
        private int pageviews;
        private boolean like;
        private boolean favorite;
        private String course_introduction_url;
        private SourceCourseBean source_course;
        private TeacherBean teacher;

        public int getId() {
            return id;
        }

        public String getClasshour_name() {
            return classhour_name;
        }

        public boolean isClasshour_free() {
            return classhour_free;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public String getCourse_name() {
            return course_name;
        }

        public double getPrice() {
            return price;
        }

        public int getCourse_status() {
            return course_status;
        }

        public boolean isSchedule() {
            return schedule;
        }

        public int getPageviews() {
            return pageviews;
        }

        public boolean isLike() {
            return like;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public String getCourse_introduction_url() {
            return course_introduction_url;
        }

        public SourceCourseBean getSource_course() {
            return source_course;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public static class SourceCourseBean {
            /**
             * id : 12
             */

            private int id;

            public int getId() {
                return id;
            }
        }

        public static class TeacherBean {
            /**
             * id : 3
             * teacher_name : 王老师
             * course_numbers : 4
             * picture_url : http://203.0.113.20:30000/teacher/3.png
             * attention : false
             * cc_video_id : null
             */

            private int id;
            private String teacher_name;
            private int course_numbers;
            private String picture_url;
            private boolean attention;
            private String cc_video_id;

            public int getId() {
                return id;
            }

            public String getTeacher_name() {
                return teacher_name;
            }

            public int getCourse_numbers() {
                return course_numbers;
            }

            public String getPicture_url() {
                return picture_url;
            }

            public boolean isAttention() {
                return attention;
            }

            public String getCc_video_id() {
                return cc_video_id;
            }
        }
    }
}
