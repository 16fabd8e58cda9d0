package com.dou361.dialogui.bean;

import android.app.Dialog;

/**
 * Stand-in for dialogui's BuildBean (com.dou361.dialogui, not served): a built dialog, shown by show().
 */
public class BuildBean {

    private final Dialog dialog;

    public BuildBean(Dialog dialog) {
        this.dialog = dialog;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
