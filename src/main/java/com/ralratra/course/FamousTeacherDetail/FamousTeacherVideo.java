package com.ralratra.course.FamousTeacherDetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ralratra.course.R;

/**
 * Teacher page of a teacher with an introduction video: the page of FamousTeacher under a video
 * header. The video service is not here: the header names the video. Opened without extras (我的 →
 * 设置, the /about_us banner) it shows the header and an empty page.
 */
public class FamousTeacherVideo extends FamousTeacher {

    public static void start(Context context, String teacher_id, String cc_video_id) {
        Intent starter = new Intent(context, FamousTeacherVideo.class);
        starter.putExtra("teacher_id", teacher_id);
        starter.putExtra("Cc_video_id", cc_video_id);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_famous_teacher_video;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        String cc_video_id = getIntent().getStringExtra("Cc_video_id");
        TextView tv_teacher_video = (TextView) findViewById(R.id.tv_teacher_video);
        if (cc_video_id != null) {
            tv_teacher_video.setText("正在播放：名师介绍视频");
        } else {
            tv_teacher_video.setText("暂无视频");
        }
    }
}
