/*
 * Holds a message and, through the two-argument constructor, a class-name string; only the class
 * name has a setter.
 */
package com.ralratra.course.fragment.homeFragmentPakege;

public class Event {
    private String messgae;

    public Event(String messgae) {
        this.messgae = messgae;
    }
    /**
     * Stays null when the one-argument constructor is used.
     */
    private String qr_code_class_name;

    public Event(String messgae, String qr_code_class_name) {
        this.messgae = messgae;
        this.qr_code_class_name = qr_code_class_name;
    }

    public String getQr_code_class_name() {
        return qr_code_class_name;
    }

    public void setQr_code_class_name(String qr_code_class_name) {
        this.qr_code_class_name = qr_code_class_name;
    }

    public String getMessgae() {
        return messgae;
    }
}
