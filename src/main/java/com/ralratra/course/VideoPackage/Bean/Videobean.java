/*
 * Holds one lesson entry as a serializable value (an int id, a name, a video id string, a free
 * flag and an int completed count), each read and written through plain accessors with no checks.
 */
package com.ralratra.course.VideoPackage.Bean;

import java.io.Serializable;

public class Videobean implements Serializable {
    private int id;
    private String classhour_name;
    private String cc_video_id;
    private boolean is_free;
    private int completed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClasshour_name() {
        return classhour_name;
    }

    public void setClasshour_name(String classhour_name) {
        this.classhour_name = classhour_name;
    }

    public String getCc_video_id() {
        return cc_video_id;
    }

    public void setCc_video_id(String cc_video_id) {
        this.cc_video_id = cc_video_id;
    }

    /**
     * The boolean getter prefixes "is" to the field name as it stands, giving isIs_free, and it
     * returns false until set.
     */
    public boolean isIs_free() {
        return is_free;
    }

    public void setIs_free(boolean is_free) {
        this.is_free = is_free;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }
}
