/*
 * Shows a logged-in user's invitation results and lets them share an invite page to QQ, WeChat or
 * WeChat Moments. initViews fetches the invitation counts and builds the shared web page only when
 * MyApp.loginUserBean is set. Each share button checks login and whether the client app is
 * installed before calling share, which sends the page prepared by initShare. The outcome is
 * reported through shareListener as toasts. Other rows open the coupon list and the rule screen.
 */
package com.ralratra.course.MyPerson;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.Base.TitleBar;
import com.ralratra.course.Http.Http_Param;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.MyApp;
import com.ralratra.course.MyPerson.Bean.InviteBean;
import com.ralratra.course.R;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.util.WxQq;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

public class InvitationFriend extends BaseAcitivty {

    @BindView(R.id.invite_num)
    TextView invite_num;
    /**
     * The last parsed invitation reply; it is set only on a successful fetch.
     */
    InviteBean inviteBean;
    @BindView(R.id.get_coupon_size)
    TextView get_coupon_size;
    @BindView(R.id.get_youhui_ll)
    LinearLayout getYouhuiLl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invitation_friend;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        new TitleBar(this).setTitleText("邀请好友").setLeftIco(R.mipmap.icon_right).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The counts request needs the logged-in user's id, so it never runs for a guest.
        if (MyApp.loginUserBean != null) {
            getShowInVite();
        }
        //我的优惠券界面
        getYouhuiLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(InvitationFriend.this, CouponActivity.class));
            }
        });
        //邀请规则
        findViewById(R.id.task_ll_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaskRuleActivity.start(InvitationFriend.this, 1);
            }
        });
        // The share page embeds the user's invitation code, so it is built only after login is
        // confirmed.
        if (MyApp.loginUserBean != null) {
            initShare();
        }
        //QQ分享
        findViewById(R.id.qq_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked again at tap time, and the QQ client must also be installed.
                if (MyApp.loginUserBean != null) {
                    if (WxQq.isQQClientAvailable(InvitationFriend.this)) {
                        share(SHARE_MEDIA.QQ);
                    } else {
                        XToast.info("请先下载QQ");
                    }
                } else {
                    XToast.info("请先登录");
                }
            }
        });
        //微信分享
        findViewById(R.id.wx_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same checks apply to WeChat, and the Moments button below repeats them.
                if (MyApp.loginUserBean != null) {
                    if (WxQq.isWeixinAvilible(InvitationFriend.this)) {
                        share(SHARE_MEDIA.WEIXIN);
                    } else {
                        XToast.info("请先下载微信");
                    }
                } else {
                    XToast.info("请先登录");
                }
            }
        });
        //微信朋友圈分享
        findViewById(R.id.wx_share_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApp.loginUserBean != null) {
                    if (WxQq.isWeixinAvilible(InvitationFriend.this)) {
                        share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    } else {
                        XToast.info("请先下载微信");
                    }
                } else {
                    XToast.info("请先登录");
                }
            }
        });

    }

    /**
     * Uses web from initShare, so it depends on initShare having run for a logged-in user.
     */
    private void share(SHARE_MEDIA platform) {
        new ShareAction(InvitationFriend.this)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Each callback only shows a toast; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(InvitationFriend.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(InvitationFriend.this, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(InvitationFriend.this, "取消了", Toast.LENGTH_LONG).show();

        }
    };

    /**
     * Requests the user's invitation counts with the same signed-GET scheme as the recharge
     * request in IdealMoney: sorted parameters, a hashed endpoint secret, a timestamp and a
     * sign_code hash.
     */
    private void getShowInVite() {
        TreeMap<String, String> data = new TreeMap<>();
        data.put("user_id", MyApp.loginUserBean.getData().getUser().getId() + "");
        data.put("secret", SHA256.getSHA256StrJava("http://203.0.113.1:19055/user/invitation-info"));
        data.put("ts", HelpUtils.getTime());
        String sign = SHA256.getSHA256StrJava(Http_Param.param(data));
        String params = Http_Param.remove_param(data);
        OkHttpUtils.get().url("http://203.0.113.1:19055/user/invitation-info?" + params + "&sign_code=" + sign).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                XToast.info(e.getMessage());
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    SuccessStauts sss = new Gson().fromJson(response.toString(), SuccessStauts.class);
                    // A status starting with "2" means success; any other status shows the
                    // server's message instead.
                    if (String.valueOf(sss.getStatus()).startsWith("2")) {
                        inviteBean = new Gson().fromJson(response.toString(), InviteBean.class);
                        // A negative count leaves the label as laid out, so only values of 0 and
                        // above are displayed.
                        if (inviteBean.getData().getCoupon_number() >= 0) {
                            get_coupon_size.setText("获得优惠券：" + inviteBean.getData().getCoupon_number() + "个");
                        }
                        if (inviteBean.getData().getInvitee_number() >= 0) {
                            invite_num.setText("成功邀请:" + inviteBean.getData().getInvitee_number() + "个");
                        }
                    } else {
                        XToast.info("" + sss.getMessage());
                    }
                } catch (Exception e) {
                    // Parse failures or a null data block end up here as a toast.
                    XToast.info(e.getMessage());
                }
            }
        });
    }

    @Override
    public void initFragment() {

    }

    /**
     * The share page built by initShare; it stays null until initShare runs.
     */
    UMWeb web;

    /**
     * Builds the invite page, whose description includes the user's invitation code, so
     * MyApp.loginUserBean must be set before this runs.
     */
    private void initShare() {
        UMImage umImage = new UMImage(this, R.mipmap.icon_app);
        UMImage thumb = new UMImage(this, R.mipmap.icon_app);
        umImage.setThumb(thumb); // 设置缩略图
        umImage.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        umImage.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩
        umImage.compressFormat = Bitmap.CompressFormat.PNG;

        //创建share url网页
        web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.ralratra.course&fromcase=40003");
        web.setTitle("【乐学课堂高考】这里的老师超赞，快去下载注册");//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription("新用户注册填写我的邀请码:" +
                MyApp.loginUserBean.getData().getUser().getInvitation_code() + "立得购课优惠券");//描述


    }
}
