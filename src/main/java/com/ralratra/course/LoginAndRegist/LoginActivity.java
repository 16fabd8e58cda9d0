/*
 * Handles password login and QQ/WeChat third-party login, storing the returned user and then
 * moving on to MainActivity. Password login checks the input, signs the request and calls the
 * server; on success it saves the user, posts EventBus events and starts the button animation,
 * whose end opens the main screen. Third-party login first asks UMShareAPI for the platform's user
 * info and keeps the name, uid and avatar URL in fields. getBindThird then asks whether that uid
 * is already linked; if not, a dialog collects an optional invitation code and
 * getThird_party_register signs and sends a registration built from those fields. Each request
 * adds a timestamp and a sign_code, the SHA-256 of the sorted parameters plus a secret; the secret
 * goes into the hash but is not sent.
 */
package com.ralratra.course.LoginAndRegist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.Base.TitleBar;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.LoginAndRegist.Bean.EventSpecailCode;
import com.ralratra.course.LoginAndRegist.Bean.LoginUserBean;
import com.ralratra.course.LoginAndRegist.Bean.SaveUser;
import com.ralratra.course.MainActivity;
import com.ralratra.course.MyApp;
import com.ralratra.course.R;
import com.ralratra.course.fragment.homeFragmentPakege.Event;
import com.ralratra.course.util.CacheUtils;
import com.ralratra.course.util.EtUtils;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.AnimationButton;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseAcitivty {
    /**
     * Overwritten by each successful server response before SaveUser copies it into MyApp and
     * storage.
     */
    LoginUserBean loginUserBean;//登陆的user的实体类

    ImageView iv_qq_login;//qq第三方登陆
    ImageView iv_wx_login;//微信登陆

    AnimationButton btn_login;//自定义动画button
    EditText edi_login_phone;//登陆账号
    EditText login_edi_pwd;//登陆密码
    TextView tv_foeger_password;//忘记密码
    TextView phone_login;//点击手机登陆


    /**
     * name, uid and photo_url are set by the authorization onComplete callback and read later by
     * getThird_party_register, so registration always uses the last completed authorization.
     */
    String name;//微信或者qq用户的昵称
    String uid;//微信或者qq用户的id
    String photo_url;//微信或qq用户的相应图像
    /**
     * Trimmed text of the phone and password fields, refreshed on every login click.
     */
    String pwd;
    String phone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The title bar's right-hand "注册" text opens RegistActivity.
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitleText("登录").setTitleRight("注册")
                .setRightTextListening(new View.OnClickListener() {//点击注册跳转到注册界面
                    @Override
                    public void onClick(View view) {

                        startActivity(new Intent(LoginActivity.this, RegistActivity.class));
                    }
                });

        //微信或qq登陆的ImageView
        iv_qq_login = (ImageView) findViewById(R.id.iv_qq_login);
        iv_wx_login = (ImageView) findViewById(R.id.iv_wx_login);

        edi_login_phone = (EditText) findViewById(R.id.edi_login_phone);
        login_edi_pwd = (EditText) findViewById(R.id.login_edi_pwd);
        tv_foeger_password = (TextView) findViewById(R.id.tv_foeger_password);
        phone_login = (TextView) findViewById(R.id.phone_login);

        btn_login = (AnimationButton) findViewById(R.id.btn_login);

        phone_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, PhoneLoginActivity.class));
            }
        });
        // onClickListener checks and signs the credentials; animationFinish runs once the
        // animation started by btn_login.start() in the success branch of getLogin ends.
        btn_login.setAnimationButtonListener(new AnimationButton.AnimationButtonListener() {
            @Override
            public void onClickListener() {
                phone = edi_login_phone.getText().toString().trim();
                pwd = login_edi_pwd.getText().toString().trim();
                // Both fields must be non-empty after trimming, otherwise the user is prompted and
                // no request is made.
                if (phone != null && !phone.equals("") && !pwd.equals("") && pwd != null) {

                    // The secret is the SHA-256 of the endpoint address. It only goes into the
                    // signed string and is never sent as a parameter.
                    String secret_jiami = SHA256.getSHA256StrJava("http://203.0.113.10:19050/sso/pwd");
                    String pwd_jiami = SHA256.getSHA256StrJava(pwd);

                    // The keys are in alphabetical order (password, phone, secret, ts), the same
                    // order param() gets from a TreeMap. The password is already hashed at this
                    // point.
                    String append_params = "password=" + pwd_jiami + "&phone=" + phone + "&secret=" + secret_jiami + "&ts=" + HelpUtils.getTime();
                    String sign_code = SHA256.getSHA256StrJava(append_params);

                    // The pattern requires 11 digits starting with 13, 14, 16–19 or 15 followed by
                    // any digit except 4. For example, 13812345678 passes and 15412345678 is
                    // rejected.
                    if (!EtUtils.isMatchered("^((1[346-9][0-9])|(15[^4,\\D]))\\d{8}$", phone)) {
                        XToast.info("请输入正确的手机号");
                        return;
                    } else {
                        getLogin(phone, pwd_jiami, sign_code);
                    }
                } else {
                    XToast.info("请输入手机号或密码");
                }

            }

            // Opening MainActivity and finishing here means the login screen is not kept in the
            // back stack.
            @Override
            public void animationFinish() {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        });
        iv_qq_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type code 2 (QQ) or 1 (WeChat) is stored before authorizing because
                // getThird_party_register sends it as the "type" parameter.
                third_type = 2;
                authorization(SHARE_MEDIA.QQ);
            }
        });
        iv_wx_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                third_type = 1;
                authorization(SHARE_MEDIA.WEIXIN);
            }
        });

        tv_foeger_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, SetPassword.class));
            }
        });
    }

    /**
     * Sends the hashed password, phone, timestamp and signature as a GET query, leaving out the
     * secret. The response is parsed once for its status and again as LoginUserBean.
     */
    private void getLogin(String phone, String pwd_jiami, String sign_code) {
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:19050/sso/pwd?" + "password=" + pwd_jiami + "&phone=" + phone + "&ts=" + HelpUtils.getTime() + "&sign_code=" + sign_code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XToast.error("网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            // Success is judged by the status's first digit: 200 or 201 pass,
                            // while 400 or 500 show the server message instead.
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                loginUserBean = new Gson().fromJson(response.toString(), LoginUserBean.class);
                                // Must run before the next line, which reads the user id back from
                                // MyApp.loginUserBean, and stores it as a string under "user_id".
                                SaveUser(loginUserBean);
                                CacheUtils.putString(LoginActivity.this,"user_id",""+ MyApp.loginUserBean.getData().getUser().getId());
                                //发送消息
                                EventBus.getDefault().post(new Event("login"));
                                //如果缓存了老师和课程名称，发送消息
                                String specail_code_teacher_name = CacheUtils.getString(LoginActivity.this, "sp_code_teacher_name", "");
                                // A teacher name and a course name cached by another screen are
                                // posted only when both are non-empty. They are then reset to ""
                                // so the next login does not post them again.
                                String specail_code_course_name = CacheUtils.getString(LoginActivity.this, "sp_code_course_name", "");
                                if (specail_code_course_name!=null && !specail_code_course_name.equals("") &&
                                        specail_code_teacher_name != null && !specail_code_teacher_name.equals("")) {
                                    EventSpecailCode eventSpecailCode = new EventSpecailCode();
                                    eventSpecailCode.setTeacher_name(specail_code_teacher_name);
                                    eventSpecailCode.setCourse_name(specail_code_course_name);
                                    EventBus.getDefault().post(eventSpecailCode);
                                    CacheUtils.putString(LoginActivity.this, "sp_code_teacher_name", "");
                                    CacheUtils.putString(LoginActivity.this, "sp_code_course_name", "");
                                }
                                // Starts the button animation; its animationFinish callback then
                                // opens the main screen.
                                btn_login.start();
                            } else {
                                XToast.info("" + successStauts.getMessage());
                            }
                        } catch (Exception e) {
                            // Any failure while parsing or reading the response, such as a missing
                            // data field, shows this generic error.
                            XToast.error("网络错误啦");

                        }
                    }
                });
    }

    //保存
    private void SaveUser(LoginUserBean loginUserBean) {
        //首次登陆的时候赋值为false
        CacheUtils.putBoolean(MyApp.context, "isFirstLogin", false);
        // Makes the bean available app-wide; getLogin reads the user id from here right after this
        // call.
        MyApp.loginUserBean = loginUserBean;
        // Persists the user under the name "readcloud" so the login can be read back later.
        SaveUser.write(MyApp.context, loginUserBean, "readcloud");
    }


    @Override
    public void initFragment() {

    }

    /**
     * 授权登陆
     */
    private void authorization(SHARE_MEDIA share_media) {
        // Asks UMShareAPI for the platform's user profile. The results come back through
        // onActivityResult, which forwards them to the library.
        UMShareAPI.get(this).getPlatformInfo(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                XToast.info("授权开始");

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.d("UMLogin", "onComplete 授权" + "完成");
                // uid, name and iconurl are kept in fields for a possible registration, and the
                // uid is sent to the server right away to check binding.
                uid = map.get("uid");
                String openid = map.get("openid");
                String unionid = map.get("unionid");
                String access_token = map.get("access_token");
                String refresh_token = map.get("refresh_token");
                String expires_in = map.get("expires_in");
                name = map.get("name");
                String gender = map.get("gender");
                photo_url = map.get("iconurl");
                getBindThird(uid);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.d("UMLogin", "onError 授权" + "失败");

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                XToast.info("授权取消");
                Log.d("UMLogin", "onCancel 授权" + "取消");

            }
        });
    }

    /**
     * 验证第三方绑定
     */
    private void getBindThird(String uid) {
        //secret 地址
        String secret_jiami = SHA256.getSHA256StrJava("http://203.0.113.10:19050/sso/third_party");

        // Keys are in alphabetical order (secret, ts, uid). As in password login, the secret is
        // hashed into sign_code but only sign_code, ts and uid appear in the query.
        String append_params = "secret=" + secret_jiami + "&ts=" + HelpUtils.getTime() + "&uid=" + uid;
        String sign_code = SHA256.getSHA256StrJava(append_params);
        OkHttpUtils.get()
                .url("http://203.0.113.10:19050/sso/third_party?"+"sign_code="+sign_code+"&"+"ts="+HelpUtils.getTime()+"&"+"uid="+uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XToast.info("网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                loginUserBean = new Gson().fromJson(response.toString(), LoginUserBean.class);
                                // Non-null data means the uid is already linked to an account, so
                                // the user is logged in directly. Null data means a new user who
                                // must register first.
                                if (loginUserBean.getData() != null) {
                                    //登陆注册成功，直接跳转到主页面
                                    SaveUser(loginUserBean);
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    finish();
                                } else {
                                    // Shows an alert with one optional input for an invitation
                                    // code; confirming passes the text to onGetInput.
                                    DialogUIUtils.showAlert(LoginActivity.this, "新用户登录", "", "请输入邀请码,非必填", "", "确定", "取消", false, true, true, new DialogUIListener() {
                                        @Override
                                        public void onPositive() {
                                        }

                                        @Override
                                        public void onNegative() {
                                            // Cancelling still registers, just without an
                                            // invitation code.
                                            getThird_party_register("");
                                        }

                                        @Override
                                        public void onGetInput(CharSequence input1, CharSequence input2) {
                                            super.onGetInput(input1, input2);

                                            // An empty input registers without a code; anything
                                            // else is passed on as the invitation code.
                                            if (input1.equals("")) {
                                                getThird_party_register("");

                                            } else {
                                                getThird_party_register((String) input1);
                                            }
                                        }
                                    }).show();


                                }
                            } else {
                                XToast.info("" + successStauts.getMessage());
                            }
                        } catch (Exception e) {
                            XToast.info("网络错误");
                        }
                    }
                });
    }

    String code_Invication;
    int third_type;

    /**
     * 第三方注册
     * @param inviteCode 邀请码，可为空字符串
     */
    private void getThird_party_register(String inviteCode) {
        // An empty code becomes null, which leaves the invitation_code key out of both the
        // signature and the query.
        if(inviteCode.equals("")){
            code_Invication=null;
        }else {
            code_Invication=inviteCode;
        }
        // The TreeMap keeps keys sorted, so the signed string and the query have the same order,
        // for example invitation_code, nickname, photo_url, secret, ts, type, uid.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("nickname", name);
        param.put("photo_url", photo_url);
        param.put("secret", SHA256.getSHA256StrJava("http://203.0.113.10:19055/user/third_party_register"));
        param.put("ts", HelpUtils.getTime());
        param.put("type", "" + third_type);
        param.put("uid", uid);
        if (code_Invication != null) {
            param.put("invitation_code", inviteCode);
        }

        //求sign_code==sha256(&拼接的参数+secret)
        String s = param(param);
        // Hashes the raw, unencoded parameters including the secret, for example "nickname=A
        // B&photo_url=...&secret=...&ts=...&type=1&uid=...".
        String sign_code = SHA256.getSHA256StrJava(s);
        // remove_param removes "secret" from the same map, so it must run after param(). In the
        // other order the secret would be missing from the signature.
        String remove_ts_secret = remove_param(param);
        OkHttpUtils.get()
                .url("http://203.0.113.10:19055/user/third_party_register" + "?" + remove_ts_secret + "&" + "sign_code=" + sign_code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XToast.info(e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                        // Same status rule as password login. A registration that succeeds also
                        // counts as a login, so the user is saved and the main screen opened.
                        if (String.valueOf(successStauts.getStatus()).startsWith("2")) {

                            loginUserBean = new Gson().fromJson(response.toString(), LoginUserBean.class);
                            SaveUser(loginUserBean);
                            //注册成功即登陆成功
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                            XToast.info("" + successStauts.getMessage());

                        } else {
                            XToast.info("" + successStauts.getMessage());
                        }

                    }
                });

    }


    /**
     * Builds the query string from the map after removing "secret", URL-encoding each value, so "A
     * B" is sent as "A%20B" while the signature used the raw "A B". Keys are not encoded.
     */
    private String remove_param(TreeMap<String, String> param) {
        param.remove("secret");
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = param.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            sb.append(entry.getKey() + "=" + Uri.encode(entry.getValue()));
            if (it.hasNext()) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

    /**
     * Joins the entries as key=value with "&" in the TreeMap's sorted key order, using values
     * unencoded. An empty map gives "".
     */
    private String param(TreeMap<String, String> param) {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = param.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            sb.append(entry.getKey() + "=" + entry.getValue());
            if (it.hasNext()) {
                sb.append("&");
            }
        }
        return sb.toString();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so that a pending authorization can call its listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
