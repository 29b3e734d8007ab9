package com.renbevan.talk.ui.payment.option.addDiscount.subOption;

import com.renbevan.talk.vo.DiscountObjectInfo;

/**
 * The discount member coupon; its target pick is told through TargetSelectListener.
 */
public class DiscountMemberCoupon {

    public interface TargetSelectListener {
        /**
         * idx is the input row, targetIdx the picked item's position (0 is none), info that item.
         */
        void onTargetSelect(int idx, int targetIdx, DiscountObjectInfo info);
    }
}
