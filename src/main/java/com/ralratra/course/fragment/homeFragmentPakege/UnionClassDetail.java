/*
 * Shows the group's introduction as a single image, loaded from the URL in the fragment arguments
 * and scaled to the full screen width with its height kept in proportion. The inflated view is
 * cached in a field and reused when the fragment's view is created again.
 */
package com.ralratra.course.fragment.homeFragmentPakege;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.ralratra.course.R;
import com.ralratra.course.util.DeviceUtils;

//联合课程=课程详情
public class UnionClassDetail extends Fragment {

    View view;
    ImageView class_detail_instruction_img;
    String instuction_url;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.union_class_detail_layout, null);
                setView(view);
                initData();
            } else {
                // When the view is reused, it is first detached from its old parent, because
                // Android throws if a view that already has a parent is added to another.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
        } catch (Exception  e) {
            // Any exception is only logged, and the method still returns the cached view, which
            // may be null.
            Log.e("bbbb", e.getMessage());
        }
        return view;
    }

    private void initData() {
        instuction_url = (String) getArguments().get("UnoionGroupDetailUrl");
        // Loading a bitmap at original size gives onResourceReady the real pixel dimensions.
        Glide.with(getActivity()).load(instuction_url).asBitmap()
                .error(R.mipmap.icon_un_load).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    int imageWidth = DeviceUtils.getScreenWidth(getActivity());
                    // Keeps the aspect ratio at screen width: a 750×1500 image on a 1080-wide
                    // screen gives 1080*1500/750 = 2160. Multiplying before dividing avoids losing
                    // precision to integer division.
                    int imageHeight = imageWidth * resource.getHeight() / resource.getWidth();
                    ViewGroup.LayoutParams para = class_detail_instruction_img.getLayoutParams();
                    para.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    para.height = imageHeight;
                    class_detail_instruction_img.setLayoutParams(para);
                }
                class_detail_instruction_img.setImageBitmap(resource);
            }
        });
    }

    private void setView(View view) {
        class_detail_instruction_img = (ImageView) view.findViewById(R.id.class_detail_instruction_img);
    }
}
