package com.ralratra.course.fragment.HomeBean;

import java.util.List;

/**
 * Reply of /main/news: one page of news (资讯), each a title and the web page it opens.
 */
public class NewsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * news_title : 2018年高考政策解读
         * news_url : http://203.0.113.20:30000/news/1.html
         */

        private String news_title;
        private String news_url;

        public String getNews_title() {
            return news_title;
        }

        public String getNews_url() {
            return news_url;
        }
    }
}
