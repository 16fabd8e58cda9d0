/*
 * Shows a full-screen popup where the user enters a phone number and an SMS code to bind that
 * number to the logged-in account. Tapping the code link asks SMSSDK to send a code for country
 * code 86. It also starts a 60-second TimeCount that locks the link and shows the countdown.
 * Tapping save signs the phone and code into a GET request; a status starting with "2" sets
 * MyApp.is_bind_phone and dismisses the popup. The SMS event handler is kept in a field so that
 * each new send and each dismiss can unregister the previous one.
 */
package com.ralratra.course.VideoPackage;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.Gson;
import com.lzy.okgo.utils.HttpUtils;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.MyApp;
import com.ralratra.course.R;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class BindPhonePopWin extends PopupWindow{
    private Context mContext;

    private EditText edi_code;

    private TextView get_yanzhengma;

    private  EditText user_phone;

    private Button btn_save_phone;

    private View view;

    /**
     * One timer per popup: each tap on get_yanzhengma restarts it, and its callbacks lock and
     * relabel that same link.
     */
    TimeCount time;

    String edi_code_param;

    String user_phone_param;

    /**
     * The most recently registered SMS callback, kept so that sendCode and dismiss can unregister
     * it before it is replaced or the popup goes away.
     */
    EventHandler eventHandler;

    public  BindPhonePopWin(final Context context) {
        super(context);

        this.mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.popuwindow_bindphone,null);

        //        init View
        edi_code            =    (EditText) view.findViewById(R.id.edi_code);
        get_yanzhengma      =    (TextView) view.findViewById(R.id.get_yanzhengma);
        user_phone          =    (EditText) view.findViewById(R.id.user_phone);   
        btn_save_phone      =    (Button)   view.findViewById(R.id.btn_save_phone);


        //定义一个计时时间
        time = new TimeCount(60 * 1000, 1000);


//       初始化给手机赋值
        if (MyApp.myPersonUser != null && MyApp.myPersonUser.getData().getPhone() != null){
            // Prefills the phone box from the logged-in user's data, so an existing number only
            // needs a code.
            user_phone.setText( MyApp.loginUserBean.getData().getUser().getPhone() + "");
        }





//      给按钮添加点击事件
        btn_save_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                调用参数方法进行条件验证
                user_phone_param = user_phone.getText().toString().trim();
                // Only the phone is trimmed; the code is used exactly as typed.
                edi_code_param   = edi_code.getText().toString();
                // Both fields must be non-empty; otherwise a toast asks for them and no request is
                // sent.
                if (user_phone_param != null && !user_phone_param.equals("") && edi_code_param != null && !edi_code_param.equals("")){


//                点击提交绑定手机事件
                getUserPhone(user_phone_param,edi_code_param);

                }else {
                    XToast.info("请填写手机号和验证码");
                }
            }
        });


        get_yanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                user_phone_param = user_phone.getText().toString().trim();
                if (user_phone_param != null && !user_phone_param.equals("")){

                    //发送验证码并启动定时器
                    sendCode("86",user_phone_param);  //国籍代码，电话号码
                    // The countdown starts as soon as the send is requested, not when SMSSDK
                    // confirms it, so the link stays locked for 60 s even if the send then fails.
                    time.start();

                }else {

                    XToast.info("请填写手机号");

                }


            }
        });

        // 点击外部可关闭
        this.setOutsideTouchable(true);

        // view添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        this.view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The top of the inner dialog layout, in the root view's coordinates, marks where
                // the dimmed area ends; a finger lifted above it dismisses the popup.
                int height = view.findViewById(R.id.pop_layout_bind_phone).getTop();

                int y=(int) event.getY();
                if(event.getAction()== MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including touches that do
                // not dismiss.
                return true;
            }
        });


        /* 设置弹出窗口特征 */

        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);

        this.setContentView(view);

        /* 设置弹出窗口的宽和高 */
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);

        /* 设置弹出窗口可点击 */
        this.setFocusable(true);

        /* 设置弹出窗口的背景 */
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 0xb0000000 is black with alpha 0xb0, so the screen behind the popup shows through
        // dimmed.
        this.setBackgroundDrawable(dw);


        /* 设置弹出窗口的显示和消失动画 */
        this.setAnimationStyle(R.style.Animation);

    }
//    短信验证相关的
    public void sendCode(String country, String phone) {
        // 先注销上一次注册的事件回调
        if (eventHandler != null) {
            // Unregistering first keeps repeated taps from stacking handlers that would each show
            // the same error toast.
            SMSSDK.unregisterEventHandler(eventHandler);
        }
        eventHandler = new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                // Only failures are reported: when SMSSDK hands back a Throwable, its message is
                // toasted, and any other result is ignored.
                if (data instanceof Throwable) {
                    Throwable throwable = (Throwable) data;
                    final String msg = throwable.getMessage();
                    // The toast is posted through runOnUiThread so it is shown on the main thread,
                    // whichever thread delivers afterEvent.
                    HttpUtils.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
        // Registration comes before the request so the handler is already in place when the result
        // arrives.
        SMSSDK.getVerificationCode(country, phone);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dismissing also drops the SMS callback, so a late SMSSDK result does not toast over a
        // closed popup; a successful bind in getUserPhone passes through here too.
        if (eventHandler != null) {
            SMSSDK.unregisterEventHandler(eventHandler);
        }
    }


    private void getUserPhone(String phone,String code){

        String url_url = "http://203.0.113.10:19055/user/phone";
        // The signing secret is the SHA-256 of the base URL itself.
        String secret_jiami  =  SHA256.getSHA256StrJava(url_url);
        String ts = HelpUtils.getTime();
        // Parameters are joined in alphabetical key order with the secret included; the hash of
        // this string becomes sign_code.
        String append = "code=" + code +  "&phone=" + phone +  "&secret=" +   secret_jiami +  "&ts=" + ts +   "&user_id=" + MyApp.loginUserBean.getData().getUser().getId();
        String sign_code   =    SHA256.getSHA256StrJava(append);
        // The sent query has the same values in the same order but swaps secret for sign_code, so
        // the server can rebuild the string and compare hashes; phone and code are placed without
        // URL encoding.
        String url         =   url_url + "?" + "code=" + code +  "&phone=" + phone + "&sign_code=" +sign_code + "&ts=" + ts + "&user_id=" + MyApp.loginUserBean.getData().getUser().getId();



        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        XToast.info("网络错误");

                    }
                    @Override
                    public void onResponse(String  response, int id)
                    {

                        try {
                            Gson gson = new Gson();
                            SuccessStauts successStauts = gson.fromJson(response.toString(), SuccessStauts.class);
                            String status =   String.valueOf(successStauts.getStatus()) ;
                            // Any status whose text starts with 2 counts as success: 200 binds and
                            // dismisses, while 400 shows the server message instead.
                            if ( status.startsWith("2") ){
                                MyApp.is_bind_phone = true;
                                dismiss();

                            }else{

                                XToast.info( successStauts.getMessage() +"");
                            }
                        }catch (Exception e){
                            // A response that does not parse as SuccessStauts JSON, or any other
                            // exception while handling it, is reported as a network error.
                            XToast.error("网络错误");
                        }



                    }
                });
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick so the link stays unclickable for the whole countdown.
            get_yanzhengma.setClickable(false);//设置不能点击
            // Integer division truncates, so 59 999 ms left shows as (59).
            get_yanzhengma.setText("("+millisUntilFinished / 1000 + ") 秒后重新发送");//设置倒计时时间
        }

        @Override
        public void onFinish() {//计时完毕时触发
            get_yanzhengma.setText("重新获取");
            get_yanzhengma.setClickable(true);//重新获得点击
        }
    }



}
