package com.ralratra.course.Http;

/**
 * The status and message that every reply carries; a status starting with 2 is a success.
 */
public class SuccessStauts {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
