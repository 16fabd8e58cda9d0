package com.dou361.dialogui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.listener.DialogUIListener;

/**
 * Stand-in for dialogui's DialogUIUtils (com.dou361.dialogui, not served), on the framework's AlertDialog:
 * an alert with a title, an optional message, up to two inputs (each shown when its hint is not empty)
 * and two buttons. The first button dismisses, calls onPositive, then onGetInput with the trimmed input
 * texts; the second dismisses and calls onNegative.
 */
public class DialogUIUtils {

    public static BuildBean showAlert(Context context, CharSequence title, CharSequence msg, CharSequence hint1,
                                      CharSequence hint2, CharSequence firstTxt, CharSequence secondTxt,
                                      boolean isVertical, boolean cancleable, boolean outsideTouchable,
                                      final DialogUIListener listener) {
        final EditText input1 = new EditText(context);
        final EditText input2 = new EditText(context);
        LinearLayout inputs = new LinearLayout(context);
        inputs.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        inputs.setPadding(padding, 0, padding, 0);
        if (!TextUtils.isEmpty(hint1)) {
            input1.setHint(hint1);
            inputs.addView(input1);
        }
        if (!TextUtils.isEmpty(hint2)) {
            input2.setHint(hint2);
            inputs.addView(input2);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        }
        if (inputs.getChildCount() > 0) {
            builder.setView(inputs);
        }
        builder.setPositiveButton(firstTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onPositive();
                listener.onGetInput(input1.getText().toString().trim(), input2.getText().toString().trim());
            }
        });
        builder.setNegativeButton(secondTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onNegative();
            }
        });
        builder.setCancelable(cancleable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        return new BuildBean(dialog);
    }
}
