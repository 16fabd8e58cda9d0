/*
 * Lists the comments on a class, showing for each ClassCommentBean.DataBean the commenter's
 * avatar, nickname, text and formatted date. The adapter keeps the list passed to its constructor
 * and reads it by position in getCount, getItem and getView. Row views are reused through a
 * ButterKnife-bound ViewHolder stored as the view's tag.
 */
package com.ralratra.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.Bean.ClassCommentBean;
import com.ralratra.course.util.HelpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentClassAdapter extends BaseAdapter {
    private Context context;
    private List<ClassCommentBean.DataBean> list;

    public CommentClassAdapter(Context context, List<ClassCommentBean.DataBean> list) {
        this.context = context;
        this.list = list;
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

    /**
     * Each field is written only when its value is non-null; for a null value the view keeps
     * whatever it showed when last bound.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vv;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_class_comment_layout, null);
            vv = new ViewHolder(view);
            view.setTag(vv);
        } else {
            vv = (ViewHolder) view.getTag();
        }
        if (list.get(i).getPhoto_url() != null) {
            // Glide loads the avatar URL into the circular view and shows icon_un_load_avatar if
            // the load fails.
            Glide.with(context).load(list.get(i).getPhoto_url()).error(R.mipmap.icon_un_load_avatar).into(vv.ivCommentTeacherAvatar);
        }
        if (list.get(i).getContent() != null) {
            vv.commentComment.setText(list.get(i).getContent());
        }
        if (list.get(i).getComment_date() != null) {
            // The raw comment date goes through HelpUtils.timedate before it is displayed.
            vv.commentData.setText(HelpUtils.timedate(list.get(i).getComment_date()));
        }
        if (list.get(i).getNickname() != null) {
            vv.commentNickname.setText(list.get(i).getNickname());
        }

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.ll_iv_comment_teacher_avatar)
        LinearLayout llIvCommentTeacherAvatar;
        @BindView(R.id.iv_comment_teacher_avatar)
        CircleImageView ivCommentTeacherAvatar;
        @BindView(R.id.comment_nickname)
        TextView commentNickname;
        @BindView(R.id.comment_comment)
        TextView commentComment;
        @BindView(R.id.comment_data)
        TextView commentData;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
