/*
 * Lists course modules: getView binds one course bean's cover, name, teacher and price into a
 * recycled row and sets a click that opens the media player for that course. The list passed to
 * the constructor is kept by reference and read on each bind and each click.
 */
package com.ralratra.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralratra.course.MyApp;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.MediaPlayActivity;
import com.ralratra.course.fragment.HomeBean.MainModuleBean;

import java.util.List;

/**
 * Description:同步课堂适配器
 */

public class SynchronousAdapter extends BaseAdapter {

    private Context context;
    List<MainModuleBean.DataBean.CourseListBean> list;


    public SynchronousAdapter(Context context, List<MainModuleBean.DataBean.CourseListBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vv;

        // Rows are inflated once and their holder kept in the view's tag; later calls reuse it.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_module_layout, null);
            vv = new ViewHolder(convertView);
            convertView.setTag(vv);
        } else {
            vv = (ViewHolder) convertView.getTag();
        }

        // Image and text fields are written only when present, and the price only when
        // non-negative; for example, price 0 shows "0".
        if (list.get(position).getPicture_url() != null) {
            // The cover is center-cropped, and the same placeholder shows while loading and on
            // failure.
            Glide.with(context).load(list.get(position).getPicture_url())
                    .centerCrop()
                    .placeholder(R.mipmap.icon_un_load)
                    .error(R.mipmap.icon_un_load)
                    .into(vv.itemBairiCover);
        }
        if (list.get(position).getCourse_name() != null) {
            vv.bairiInstruction.setText(list.get(position).getCourse_name());
        }
        if (list.get(position).getTeacher_name() != null) {
            vv.bairiTeacher.setText(list.get(position).getTeacher_name());
        }
        if (list.get(position).getPrice() >= 0) {
            vv.bairiClassPrice.setText(list.get(position).getPrice() + "");
        }

        // The listener is replaced on every bind so that a recycled row opens the course at its
        // current position; the list is read at click time.
        vv.module_item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyApp.context, MediaPlayActivity.class);
                // The course id is passed as a string under "courseId".
                intent.putExtra("courseId", list.get(position).getId() + "");
                // The activity is started from the application context, which needs the new-task
                // flag because that context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.context.startActivity(intent);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.item_bairi_cover)
        ImageView itemBairiCover;
        @BindView(R.id.bairi_instruction)
        TextView bairiInstruction;
        @BindView(R.id.bairi_teacher)
        TextView bairiTeacher;
        @BindView(R.id.bairi_class_price)
        TextView bairiClassPrice;
        @BindView(R.id.module_item_view)
        LinearLayout module_item_view;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
