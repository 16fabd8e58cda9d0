/*
 * Holds the login reply as a tree of three levels: status and message, then the token and the user
 * beneath it. After parsing, only all_Class_Is_Free can be changed. Every other value is
 * read-only.
 */
package com.ralratra.course.LoginAndRegist.Bean;

import java.io.Serializable;

/**
 * Reply of the login and third-party/SMS register calls: the user's token and account. Kept as
 * MyApp.loginUserBean and saved with SaveUser, so it and its nested beans are Serializable.
 */
public class LoginUserBean implements Serializable {

    /**
     * status and message have no getters, so only data can be read from outside.
     */
    private int status;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The nested beans are static, so they serialize without an outer instance. Each must stay
     * Serializable, or writing the root object throws NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private String user_token;
        private UserBean user;

        public String getUser_token() {
            return user_token;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean implements Serializable {

            private int id;
            private String phone;
            private String nickname;
            private String invitation_code;
            private double ideal_money;
            private boolean all_Class_Is_Free;

            public int getId() {
                return id;
            }

            public String getPhone() {
                return phone;
            }

            public String getNickname() {
                return nickname;
            }

            public String getInvitation_code() {
                return invitation_code;
            }

            public double getIdeal_money() {
                return ideal_money;
            }

            public boolean isAll_Class_Is_Free() {
                return all_Class_Is_Free;
            }

            /**
             * The only setter. It changes the free-course flag in memory only; the saved copy
             * changes only if the bean is written again.
             */
            public void setAll_Class_Is_Free(boolean all_Class_Is_Free) {
                this.all_Class_Is_Free = all_Class_Is_Free;
            }
        }
    }
}
