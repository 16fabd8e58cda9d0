/*
 * Holds one order response as three nested serializable value types: the outer object carries a
 * status, a free-form message and a DataBean; the DataBean carries the order fields and a
 * GroupBean; the GroupBean carries an id, a name and a cover URL. Each type only stores values
 * through plain getters and setters and prints them in toString, and no method checks or changes
 * what it is given. The nested classes are static, so a DataBean or GroupBean can be built without
 * an enclosing instance.
 */
package com.ralratra.course.VideoPackage.Bean;

import java.io.Serializable;

/**
 * Serializing an OrderBean also writes its DataBean and GroupBean, but it succeeds only if
 * whatever sits in the Object-typed fields is itself serializable.
 */
public class OrderBean implements Serializable {



    private int status;
    /**
     * Typed Object, so it can hold a string, null or any other value, and toString prints it
     * through its own toString or as "null".
     */
    private Object message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OrderBean{" +
                "status=" + status +
                ", message=" + message +
                ", data=" + data +
                '}';
    }

    /**
     * Field names keep their underscores; if these beans are filled by Gson, as the fragment in
     * this package does for its comment bean, each JSON key binds to the field of the same
     * spelling, so renaming a field changes which key fills it.
     */
    public static class DataBean implements Serializable {

        /**
         * When filled by Gson, these Object-typed fields become a String, Double, Boolean, list or
         * map depending on the JSON value, so callers must check or cast before use.
         */
        private Object id;
        private Object order_name;
        private String order_create_time;
        private int course_id;
        private Object teacher_name;
        private Object picture_url;
        private Object subject_name;
        /**
         * Both prices are plain doubles that nothing here relates or rounds, so for example a sum
         * of 0.1 and 0.2 is stored as 0.30000000000000004.
         */
        private double good_price;
        private double order_price;
        private int order_status;
        private Object coupon;
        private boolean onshelf;
        /**
         * May be null, in which case toString prints group=null rather than failing.
         */
        private GroupBean group;
        private Object order_type;

        /**
         * Only order_create_time is wrapped in single quotes because it is the one String field,
         * so the Object fields print unquoted even when they hold text: a name A shows as
         * order_name=A.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "id=" + id +
                    ", order_name=" + order_name +
                    ", order_create_time='" + order_create_time + '\'' +
                    ", course_id=" + course_id +
                    ", teacher_name=" + teacher_name +
                    ", picture_url=" + picture_url +
                    ", subject_name=" + subject_name +
                    ", good_price=" + good_price +
                    ", order_price=" + order_price +
                    ", order_status=" + order_status +
                    ", coupon=" + coupon +
                    ", onshelf=" + onshelf +
                    ", group=" + group +
                    ", order_type=" + order_type +
                    '}';
        }

        public double getGood_price() {
            return good_price;
        }

        public void setGood_price(double good_price) {
            this.good_price = good_price;
        }

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public Object getOrder_name() {
            return order_name;
        }

        public void setOrder_name(Object order_name) {
            this.order_name = order_name;
        }

        public String getOrder_create_time() {
            return order_create_time;
        }

        public void setOrder_create_time(String order_create_time) {
            this.order_create_time = order_create_time;
        }

        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public Object getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(Object teacher_name) {
            this.teacher_name = teacher_name;
        }

        public Object getPicture_url() {
            return picture_url;
        }

        public void setPicture_url(Object picture_url) {
            this.picture_url = picture_url;
        }

        public Object getSubject_name() {
            return subject_name;
        }

        public void setSubject_name(Object subject_name) {
            this.subject_name = subject_name;
        }

        public double getOrder_price() {
            return order_price;
        }

        public void setOrder_price(double order_price) {
            this.order_price = order_price;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public Object getCoupon() {
            return coupon;
        }

        public void setCoupon(Object coupon) {
            this.coupon = coupon;
        }

        public boolean isOnshelf() {
            return onshelf;
        }

        public void setOnshelf(boolean onshelf) {
            this.onshelf = onshelf;
        }

        public GroupBean getGroup() {
            return group;
        }

        public void setGroup(GroupBean group) {
            this.group = group;
        }

        public Object getOrder_type() {
            return order_type;
        }

        public void setOrder_type(Object order_type) {
            this.order_type = order_type;
        }

        /**
         * Being static, it holds no reference to the enclosing DataBean.
         */
        public static class GroupBean implements Serializable {

            private int id;
            private String group_name;
            private String cover_url;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getGroup_name() {
                return group_name;
            }

            public void setGroup_name(String group_name) {
                this.group_name = group_name;
            }

            public String getCover_url() {
                return cover_url;
            }

            public void setCover_url(String cover_url) {
                this.cover_url = cover_url;
            }

            @Override
            public String toString() {
                return "GroupBean{" +
                        "id=" + id +
                        ", group_name='" + group_name + '\'' +
                        ", cover_url='" + cover_url + '\'' +
                        '}';
            }
        }
    }
}
