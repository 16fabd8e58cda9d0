package com.ralratra.course.LoginAndRegist.Bean;

/**
 * Reply of /user/register: data.special_invitation names the teacher and course that a special
 * invitation code granted, or is null.
 */
public class Registbean {

    private int status;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private SpecialInvitationBean special_invitation;

        public SpecialInvitationBean getSpecial_invitation() {
            return special_invitation;
        }

        public static class SpecialInvitationBean {

            private String teacher_name;
            private String course_name;

            public String getTeacher_name() {
                return teacher_name;
            }

            public String getCourse_name() {
                return course_name;
            }
        }
    }
}
