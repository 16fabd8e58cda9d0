/*
 * Fills a cached question view and answer view for each FAQ item.
 */
package com.ralratra.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralratra.course.R;
import com.ralratra.course.fragment.HomeBean.AnswerBean;

import java.util.List;

/**
 * Rows of the FAQ screen: each question with its answer below it.
 */
public class OftenAnswerAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null; getCount then returns 0.
     */
    private List<AnswerBean.DataBean> list;

    public OftenAnswerAdapter(Context context, List<AnswerBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives no rows, so getItem and getView are never called on it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is made once per inflated view and kept in its tag, so rebinds skip the
        // findViewById lookups.
        ViewHolder vv;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_often_answer_layout, parent, false);
            vv = new ViewHolder();
            vv.tvQuestion = (TextView) convertView.findViewById(R.id.tv_question);
            vv.tvAnswer = (TextView) convertView.findViewById(R.id.tv_answer);
            convertView.setTag(vv);
        } else {
            vv = (ViewHolder) convertView.getTag();
        }
        AnswerBean.DataBean item = list.get(position);
        // The question and answer are set as given, with no null handling.
        vv.tvQuestion.setText(item.getQuestion());
        vv.tvAnswer.setText(item.getAnswer());
        return convertView;
    }

    /**
     * Caches the question and answer views of one row.
     */
    static class ViewHolder {
        TextView tvQuestion;
        TextView tvAnswer;
    }
}
