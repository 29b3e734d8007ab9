package com.renbevan.talk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevan.talk.R;

/**
 * An option of a form: a header (headerView, foldImg) over its content (contentView), both in the
 * layout that the subclass inflates. A header tap folds or unfolds the content while auto-expand
 * is on, and tells the header listener.
 */
public abstract class BaseOptionView extends LinearLayout {
    private OptionHeaderClickListener headerClickListener;
    /**
     * An option starts unfolded, with taps folding it.
     */
    private boolean autoExpand = true;
    private boolean expanded = true;
    private int foldIcon = R.drawable.btn_fold;
    private int unfoldIcon = R.drawable.btn_unfold;

    public BaseOptionView(Context context) {
        super(context);
        // Vertical, so the header sits above the content.
        setOrientation(VERTICAL);
    }

    public BaseOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Lays out the option's views; a subclass calls it from its constructors, the base never does.
     */
    protected void initView() {
    }

    protected void initViews() {
    }

    /**
     * A sub-option sits inside another option, on a tinted background.
     */
    public void setAsMainOption(boolean mainOption) {
        // 0 removes the background, so a main option has none.
        setBackgroundResource(mainOption ? 0 : R.color.bg_sub_option);
    }

    /**
     * The layout must contain headerValTxt, or this throws.
     */
    public void setHeaderValTxt(String text) {
        ((TextView) findViewById(R.id.headerValTxt)).setText(text);
    }

    public void setHeaderClickListener(OptionHeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    public void setFoldArrowIcon(int foldIcon, int unfoldIcon) {
        this.foldIcon = foldIcon;
        this.unfoldIcon = unfoldIcon;
        // The new icons show at once.
        updateFoldState();
    }

    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    /**
     * Without auto-expand, nothing folds, and the listener is told the unchanged state.
     */
    public void onHeaderClick() {
        if (autoExpand) {
            expanded = !expanded;
            updateFoldState();
        }
        if (headerClickListener != null) {
            headerClickListener.onOptionHeaderClick(this, expanded);
        }
    }

    /**
     * This folds whatever auto-expand is, and does not tell the listener.
     */
    public void collapse() {
        expanded = false;
        updateFoldState();
    }

    private void updateFoldState() {
        // Either view may be missing, for instance before the subclass inflates its layout; a
        // missing one is skipped.
        View content = findViewById(R.id.contentView);
        if (content != null) {
            content.setVisibility(expanded ? VISIBLE : GONE);
        }
        ImageView foldImg = (ImageView) findViewById(R.id.foldImg);
        if (foldImg != null) {
            foldImg.setImageResource(expanded ? foldIcon : unfoldIcon);
        }
    }
}
