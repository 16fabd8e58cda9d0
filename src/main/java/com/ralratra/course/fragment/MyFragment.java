/*
 * Shows the personal-center screen. When a user is logged in, a header shows their avatar,
 * nickname and phone; otherwise it shows a login prompt. Below it, rows open the user's classes,
 * orders, coupons, favourites and other screens. onCreateView inflates the layout once, binds its
 * views through ButterKnife and wires the row clicks in setView. onResume rechecks
 * MyApp.loginUserBean each time the fragment returns; if it is set, getPersonInfo fetches the
 * profile, fills the header and stores the profile in myAppUser and MyApp's static fields, which
 * the ideal-money row reads later. An EventBus event carrying course and teacher names pops up a
 * SpecialCodePopWin over the screen.
 */
package com.ralratra.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.ralratra.course.FamousTeacherDetail.FamousTeacherVideo;
import com.ralratra.course.Http.Http_Param;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.LoginAndRegist.Bean.EventSpecailCode;
import com.ralratra.course.LoginAndRegist.Bean.MyAppUser;
import com.ralratra.course.LoginAndRegist.LoginActivity;
import com.ralratra.course.MyApp;
import com.ralratra.course.MyPerson.CouponActivity;
import com.ralratra.course.MyPerson.DingDan.DingDanList;
import com.ralratra.course.MyPerson.IdealMoney;
import com.ralratra.course.MyPerson.InvitationFriend;
import com.ralratra.course.MyPerson.MyAttention;
import com.ralratra.course.MyPerson.MyClassActivity;
import com.ralratra.course.MyPerson.MyFavorite;
import com.ralratra.course.MyPerson.MyPersonInfo;
import com.ralratra.course.MyPerson.SpecialCodePopWin;
import com.ralratra.course.R;
import com.ralratra.course.util.HelpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ describe : 我的fragment
 */
public class MyFragment extends Fragment {
    /**
     * Most recently shown popup; a new one replaces it on each qualifying event rather than being
     * reused.
     */
    SpecialCodePopWin specialCodePopWin;
    //关联控件
    @BindView(R.id.iv_person_avatar)
    CircleImageView ivPersonAvatar;
    @BindView(R.id.person_name)
    TextView personName;
    @BindView(R.id.person_phone)
    TextView personPhone;
    @BindView(R.id.ll_name_phone)
    LinearLayout llNamePhone;
    @BindView(R.id.once_login_regis)
    TextView onceLoginRegis;
    @BindView(R.id.rela_login_regist)
    RelativeLayout relaLoginRegist;
    @BindView(R.id.iv_class)
    ImageView ivClass;
    @BindView(R.id.rela_my_class)
    RelativeLayout relaMyClass;
    @BindView(R.id.iv_dingdan)
    ImageView ivDingdan;
    @BindView(R.id.rela_my_dingdan)
    RelativeLayout relaMyDingdan;
    @BindView(R.id.iv_youhuijuan)
    ImageView ivYouhuijuan;
    @BindView(R.id.rela_my_youhuijuan)
    RelativeLayout relaMyYouhuijuan;
    @BindView(R.id.iv_attention_teacher)
    ImageView ivAttentionTeacher;
    @BindView(R.id.rela_attention_teacher)
    RelativeLayout relaAttentionTeacher;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.rela_my_favorite)
    RelativeLayout relaMyFavorite;
    @BindView(R.id.iv_recommend_prase)
    ImageView ivRecommendPrase;
    @BindView(R.id.rela_recommend_prase)
    RelativeLayout relaRecommendPrase;
    @BindView(R.id.iv_help_set)
    ImageView ivHelpSet;
    @BindView(R.id.rela_account_safe)
    RelativeLayout relaAccountSafe;
    @BindView(R.id.iv_account_safe)
    ImageView ivAccountSafe;
    @BindView(R.id.iv_set)
    ImageView ivSet;
    @BindView(R.id.rela_my_set)
    RelativeLayout relaMySet;
    @BindView(R.id.rela_often_answer)
    RelativeLayout rela_often_answer;
    @BindView(R.id.rela_ideal_moeny)
    RelativeLayout rela_ideal_moeny;

    /**
     * Profile from the last successful getPersonInfo; stays null until one arrives, which the
     * ideal-money row checks before reading it.
     */
    MyAppUser myAppUser;
    /**
     * Set by hand in setView rather than by ButterKnife, to the same view id as relaLoginRegist.
     */
    RelativeLayout rela_login_regist;

    /**
     * Returned by ButterKnife.bind; onDestroyView calls unbind on it to null the bound fields.
     */
    Unbinder unbinder;
    /**
     * Root view kept across onCreateView calls so the layout is inflated and bound only the first
     * time.
     */
    View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered on every onCreateView and unregistered in onDestroyView; EventBus throws if
        // the same subscriber registers twice, so these two calls must stay paired.
        EventBus.getDefault().register(this);
        if (view == null) {
            // Inflating with a null root ignores the layout root's own layout params and attaches
            // nothing; the fragment manager attaches whatever this method returns.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.my_fragment_layout, null);
            unbinder = ButterKnife.bind(this, view);
            // setView must run after bind because it sets listeners on the bound fields.
            setView(view);
        }else {
            // On a later call the cached view may still sit in the old container; a View can have
            // only one parent, so it is detached first, or adding it again would throw.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page record when the fragment leaves the foreground.
        MobclickAgent.onPageEnd(this.getActivity().getLocalClassName());
    }

    @Override
    public void onResume() {
        // Runs on every return to the foreground, so a login or logout done in another screen
        // shows up here without recreating the fragment.
        super.onResume();
        //判断用户登录注册状态
        if (MyApp.loginUserBean != null) {
            //头像用户名 绑定手机号布局显示，直接获取用户信息盖放上去
            onceLoginRegis.setVisibility(View.GONE);
            llNamePhone.setVisibility(View.VISIBLE);
            // Asynchronous: the avatar and text change only when the response arrives and stay as
            // they were if it fails.
            getPersonInfo();
        } else {
            onceLoginRegis.setVisibility(View.VISIBLE);
            llNamePhone.setVisibility(View.GONE);
            // Resets the avatar to the placeholder, since an earlier login may have loaded a photo
            // into it.
            ivPersonAvatar.setImageResource(R.mipmap.icon_un_load_avatar);
        }
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    //接收EventBus  事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventSpecailCode event) {
        //加载弹窗
        if (event.getCourse_name() != null && event.getTeacher_name() != null) {
            // ThreadMode.MAIN delivers this on the main thread, so the popup can be built and
            // shown here directly; events with a null course or teacher name are dropped.
            specialCodePopWin = new SpecialCodePopWin(getActivity(), event);
            // Anchored to the my_person view inside the cached root and centred on screen with no
            // offset.
            specialCodePopWin.showAtLocation((View) view.findViewById(R.id.my_person), Gravity.CENTER, 0, 0);
        }
    }

    //获取用户个人信息
    private void getPersonInfo() {
        //通过token 获取 用户信息
        TreeMap<String, String> param = new TreeMap<String, String>();
        // The secret is the SHA-256 of the endpoint URL itself, so the URL string here and the one
        // in the request below must stay identical.
        String birJiaMi_String = SHA256.getSHA256StrJava("http://203.0.113.10:19055/user/get");
        // A TreeMap keeps its keys sorted, so iterating over param always yields secret, ts,
        // user_token in that order, whatever the put order.
        param.put("secret", birJiaMi_String);
        param.put("ts", HelpUtils.getTime());
        // Reading user_token needs MyApp.loginUserBean to be non-null, which onResume checks
        // before calling this method.
        param.put("user_token", MyApp.loginUserBean.getData().getUser_token());
        // sign_code is the SHA-256 of the string Http_Param.param builds from all three entries,
        // the secret included.
        String signjiami_String = SHA256.getSHA256StrJava(Http_Param.param(param));

        // remove_param builds the query string that is actually sent; sign_code is appended to it
        // separately below.
        String remove_paramString = Http_Param.remove_param(param);

        OkHttpUtils
                .get()
                .url("http://203.0.113.10:19055/user/get" + "?" + remove_paramString + "&sign_code=" + signjiami_String)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures are only logged; the header keeps whatever it showed
                        // before.
                        Log.e("Exception", "网络错误:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The body is parsed twice: first only for its status, then in full as
                            // MyAppUser once the status passes.
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            // Any status whose decimal text begins with 2 counts as success. For
                            // example, 200 gives "200" and passes, while 401 gives "401" and takes
                            // the login branch.
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                //判断登陆成功
                                myAppUser = new Gson().fromJson(response.toString(), MyAppUser.class);

                                // A success status with no data changes nothing.
                                if (myAppUser.getData() != null) {
                                    // Shared through MyApp's static fields so other screens can
                                    // read the current profile and user id.
                                    MyApp.myPersonUser = myAppUser;
                                    //将id赋给user_id
                                    MyApp.user_id = myAppUser.getData().getId();
                                    // Each header field is updated only when the server sent a
                                    // value, so a missing nickname or phone leaves the earlier
                                    // text in place; Glide falls back to the placeholder avatar if
                                    // the photo fails to load.
                                    if (myAppUser.getData().getPhoto_url()!=null){
                                        Glide.with(getActivity()).load(myAppUser.getData().getPhoto_url()).error(R.mipmap.icon_un_load_avatar).into(ivPersonAvatar);
                                    }
                                    if (myAppUser.getData().getNickname()!=null){
                                        personName.setText(myAppUser.getData().getNickname());
                                    }
                                    if (myAppUser.getData().getPhone()!=null){
                                        personPhone.setText(myAppUser.getData().getPhone());
                                    }
                                }
                            } else {
                                //返回登陆界面重新登陆
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                // Any non-success status sends the user to login and closes the
                                // host activity.
                                getActivity().finish();
                            }
                        } catch (Exception e) {
                            // Catches parse errors and any failure in the branches above, such as
                            // a body that is not the expected JSON; they are only logged.
                            Log.e("Exception", "网络错误:" + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Sets a click listener on each row; the bound fields must already be filled, since every row
     * after the first is reached through them.
     */
    private void setView(View view) {

        //登录注册、个人信息监听
        rela_login_regist = (RelativeLayout) view.findViewById(R.id.rela_login_regist);
        // Unlike the other login-gated rows, the header opens LoginActivity without finishing the
        // host activity, so the user can come back here.
        rela_login_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApp.loginUserBean != null) {
                    startActivity(new Intent(getActivity(), MyPersonInfo.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
        //关注老师
        relaAttentionTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断用户登录注册状态
                if (MyApp.loginUserBean != null) {
                    //跳转到关注老师列表
                    startActivity(new Intent(getActivity(), MyAttention.class));
                } else {
                    //返回登陆界面重新登陆
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    // In this and the following gated rows, the not-logged-in branch also finishes
                    // the host activity, so backing out of the login screen does not return to it.
                    getActivity().finish();
                }
            }
        });
        //收藏课程
        relaMyFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断用户登录注册状态
                if (MyApp.loginUserBean != null) {
                    //跳转到收藏课程列表
                    startActivity(new Intent(getActivity(), MyFavorite.class));
                } else {
                    //返回登陆界面重新登陆
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
            }
        });
        //账号设置
        relaAccountSafe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断用户登录注册状态
                if (MyApp.loginUserBean != null) {
                    //跳转到个人信息修改
                    startActivity(new Intent(getActivity(), MyPersonInfo.class));
                } else {
                    //返回登陆界面重新登陆
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
            }
        });
        //订单
        relaMyDingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApp.loginUserBean != null) {
                    startActivity(new Intent(getActivity(), DingDanList.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
            }
        });
        //常见问题
        rela_often_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApp.loginUserBean != null) {
                    // OftenAnswerActivity lives in this package, so it needs no import.
                    startActivity(new Intent(getActivity(), OftenAnswerActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
            }
        });
        //我的课程
        relaMyClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApp.loginUserBean != null) {
                    Intent intent = new Intent(getActivity(), MyClassActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
            }
        });
        //理想币
        rela_ideal_moeny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The balance goes to IdealMoney.start as the text that string concatenation
                // produces from the value.
                if (MyApp.loginUserBean != null) {
                    //资料未加载时不带余额打开
                    IdealMoney.start(getActivity(),myAppUser == null ? null : myAppUser.getData().getIdeal_money()+"");
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
            }
        });
        //优惠券
        relaMyYouhuijuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApp.loginUserBean != null) {
                    Intent intent = new Intent(getActivity(), CouponActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
            }
        });
        //推荐有赏
        relaRecommendPrase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApp.loginUserBean != null) {
                    startActivity(new Intent(getActivity(), InvitationFriend.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
            }
        });
        //设置
        relaMySet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row opens its screen without any login check.
                startActivity(new Intent(getActivity(), FamousTeacherVideo.class));
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field, so the views can no longer be reached through those fields
        // after this point.
        unbinder.unbind();
        // Balances the register in onCreateView so no events reach the fragment after its view is
        // gone.
        EventBus.getDefault().unregister(this);
    }
}
