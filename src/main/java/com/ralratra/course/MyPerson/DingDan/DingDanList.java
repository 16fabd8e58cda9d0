/*
 * Lists the logged-in user's orders and opens a course or group page when a row is tapped.
 * initViews requests page 1 with 15 rows. The response either creates DingDanListAdapter or gives
 * new data to the existing one, and then sets the row click handler. Two adapter interfaces are
 * implemented here: deletedingdan removes a row locally, and cancleDingdan drops the adapter and
 * reloads from page 1. The user id is read from MyApp.loginUserBean, so a logged-in user must be
 * present.
 */
package com.ralratra.course.MyPerson.DingDan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.Base.TitleBar;
import com.ralratra.course.Http.Http_Param;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.MyApp;
import com.ralratra.course.MyPerson.Bean.DingDanListBean;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.MediaPlayActivity;
import com.ralratra.course.adapter.DingDanListAdapter;
import com.ralratra.course.fragment.homeFragmentPakege.UnionActivity;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.NoScrollListView;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

public class DingDanList extends BaseAcitivty implements DingDanListAdapter.DeleteDingDan,DingDanListAdapter.CancelDingDan{

    @BindView(R.id.dingdan_lv)
    NoScrollListView dingdanLv;
    @BindView(R.id.XScrollView)
    ScrollView XScrollView;
    DingDanListBean dingDanListBean;
    /**
     * Rows from the latest response; the click handler replaces it with the adapter's data on each
     * tap.
     */
    List<DingDanListBean.DataBean> list;
    DingDanListAdapter dingDanListAdapter;
    int page=1;
    int page_num=15;
    /**
     * Handed to the adapter when it is created.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1==1){
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_ding_dan_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        new TitleBar(this)
                .setLeftIco(R.mipmap.icon_right)
                .setTitleText("订单列表")
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        getDingDanDetail(page,page_num);
    }

    /**
     * 获取订单列表
     */
    private void getDingDanDetail(final int page,int page_num) {
        // The TreeMap keeps the keys sorted (page, page_num, secret, ts, user_id), so the
        // parameters are always handed to Http_Param in the same order.
        TreeMap<String,String> param=new TreeMap<>();
        param.put("user_id",""+MyApp.loginUserBean.getData().getUser().getId());
        param.put("page",""+page);
        param.put("page_num",""+page_num);
        // secret is the hash of the endpoint URL and goes into the signed parameter string.
        param.put("secret",SHA256.getSHA256StrJava("http://203.0.113.10:19055/user/order-list"));
        param.put("ts",HelpUtils.getTime());
        String paramse=Http_Param.param(param);
        String sign_code=SHA256.getSHA256StrJava(paramse);
        // The query uses remove_param's output, and the hash of the full parameter string is
        // appended as sign_code.
        String url_param=Http_Param.remove_param(param);
        OkHttpUtils.get().url("http://203.0.113.10:19055/user/order-list"+"?"+url_param+"&sign_code="+sign_code)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XToast.error("网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    SuccessStauts successStauts=new Gson().fromJson(response.toString(),SuccessStauts.class);
                    if (String.valueOf(successStauts.getStatus()).startsWith("2")){
                        dingDanListBean=new Gson().fromJson(response.toString(),DingDanListBean.class);
                        list=dingDanListBean.getData();
                        // Only the first non-empty response creates the adapter. An empty first
                        // page clears the list and returns before any click listener is set, so
                        // the adapter stays null and the next response tries again.
                        if (dingDanListAdapter==null){
                            if (list.size()==0){
                                dingdanLv.setAdapter(null);
                                return;
                            }
                            dingDanListAdapter=new DingDanListAdapter(DingDanList.this,list,handler);
                            dingdanLv.setAdapter(dingDanListAdapter);

                        }else {
                            // Later responses replace the adapter's data in place instead of
                            // building a new adapter.
                            dingDanListAdapter.setData(list);
                            dingDanListAdapter.notifyDataSetChanged();
                        }
                        dingdanLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Reads the rows from the adapter, so a tap uses the data the list
                                // is actually showing.
                                list=((DingDanListAdapter) adapterView.getAdapter()).getData();
                                 if (list.get(i).isOnshelf()){
                                     // Opens the group page only when the row has a group and its
                                     // order_type is "group_order"; any other row opens the course
                                     // player by course_id.
                                     if (list.get(i).getGroup()!=null&&list.get(i).getOrder_type().equals("group_order")){
                                         //团详情
                                         UnionActivity.start(DingDanList.this,list.get(i).getGroup().getId(),list.get(i).getOrder_status());
                                     }else {
                                         //课程详情
                                         MediaPlayActivity.start(DingDanList.this,""+list.get(i).getCourse_id());
                                     }
                                 }else {
                                     // Rows that are not on shelf open nothing and show a notice
                                     // instead.
                                     XToast.info("该课程已下架");
                                 }
                            }
                        });
                    }else {
                        XToast.error(""+successStauts.getMessage());
                    }
                }catch (Exception e){
                    XToast.error("网络错误");
                }
            }
        });
    }

    @Override
    public void initFragment() {

    }

    @Override
    public void deletedingdan(int pos) {

       // Removes the row from the field list and redraws if an adapter is set; no request is sent
       // here.
       list.remove(pos);
       if (dingdanLv.getAdapter()!=null){
           ((DingDanListAdapter) dingdanLv.getAdapter()).notifyDataSetChanged();
       }
    }

    @Override
    public void cancleDingdan() {
        // Clearing the adapter makes the reload build a new one from page 1 rather than update the
        // old one.
        page=1;
        dingDanListAdapter=null;
        getDingDanDetail(page,page_num);
    }
}
