/*
 * Binds each video entry to a more_video_layout row, filling in the course name, the lesson count,
 * the number of learners and the price; a price of zero or less is shown as "免费".
 */
package com.ralratra.course.fragment.ExcelentTeacherPakege;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralratra.course.R;

public class MoreVideoAdater extends BaseQuickAdapter<MoreVideoBean.DataBean, BaseViewHolder> {

    /**
     * Starts with no items; data arrives later through the base adapter's data-setting methods.
     */
    public MoreVideoAdater() {
        super(R.layout.more_video_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoreVideoBean.DataBean item) {
        if (String.valueOf(item.getCourse_name()) != null) {
            helper.setText(R.id.course_name, item.getCourse_name());
        }
        if (String.valueOf(item.getClasshour_numbers()) != null) {
            helper.setText(R.id.course_numbers, "课时" + item.getClasshour_numbers() + "个");
        }
        if (String.valueOf(item.getPageviews()) != null) {
            helper.setText(R.id.tv_study_num, item.getPageviews() + "人已学习");
        }
        if (String.valueOf(item.getPrice()) != null) {
            // A price of 30 shows "30", while 0 or a negative price shows the "免费" label.
            if (item.getPrice() > 0) {
                helper.setText(R.id.tv_price, item.getPrice() + "");
            } else {
                helper.setText(R.id.tv_price, "免费");
            }
        }
    }
}
