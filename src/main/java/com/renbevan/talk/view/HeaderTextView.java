package com.renbevan.talk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevan.talk.R;

/**
 * Header of a folding card: its title, the chosen value and the fold arrow. The host folds its
 * body by what autoExpand returns.
 */
public class HeaderTextView extends LinearLayout {
    private TextView titleTxt;
    private TextView valueTxt;
    private ImageView foldImg;
    /**
     * Starts unfolded, so the layout's arrow image should be the unfolded one.
     */
    private boolean expanded = true;

    public HeaderTextView(Context context) {
        super(context);
        initView();
    }

    public HeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating with this as root adds the layout's views as this view's children, so the
        // lookups below find them.
        inflate(getContext(), R.layout.header_text_view, this);
        titleTxt = (TextView) findViewById(R.id.headerTitleTxt);
        valueTxt = (TextView) findViewById(R.id.headerValTxt);
        foldImg = (ImageView) findViewById(R.id.foldImg);
    }

    public void setTitle(String title) {
        titleTxt.setText(title);
    }

    public void setText(CharSequence text) {
        valueTxt.setText(text);
    }

    public void collapse() {
        // Sets the state and the arrow only; the host folds the body itself.
        expanded = false;
        foldImg.setImageResource(R.drawable.btn_unfold);
    }

    /**
     * Folds an unfolded header and unfolds a folded one: 1 when it is unfolded now, 0 when folded.
     */
    public int autoExpand() {
        // From the start state the first call returns 0 (folded), and the next returns 1.
        expanded = !expanded;
        foldImg.setImageResource(expanded ? R.drawable.btn_fold : R.drawable.btn_unfold);
        return expanded ? 1 : 0;
    }
}
