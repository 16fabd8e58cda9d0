/*
 * Shows a grid of nine school subjects, each with an icon, under a title bar whose text comes from
 * the "name" extra. Tapping a subject opens SourceListActivity when the title is "查资料", and
 * otherwise opens RecommendMoreActivity's source screen; either way, the tapped subject's label is
 * passed on. start() is the entry point that supplies the title.
 */
package com.ralratra.course.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.Base.TitleBar;
import com.ralratra.course.R;
import com.ralratra.course.adapter.SourceAdapter;
import com.ralratra.course.view.MyGridView;

import java.util.Arrays;
import java.util.List;

public class SourceSubject extends BaseAcitivty {

    String name;
    MyGridView subject_catarory;
    SourceAdapter catoryAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_source_subject;
    }

    @Override
    public void initFragment() {

    }

    /**
     * Launching this screen without the "name" extra leaves name null, and the click handler's
     * name.equals would then throw a NullPointerException.
     */
    public static void start(Context context, String name) {
        Intent intent = new Intent(context, SourceSubject.class);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        name = getIntent().getStringExtra("name");
        new TitleBar(this)
                .setTitleText(name)
                .setLeftIco(R.mipmap.icon_right)
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title bar's left icon acts as back and simply closes this activity.
                        finish();
                    }
                });
        subject_catarory = (MyGridView) findViewById(R.id.subject_catarory);
        //  设置适配器
        String[] catorys = {
                "语文", "数学", "英语",
                "物理", "化学", "生物",
                "政治", "历史", "地理"
        };
        final List<String> listCatoryTitle = Arrays.asList(catorys);
        // The icon array runs parallel to the title array: index i of each describes the same
        // subject, so adding or reordering subjects means changing both in step.
        Integer[] catory_iv = {
                R.mipmap.icon_chinese, R.mipmap.icon_math, R.mipmap.icon_eglish,
                R.mipmap.icon_wuli, R.mipmap.icon_huaxue, R.mipmap.icon_shengwu,
                R.mipmap.icon_zhengzhi, R.mipmap.icon_history, R.mipmap.icon_map
        };
        List<Integer> listCatoryIv = Arrays.asList(catory_iv);
        catoryAdapter = new SourceAdapter(SourceSubject.this, listCatoryTitle, listCatoryIv);
        subject_catarory.setAdapter(catoryAdapter);
        subject_catarory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes listCatoryTitle directly, which relies on SourceAdapter showing
                // the items in list order.
                if(name.equals("查资料")){
                    SourceListActivity.start(SourceSubject.this,listCatoryTitle.get(position));
                }else {
                    RecommendMoreActivity.startSource(SourceSubject.this, listCatoryTitle.get(position));
                }
            }
        });
    }
}
