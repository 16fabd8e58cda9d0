/*
 * Loads the page from the "web_url" extra in a WebView, shows "web_name" as the title and lets the
 * user share the page. Two titles, "填志愿" and "查政策", load at normal text size with the share button
 * hidden. Any other title, or a missing one (replaced by a fixed default), goes through initUrl,
 * which sets the largest text size and builds the share content with initShare before loading.
 * Links tapped inside the page open in the same WebView, and share outcomes are reported through
 * shareListener.
 */
package com.ralratra.course.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.R;
import com.ralratra.course.fragment.HomeBean.SourceBean;
import com.ralratra.course.util.WxQq;
import com.ralratra.course.view.XToast;

public class SourceWebAvtivity extends BaseAcitivty {

    UMWeb web;
    ImageView iv_left_icon, share;
    TextView web_content;
    String web_url, web_name;
    WebView webView;
    WebSettings webSettings;
    SourceBean.DataBean sourcebean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_source_web_avtivity;
    }

    @Override
    public void initFragment() {

    }

    public static void start(Context context, String web_url, String web_name) {
        Intent intent = new Intent(context, SourceWebAvtivity.class);
        intent.putExtra("web_url", web_url);
        intent.putExtra("web_name", web_name);
        context.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        iv_left_icon = (ImageView) findViewById(R.id.iv_left_icon);
        share = (ImageView) findViewById(R.id.share);
        web_content = (TextView) findViewById(R.id.web_content);
        webView = (WebView) findViewById(R.id.webView);
        sourcebean = (SourceBean.DataBean) getIntent().getSerializableExtra("sourcebean");
        web_url = getIntent().getStringExtra("web_url");
        web_name = getIntent().getStringExtra("web_name");

        webSettings = webView.getSettings();
        // Scripts are enabled, presumably because the loaded pages need them to render.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//可任意比例缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to an external browser.
                view.loadUrl(url);
                return true;
            }
        });

        // Nothing is loaded when both extras are null; a URL with no title falls back to the
        // default title and the sharing path.
        if (web_url != null || web_name != null) {
            if (web_name != null) {
                web_content.setText(web_name);
                if (web_name.equals("填志愿") || web_name.equals("查政策")) {
                    XToast.info("请耐心等待");
                    share.setVisibility(View.GONE);
                    webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                    webView.loadUrl(web_url);
                } else {
                    initUrl();
                }
            } else {
                web_name = "优易课";
                initUrl();
            }
        }

        iv_left_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Shares the UMWeb object built by initShare, offering four targets, and reports
                // the outcome through shareListener.
                new ShareAction(SourceWebAvtivity.this).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE)
                        .setCallback(shareListener).open();
            }
        });
    }

    private void initUrl() {
        // The text size must be set before loadUrl so that the first render already uses it.
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        initShare();
        webView.loadUrl(web_url);
    }

    private void initShare() {
        UMImage image = new UMImage(this, R.mipmap.icon_app);//资源文件
        UMImage thumb = new UMImage(this, R.mipmap.icon_app);
        image.setThumb(thumb);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        image.compressFormat = Bitmap.CompressFormat.PNG;
        // The share card carries the page URL, with web_name as its title; at this point web_name
        // is either the extra or the default title.
        web = new UMWeb(web_url);
        web.setTitle(web_name);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription("优易课");//描述
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(SourceWebAvtivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Both apps are checked, so both install hints can appear before the generic failure
            // toast that shows the error message.
            if (!WxQq.isWeixinAvilible(SourceWebAvtivity.this)) {
                XToast.info("请先下载微信");
            }
            if (!WxQq.isQQClientAvailable(SourceWebAvtivity.this)) {
                XToast.info("请先下载QQ");
            }
            Toast.makeText(SourceWebAvtivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(SourceWebAvtivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };
}
