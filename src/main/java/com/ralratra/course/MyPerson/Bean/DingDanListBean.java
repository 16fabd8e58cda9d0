/*
 * Gson target for the user's orders. Each DataBean carries what an order row needs: name, time,
 * price, status, teacher, cover and an optional group.
 */
package com.ralratra.course.MyPerson.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /user/order-list: the user's orders. A row is handed to the pay center, so DataBean and
 * GroupBean are Serializable.
 */
public class DingDanListBean {

    private int status;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * The order id is a String, unlike course_id, which is an int.
         */
        private String id;
        private String order_name;
        private String order_create_time;
        private int course_id;
        private String teacher_name;
        private String picture_url;
        /**
         * Money is parsed into a double, so a price such as 19.9 is not rounded to a whole number.
         */
        private double order_price;
        /**
         * 1 待付款, 2 已支付, 3 已取消, 4 已过期.
         */
        private int order_status;
        private boolean onshelf;
        /**
         * Held inside the Serializable DataBean, so it must be Serializable too.
         */
        private GroupBean group;
        private String order_type;

        public String getId() {
            return id;
        }

        public String getOrder_name() {
            return order_name;
        }

        public String getOrder_create_time() {
            return order_create_time;
        }

        public int getCourse_id() {
            return course_id;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public double getOrder_price() {
            return order_price;
        }

        public int getOrder_status() {
            return order_status;
        }

        public boolean isOnshelf() {
            return onshelf;
        }

        public GroupBean getGroup() {
            return group;
        }

        public String getOrder_type() {
            return order_type;
        }

        /**
         * Java serialization needs every non-transient field of DataBean to be serializable; if
         * this class lost Serializable, handing a row on would fail with NotSerializableException.
         */
        public static class GroupBean implements Serializable {

            private int id;
            private String cover_url;

            public int getId() {
                return id;
            }

            public String getCover_url() {
                return cover_url;
            }
        }
    }
}
