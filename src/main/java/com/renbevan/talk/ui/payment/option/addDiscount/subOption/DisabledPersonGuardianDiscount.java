/*
 * Builds a collapsible discount sub-option in which the user adds rows, and each row has a
 * dropdown for choosing a target from the shared discountObjects list. Each row stores its chosen
 * target ID as a tag under R.id.index_target. isEnableTarget reads these tags to check for
 * duplicates, and getTargetIndexArray reads them to report every row's choice. Call
 * updateSelectorEntries and setTargetSelectListener before rows are added and selected, because
 * addInputView uses the stored entries and each row's selection callback calls the listener. The
 * add button stays disabled until the newest row has a non-zero selection.
 */
package com.renbevan.talk.ui.payment.option.addDiscount.subOption;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.util.Logger;
import com.renbevan.talk.ui.widget.BaseOptionView;
import com.renbevan.talk.vo.DiscountObjectInfo;

import java.util.ArrayList;
import java.util.List;

public class DisabledPersonGuardianDiscount  extends BaseOptionView {

    private TextView headerValueText;

    /**
     * Kept so that every row created later by addInputView gets the same title and entries;
     * updateTargets replaces only the list.
     */
    private String selectorTitle;
    private List<DiscountObjectInfo> discountObjects;

    private ViewGroup inputContainer;
    private Button inputAddButton;
    /**
     * Receives the row index, item index and chosen object for every selection change; it must be
     * set before a row selection happens.
     */
    private DiscountMemberCoupon.TargetSelectListener targetSelectListener;

    public DisabledPersonGuardianDiscount(Context context) {
        super(context);
        initViews();
    }

    public DisabledPersonGuardianDiscount(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     레이아웃을 inflate하여 각 VIEW들을 초기화한다.
     */
    @Override
    protected void initViews() {
        setAsMainOption(false);
        setAutoExpand(false);

        // Attaches the layout to this view, so the findViewById calls below search it; this must
        // run first.
        inflate(getContext(), R.layout.add_discount_sub_option, this);

        findViewById(R.id.headerView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHeaderClick();
            }
        });

        ((TextView) findViewById(R.id.headerTitleTxt)).setText(getContext().getString(R.string.payment_disabled_person_guardian_discount));
        headerValueText = (TextView) findViewById(R.id.headerValTxt);
        headerValueText.setText(getContext().getString(R.string.payment_disabled_person_guardian_discount_apply_no_one));

        inputContainer = (ViewGroup)findViewById(R.id.inputContainer);
        inputAddButton = (Button)findViewById(R.id.inputAddBtn);
        inputAddButton.setText(getContext().getString(R.string.payment_disabled_person_guardian_discount_add));
        inputAddButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addInputView();
            }
        });

        findViewById(R.id.optionDivider).setVisibility(GONE);
    }

    /**
     각 header의 value값을 변경한다.
     @param inText 각 헤더에서 사용하고자 하는 문자
     */
    @Override
    public void setHeaderValTxt(String inText) {
        headerValueText.setText(inText);
    }

    public void updateSelectorEntries(String selectorTitle, List<DiscountObjectInfo> discountObjects) {
        this.selectorTitle = selectorTitle;
        this.discountObjects = discountObjects;
    }

    /**
     대상자가 변경되면 대상자 선택 dropdown의 항목들을 바꾼다.
     */
    public void updateTargets(List<DiscountObjectInfo> discountObjects) {
        this.discountObjects = discountObjects;
        // Refreshes the entries of every existing row, and expects each child to contain a
        // targetSelector.
        for (int idx=0; idx<inputContainer.getChildCount(); idx++) {
            DiscountDropDownSelector targetSelector = (DiscountDropDownSelector) ((ViewGroup)inputContainer.getChildAt(idx)).findViewById(R.id.targetSelector);
            targetSelector.setEntries(discountObjects);
        }
    }

    /**
     인원 추가의 유무와 관계없이, 현재 개시된 인원추가 항목의 개수를 return합니다.
     */
    public int getInputViewCount() {
        return inputContainer.getChildCount();
    }
    
    /**
     레이아웃을 inflate하여 인원추가 항목 1개를 추가합니다.
     */
    public void addInputView() {
        try {
            // Blocks adding another row until this one gets a non-zero selection (see below) or
            // setInputAddBtn re-enables it.
            inputAddButton.setEnabled(false);

            // 1-based position of the new row, captured for the callback; the first row gives 1,
            // so the listener receives row index 0.
            final int inputCount = inputContainer.getChildCount()+1;
            final ViewGroup inputView = (ViewGroup)View.inflate(getContext(), R.layout.disabled_person_guardian_discount_input, null);
            inputContainer.addView(inputView);
            // The divider is shown only from the second row on, to separate it from the row above.
            if (inputCount>1) {
                inputView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }

            final DiscountDropDownSelector targetSelector  = (DiscountDropDownSelector)inputView.findViewById(R.id.targetSelector);
            targetSelector.setEntries(selectorTitle, discountObjects, null, -1);
            targetSelector.setOnSelectorItemClickListener(new DiscountDropDownSelector.OnSelectorItemClickListener() {
                @Override
                public void onItemSelected(DiscountDropDownSelector ddSelector, int itemIndex) {
                    // Selecting the item already shown does nothing.
                    if (targetSelector.getSelIdx()==itemIndex) {
                        return;
                    }

                    // Item 0 resets the row: its tag becomes -1 and adding stays disabled, but the
                    // listener is still notified.
                    if (itemIndex==0) {
                        inputAddButton.setEnabled(false);
                        targetSelector.selectItem(0);
                        inputView.setTag(R.id.index_target, -1);
                        targetSelectListener.onTargetSelect(inputCount-1, itemIndex, discountObjects.get(itemIndex));
                    } else {
                        // The selection is not applied here; the row's tag and shown item change
                        // only through setTargetIndex.
                        targetSelectListener.onTargetSelect(inputCount-1, itemIndex, discountObjects.get(itemIndex));
                        inputAddButton.setEnabled(true);
                    }
                }
            });
        } catch (NullPointerException e) {
            Logger.e("오류발생", e);
        } catch (Exception e) {
            Logger.e("오류발생", e);
        }
    }

    /**
     '인원추가' 버튼의 활성화 여부를 설정한다.
     */
    public void setInputAddBtn(boolean enabled) {
        inputAddButton.setEnabled(enabled);
    }

    /**
     target ID index로, 중복 검사
     */
    public boolean isEnableTarget(int newTargetId) {
        // Untagged rows are skipped, and the check returns false on the first matching tag; with
        // tags 5 and -1, id 5 gives false and id 7 gives true.
        int childCount = inputContainer.getChildCount();
        for (int i=0; i<childCount; i++) {
            ViewGroup inputView = (ViewGroup)inputContainer.getChildAt(i);
            if (inputView.getTag(R.id.index_target)==null) {
                // do nothing
            } else if (newTargetId==(Integer)inputView.getTag(R.id.index_target)) {
                return false;
            }
        }

        return true;
    }

    /**
     TargetID를 Tag로 달고, spinner index를 변경
     */
    public void setTargetIndex(int tagIdx, int itemIndex, int newTargetId) {
        // tagIdx is the row's position in the container, the same value the listener receives as
        // inputCount-1.
        final ViewGroup inputView = (ViewGroup)inputContainer.getChildAt(tagIdx);
        inputView.setTag(R.id.index_target, newTargetId);

        DiscountDropDownSelector targetSelector = (DiscountDropDownSelector)inputView.findViewById(R.id.targetSelector);
        targetSelector.selectItem(itemIndex);
        targetSelector.setEnabled(true);
    }

    /**
     * Gives one entry per row in display order, using -1 for untagged rows; three rows with only
     * the second tagged 12 give [-1, 12, -1].
     */
    public ArrayList<Integer> getTargetIndexArray() {
        final ArrayList<Integer> indexArray = new ArrayList<Integer>();
        int childCount = inputContainer.getChildCount();
        for (int i=0; i<childCount; i++) {
            ViewGroup inputView = (ViewGroup)inputContainer.getChildAt(i);
            if (inputView.getTag(R.id.index_target)==null) {
                indexArray.add(-1);
            } else {
                indexArray.add((Integer) inputView.getTag(R.id.index_target));
            }
        }

        return indexArray;
    }

    public void setTargetSelectListener(DiscountMemberCoupon.TargetSelectListener targetSelectListener) {
        this.targetSelectListener = targetSelectListener;
    }
}
