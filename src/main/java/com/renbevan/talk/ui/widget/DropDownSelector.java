/*
 * Dropdown selector built on a LinearLayout. A button row shows the chosen entry (main title plus
 * optional sub title) or a hint, and a tap opens a PopupWindow list of the entries. Entries come
 * from XML attributes in init or from setEntries, which fill the shared items and subItems lists
 * and selectedIndex; the popup's ItemAdapter reads those same lists. A row click dismisses the
 * popup and calls selectItem, which updates the titles and notifies the listener. The light or
 * dark look depends on the tag that setButtonViewBG puts on the button view.
 */
package com.renbevan.talk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.util.DisplayUtil;
import com.renbevan.talk.util.Logger;
import com.renbevan.talk.util.NameValidator;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 드랍다운 셀렉터 Class
 */
public class DropDownSelector extends LinearLayout {
    private Integer lightTag = 1;
    /**
     * Compared by reference (==) with the button view's tag, so only this same object, stored by
     * setButtonViewBG, selects the dark look.
     */
    private Integer darkTag = 2;

    private int mainTextColor;
    private int hintTextColor;
    private int disabledHintColor;
    /**
     * Index into items of the shown entry; -1 means none, with the hint visible.
     */
    private int selectedIndex = -1;
    // 팝업 최대 높이
    private int maxPopupHeight;

    private View buttonView;
    private TextView mainTitleView;
    private TextView subTitleView;
    private ImageView toggleImage;
    private TextView hintView;

    private PopupWindow popupWindow;
    private ItemAdapter adapter;
    private OnItemSelectedListener listener;

    /**
     * Parallel lists: when subItems is not empty it has the same length as items, because
     * setEntries rejects mismatched arrays, so an index valid for items is valid for subItems.
     */
    private ArrayList<String> items;
    private ArrayList<String> subItems;

    /**
     * Called from selectItem, including after a popup row click, with the new index;
     * selectItemNoListener and setEntries never call it.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(DropDownSelector selector, int selectedIndex);
    }

    public DropDownSelector(Context context) {
        super(context);
        // 392 dp converted to pixels caps the popup height. It is set before init along with the
        // lists, because init's setEntries clears and fills items and subItems.
        maxPopupHeight = DisplayUtil.dpToPx(392f);
        items = new ArrayList<String>();
        subItems = new ArrayList<String>();
        init(null);

    }

    public DropDownSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxPopupHeight = DisplayUtil.dpToPx(392f);
        items = new ArrayList<String>();
        subItems = new ArrayList<String>();
        init(attrs);
    }

    public DropDownSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxPopupHeight = DisplayUtil.dpToPx(392f);
        items = new ArrayList<String>();
        subItems = new ArrayList<String>();
        init(attrs);
    }

    /**
     * Inflates the layout into this view, looks up the child views, then applies the XML
     * attributes. Any exception is caught and only logged, so fields assigned after the failing
     * step stay unset.
     */
    private void init(AttributeSet attrs) {
        try {
            inflate(getContext(), R.layout.drop_down_selector, this);
            buttonView = findViewById(R.id.buttonView);
            mainTitleView = (TextView) findViewById(R.id.mainTitleTxt);
            subTitleView = (TextView) findViewById(R.id.subTitleTxt);
            hintView = (TextView) findViewById(R.id.hintTxt);
            toggleImage = (ImageView) findViewById(R.id.toggleImg);
            // XML 속성에서 색상, 항목, 힌트, 초기 선택 인덱스를 읽음
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DropDownSelector);
            mainTextColor = ta.getColor(R.styleable.DropDownSelector_dropDownMainTextColor, ContextCompat.getColor(getContext(), R.color.brownish_grey));
            // Defaults are ARGB with the alpha in the high byte: hint and disabled hint share one
            // colour, and the enabled hint is more opaque (0x66 against 0x26).
            hintTextColor = ta.getColor(R.styleable.DropDownSelector_dropDownHintColor, 0x660C3C60);
            disabledHintColor = ta.getColor(R.styleable.DropDownSelector_dropDownDisabledHintColor, 0x260C3C60);
            mainTitleView.setTextColor(mainTextColor);
            hintView.setTextColor(hintTextColor);

            String[] entries = null;
            String[] subEntries = null;
            // The arrays stay null when an attribute is absent; null entries make setEntries clear
            // the selector.
            CharSequence[] entryTexts = ta.getTextArray(R.styleable.DropDownSelector_dropDownEntries);
            if (entryTexts != null) {
                entries = new String[entryTexts.length];
                for (int i = 0; i < entryTexts.length; i++) {
                    entries[i] = entryTexts[i].toString();
                }
            }
            CharSequence[] subEntryTexts = ta.getTextArray(R.styleable.DropDownSelector_dropDownSubEntries);
            if (subEntryTexts != null) {
                subEntries = new String[subEntryTexts.length];
                for (int i = 0; i < subEntryTexts.length; i++) {
                    subEntries[i] = subEntryTexts[i].toString();
                }
            }
            String hint = ta.getString(R.styleable.DropDownSelector_dropDownHint);
            // Defaults to 0, so with XML entries the first one is shown; an index outside
            // -1..size-1 falls back to -1.
            int index = ta.getInt(R.styleable.DropDownSelector_dropDownIndex, 0);
            setEntries(hint, entries, subEntries, index);
            ta.recycle();
        } catch (NullPointerException npe) {
            Logger.e("오류발생", npe);
        } catch (Exception e) {
            Logger.e("오류발생", e);
        }
    }

    @Override
    public void setEnabled(boolean state) {
        super.setEnabled(state);
        if (buttonView != null && buttonView.getTag() != null && buttonView.getTag() == darkTag) {
            if (state) {
                hintView.setTextColor(hintTextColor);
                toggleImage.setImageResource(R.drawable.ic_unfold_dropdown_big);
            } else {
                hintView.setTextColor(disabledHintColor);
                toggleImage.setImageResource(R.drawable.ic_unfold_dropdown_disable);
            }
        } else {
            if (state) {
                hintView.setTextColor(hintTextColor);
                toggleImage.setImageResource(R.drawable.ic_unfold_dropdown);
            } else {
                hintView.setTextColor(disabledHintColor);
                toggleImage.setImageResource(R.drawable.ic_unfold_dropdown_disable);
            }
        }
    }

    /**
     * 힌트문자, entries, 초기 선택 인덱스 업데이트
     */
    public synchronized void setEntries(String hintStr, String[] newEntries, String[] newSubEntries, int newSelIdx) {
        // The hint text is set first and kept even when the overload below rejects the arrays.
        hintView.setText(hintStr);
        setEntries(newEntries, newSubEntries, newSelIdx);
    }

    /**
     * Replaces the entry lists and the selection without calling the listener. Null entries clear
     * titles, lists and selection; arrays of unequal length are logged and ignored, leaving the
     * old state. Example: with three entries and newSelIdx 3, the range check fails (3 > 2), so
     * selectedIndex becomes -1 and the hint is shown.
     */
    public synchronized void setEntries(String[] newEntries, String[] newSubEntries, int newSelIdx) {
        if (newEntries == null) {
            mainTitleView.setText(null);
            subTitleView.setText(null);
            selectedIndex = -1;
            items.clear();
            subItems.clear();
            return;
        }

        if (newEntries != null && newSubEntries != null) {
            if (newEntries.length != newSubEntries.length) {
                Logger.d("updateSelectorEntries(): entries's length not matches with subEntries's length !");
                return;
            }
        }

        // The sub title row is shown only when sub entries are given.
        if (newSubEntries != null) {
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setVisibility(View.GONE);
        }
        items.clear();
        items.addAll(Arrays.asList(newEntries));
        // Without newSubEntries the old sub titles go too.
        subItems.clear();
        if (newSubEntries != null) {
            subItems.addAll(Arrays.asList(newSubEntries));
        }

        // The accepted range is -1 through items.size() - 1; anything else means no selection.
        if (newSelIdx >= -1 && newSelIdx <= items.size() - 1) {
            selectedIndex = newSelIdx;
        } else {
            selectedIndex = -1;
        }

        if (selectedIndex == -1) {
            setHintVisible(true);
        } else {
            setHintVisible(false);

            // Set main title
            mainTitleView.setText(items.get(selectedIndex));

            // Set sub title
            if (newSubEntries != null) {
                subTitleView.setText(newSubEntries[selectedIndex]);
            }
        }
    }

    /**
     * 힌트 표시 여부 설정
     */
    private void setHintVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the hint's layout space while a title is shown.
        if (visible) {
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies a selection and notifies the listener. Does nothing when there are no items or idx
     * is outside -1..size-1. With -1 only the hint is shown again; the title texts keep their
     * previous values. The listener fires even when idx equals the current selection.
     */
    public void selectItem(int idx) {
        if (items.isEmpty()) {
            return;
        }

        if (idx >= -1 && idx <= items.size() - 1) {
            if (idx == -1) {
                setHintVisible(true);
            } else {
                setHintVisible(false);

                // Set main title
                mainTitleView.setText(items.get(idx));

                // Set sub title
                if (!subItems.isEmpty()) {
                    subTitleView.setText(subItems.get(idx));
                }
            }

            selectedIndex = idx;
            // Callback
            if (listener != null) {
                listener.onItemSelected(this, selectedIndex);
            }
        } else {
            return;
        }
    }

    /**
     * Same update as selectItem, except that the listener is not called.
     */
    public void selectItemNoListener(int idx) {
        if (items.isEmpty()) {
            return;
        }

        if (idx >= -1 && idx <= items.size() - 1) {
            if (idx == -1) {
                setHintVisible(true);
            } else {
                setHintVisible(false);
                // Set main title
                mainTitleView.setText(items.get(idx));
                // Set sub title
                if (!subItems.isEmpty()) {
                    subTitleView.setText(subItems.get(idx));
                }
            }
            selectedIndex = idx;
        } else {
            return;
        }
    }

    public String getSelectedItem() {
        if (items.isEmpty() || selectedIndex == -1) {
            return null;
        }
        return items.get(selectedIndex);
    }

    /**
     * Looks up any index, not just the current one; an index outside the list range other than -1
     * makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public String getSelectedItem(int selIdx) {
        if (items.isEmpty() || selIdx == -1) {
            return null;
        }
        return items.get(selIdx);
    }

    /**
     * Passes the selected entry through NameValidator.getOnlyNumber and parses the result with
     * Integer.parseInt, which throws NumberFormatException if that result is not a valid int.
     */
    public int getSelectedItemNumber() {
        return Integer.parseInt(NameValidator.getOnlyNumber(getSelectedItem()));
    }

    /**
     * Null when there are no sub entries or nothing is selected.
     */
    public String getSelectedSubItem() {
        if (subItems.isEmpty() || selectedIndex == -1) {
            return null;
        }
        return subItems.get(selectedIndex);
    }

    public int getSelIdx() {
        return selectedIndex;
    }

    public int getItemSize() {
        return items.size();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || items.isEmpty()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_UP:
                showPopup();
                break;
        }
        return true;
    }

    /**
     * 팝업윈도우 생성 및 표출
     */
    private synchronized void showPopup() {
        View popView = inflate(getContext(), R.layout.drop_down_selector_pop, null);
        ListView listView = (ListView) popView.findViewById(R.id.popList);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);

        popupWindow = new PopupWindow(popView, buttonView.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 팝업 높이를 최대 높이로 제한
        popView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (popView.getHeight() > maxPopupHeight) {
                            popView.getLayoutParams().height = maxPopupHeight;
                        }
                    }
                });

        popupWindow.setAnimationStyle(0); // Hide popup showing animation
        // A background drawable is set so that outside touches can dismiss the popup together with
        // setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(buttonView, 0, -buttonView.getHeight());

        // Start animation
        ImageView toggleView = (ImageView) popView
                .findViewById(R.id.toggleImg);

        // TAG를 기준으로 Dark / Light 타입을 구분하여 처리
        if (buttonView != null && buttonView.getTag() != null && buttonView.getTag() == darkTag) {
            toggleView.setImageResource(R.drawable.ic_unfold_dropdown_big);
            ImageView popBg = (ImageView) popView.findViewById(R.id.selector_pop_bg);
            popBg.setBackgroundResource(R.drawable.bg_drop_down_selector_pop_dark);
        }

        toggleView.startAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.rotation_to_right_180));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toggleImage.startAnimation(AnimationUtils.loadAnimation(getContext(),
                        R.anim.rotation_to_left_180));
            }
        });
    }

    /**
     * Called from a row click before selectItem, so the popup closes before the listener runs.
     */
    private synchronized void dismissPopup() {
        popupWindow.dismiss();
    }

    // popup의 리스트 컨트롤을 위한 Adapter
    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used; every row reports 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                // Rows are inflated once and reused. Text, sub title visibility and the click
                // handler are reset on every bind, so a recycled row never keeps another
                // position's data.
                if (convertView == null) {
                    convertView = View.inflate(getContext(), R.layout.drop_down_selctor_list_item_two_text,
                            null);
                }

                CharSequence seq = items.get(position);
                TextView mainTitleTxt = (TextView) convertView.findViewById(R.id.mainTitleTxt);
                mainTitleTxt.setTextColor(mainTextColor);
                mainTitleTxt.setText(seq);

                TextView subTitleTxt = (TextView) convertView.findViewById(R.id.subTitleTxt);
                if (!DropDownSelector.this.subItems.isEmpty()) {
                    subTitleTxt.setText(DropDownSelector.this.subItems.get(position));
                    subTitleTxt.setVisibility(View.VISIBLE);
                } else {
                    subTitleTxt.setVisibility(View.GONE);
                }

                // Touch interaction
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopup();
                        selectItem(position);
                    }
                });
            } catch (NullPointerException npe) {
                Logger.e("오류발생", npe);
            } catch (Exception e) {
                Logger.e("오류발생", e);
            }
            return convertView;
        }
    }

    /**
     * Any background given here also tags the button with darkTag, which switches setEnabled and
     * showPopup to the dark arrow and popup background.
     */
    public void setButtonViewBG(int resId) {
        if (buttonView != null) {
            buttonView.setBackgroundResource(resId);
            buttonView.setTag(darkTag);
            toggleImage.setImageResource(R.drawable.ic_unfold_dropdown_big);
        }
    }

    /**
     * Replaces any previous listener; null stops the callbacks.
     */
    public void setOnSelectorItemClickListener(OnItemSelectedListener l) {
        listener = l;
    }
}
