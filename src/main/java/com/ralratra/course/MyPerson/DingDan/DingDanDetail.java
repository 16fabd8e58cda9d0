/*
 * Shows one course order fetched by its id and lets the user pay for, review, cancel or delete it.
 * start puts the order id into the Intent, initViews reads it and wires the buttons, and onResume
 * requests the detail, which fills orderBean and the views. getDingDanDetail writes texts into
 * dingdanStatus and dingdanPayComment, and the click handlers read those texts back to choose an
 * action, so the status switch and the handlers must use the same strings. Each request is signed
 * the same way, from a hash of the endpoint, the order id and a timestamp.
 */
package com.ralratra.course.MyPerson.DingDan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.Base.TitleBar;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.Bean.OrderBean;
import com.ralratra.course.VideoPackage.CommentDetailActivity;
import com.ralratra.course.VideoPackage.MediaPlayActivity;
import com.ralratra.course.fragment.homeFragmentPakege.UnionActivity;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class DingDanDetail extends BaseAcitivty {

    /**
     * Order id taken from the Intent in initViews; onResume fetches nothing while it is still
     * null.
     */
    String dingdan_id;
    /**
     * Last successful detail response; both click handlers return early until one has arrived.
     */
    OrderBean orderBean;
    @BindView(R.id.class_pic)
    ImageView classPic;
    @BindView(R.id.class_name)
    TextView className;
    @BindView(R.id.teacehr_name)
    TextView teacehrName;
    @BindView(R.id.class_status_pay)
    TextView class_status_pay;
    @BindView(R.id.need_price)
    TextView need_price;
    @BindView(R.id.class_price)
    TextView classPrice;
    @BindView(R.id.dingdan_status)
    TextView dingdanStatus;
    @BindView(R.id.dingdan_pay_comment)
    TextView dingdanPayComment;
    @BindView(R.id.class_time_order)
    TextView class_time_order;
    @BindView(R.id.ll_dingdan)
    LinearLayout ll_dingdan;
    @BindView(R.id.class_pic_group)
    ImageView class_pic_group;


    @Override
    public int getLayoutId() {
        return R.layout.activity_ding_dan_detail2;
    }


    /**
     * NEW_TASK lets this screen be started from a context that is not an Activity.
     */
    public static void start(Context context,String dingdan_id){
        Intent starter=new Intent(context, DingDanDetail.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("dingdan_id",dingdan_id);
        context.startActivity(starter);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        new TitleBar(this)
                .setTitleText("订单详情")
                .setLeftIco(R.mipmap.icon_right)
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        /*****Intent*********/
        dingdan_id=getIntent().getStringExtra("dingdan_id");
        /*****立即支付/我要评论*****/
        dingdanPayComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderBean==null){
                    return;
                }
                // The choice rests on the text the status switch wrote. "评价订单" opens the review
                // page for course_id, and any other text, such as "去付款" for status 1, opens the
                // payment page with the whole order.
                if (dingdanPayComment.getText().toString().equals("评价订单")){
                    //评价订单
                    CommentDetailActivity.start(DingDanDetail.this,""+orderBean.getData().getCourse_id());
                }else {
                    //去付款
                    PayCenterActivity.startDingDan(DingDanDetail.this,orderBean);
                }
                // Runs after either launch, so this detail screen is removed instead of staying
                // under the next page.
                finish();


            }
        });
        /*******删除/取消订单****/
        findViewById(R.id.dingdan_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the dialog message differs here; the dialog's confirm button checks the
                // same label again to pick delete or cancel.
                if (dingdanStatus.getText().toString().equals("删除订单")){
                    showExitDialog("确认删除该订单吗?");
                }else {
                    showExitDialog("确认取消该订单吗?");
                }

            }
        });

    }
    /**
     * 确认对话框
     */
    private void showExitDialog(final String messge) {
        // The confirm button rereads the dingdanStatus label rather than the message passed in, so
        // the action follows the label as it is when the button is tapped.
        new AlertDialog.Builder(this).setTitle(messge).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dingdanStatus.getText().toString().equals("删除订单")){
                    //删除订单
                    getDeleteDingDan(dingdan_id);
                }else {
                    int order_status=2;
                    getCancleDingDan(order_status);
                    //取消订单
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from the course or group page shows the current
        // status.
        if (dingdan_id!=null){
            getDingDanDetail(dingdan_id);
        }
    }

    private void getDeleteDingDan(String dingdan_id) {
        // secret is the hash of the endpoint URL. The signed string joins order_id, secret and ts
        // in that fixed order, and the request carries order_id, sign_code and ts but not secret
        // itself.
        String secret_jiami= SHA256.getSHA256StrJava("http://203.0.113.10:19055/order/delete");
        String ts=HelpUtils.getTime();
        String param="order_id="+dingdan_id+"&secret="+secret_jiami+"&ts="+ts;
        String sign_code=SHA256.getSHA256StrJava(param);
        OkHttpUtils.get().url("http://203.0.113.10:19055/order/delete"+"?order_id="+dingdan_id+"&sign_code="+sign_code+"&ts="+ts)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XToast.error("网络出错");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    SuccessStauts successStauts=new Gson().fromJson(response.toString(),SuccessStauts.class);
                    // Success is any status whose decimal text starts with 2, e.g. 200 or 201. A
                    // 404 or 500 goes to the else branch and shows the server's message.
                    if (String.valueOf(successStauts.getStatus()).startsWith("2")){
                        // After a delete the order block is hidden and the screen stays open;
                        // orderBean still holds the old data.
                        ll_dingdan.setVisibility(View.GONE);
                        XToast.success("删除成功");
                    }else {
                        XToast.error(""+successStauts.getMessage());
                    }
                }catch (Exception e){
                    XToast.error("网络出错");
                }
            }
        });
    }
    /******取消订单***********/
    private void getCancleDingDan(int order_status) {
        // Same signing as delete, against the cancel endpoint; the order id comes from the field,
        // not from the argument.
        String secret_jiami= SHA256.getSHA256StrJava("http://203.0.113.10:19055/order/cancel");
        String ts=HelpUtils.getTime();
        String param="order_id="+dingdan_id+"&secret="+secret_jiami+"&ts="+ts;
        String sign_code=SHA256.getSHA256StrJava(param);
        OkHttpUtils.get().url("http://203.0.113.10:19055/order/cancel"+"?order_id="+dingdan_id+"&sign_code="+sign_code+"&ts="+ts)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XToast.error("网络出错");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    SuccessStauts successStauts=new Gson().fromJson(response.toString(),SuccessStauts.class);
                    if (String.valueOf(successStauts.getStatus()).startsWith("2")){
                        XToast.success("取消成功");
                        // Refetch so the status switch relabels both buttons from the status the
                        // server now reports.
                        getDingDanDetail(dingdan_id);
                    }else {
                        XToast.error(""+successStauts.getMessage());
                    }
                }catch (Exception e){
                    XToast.error("网络出错");
                }
            }
        });
    }
    /*****获取订单详情****/
    private void getDingDanDetail(String order_id) {
        String secret_jiami= SHA256.getSHA256StrJava("http://203.0.113.10:19055/order/detail");
        String ts=HelpUtils.getTime();
        String param="order_id="+order_id+"&secret="+secret_jiami+"&ts="+ts;
        String sign_code=SHA256.getSHA256StrJava(param);
        OkHttpUtils.get().url("http://203.0.113.10:19055/order/detail"+"?order_id="+order_id+"&sign_code="+sign_code+"&ts="+ts)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XToast.error("网络出错");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    SuccessStauts successStauts=new Gson().fromJson(response.toString(),SuccessStauts.class);
                    if (String.valueOf(successStauts.getStatus()).startsWith("2")){
                        // The body is parsed twice: first as SuccessStauts for the status check,
                        // then as OrderBean for the data.
                        orderBean=new Gson().fromJson(response.toString(),OrderBean.class);
                        Log.e("orderstatus",orderBean.toString()+",,,"+orderBean.getData().getOrder_status());
                        if (String.valueOf(orderBean.getData().getOrder_create_time())!=null){
                            class_time_order.setText(HelpUtils.timedate(orderBean.getData().getOrder_create_time()));
                        }
                        if (String.valueOf(orderBean.getData().getOrder_name())!=null){
                            className.setText(String.valueOf(orderBean.getData().getOrder_name()));
                        }

                        // A null group marks a single-course order, which shows the course
                        // picture, teacher and prices. A group order shows the group cover and
                        // prices and leaves the teacher text unchanged.
                        if (orderBean.getData().getGroup()==null){
                            // Made visible again because group orders in status 2 to 4 hide it
                            // below, and the view keeps that state across refreshes.
                            dingdanPayComment.setVisibility(View.VISIBLE);
                            classPic.setVisibility(View.VISIBLE);
                            class_pic_group.setVisibility(View.GONE);
                            if (String.valueOf(orderBean.getData().getPicture_url())!=null){
                                Glide.with(DingDanDetail.this).load(orderBean.getData().getPicture_url()).into(classPic);
                            }
                            if (String.valueOf(orderBean.getData().getTeacher_name())!=null){
                                teacehrName.setText(""+orderBean.getData().getTeacher_name());
                            }
                            if (String.valueOf(orderBean.getData().getOrder_price())!=null){
                                need_price.setText("需付款："+orderBean.getData().getOrder_price());
                            }

                            if (String.valueOf(orderBean.getData().getGood_price())!=null){
                                classPrice.setText(""+orderBean.getData().getGood_price());
                            }


                        }else {
                            classPic.setVisibility(View.GONE);
                            class_pic_group.setVisibility(View.VISIBLE);
                            if (String.valueOf(orderBean.getData().getGroup().getCover_url())!=null){
                                Glide.with(DingDanDetail.this).load(orderBean.getData().getGroup().getCover_url()).into(class_pic_group);
                            }
                            if (String.valueOf(orderBean.getData().getGood_price())!=null){
                                classPrice.setText(""+orderBean.getData().getGood_price());
                            }
                            if (String.valueOf(orderBean.getData().getOrder_price())!=null){
                                 need_price.setText("需付款："+orderBean.getData().getOrder_price());
                            }


                        }





                        // The status sets both labels, and the click handlers act on those labels.
                        // Status 1 (待付款) gives cancel and pay; 2, 3 and 4 give delete, plus review
                        // for single-course orders. Any other value leaves the labels as they
                        // were.
                        switch (orderBean.getData().getOrder_status()){
                            case 1:
                                class_status_pay.setText("待付款");
                                dingdanStatus.setText("取消订单");
                                dingdanPayComment.setText("去付款");
                                break;
                            case 2:
                                class_status_pay.setText("已支付");
                                dingdanStatus.setText("删除订单");
                                if (orderBean.getData().getGroup()!=null){
                                   dingdanPayComment.setVisibility(View.GONE);
                                }else {
                                    dingdanPayComment.setText("评价订单");
                                }
                                // Paid orders overwrite the price line set above with the "已支付："
                                // prefix.
                                need_price.setText("已支付："+orderBean.getData().getOrder_price());
                                break;

                            case 3:
                                class_status_pay.setText("已取消 ");
                                dingdanStatus.setText("删除订单");
                                if (orderBean.getData().getGroup()!=null){
                                    dingdanPayComment.setVisibility(View.GONE);
                                }else {
                                    dingdanPayComment.setText("评价订单");
                                }

                                break;
                            case 4:
                                class_status_pay.setText("已过期");
                                dingdanStatus.setText("删除订单");
                                if (orderBean.getData().getGroup()!=null){
                                    //拼团订单
                                    dingdanPayComment.setVisibility(View.GONE);
                                }else {
                                    dingdanPayComment.setText("评价订单");
                                }
                                break;


                        }
                    }else {
                        XToast.error(""+successStauts.getMessage());
                    }
                }catch (Exception e){
                    // Any exception while parsing or filling the views ends here, including a
                    // response with no data object.
                    XToast.info("网络错误");
                }
            }
        });
    }

    @Override
    public void initFragment() {
        // A tap opens the course player for single-course orders, or the group page with the group
        // id and order status for group orders.
        ll_dingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderBean==null){
                    return;
                }
                if (orderBean.getData().getGroup()==null){
                    MediaPlayActivity.start(DingDanDetail.this,""+orderBean.getData().getCourse_id());
                }else {
                    //去拼团
                    UnionActivity.start(DingDanDetail.this,orderBean.getData().getGroup().getId(),orderBean.getData().getOrder_status());
                }
            }
        });
    }
}
