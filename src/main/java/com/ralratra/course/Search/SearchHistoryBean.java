/*
 * Holds one search-history term; SearchActivity serializes lists of these to JSON with Gson and
 * reads them back from the cache.
 */
package com.ralratra.course.Search;

import java.io.Serializable;

public class SearchHistoryBean implements Serializable{
    private String serach_name;

    public SearchHistoryBean(String serach_name) {
        this.serach_name = serach_name;
    }

    public String getSerach_name() {
        return serach_name;
    }

    public void setSerach_name(String serach_name) {
        this.serach_name = serach_name;
    }
}
