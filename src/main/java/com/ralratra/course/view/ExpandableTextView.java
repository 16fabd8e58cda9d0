package com.ralratra.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratra.course.R;

/**
 * A text block that shows its first lines and opens to the full text with its button. Its layout
 * holds a TextView @id/expandable_text and an ImageButton @id/expand_collapse.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 3;

    private TextView mTv;
    private ImageButton mButton;
    private boolean mCollapsed = true;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTv = (TextView) findViewById(R.id.expandable_text);
        mButton = (ImageButton) findViewById(R.id.expand_collapse);
        mButton.setOnClickListener(this);
        mTv.setMaxLines(MAX_COLLAPSED_LINES);
    }

    public void setText(CharSequence text) {
        mCollapsed = true;
        mTv.setMaxLines(MAX_COLLAPSED_LINES);
        mTv.setText(text);
        mButton.setVisibility(GONE);
        // The line count is known only after the text has been laid out.
        mTv.post(new Runnable() {
            @Override
            public void run() {
                mButton.setVisibility(mTv.getLineCount() > MAX_COLLAPSED_LINES ? VISIBLE : GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        mTv.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        mButton.setContentDescription(mCollapsed ? "展开" : "收起");
    }
}
