/*
 * Screen that shows a single rule image chosen by an int passed through start. initViews reads the
 * type from the intent and sets up a back-only title bar. Glide then loads the image at its source
 * size, and the ImageView is sized to the screen width with the image's aspect ratio.
 */
package com.ralratra.course.MyPerson;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.Base.TitleBar;
import com.ralratra.course.R;
import com.ralratra.course.util.DeviceUtils;

public class TaskRuleActivity extends BaseAcitivty {
    /**
     * Stays -1 when the intent lacks the extra, which selects the consultation image.
     */
    int type = -1;
    ImageView task_rule_iv;
    String icon_url;

    /**
     * Callers should use this helper so that the extra key matches the one read in initViews.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, TaskRuleActivity.class);
        starter.putExtra("type_coupon_type", type);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_rule;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        task_rule_iv = findViewById(R.id.task_rule_iv);
        type = getIntent().getIntExtra("type_coupon_type", -1);
        new TitleBar(this).setTitleText("活动规则")
                .setLeftIco(R.mipmap.icon_right)
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        // Only type 1 selects the coupon image; every other value, including the -1 default, falls
        // through to the consultation image.
        if(type==1){
            icon_url = "http://203.0.113.20:30000/unique/coupon/description.png";
        }else {
            icon_url = "http://203.0.113.20:30000/unique/consultation/consultation.png";
        }

        // 按屏幕宽度等比缩放图片高度
        Glide.with(this).load(icon_url).asBitmap().error(R.mipmap.icon_un_load).into(new SimpleTarget<Bitmap>(
                Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                if (resource != null) {
                    // Multiplying before dividing keeps integer precision: a 1080 px screen and a
                    // 750×1500 bitmap give 1080 * 1500 / 750 = 2160 px of height.
                    int imageHeight = DeviceUtils.getScreenWidth(TaskRuleActivity.this) * resource.getHeight()
                            / resource.getWidth();
                    ViewGroup.LayoutParams para = task_rule_iv.getLayoutParams();

                    // The width is forced to match the parent so that it agrees with the screen
                    // width used to compute the height.
                    para.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    para.height = imageHeight;
                    task_rule_iv.setLayoutParams(para);
                }
                task_rule_iv.setImageBitmap(resource);
            }
        });
    }

    @Override
    public void initFragment() {

    }
}
