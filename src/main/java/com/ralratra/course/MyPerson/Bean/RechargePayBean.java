package com.ralratra.course.MyPerson.Bean;

/**
 * Reply of /recharge/android/alipay and /pay/alipay: data is the signed Alipay order string.
 */
public class RechargePayBean {

    private int status;
    private String message;
    private String data;

    public String getData() {
        return data;
    }
}
