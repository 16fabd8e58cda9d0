package com.ralratra.course.MyPerson.Bean;

/**
 * Reply of /user/avatar: data is the URL of the uploaded avatar.
 */
public class UpLoadBean {

    private int status;
    private String message;
    private String data;

    public String getData() {
        return data;
    }
}
