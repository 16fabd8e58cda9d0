/*
 * Maps a /main/groups reply to a list of group class cards, each an id, a name, an image URL and
 * two prices.
 */
package com.ralratra.course.fragment.HomeBean;

import java.util.List;

/**
 * Reply of /main/groups: the group classes (联合班级) on the home page.
 */
public class UnionClassBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id : 3
         * group_name : 高三数理联合班
         * picture_url : http://203.0.113.20:30000/group/3.png
         * real_price : 99
         * origin_price : 199
         */

        private int id;
        private String group_name;
        private String picture_url;
        /**
         * Both prices are Strings here, unlike the double prices of the course beans, so
         * arithmetic or comparison needs parsing first; the sample gives 99 now against 199
         * before.
         */
        private String real_price;
        private String origin_price;

        public int getId() {
            return id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public String getReal_price() {
            return real_price;
        }

        public String getOrigin_price() {
            return origin_price;
        }
    }
}
