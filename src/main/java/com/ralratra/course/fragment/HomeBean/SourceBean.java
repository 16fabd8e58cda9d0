package com.ralratra.course.fragment.HomeBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /main/material: a page of study materials, each a web page.
 */
public class SourceBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String title;
        /**
         * Unix seconds, as HelpUtils.timedate reads them.
         */
        private String publish_time;
        private int pageviews;
        private String material_url;

        public String getTitle() {
            return title;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public int getPageviews() {
            return pageviews;
        }

        public String getMaterial_url() {
            return material_url;
        }
    }
}
