package com.ralratra.course;

import android.app.Application;
import android.content.Context;

import com.ralratra.course.LoginAndRegist.Bean.LoginUserBean;
import com.ralratra.course.LoginAndRegist.Bean.MyAppUser;
import com.ralratra.course.LoginAndRegist.Bean.SaveUser;
import com.ralratra.course.MyPerson.Bean.WxChatBean;
import com.ralratra.course.VideoPackage.Bean.WxPayOrderBean;
import com.ralratra.course.util.CacheUtils;

/**
 * The application: holds the state the screens share and restores a saved login at start.
 */
public class MyApp extends Application {

    public static Context context;
    /**
     * The logged-in user, null when logged out.
     */
    public static LoginUserBean loginUserBean;
    public static MyAppUser myPersonUser;
    public static int user_id;
    public static WxChatBean wxChatBean;
    public static WxPayOrderBean wxPayOrderBean;
    public static boolean is_bind_phone;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // login saves the user and puts isFirstLogin false; logout puts it back to true
        loginUserBean = CacheUtils.getBoolean(this, "isFirstLogin", true) ? null : SaveUser.read(this, "readcloud");
    }
}
