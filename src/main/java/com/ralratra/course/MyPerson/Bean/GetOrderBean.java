package com.ralratra.course.MyPerson.Bean;

/**
 * Reply of /grouporder/insert: data is the new order's id, message an optional notice.
 */
public class GetOrderBean {

    private int status;
    private String message;
    private String data;

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
