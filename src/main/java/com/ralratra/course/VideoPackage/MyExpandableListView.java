/*
 * Turns a list of Videobean class hours into list rows inflated from item_child_class_layout. Each
 * row keeps a ViewHolderChild, bound by ButterKnife, in its tag, so recycled rows skip inflation
 * and view lookups. getView reads the logged-in user from MyApp.loginUserBean to decide whether
 * the free badge and the completion text appear.
 */
package com.ralratra.course.VideoPackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralratra.course.MyApp;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.Bean.Videobean;

import java.util.ArrayList;
import java.util.List;

public class MyExpandableListView extends BaseAdapter {
    private Context    context;

    /**
     * Starts as an empty list so getCount returns 0 before setData is called.
     */
    public List<Videobean> listPoPuwindow = new ArrayList<>();

    public  MyExpandableListView(Context context ){
        this.context = context;
    }



    public void setData(List<Videobean> listPoPuwindows){

        // Holds the caller's list itself, not a copy, so later changes to that list show up here.
        listPoPuwindow = listPoPuwindows;

    }


    public List<Videobean> getData(){

        return listPoPuwindow;
    }

    @Override
    public int getCount() {
        return listPoPuwindow.size();
    }

    @Override
    public Object getItem(int i) {
        return listPoPuwindow.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {



        MyExpandableListView.ViewHolderChild viewHolderChild = null;
        // The row is inflated and bound only when there is no recycled view; otherwise the holder
        // is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_class_layout, null);
            viewHolderChild = new MyExpandableListView.ViewHolderChild(convertView);
            convertView.setTag(viewHolderChild);

        } else {
            viewHolderChild = (MyExpandableListView.ViewHolderChild) convertView.getTag();
        }

        // Free badge: hidden for a logged-in user whose classes are all free; in every other case
        // it follows the item's is_free flag.
        if (MyApp.loginUserBean != null){

            if (MyApp.loginUserBean.getData().getUser().isAll_Class_Is_Free()){

                viewHolderChild.isFree.setVisibility(View.GONE);
            }else{

                if (listPoPuwindow.get(i).isIs_free()){
                    viewHolderChild.isFree.setVisibility(View.VISIBLE);
                }else{

                    viewHolderChild.isFree.setVisibility(View.GONE);
                }
            }


        }else{


            if (listPoPuwindow.get(i).isIs_free()){
                viewHolderChild.isFree.setVisibility(View.VISIBLE);
            }else{

                viewHolderChild.isFree.setVisibility(View.GONE);
            }
        }

        //                已完成情况
        if (MyApp.loginUserBean == null){
            viewHolderChild.completed.setVisibility(View.GONE);

        }else {

            // Progress is shown only to a logged-in user with all classes free; a completed value
            // of 40 reads 已完成40%, and 0 reads 未完成.
            if (MyApp.loginUserBean.getData().getUser().isAll_Class_Is_Free()){

                viewHolderChild.completed.setVisibility(View.VISIBLE);
                if ( listPoPuwindow.get(i).getCompleted() != 0){
                    viewHolderChild.completed.setText("已完成" + listPoPuwindow.get(i).getCompleted()  + "%");
                }else{
                    viewHolderChild.completed.setText("未完成");

                }

            }else{
                viewHolderChild.completed.setVisibility(View.GONE);

            }
        }

//             名称
        if ( listPoPuwindow.get(i).getClasshour_name() != null){
            viewHolderChild.classChildName.setText( listPoPuwindow.get(i).getClasshour_name() + "");
        }




        return convertView;
    }







    static class ViewHolderChild {
        //        课程内已完成百分比
        @BindView(R.id.completed)
        TextView completed;
        //        课程名字
        @BindView(R.id.class_child_name)
        TextView classChildName;

        //        free检验是否是免费
        @BindView(R.id.isFree)
        TextView isFree;

        ViewHolderChild(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
