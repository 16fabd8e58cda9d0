/*
 * Binds reading-resource rows: each convert sets a title, a formatted publish time and a read
 * count from one source bean.
 */
package com.ralratra.course.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralratra.course.R;
import com.ralratra.course.fragment.HomeBean.SourceBean;
import com.ralratra.course.util.HelpUtils;

/**
 * Description:资源适配器
 */

public class SoureReadAdapter extends BaseQuickAdapter<SourceBean.DataBean, BaseViewHolder> {

    public SoureReadAdapter() {
        super(R.layout.item_source_read_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SourceBean.DataBean item) {
        if (item.getTitle() != null) {

            helper.setText(R.id.read_title, item.getTitle());
        }
        if (item.getPublish_time() != null) {

            helper.setText(R.id.read_time, HelpUtils.timedate(item.getPublish_time()));
        }
        // Only counts above zero are shown; for example, 8 gives "阅读量8", while zero leaves the
        // view's current text.
        if (item.getPageviews()>0) {
            helper.setText(R.id.read_num, "阅读量"+item.getPageviews());
        }
    }

}
