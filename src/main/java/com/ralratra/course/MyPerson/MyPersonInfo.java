/*
 * Shows the logged-in user's profile screen and lets the user change avatar, gender, nickname,
 * signature and password, or log out. Each time the screen resumes with a user in
 * MyApp.loginUserBean, getDataUser fetches the profile and fills the labels, so edits made in
 * PersinNameActivty or PersonSignAcitivity appear on return. The avatar flow checks storage
 * permission and lets Matisse pick one image. onActivityResult then compresses it to about 100 KB,
 * saveFile writes it to external storage and getUpLoadAvatar posts it. Every request carries a
 * timestamp and a SHA-256 sign_code over its parameters in key order, and a response counts as
 * success when its status text starts with "2".
 */
package com.ralratra.course.MyPerson;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.Base.TitleBar;
import com.ralratra.course.Http.Http_Param;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.LoginAndRegist.Bean.MyAppUser;
import com.ralratra.course.LoginAndRegist.SetPassword;
import com.ralratra.course.MyApp;
import com.ralratra.course.MyPerson.Bean.UpLoadBean;
import com.ralratra.course.R;
import com.ralratra.course.util.CacheUtils;
import com.ralratra.course.util.HelpUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

public class MyPersonInfo extends BaseAcitivty {
    /**
     * Passed to Matisse.forResult and checked in onActivityResult. It shares the value 1 with
     * REQUEST_EXTERNAL_STORAGE, which does not clash because permission results and activity
     * results arrive through different callbacks.
     */
    private static final int REQUEST_CODE_CHOOSE = 1;
    /**
     * Request code for permission of reading external storage.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Permissions required to read and write external storage.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    CircleImageView my_set_circleview;

    /**
     * Holds the last file written by saveFile, which is then handed to getUpLoadAvatar as the
     * upload body.
     */
    File photoFile = null;
    List<String> mSelected;
    Bitmap bm;
    UpLoadBean upLoadBean;
    MyAppUser myAppUser;
    TextView my_set_qq_isbind, my_set_tv_wxbind, my_invite_code, my_set_nav, my_set_sign, my_set_name, my_set_phone, my_set_update;
    /**
     * Kept as a field so the getSetNAv callback can dismiss the same popup after the server
     * accepts the change.
     */
    SelectNaxPopWin takeNavPopWin;

    //弹出性别框
    public void showNavPopFormBottom() {
        // The popup's three choices are handled by onClickListener, and the popup is anchored at
        // the bottom of the personcenter view.
        takeNavPopWin = new SelectNaxPopWin(MyPersonInfo.this, onClickListener);
        takeNavPopWin.showAtLocation((View) findViewById(R.id.personcenter), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //调用性别更新
    private void getSetNAv(String sex) {
        // TreeMap keeps the keys sorted (gender, secret, ts, user_id), so the string
        // Http_Param.param builds for signing has the same order on every call.
        TreeMap<String, String> param = new TreeMap<String, String>();
        param.put("gender", sex);
        param.put("user_id", MyApp.loginUserBean.getData().getUser().getId()+"");
        // The secret is a SHA-256 hash of the endpoint address and is part of the signed string
        // together with ts.
        param.put("secret", SHA256.getSHA256StrJava("http://203.0.113.1:19055/user/update"));
        param.put("ts", HelpUtils.getTime());
        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(param));//sign_code
        // The query string comes from Http_Param.remove_param, and sign_code is appended after it.
        String remove_ts_secret = Http_Param.remove_param(param);
        OkHttpUtils
                .get()
                .url("http://203.0.113.1:19055/user/update?" + remove_ts_secret + "&sign_code=" + sign_code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(MyPersonInfo.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            // The test is on the decimal text of the status: 200 or 201 pass,
                            // while 400 or 500 do not.
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                // Only success closes the popup; on a rejected status the popup
                                // stays open and the server message is shown.
                                takeNavPopWin.dismiss();
                            } else {
                                Toast.makeText(MyPersonInfo.this, successStauts.getMessage() + "", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(MyPersonInfo.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each choice sends its code and sets the label immediately, before any response
            // arrives. The next onResume reload then shows whatever the server holds.
            switch (v.getId()) {
                // The codes are "1" for male, "2" for female and "0" for kept private, the same
                // values getDataUser maps back to labels.
                case R.id.select_man://男
                    getSetNAv("1");
                    my_set_nav.setText("男");
                    break;
                case R.id.select_men://女
                    getSetNAv("2");
                    my_set_nav.setText("女");
                    break;
                case R.id.selevt_save://保密
                    getSetNAv("0");

                    my_set_nav.setText("保密");

                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the request when nobody is logged in, since getDataUser reads the token from
        // MyApp.loginUserBean directly.
        if (MyApp.loginUserBean != null) {
            getDataUser();
        }
    }

    //获取用户的资料
    private void getDataUser() {
        TreeMap<String, String> param = new TreeMap<String, String>();
        param.put("user_token", MyApp.loginUserBean.getData().getUser_token() + "");
        param.put("secret", SHA256.getSHA256StrJava("http://203.0.113.1:19055/user/get"));
        param.put("ts", HelpUtils.getTime());
        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(param));//sign_code
        String remove_ts_secret = Http_Param.remove_param(param);
        OkHttpUtils
                .get()
                .url("http://203.0.113.1:19055/user/get?" + remove_ts_secret + "&sign_code=" + sign_code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(MyPersonInfo.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The response is parsed twice: first into SuccessStauts only to read
                            // the status, then on success the same text is parsed into MyAppUser
                            // for the profile data.
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                myAppUser = new Gson().fromJson(response.toString(), MyAppUser.class);
                                // Stored app-wide so other screens can read the latest profile;
                                // logout sets it back to null.
                                MyApp.myPersonUser = myAppUser;
                                // Glide shows icon_un_load_avatar if loading fails. A null URL
                                // skips loading and leaves whatever image the view already has.
                                if (myAppUser.getData().getPhoto_url() != null) {
                                    Glide.with(MyPersonInfo.this).load(myAppUser.getData().getPhoto_url()).error(R.mipmap.icon_un_load_avatar).into(my_set_circleview);
                                }
                                if (myAppUser.getData().isBind_weixin()) {
                                    my_set_tv_wxbind.setText("已绑定");
                                } else {
                                    my_set_tv_wxbind.setText("未绑定");
                                }
                                if (myAppUser.getData().isBind_qq()) {
                                    my_set_qq_isbind.setText("已绑定");
                                } else {
                                    my_set_qq_isbind.setText("未绑定");
                                }





                                // Each null field is skipped, which leaves the label's previous
                                // text in place instead of clearing it.
                                if (myAppUser.getData().getInvitation_code() != null) {
                                    my_invite_code.setText(myAppUser.getData().getInvitation_code() + "");
                                }
                                if (myAppUser.getData().getNickname() != null) {
                                    my_set_name.setText(myAppUser.getData().getNickname());
                                }
                                if (myAppUser.getData().getPhone() != null) {
                                    my_set_phone.setText(myAppUser.getData().getPhone());
                                }
                                // Gender codes 0, 1 and 2 map to kept private, male and female;
                                // any other value leaves the label as it was.
                                if (myAppUser.getData().getGender() == 0) {
                                    my_set_nav.setText("保密");
                                }

                                if (myAppUser.getData().getGender() == 1) {
                                    my_set_nav.setText("男");
                                }
                                if (myAppUser.getData().getGender() == 2) {
                                    my_set_nav.setText("女");
                                }
                                if (myAppUser.getData().getSign() != null) {
                                    my_set_sign.setText(myAppUser.getData().getSign() + "");
                                }
                            } else {
                                Toast.makeText(MyPersonInfo.this, successStauts.getMessage() + "", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(MyPersonInfo.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a different result code and is ignored.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            mSelected = Matisse.obtainPathResult(data);
            // The picker is limited to one selection, so only index 0 is read.
            if (mSelected.get(0) != null) {
                // decodeFile loads the full image, and compressImage then re-encodes it as JPEG
                // within about 100 KB.
                bm = BitmapFactory.decodeFile(mSelected.get(0));
                bm = compressImage(bm);
                try {
                    // The file name is fixed, so each pick overwrites the previous file. On a
                    // write error the toast is shown and the upload is skipped.
                    photoFile = saveFile(bm, "hairong.jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(MyPersonInfo.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                getUpLoadAvatar(photoFile);
            }

        }
    }

    /**
     * 质量压缩方法
     */
    private Bitmap compressImage(Bitmap image) {

        // The first pass at quality 100 measures the unreduced JPEG size before any loop step.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Size is measured in whole KB by integer division, so the loop continues only from 101 KB
        // (103424 bytes) up. For example, a 250 KB encoding is re-encoded at 100, 90, 80 and so
        // on. It stops at the first quality whose output falls below that threshold, or after the
        // pass at quality 0, when options becomes -10.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩,质量最低到0为止
            baos.reset();//重置baos即清空baos
            //第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // Decoding back gives a Bitmap that already carries the JPEG quality loss, and saveFile
        // then writes that Bitmap again.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片


        return bitmap;

    }

    public File saveFile(Bitmap bm, String fileName) throws IOException {
        // Files land in a fixed folder under the external storage root. mkdir creates only that
        // single folder level.
        String path = Environment.getExternalStorageDirectory().toString() + "/ddddddddddd/";
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(path + fileName);
        // FileOutputStream creates or truncates the target file. An IOException here or below
        // propagates to onActivityResult, which shows it and skips the upload.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
        return myCaptureFile;
    }


    //调用接口上传头像
    private void getUpLoadAvatar(File path) {
        String secret_jiami = SHA256.getSHA256StrJava("http://203.0.113.1:19055/user/avatar");
        String ts = HelpUtils.getTime();
        // Built by hand rather than from a TreeMap, but the keys are written in the same
        // alphabetical order (secret, ts, user_id). The ts signed here is the same value sent in
        // params below.
        String append_params = "secret=" + secret_jiami + "&ts="+ts+"&user_id="+MyApp.loginUserBean.getData().getUser().getId();
        String sign_code = SHA256.getSHA256StrJava(append_params);
        String url = "http://203.0.113.1:19055/user/avatar";
        Map<String, String> params = new HashMap<>();
        params.put("user_id", MyApp.loginUserBean.getData().getUser().getId() + "");
        params.put("ts", ts);
        // The secret goes only into the signature and is not sent as a parameter.
        params.put("sign_code", sign_code);
        OkHttpUtils.post()
                .addFile("file", "hairong.jpg", path)
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(MyPersonInfo.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            SuccessStauts status = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            // On a status not starting with "2", nothing is shown to the user.
                            if (String.valueOf(status.getStatus()).startsWith("2")) {
                                Toast.makeText(MyPersonInfo.this, status.getMessage() + "", Toast.LENGTH_SHORT).show();
                                upLoadBean = new Gson().fromJson(response.toString(), UpLoadBean.class);
                                // The response data is used directly as the image source, so the
                                // new avatar appears without waiting for the next getDataUser.
                                Glide.with(MyPersonInfo.this).load(upLoadBean.getData()).into(my_set_circleview);
                            }
                        } catch (Exception e) {
                            Toast.makeText(MyPersonInfo.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_person_info;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        new TitleBar(this).setTitleText("个人中心").setLeftIco(R.mipmap.icon_right).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyPersonInfo.this.finish();
            }
        });
        my_set_update = findViewById(R.id.my_set_update);
        my_set_qq_isbind = findViewById(R.id.my_set_qq_isbind);
        my_set_tv_wxbind = findViewById(R.id.my_set_tv_wxbind);
        my_invite_code = findViewById(R.id.my_invite_code);
        my_set_nav = findViewById(R.id.my_set_nav);
        my_set_sign = findViewById(R.id.my_set_sign);
        my_set_name = findViewById(R.id.my_set_name);
        my_set_phone = findViewById(R.id.my_set_phone);
        my_set_circleview = findViewById(R.id.my_set_circleview);
        // Fixed text; no version check runs on this screen.
        my_set_update.setText("已是最新版");



        my_set_circleview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the read permission is checked. If it is missing, this tap just requests
                // both storage permissions, and the picker opens on a later tap once permission is
                // granted.
                if (ActivityCompat.checkSelfPermission(MyPersonInfo.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MyPersonInfo.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                } else {
                    // The picker is limited to one JPEG or PNG, and its result arrives in
                    // onActivityResult under REQUEST_CODE_CHOOSE.
                    Matisse.from(MyPersonInfo.this)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                            .countable(true)
                            .maxSelectable(1)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_CHOOSE);
                }

            }
        });

        findViewById(R.id.rela_my_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyPersonInfo.this, PersinNameActivty.class));
            }
        });

        findViewById(R.id.rela_my_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyPersonInfo.this, PersonSignAcitivity.class));
            }
        });

        findViewById(R.id.rela_my_nav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNavPopFormBottom();
            }
        });

        findViewById(R.id.tv_cancle_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must run before loginUserBean is nulled, because it reads the user token while
                // building the request. The request is sent asynchronously, and local state is
                // cleared right away without waiting for its result.
                getUserLogout();
                MyApp.loginUserBean = null;
                MyApp.myPersonUser = null;
                MyApp.is_bind_phone = false;
                // The cached user_id becomes empty and isFirstLogin is set to true in CacheUtils
                // storage, whatever the logout response turns out to be.
                CacheUtils.putString(MyPersonInfo.this, "user_id", "");
                CacheUtils.putBoolean(MyApp.context, "isFirstLogin", true);
                finish();

            }
        });

        findViewById(R.id.rela_my_set_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyPersonInfo.this, SetPassword.class));
                // This screen finishes after opening SetPassword, so going back from there does
                // not return here.
                finish();
            }
        });

    }


    private void getUserLogout() {
        TreeMap<String, String> param = new TreeMap<String, String>();
        param.put("user_token", MyApp.loginUserBean.getData().getUser_token());
        // Logout uses a different service port, and its secret is the hash of that logout endpoint
        // address.
        param.put("secret", SHA256.getSHA256StrJava("http://203.0.113.1:19050/sso/logout"));
        param.put("ts", HelpUtils.getTime());
        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(param));
        String remove_ts_secret = Http_Param.remove_param(param);
        OkHttpUtils
                .get()
                .url("http://203.0.113.1:19050/sso/logout?" + remove_ts_secret + "&sign_code=" + sign_code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(MyPersonInfo.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuccessStauts status = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            // Only failures are reported here, and the toast shows the status code
                            // rather than the server message.
                            if (!String.valueOf(status.getStatus()).startsWith("2")) {
                                Toast.makeText(MyPersonInfo.this, status.getStatus() + "", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(MyPersonInfo.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void initFragment() {

    }
}
