/*
 * Shows one remote consultation image under a title bar whose left icon closes the screen.
 * initViews must have run before the Glide callback fires, because the callback resizes and fills
 * the ImageView found there. The bitmap is loaded at its original size, and the view height is set
 * so that the picture keeps its aspect ratio at full screen width.
 */
package com.ralratra.course.fragment;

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

public class Answeractivity extends BaseAcitivty {

    /**
     * Looked up in initViews, then resized and given its bitmap by the Glide callback in
     * initFragment.
     */
    ImageView iv_answer;
    @Override
    public int getLayoutId() {
        return R.layout.activity_answeractivity;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        new TitleBar(this).setTitleText("咨询").setLeftIco(R.mipmap.icon_right).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_answer=(ImageView)findViewById(R.id.iv_answer);

    }

    @Override
    public void initFragment() {
        // SIZE_ORIGINAL asks Glide for the full-size bitmap, so the image's real width and height
        // drive the view height computed below.
        Glide.with(this).load("http://203.0.113.10:30000/unique/consultation/consultation.png").asBitmap()
                .error(R.mipmap.icon_un_load).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // scale the view height so the image fills the screen width
                if(resource!=null){
                    // This keeps the aspect ratio at screen width. A 1080-pixel screen and an
                    // 800×400 bitmap give 1080*400/800 = 540. Multiplying before dividing keeps
                    // integer truncation to one step.
                    int imageHeight=(DeviceUtils.getScreenWidth(Answeractivity.this)*resource.getHeight())/resource.getWidth();
                    ViewGroup.LayoutParams para=iv_answer.getLayoutParams();
                    para.width=ViewGroup.LayoutParams.MATCH_PARENT;
                    para.height=imageHeight;
                    iv_answer.setLayoutParams(para);
                }
                iv_answer.setImageBitmap(resource);

            }
        });

    }

}
