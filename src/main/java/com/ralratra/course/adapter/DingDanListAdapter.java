/*
 * Binds each order to a row with its picture, name, teacher, creation time, price and status, and
 * sets two buttons to match the status. Both buttons act on their own label text. The pay/rate
 * button opens either the rating screen or the pay screen. The status button asks for
 * confirmation, then calls changeDingDan with the delete or cancel endpoint. changeDingDan sends a
 * signed GET request, and on a 2xx status it casts the Context to DeleteDingDan or CancelDingDan,
 * so the host screen must implement each callback its orders can reach.
 */
package com.ralratra.course.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ralratra.course.Http.Http_Param;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.MyApp;
import com.ralratra.course.MyPerson.Bean.DingDanListBean;
import com.ralratra.course.MyPerson.DingDan.PayCenterActivity;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.CommentDetailActivity;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * Rows of the order list, with the buttons of the order detail screen: a pending order can be
 * cancelled or paid, the others deleted or (a course order) rated. The list screen (the Context)
 * hears of a delete or cancel through DeleteDingDan / CancelDingDan.
 */
public class DingDanListAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and as the target of the delete and cancel callbacks, so it must
     * be the host screen.
     */
    private Context context;
    /**
     * Must be non-null, because getCount and getView read it without a check.
     */
    private List<DingDanListBean.DataBean> list;

    public DingDanListAdapter(Context context, List<DingDanListBean.DataBean> list, Handler handler) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setData(List<DingDanListBean.DataBean> list) {
        this.list = list;
    }

    public List<DingDanListBean.DataBean> getData() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they stay the same only while the data is unchanged.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // No ViewHolder is kept, so each bind repeats the findViewById lookups below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_dingdan_list_layout, viewGroup, false);
        }
        final DingDanListBean.DataBean item = list.get(i);
        ImageView classPic = (ImageView) view.findViewById(R.id.class_pic);
        TextView className = (TextView) view.findViewById(R.id.class_name);
        TextView teacherName = (TextView) view.findViewById(R.id.teacehr_name);
        TextView timeOrder = (TextView) view.findViewById(R.id.class_time_order);
        TextView statusPay = (TextView) view.findViewById(R.id.class_status_pay);
        TextView needPrice = (TextView) view.findViewById(R.id.need_price);
        final TextView dingdanStatus = (TextView) view.findViewById(R.id.dingdan_status);
        final TextView payComment = (TextView) view.findViewById(R.id.dingdan_pay_comment);

        // Group orders show the group's cover; other orders fall back to their own picture URL.
        String picture = item.getGroup() != null ? item.getGroup().getCover_url() : item.getPicture_url();
        Glide.with(MyApp.context).load(picture).error(R.mipmap.icon_un_load).into(classPic);
        className.setText(item.getOrder_name() == null ? "" : item.getOrder_name());
        teacherName.setText(item.getTeacher_name() == null ? "" : item.getTeacher_name());
        timeOrder.setText(item.getOrder_create_time() == null ? "" : HelpUtils.timedate(item.getOrder_create_time()));
        // Only status 2 marks the amount as already paid; every other status marks it as due. For
        // example, status 1 with price 50 shows 需付款：50.
        needPrice.setText((item.getOrder_status() == 2 ? "已支付：" : "需付款：") + item.getOrder_price());

        // Reset here, before the checks below, because a recycled row may still be hidden from an
        // earlier group order.
        payComment.setVisibility(View.VISIBLE);
        // Status 1 is pending (cancel, pay), 2 is paid and 3 is cancelled; any other value shows
        // as expired. The click handlers below read these labels back, so the labels must match
        // those string comparisons exactly.
        switch (item.getOrder_status()) {
            case 1:
                statusPay.setText("待付款");
                dingdanStatus.setText("取消订单");
                payComment.setText("去付款");
                break;
            case 2:
                statusPay.setText("已支付");
                dingdanStatus.setText("删除订单");
                payComment.setText("评价订单");
                break;
            case 3:
                statusPay.setText("已取消");
                dingdanStatus.setText("删除订单");
                payComment.setText("评价订单");
                break;
            default:
                statusPay.setText("已过期");
                dingdanStatus.setText("删除订单");
                payComment.setText("评价订单");
                break;
        }
        // A group order that is not pending loses the rate button, so a group order can only ever
        // show the pay button.
        if (item.getOrder_status() != 1 && item.getGroup() != null) {
            payComment.setVisibility(View.GONE);
        }

        payComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts on the label: 评价订单 opens the rating screen with the course id as a string;
                // any other label (here only 去付款) opens payment with the whole order.
                if (payComment.getText().toString().equals("评价订单")) {
                    CommentDetailActivity.start(context, "" + item.getCourse_id());
                } else {
                    PayCenterActivity.startDingDanList(context, item);
                }
            }
        });
        dingdanStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True for every status except 1, whose label is 取消订单; this one flag picks both
                // the dialog title and the endpoint.
                final boolean delete = dingdanStatus.getText().toString().equals("删除订单");
                new AlertDialog.Builder(context).setTitle(delete ? "确认删除该订单吗?" : "确认取消该订单吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                if (delete) {
                                    // i is the row position captured at bind time and is passed
                                    // through to the delete callback.
                                    changeDingDan("http://203.0.113.10:19055/order/delete", item.getId(), i);
                                } else {
                                    changeDingDan("http://203.0.113.10:19055/order/cancel", item.getId(), i);
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                }).show();
            }
        });
        return view;
    }

    /**
     * Deletes or cancels one order on the server, then tells the list screen.
     */
    private void changeDingDan(final String url, String dingdan_id, final int pos) {
        // A TreeMap keeps its keys sorted (order_id, secret, ts), so the map is walked in the same
        // order each time it becomes a string.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("order_id", dingdan_id);
        // The secret is the SHA-256 of the endpoint URL, so delete and cancel requests carry
        // different secrets.
        param.put("secret", SHA256.getSHA256StrJava(url));
        param.put("ts", HelpUtils.getTime());
        // sign_code hashes the string built from all three entries, ts and secret included. The
        // query string comes from remove_param on the same map, with sign_code appended last.
        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(param));
        String remove_ts_secret = Http_Param.remove_param(param);
        OkHttpUtils.get().url(url + "?" + remove_ts_secret + "&sign_code=" + sign_code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XToast.error("网络出错");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    SuccessStauts successStauts = new Gson().fromJson(response, SuccessStauts.class);
                    // Success is any status whose decimal text starts with 2, such as 200; a
                    // status of 400 shows the server's message instead.
                    if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                        // The endpoint picks the callback: a URL ending in delete reports pos
                        // through DeleteDingDan, and the other endpoint calls CancelDingDan with
                        // no position.
                        if (url.endsWith("delete")) {
                            XToast.success("删除成功");
                            ((DeleteDingDan) context).deletedingdan(pos);
                        } else {
                            XToast.success("取消成功");
                            ((CancelDingDan) context).cancleDingdan();
                        }
                    } else {
                        XToast.error("" + successStauts.getMessage());
                    }
                } catch (Exception e) {
                    // Also catches unparsable JSON, a null parse result and a Context that lacks
                    // the needed callback interface; all of them show the network error toast.
                    XToast.error("网络出错");
                }
            }
        });
    }

    /**
     * The host screen gets the position of an order deleted on the server; this adapter's list is
     * not changed here.
     */
    public interface DeleteDingDan {
        void deletedingdan(int pos);
    }

    /**
     * Called with no position after a successful cancel.
     */
    public interface CancelDingDan {
        void cancleDingdan();
    }
}
