/*
 * Shows a header with a value text above a container that grows by one input row per addInputView
 * call, where each row has a target dropdown, a veterans-number field, an auth-number field and a
 * query button. A row's position in the container serves as its index: the listeners report it,
 * and setVeteransNo, setCoupon, getCoupon and setTargetIndex take it to find the row. Per-row
 * state lives in view tags for the coupon number and the assigned target, so getTargetIndexArray
 * and isEnableTarget read it back by scanning the children. Selector entries and the default
 * coupon number should be set before addInputView, since a new row copies them when it is built,
 * while updateTargets refreshes rows that already exist.
 */
package com.renbevan.talk.ui.payment.option.addDiscount.subOption;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.ui.widget.BaseOptionView;
import com.renbevan.talk.util.Logger;
import com.renbevan.talk.util.StringUtil;
import com.renbevan.talk.vo.DiscountObjectInfo;

import java.util.ArrayList;
import java.util.List;

public class DefferedDiscountOption extends BaseOptionView
{
    private TextView                headerValueTxt;
    /**
     * Holds the selector of the most recently added row only, and stays null until addInputView
     * runs.
     */
    private DiscountDropDownSelector targetSelector;
    /**
     * The title and entries are copied into each new row; updateSelectorEntries replaces both
     * without touching rows already built.
     */
    private List<DiscountObjectInfo> targetObjects;
    private String                   targetTitle;
    /**
     * Prefilled into each new row's veterans-number field, so it must be set before the rows it
     * should apply to are added.
     */
    private String                   defaultCouponNo = "";

    private ViewGroup           inputContainer;
    private ViewGroup           currentInputView;
    private CertifyListener     certifyListener;
    private TargetSelectListener targetSelectListener;

    public DefferedDiscountOption(Context context)
    {
        super(context);
        initView();
    }

    public DefferedDiscountOption(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    @Override
    protected void initView()
    {
        this.setAsMainOption(false);
        View contentView = inflate(getContext(), R.layout.add_discount_differed_sub_option, this);
        contentView.findViewById(R.id.headerView).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onHeaderClick();
            }
        });
        ((TextView) contentView.findViewById(R.id.headerTitleTxt)).setText(getContext().getString(R.string.payment_national_assembly_defferd_discount));
        headerValueTxt = (TextView) contentView.findViewById(R.id.headerValTxt);
        headerValueTxt.setText("-");
        inputContainer = (ViewGroup) findViewById(R.id.inputContainer);

    }

    public void setHeaderValTxt(String headerValStr)
    {
        headerValueTxt.setText(headerValStr);
    }

    public void updateSelectorEntries(String title, List<DiscountObjectInfo> targetObjects)
    {
        this.targetTitle = title;
        this.targetObjects = targetObjects;
    }

    /**
     * Replaces the stored list used by future rows and pushes it into every existing row's
     * selector through the one-argument setEntries, leaving targetTitle unchanged.
     */
    public void updateTargets(List<DiscountObjectInfo> targetObjects)
    {
        this.targetObjects = targetObjects;
        for(int i = 0 ; i < inputContainer.getChildCount() ; i ++)
        {
            ViewGroup child = (ViewGroup) inputContainer.getChildAt(i);
            DiscountDropDownSelector targetSelector  = (DiscountDropDownSelector) child.findViewById(R.id.targetSelector);
            targetSelector.setEntries(targetObjects);
        }
    }

    public int getInputViewCount()
    {
        return inputContainer.getChildCount();
    }

    /**
     * Inflates a row without a parent, appends it, then wires it; the row's index is fixed as the
     * child count after adding minus one, so the first row is 0 and the third is 2. Any exception
     * is logged, and a row already added stays in the container with whatever setup was done
     * before the failure.
     */
    public void addInputView()
    {
        try
        {
            currentInputView = (ViewGroup) View.inflate(getContext(), R.layout.national_assembly_deffered_discount_input, null);
            inputContainer.addView(currentInputView);
            final int                   childCount     = inputContainer.getChildCount();
            // Only rows after the first show a divider, separating them from the row above.
            if (childCount > 1)
            {
                currentInputView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }
            targetSelector = (DiscountDropDownSelector) currentInputView.findViewById(R.id.targetSelector);
            // Final copies pin this row's selector and view for the listeners, because the fields
            // are overwritten by the next addInputView.
            final DiscountDropDownSelector rowSelector = targetSelector;
            final ViewGroup rowView = currentInputView;
            targetSelector.setEntries(targetTitle, targetObjects, null, -1);
            // New rows start with the selector disabled; setTargetIndex or setEnableTargetSelect
            // turns it on.
            targetSelector.setEnabled(false);
            targetSelector.setOnSelectorItemClickListener(new DiscountDropDownSelector.OnSelectorItemClickListener()
            {
                @Override
                public void onItemSelected(DiscountDropDownSelector view, int position)
                {
                    // Picking the entry already held by this row's selector fires no callback.
                    if (rowSelector.getSelIdx() == position) return;
                    // Reports the row index, the picked position and the entry at that position in
                    // the list held by the field when the callback fires.
                    targetSelectListener.onTargetSelect(childCount - 1, position, targetObjects.get(position));
                }
            });

            currentInputView.findViewById(R.id.veteranNoQueryBtn).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(findViewById(R.id.veteransNoEdit).getWindowToken(), 0);

                    // Values are read from the row whose button was pressed.
                    String veteransNo = ((EditText) rowView.findViewById(R.id.veteransNoEdit)).getText().toString();
                    String authNo     = ((EditText) rowView.findViewById(R.id.authNoEdit)).getText().toString();

                    // The row index captured at creation lets the caller pass it back later to
                    // setVeteransNo, setCoupon or setTargetIndex.
                    if (certifyListener != null) certifyListener.onCertify(childCount - 1, veteransNo, authNo);
                }
            });

            ((EditText) currentInputView.findViewById(R.id.veteransNoEdit)).setText(defaultCouponNo);
            // When StringUtil.isNull does not flag the default, the field is locked so the
            // prefilled number can't be edited.
            if (!StringUtil.isNull(defaultCouponNo))
            {
                ((EditText) currentInputView.findViewById(R.id.veteransNoEdit)).setEnabled(false);
            }
        }
        catch (NullPointerException e)
        {
            Logger.e("오류발생", e);
        }
        catch (Exception e)
        {
            Logger.e("오류발생", e);
        }
    }

    public void setDefaultCouponNo(String couponNo)
    {
        defaultCouponNo = couponNo;
    }

    /**
     * idx is a row index as reported by the listeners and must name an existing row.
     */
    public void setVeteransNo(int idx, String veteransNo)
    {
        ViewGroup child = (ViewGroup) inputContainer.getChildAt(idx);
        ((EditText) child.findViewById(R.id.veteransNoEdit)).setText(veteransNo);
    }

    /**
     * Stores the coupon on the row itself as a tag, so each row keeps its own value; getCoupon
     * returns null for a row never given one.
     */
    public void setCoupon(int idx, String coupon)
    {
        ViewGroup child = (ViewGroup) inputContainer.getChildAt(idx);
        child.setTag(R.id.coupon_no, coupon);
    }

    public String getCoupon(int idx)
    {
        ViewGroup child = (ViewGroup) inputContainer.getChildAt(idx);
        return (String) child.getTag(R.id.coupon_no);
    }

    //////////////////////////////////////////////////////  이하 대상자한정
    public void setOnCertifyListener(CertifyListener listener)
    {
        this.certifyListener = listener;
    }

    /**
     * Enables only the latest row's selector, since the field points at the last row added.
     */
    public void setEnableTargetSelect()
    {
        targetSelector.setEnabled(true);
    }

    /**
     * Returns false when any row already carries targetNo as its assigned target, and true
     * otherwise, including when there are no rows; rows without the tag are skipped.
     */
    public boolean isEnableTarget(int targetNo)
    {
        // 이미 세팅된 대상자 선택매뉴면 비활성화됨.
        for (int i = 0; i < inputContainer.getChildCount(); i++)
        {
            ViewGroup child = (ViewGroup) inputContainer.getChildAt(i);
            if (child.getTag(R.id.index_target) != null && targetNo == (Integer) child.getTag(R.id.index_target))
            {
                return false;
            }
        }
        return true;
    }

    public void setTargetSelectListener(TargetSelectListener listener)
    {
        this.targetSelectListener = listener;
    }

    /**
     * targetIdx is the position shown in the row's dropdown, while realTargetIdx is the value
     * stored and later read by isEnableTarget and getTargetIndexArray.
     */
    public void setTargetIndex(int idx, int targetIdx, int realTargetIdx)
    {
        ViewGroup            child         = (ViewGroup) inputContainer.getChildAt(idx);
        child.setTag(R.id.index_target, realTargetIdx);
        DiscountDropDownSelector targetSelector = (DiscountDropDownSelector) child.findViewById(R.id.targetSelector);
        targetSelector.selectItem(targetIdx);
        targetSelector.setEnabled(true);
    }

    /**
     * Gives one entry per row in container order, with -1 for rows that have no target; for
     * example, three rows where only the second got realTargetIdx 4 yield [-1, 4, -1].
     */
    public ArrayList<Integer> getTargetIndexArray()
    {
        ArrayList<Integer> indexArray = new ArrayList<Integer>();
        for (int i = 0; i < inputContainer.getChildCount(); i++)
        {
            ViewGroup child = (ViewGroup) inputContainer.getChildAt(i);
            if (child.getTag(R.id.index_target) == null)
            {
                indexArray.add(-1);
            }
            else
            {
                indexArray.add((Integer) child.getTag(R.id.index_target));
            }

        }
        return indexArray;
    }


    /**
     * Fired by a row's query button with the row index and both field texts; the view does no
     * checking of them itself.
     */
    public interface CertifyListener
    {
        public void onCertify(int idx, String veteransNo, String authNo);
    }

    /**
     * Fired when a row's selector moves to a position other than the one it already holds.
     */
    public interface TargetSelectListener
    {
        public void onTargetSelect(int idx, int targetIdx, DiscountObjectInfo info);
    }

}
