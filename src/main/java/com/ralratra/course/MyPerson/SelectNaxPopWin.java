/*
 * Full-screen bottom popup that offers two choices plus a save item and a cancel item. The caller
 * passes one click listener, which is shared by the two choice views and the save view. Cancel, or
 * releasing a touch above the inner panel, closes the popup. The window is focusable and touchable
 * outside, and a translucent background dims the area around the panel.
 */
package com.ralratra.course.MyPerson;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralratra.course.R;

public class SelectNaxPopWin extends PopupWindow {
    private View view;
    private Context mContext;
    private TextView select_man, select_men, selevt_save, tvcanel_nav;

    /**
     * The caller's listener must tell the three views apart by their view; the popup itself does
     * not dismiss when they are clicked.
     */
    public SelectNaxPopWin(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        this.mContext = context;
        this.view = LayoutInflater.from(mContext).inflate(R.layout.popuwindow_nav, null);
        this.select_man = view.findViewById(R.id.select_man);
        this.select_men = view.findViewById(R.id.select_men);
        this.selevt_save = view.findViewById(R.id.selevt_save);
        this.tvcanel_nav = view.findViewById(R.id.tvcanel_nav);
        tvcanel_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        selevt_save.setOnClickListener(itemsOnClick);
        select_man.setOnClickListener(itemsOnClick);
        select_men.setOnClickListener(itemsOnClick);
        this.setOutsideTouchable(true);

        // 抬起手指且位于弹出布局上方时关闭窗口
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getTop is measured within the inflated root, so y and height share a coordinate
                // space: with the panel top at 900 px, a release at y 400 closes the popup and a
                // release at 1000 does not.
                int height = view.findViewById(R.id.pop_layoutnav).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root, including down and move events,
                // so ACTION_UP is delivered here.
                return true;
            }
        });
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
