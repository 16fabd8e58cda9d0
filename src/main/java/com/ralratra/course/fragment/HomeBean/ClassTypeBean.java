/*
 * Maps a /main/topic reply to a list of topics, each an id, a title and an image URL; only the
 * entries, not the reply class, implement Serializable, so a single topic can be written into a
 * Bundle.
 */
package com.ralratra.course.fragment.HomeBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /main/topic: the featured topics (精品专题).
 */
public class ClassTypeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * id : 6
         * topic_title : 名师精讲
         * picture_url : http://203.0.113.20:30000/topic/6.png
         */

        private int id;
        private String topic_title;
        private String picture_url;

        public int getId() {
            return id;
        }

        public String getTopic_title() {
            return topic_title;
        }

        public String getPicture_url() {
            return picture_url;
        }
    }
}
