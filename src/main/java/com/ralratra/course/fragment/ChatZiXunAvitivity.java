/*
 * Shows one remote consultation image under a title bar whose left icon finishes the activity.
 * initViews finds the ImageView, and initFragment then starts the load through getChatZixun, so
 * the view exists before the Glide callback uses it. The bitmap is fetched at original size, and
 * the view height is set to keep its aspect ratio at full screen width.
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

public class ChatZiXunAvitivity extends BaseAcitivty {
    ImageView iv_chat_zixun;
    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_zi_xun_avitivity;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        new TitleBar(this).setTitleText("咨询").setLeftIco(R.mipmap.icon_right).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_chat_zixun=(ImageView)findViewById(R.id.iv_chat_zixun);
    }

    @Override
    public void initFragment() {
        getChatZixun();
    }

    private void getChatZixun(){
        Glide.with(this).load("http://203.0.113.10:30000/unique/consultation/consultation.png").asBitmap()
                .error(R.mipmap.icon_un_load).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // scale the view height so the image fills the screen width
                if(resource!=null){
                    // For example, a screen width of 720 and a 600×900 bitmap give 720*900/600 =
                    // 1080 pixels of height.
                    int imageHeight=(DeviceUtils.getScreenWidth(ChatZiXunAvitivity.this)*resource.getHeight())/resource.getWidth();
                    ViewGroup.LayoutParams para=iv_chat_zixun.getLayoutParams();
                    para.width=ViewGroup.LayoutParams.MATCH_PARENT;
                    para.height=imageHeight;
                    iv_chat_zixun.setLayoutParams(para);
                }
                // This runs even when resource is null; the view is then cleared without being
                // resized.
                iv_chat_zixun.setImageBitmap(resource);

            }
        });
    }
}
