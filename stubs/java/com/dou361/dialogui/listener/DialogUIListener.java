package com.dou361.dialogui.listener;

/**
 * Stand-in for dialogui's DialogUIListener (com.dou361.dialogui, not served): the buttons of an alert,
 * and the text typed into its inputs, given after onPositive.
 */
public abstract class DialogUIListener {

    public abstract void onPositive();

    public abstract void onNegative();

    public void onGetInput(CharSequence input1, CharSequence input2) {
    }
}
