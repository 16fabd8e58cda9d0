package com.ralratra.course.MyPerson.Bean;

import java.util.List;

/**
 * Reply of /user/coupon-list: the user's coupons (valid=1 asks for the usable ones only).
 */
public class CouponBean {

    private int status;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private double coupon_price;
        private String source_desp;
        /**
         * Unix seconds.
         */
        private String expire;
        private boolean used;
        /**
         * Also the selection mark of the pay center's coupon list.
         */
        private boolean valid;

        public int getId() {
            return id;
        }

        public double getCoupon_price() {
            return coupon_price;
        }

        public String getSource_desp() {
            return source_desp;
        }

        public String getExpire() {
            return expire;
        }

        public boolean isUsed() {
            return used;
        }

        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }
    }
}
