/*
 * Lists the logged-in user's coupons. initViews wires the title bar and the invite row, then calls
 * getCouponList, which sends a signed GET request for the first page and, on a reply whose status
 * starts with 2, parses it into CouponBean. A non-empty list is shown through CouponAdapter in
 * lvCoupon, and an empty one hides the list and shows mCustomEmptyView instead. The view fields
 * are filled by CouponActivity_ViewBinding.
 */
package com.ralratra.course.MyPerson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.Base.TitleBar;
import com.ralratra.course.Http.Http_Param;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.MyApp;
import com.ralratra.course.MyPerson.Bean.CouponBean;
import com.ralratra.course.R;
import com.ralratra.course.adapter.CouponAdapter;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

public class CouponActivity extends BaseAcitivty {
    @BindView(R.id.invite_friend)
    RelativeLayout inviteFriend;
    CouponBean couponBean;
    CouponAdapter couponAdapter;
    List<CouponBean.DataBean> list;
    @BindView(R.id.lv_coupon)
    ListView lvCoupon;
    @BindView(R.id.mCustomEmptyView)
    TextView mCustomEmptyView;

    /**
     * Nothing here changes these values, so every request asks for page 1 with 10 coupons.
     */
    int  page=1,page_num=10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        TitleBar mTitleBar = new TitleBar(this);
        mTitleBar.setLeftIco(R.mipmap.icon_right)
                .setTitleText("优惠券")
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // The invite row opens InvitationFriend without finishing this screen, so pressing back
        // returns to the coupon list.
        inviteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CouponActivity.this, InvitationFriend.class));

            }
        });
        // Requires MyApp.loginUserBean to be set, because the request reads the user id from it.
        getCouponList();
    }


    /**
     * 优惠券列表
     */
    private void getCouponList(){
        // A TreeMap keeps the keys in sorted order, so the signed string has the same layout
        // whatever order the keys are inserted in.
        TreeMap<String,String>  param = new TreeMap<>();
        param.put("user_id", ""+MyApp.loginUserBean.getData().getUser().getId() );
        param.put("page", ""+page);
        param.put("page_num", ""+page_num);
        param.put("secret", SHA256.getSHA256StrJava("http://203.0.113.10:19055/user/coupon-list"));
        param.put("ts", HelpUtils.getTime());
        // sign_code is the SHA-256 of the full parameter string, and it is appended to the query
        // string built by Http_Param.remove_param.
        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(param));
        String remove_ts_secret = Http_Param.remove_param(param);
        OkHttpUtils.get().url("http://203.0.113.10:19055/user/coupon-list?"+remove_ts_secret+"&sign_code="+sign_code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XToast.error("网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                try{
                    SuccessStauts successStauts = new Gson().fromJson(response.toString(),SuccessStauts.class); // 检测返回 结果

                    // Success is any status whose text starts with 2, such as 200; otherwise the
                    // server message is toasted.
                    if (String.valueOf(successStauts.getStatus()).startsWith("2")){
                        couponBean = new Gson().fromJson(response.toString(),CouponBean.class);
                        list = couponBean.getData();
                        // An empty list switches to the custom empty view, and in that case no
                        // adapter is created.
                        if (list.size() == 0){
                            initCustomEmpty();
                        }else{
                            // A new adapter is built on each successful load.
                            couponAdapter = new CouponAdapter(CouponActivity.this,list,false);
                            lvCoupon.setAdapter(couponAdapter);
                        }
                    }else{
                        XToast.error(""+successStauts.getMessage());
                    }

                }catch (Exception e){
                    // A reply that cannot be parsed, or a null data list, lands here and shows the
                    // same toast as a network error.
                    XToast.error("网络错误");
                }

            }
        });

    }

    @Override
    public void initFragment() {

    }
    /**
     * Swaps visibility so the list is hidden and the custom empty text is shown; nothing here
     * switches it back.
     */
    private void initCustomEmpty() {
        //隐藏默认的空试图
        lvCoupon.setVisibility(View.GONE);
        //展示自定义的空试图
        mCustomEmptyView.setVisibility(View.VISIBLE);
    }
}
