/*
 * Holds the values for one payment request as a serializable value (an int course_id, an order id
 * string, an int wx_pay_chongzhi and a wx_coupond string), each kept through plain getters and
 * setters that do no checking.
 */
package com.ralratra.course.VideoPackage.Bean;

import java.io.Serializable;

public class WxPayOrderBean implements Serializable {
    private int course_id;
    private String wx_order_id;
    private int wx_pay_chongzhi;
    private String wx_coupond;

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getWx_order_id() {
        return wx_order_id;
    }

    public void setWx_order_id(String wx_order_id) {
        this.wx_order_id = wx_order_id;
    }

    public int getWx_pay_chongzhi() {
        return wx_pay_chongzhi;
    }

    public void setWx_pay_chongzhi(int wx_pay_chongzhi) {
        this.wx_pay_chongzhi = wx_pay_chongzhi;
    }

    public String getWx_coupond() {
        return wx_coupond;
    }

    public void setWx_coupond(String wx_coupond) {
        this.wx_coupond = wx_coupond;
    }
}
