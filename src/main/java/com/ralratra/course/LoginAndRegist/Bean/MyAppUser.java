/*
 * Holds the parsed profile reply. Unlike LoginUserBean it is not Serializable, so the object
 * streams that save the login cannot store it. After parsing, only the phone can be changed.
 */
package com.ralratra.course.LoginAndRegist.Bean;

/**
 * Reply of /user/get: the logged-in user's profile, kept as MyApp.myPersonUser.
 */
public class MyAppUser {

    private int status;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String photo_url;
        private boolean bind_weixin;
        private boolean bind_qq;
        private String invitation_code;
        private String nickname;
        private String phone;
        /**
         * gender is kept as the raw integer from the reply; this class gives its codes no meaning.
         */
        private int gender;
        private String sign;
        private double ideal_money;

        public int getId() {
            return id;
        }

        public String getPhoto_url() {
            return photo_url;
        }

        public boolean isBind_weixin() {
            return bind_weixin;
        }

        public boolean isBind_qq() {
            return bind_qq;
        }

        public String getInvitation_code() {
            return invitation_code;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        /**
         * The only setter, for changing the phone in memory after the profile was loaded.
         */
        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getGender() {
            return gender;
        }

        public String getSign() {
            return sign;
        }

        public double getIdeal_money() {
            return ideal_money;
        }
    }
}
