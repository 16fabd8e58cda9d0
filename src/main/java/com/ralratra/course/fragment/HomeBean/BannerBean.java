package com.ralratra.course.fragment.HomeBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /main/carousel: the home banners, each an image and the page it leads to.
 */
public class BannerBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * pic_url : http://203.0.113.20:30000/banner/1.png
         * request_uri : /main/topic/6
         * params : {"topic_title":"名师精讲"}
         */

        private String pic_url;
        private String request_uri;
        private ParamsBean params;

        public String getPic_url() {
            return pic_url;
        }

        public String getRequest_uri() {
            return request_uri;
        }

        public ParamsBean getParams() {
            return params;
        }

        public static class ParamsBean implements Serializable {
            /**
             * topic_title : 名师精讲
             */

            private String topic_title;

            public String getTopic_title() {
                return topic_title;
            }
        }
    }
}
