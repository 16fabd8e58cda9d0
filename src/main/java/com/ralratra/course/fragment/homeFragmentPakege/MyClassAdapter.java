/*
 * Binds one row per ClassCompleteBean.DataBean: course, lesson count, teacher and subject texts, a
 * cover image loaded with Glide, a studied or not-studied label and a progress bar set from the
 * completed value.
 */
package com.ralratra.course.fragment.homeFragmentPakege;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralratra.course.MyApp;
import com.ralratra.course.R;
import com.ralratra.course.fragment.HomeBean.ClassCompleteBean;
import com.ralratra.course.view.NiceProgressBar;

//已完成课程
public class MyClassAdapter extends BaseQuickAdapter<ClassCompleteBean.DataBean,BaseViewHolder> {
    /**
     * Reassigned in every convert call, so it points only at the bar of the row bound last.
     */
    NiceProgressBar classCompleteProgress;
    public MyClassAdapter() {
        // Starts with no data; rows arrive later through the adapter's data setters.
        super(R.layout.item_class_comlplete_layout, null);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ClassCompleteBean.DataBean item) {

        classCompleteProgress= (NiceProgressBar) helper.getView(R.id.class_complete_progress);
        if(item.getCourse_name()!=null){
            helper.setText(R.id.course_name,item.getCourse_name());
        }
        if(String.valueOf(item.getClasshour_numbers())!=null){
            helper.setText(R.id.classhour_numbers,String.valueOf(item.getClasshour_numbers()));
        }
        if(String.valueOf(item.getTeacher_name())!=null){
            helper.setText(R.id.teacher_name,String.valueOf(item.getTeacher_name()));
        }
        if(String.valueOf(item.getPicture_url())!=null){
            // Uses the application context, so the load is not tied to an Activity lifecycle.
            Glide.with(MyApp.context)
                    .load(item.getPicture_url())
                    .asBitmap()//强制Glide返回一个Bitmap对象
                    .into((ImageView) helper.getView(R.id.iv_teacher_picture_url));//绑定到行的图片，行复用时取消旧的加载

        }
        // Any completed value above zero counts as studied; exactly zero shows not studied.
        if(item.getCompleted()>0.0){
            helper.setText(R.id.tv_is_study,"已学习");
        }else
            helper.setText(R.id.tv_is_study,"未学习");

        // Narrowed to float for setTextMax.
        float complited= (float) item.getCompleted();
        classCompleteProgress.setTextMax(complited)
                .showWithPercent(true)
                .show();

        if(item.getSubject_name()!=null){
            helper.setText(R.id.subject_name,item.getSubject_name());
        }
    }
}
