package com.ralratra.course.MyPerson.Bean;

/**
 * Reply of /recharge/android/wechat and /pay/wechat: the WeChat prepay order to hand to the
 * WeChat SDK.
 */
public class WxChatBean {

    private int status;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String appid;
        private String mch_id;
        private String prepay_id;
        private String nonce_str;

        public String getAppid() {
            return appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }
    }
}
