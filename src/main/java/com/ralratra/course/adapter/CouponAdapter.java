/*
 * Lists coupons in one of two modes fixed at construction. With isvalid true, each row shows a
 * selection container whose check image follows the coupon's isValid(). With it false, each row
 * shows whether the coupon is used or expired and, for a usable one, a tvUseAtOnce view that opens
 * RecommendMoreActivity. setData appends more coupons to the list the adapter shares with its
 * creator, and getView reads that list by position on every bind.
 */
package com.ralratra.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralratra.course.MyPerson.Bean.AttentionBean;
import com.ralratra.course.MyPerson.Bean.CouponBean;
import com.ralratra.course.R;
import com.ralratra.course.fragment.RecommendMoreActivity;
import com.ralratra.course.util.HelpUtils;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private Context context;
    /**
     * Set in the constructor and never changed, so every row of one adapter takes the same branch
     * of getView.
     */
    boolean isvalid;
    List<CouponBean.DataBean> list;

    public CouponAdapter(Context context, List<CouponBean.DataBean> list, boolean isvalid) {
        this.isvalid = isvalid;
        this.context = context;
        this.list = list;
    }

    /**
     * Adds the rows to the list passed to the constructor, which the caller also holds. An empty
     * list is ignored, and the list view is not notified here.
     */
    public void setData(List<CouponBean.DataBean> list) {
        if (list.size() != 0) {
            this.list.addAll(list);
        }

    }

    public List<AttentionBean.DataBean> getData(List<AttentionBean.DataBean> list) {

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
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder vv;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_youhuijuan_layout, null);
            vv = new ViewHolder(view);
            view.setTag(vv);
        } else {
            vv = (ViewHolder) view.getTag();
        }

        // Appending an empty string turns the value into a String, so setText shows it as text; an
        // int passed alone would be taken as a string resource id.
        vv.youhuiMoney.setText(list.get(i).getCoupon_price() + "");
        vv.tvYouhuiType.setText(list.get(i).getSource_desp() + "");
        vv.tvDataUse.setText("有效期至:" + HelpUtils.timedate(list.get(i).getExpire()));
        vv.tvUseAtOnce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommendMoreActivity.start(context, "精彩推荐", -1);

            }
        });

        if (isvalid) {
            vv.ivDataIsUse.setVisibility(View.GONE);
            vv.tvUseAtOnce.setVisibility(View.GONE);
            vv.ivYouhuiIsUse.setSelected(true);
            vv.rela_coupon_is_select.setVisibility(View.VISIBLE);
            if (list.get(i).isValid()) {
                vv.pay_is_use_coupon.setSelected(true);
            } else {
                vv.pay_is_use_coupon.setSelected(false);
            }
        } else {
            vv.rela_coupon_is_select.setVisibility(View.GONE);
            if (list.get(i).isUsed()) {
                vv.ivDataIsUse.setVisibility(View.VISIBLE);
                vv.ivDataIsUse.setSelected(false);
                vv.ivYouhuiIsUse.setSelected(false);
                vv.tvUseAtOnce.setVisibility(View.GONE);
            } else {
                vv.ivYouhuiIsUse.setSelected(true);
                vv.tvUseAtOnce.setVisibility(View.VISIBLE);
                vv.ivDataIsUse.setVisibility(View.GONE);
            }

            // Current time in seconds, compared with the expiry as seconds since the epoch. With
            // now 1000 and expiry 999, the difference is 1 and the coupon counts as expired; an
            // expiry equal to now does not.
            long systemtime = System.currentTimeMillis() / 1000;
            // This check runs after the used branch and overrides it, so an expired coupon shows
            // the selected mark and no tvUseAtOnce, whether or not it was used.
            if ((systemtime - Long.valueOf(list.get(i).getExpire())) > 0) {
                vv.ivDataIsUse.setVisibility(View.VISIBLE);
                vv.ivDataIsUse.setSelected(true);
                vv.tvUseAtOnce.setVisibility(View.GONE);
                vv.ivYouhuiIsUse.setSelected(false);
            }

        }

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.iv_youhui_is_use)
        ImageView ivYouhuiIsUse;
        @BindView(R.id.youhui_money)
        TextView youhuiMoney;
        @BindView(R.id.full_avaliable)
        TextView fullAvaliable;
        @BindView(R.id.tv_youhui_type)
        TextView tvYouhuiType;
        @BindView(R.id.iv_data_is_use)
        ImageView ivDataIsUse;
        @BindView(R.id.tv_data_use)
        TextView tvDataUse;
        @BindView(R.id.tv_use_at_once)
        TextView tvUseAtOnce;

        @BindView(R.id.pay_is_use_coupon)
        ImageView pay_is_use_coupon;
        @BindView(R.id.rela_coupon_is_select)
        RelativeLayout rela_coupon_is_select;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
