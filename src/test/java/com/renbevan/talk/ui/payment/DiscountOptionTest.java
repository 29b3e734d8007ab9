/*
 * Opens the payment screen for a fresh member reservation through PaymentActivityTest, then drives
 * two discount options directly: the guardian option and the deferred veterans option. Rows are
 * picked by sending a touch release to a DiscountDropDownSelector and clicking an item in the list
 * of the latest popup. A duplicate pick is detected by the "이미 선택된 대상자입니다." dialog. Both tests
 * load the TARGETS entries, and the session that reserve logs in is cleared after each test.
 */
package com.renbevan.talk.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.TestServer;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.ui.payment.option.addDiscount.subOption.DefferedDiscountOption;
import com.renbevan.talk.ui.payment.option.addDiscount.subOption.DisabledPersonGuardianDiscount;
import com.renbevan.talk.ui.payment.option.addDiscount.subOption.DiscountDropDownSelector;
import com.renbevan.talk.vo.DiscountObjectInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The discounts of a reservation's payment: each target is taken by one row, and each row is
 * certified with its own numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountOptionTest {
    /**
     * Item 0 carries index -1, meaning no target; picking item 1 or item 2 gives target index 10
     * or 11.
     */
    private static final List<DiscountObjectInfo> TARGETS = Arrays.asList(new DiscountObjectInfo(-1, "선택 안함", null),
            new DiscountObjectInfo(10, "1호차 1A", null), new DiscountObjectInfo(11, "1호차 1B", null));

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void logOut() {
        // reserve logs in through the LoginSession singleton, so clearing it keeps the next test
        // from starting logged in.
        LoginSession.getInstance().setLogin(null);
    }

    private static DiscountDropDownSelector selector(ViewGroup option, int row) {
        // row is the child index inside the option's inputContainer.
        return (DiscountDropDownSelector) ((ViewGroup) option.findViewById(R.id.inputContainer)).getChildAt(row).findViewById(R.id.targetSelector);
    }

    /** Opens the row's list and picks the item, as a tap does. */
    private static void pick(DiscountDropDownSelector selector, int item) {
        // A touch release at (0, 0) opens the selector's popup.
        selector.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Takes the application's latest popup, which is the one just opened.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popList);
        // getView builds a fresh view for the item, and clicking it makes the pick.
        list.getAdapter().getView(item, null, list).performClick();
        // Runs the work the pick posts, such as showing the taken dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean takenShown() {
        // True only while the latest dialog is showing with exactly this message.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "이미 선택된 대상자입니다.".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aGuardianTargetIsTakenByOneRow() throws Exception {
        PaymentActivity activity = PaymentActivityTest.open(PaymentActivityTest.reserve());
        DisabledPersonGuardianDiscount guardian = (DisabledPersonGuardianDiscount) activity.findViewById(R.id.guardianDiscountOption);
        guardian.updateSelectorEntries("대상자 선택", TARGETS);
        View add = guardian.findViewById(R.id.inputAddBtn);
        add.performClick();
        // A new row keeps add disabled until its target is picked.
        assertFalse("a row waits for its target", add.isEnabled());
        pick(selector(guardian, 0), 1);
        assertTrue(add.isEnabled());

        add.performClick();
        // Picking item 1 again, already held by row 0, brings up the taken dialog.
        pick(selector(guardian, 1), 1);
        assertTrue(takenShown());
        ShadowDialog.getLatestDialog().dismiss();
        pick(selector(guardian, 1), 2);
        // The option reports the target indexes, not the item positions.
        assertEquals(Arrays.asList(10, 11), guardian.getTargetIndexArray());
        assertEquals("2명 적용", ((TextView) guardian.findViewById(R.id.headerValTxt)).getText().toString());

        pick(selector(guardian, 0), 0);
        // Row 0 keeps -1 in the array, but the header counts only chosen targets, so it drops to
        // one.
        assertEquals(Arrays.asList(-1, 11), guardian.getTargetIndexArray());
        assertEquals("1명 적용", ((TextView) guardian.findViewById(R.id.headerValTxt)).getText().toString());
    }

    @Test
    public void aVeteransRowIsCertifiedAndPickedByItself() throws Exception {
        PaymentActivity activity = PaymentActivityTest.open(PaymentActivityTest.reserve());
        DefferedDiscountOption deffered = (DefferedDiscountOption) activity.findViewById(R.id.defferedDiscountOption);
        deffered.addInputView();
        // Targets are loaded after the second row exists, so both rows get them.
        deffered.updateTargets(TARGETS);
        // The value pairs match TARGETS: item 2 carries 11 and item 1 carries 10, so row 0 holds
        // 1B and row 1 holds 1A.
        deffered.setTargetIndex(0, 2, 11);
        deffered.setTargetIndex(1, 1, 10);
        // Picking item 1 in row 0 collides with row 1.
        pick(selector(deffered, 0), 1);
        assertTrue("the second row holds 1A", takenShown());

        // An array, since the anonymous listener can only capture a variable that is effectively
        // final.
        final String[] certified = new String[3];
        deffered.setOnCertifyListener(new DefferedDiscountOption.CertifyListener() {
            @Override
            public void onCertify(int idx, String veteransNo, String authNo) {
                certified[0] = String.valueOf(idx);
                certified[1] = veteransNo;
                certified[2] = authNo;
            }
        });
        ViewGroup rows = (ViewGroup) deffered.findViewById(R.id.inputContainer);
        ((EditText) rows.getChildAt(0).findViewById(R.id.veteransNoEdit)).setText("1111");
        ((EditText) rows.getChildAt(0).findViewById(R.id.authNoEdit)).setText("11");
        ((EditText) rows.getChildAt(1).findViewById(R.id.veteransNoEdit)).setText("2222");
        ((EditText) rows.getChildAt(1).findViewById(R.id.authNoEdit)).setText("22");
        rows.getChildAt(0).findViewById(R.id.veteranNoQueryBtn).performClick();
        // Only row 0's button was clicked, so the listener receives index 0 with row 0's numbers
        // and not row 1's.
        assertEquals(Arrays.asList("0", "1111", "11"), Arrays.asList(certified));
    }
}
