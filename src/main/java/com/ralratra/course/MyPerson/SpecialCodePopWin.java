/*
 * Full-screen popup showing the teacher name and course name taken from an EventSpecailCode. Both
 * the close icon and the acknowledgement text only dismiss it, and they report nothing back to the
 * caller. It uses the same window setup as the other popups: match-parent size, focusable,
 * touchable outside, a translucent background and the shared animation style.
 */
package com.ralratra.course.MyPerson;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralratra.course.LoginAndRegist.Bean.EventSpecailCode;
import com.ralratra.course.R;

public class SpecialCodePopWin extends PopupWindow {
    EventSpecailCode event;
    private View view;
    private Context mContext;
    private ImageView iv_special_code_out;
    private TextView tv_known, tv_code_teacher_name, tv_code_course_name;

    /**
     * code must be non-null, because both names are read from it in this constructor; later
     * changes to it do not update the shown text.
     */
    public SpecialCodePopWin(Context context, EventSpecailCode code) {
        super(context);
        this.mContext = context;
        this.event = code;
        this.view = LayoutInflater.from(mContext).inflate(R.layout.special_code_layout, null);
        this.iv_special_code_out = view.findViewById(R.id.iv_special_code_out);
        this.tv_known = view.findViewById(R.id.tv_known);
        this.tv_code_teacher_name = view.findViewById(R.id.tv_code_teacher_name);
        this.tv_code_course_name = view.findViewById(R.id.tv_code_course_name);

        // The names are set once here; the popup has no method to refresh them.
        tv_code_teacher_name.setText(event.getTeacher_name());
        tv_code_course_name.setText(event.getCourse_name());

        iv_special_code_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Touching outside the content also closes the window, which combines with the two dismiss
        // buttons above.
        this.setOutsideTouchable(true);

        this.setContentView(view);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        this.setContentView(view);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.Animation);
    }
}
