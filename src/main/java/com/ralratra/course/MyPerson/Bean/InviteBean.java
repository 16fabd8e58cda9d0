package com.ralratra.course.MyPerson.Bean;

/**
 * Reply of /user/invitation-info: how many coupons the user's invitations earned and how many
 * friends registered with the code.
 */
public class InviteBean {

    private int status;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int coupon_number;
        private int invitee_number;

        public int getCoupon_number() {
            return coupon_number;
        }

        public int getInvitee_number() {
            return invitee_number;
        }
    }
}
