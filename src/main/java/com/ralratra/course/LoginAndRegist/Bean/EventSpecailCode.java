package com.ralratra.course.LoginAndRegist.Bean;

/**
 * EventBus message posted after login when a special invitation granted a course; MyFragment shows
 * it in SpecialCodePopWin.
 */
public class EventSpecailCode {

    private String teacher_name;
    private String course_name;

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }
}
