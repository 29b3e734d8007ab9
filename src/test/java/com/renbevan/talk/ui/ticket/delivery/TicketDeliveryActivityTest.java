/*
 * Tests of sending a paid ticket to another person, with the stub server's Reservations records
 * used to check who holds the ticket afterwards. open(String) reaches the sending screen through a
 * history card's present button. It keeps the history and the started intent in fields so that a
 * test can hand the result back. open(Intent) starts the screen directly with the given extras.
 * lookUp fills and queries the member form, sendToNonMember fills and submits the non-member form,
 * and close reads and confirms the next dialog, so dialogs are consumed in the order they appear.
 */
package com.renbevan.talk.ui.ticket.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.TestServer;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.ui.payment.PaymentActivityTest;
import com.renbevan.talk.ui.ticket.TicketHistoryListActivity;
import com.renbevan.talk.ui.ticket.TicketHistoryListActivityTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubserver.Reservations;

/**
 * Sending a paid ticket from the purchase history to a member or a non-member; the forms' checks
 * and an unknown member; a send started without a request looks the ticket up first.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketDeliveryActivityTest {
    /**
     * The history and sendIntent fields are set by open(String) and are read only by a test that
     * returns the sending screen's result to the history.
     */
    private TicketHistoryListActivity history;
    private Intent sendIntent;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void logOut() {
        // Clears the singleton's login after each test, because the paid-reservation helpers leave
        // a member logged in.
        LoginSession.getInstance().setLogin(null);
    }

    /** The purchase history up to a month ahead, once it has answered. */
    private static RecyclerView search(TicketHistoryListActivity activity, boolean pick) throws Exception {
        // With pick, the end date is moved one month ahead and a search is run. Without it, the
        // helper only waits on a list that the history is already asking for again, for example
        // after a result. Either items or the no-content view ends the wait, so an empty answer
        // does not hang.
        if (pick) {
            Calendar end = Calendar.getInstance();
            end.add(Calendar.MONTH, 1);
            TicketHistoryListActivityTest.pickDate(activity.findViewById(R.id.endCal), end);
            activity.findViewById(R.id.searchByCal).performClick();
        }
        RecyclerView list = activity.findViewById(R.id.ticketList);
        TestServer.await(() -> list.getAdapter().getItemCount() > 0 || activity.findViewById(R.id.v_no_content).getVisibility() == View.VISIBLE);
        return list;
    }

    /**
     * Unlike card, this scan is bounded by the adapter's count and returns false when no card
     * holds the text. Each position is scrolled to and idled so that its holder is bound.
     */
    private static boolean shows(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            if (((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_ticket_info)).getText().toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The sending screen that the ticket's present button opens. */
    private TicketDeliveryActivity open(String pnr) throws Exception {
        // The history is built directly, not through the drawer. The search with a picked end date
        // finds the ticket's card.
        history = Robolectric.buildActivity(TicketHistoryListActivity.class).setup().get();
        TicketHistoryListActivityTest.card(search(history, true), pnr).findViewById(R.id.btn_ticket_present).performClick();
        sendIntent = shadowOf(history).getNextStartedActivity();
        return Robolectric.buildActivity(TicketDeliveryActivity.class, sendIntent).setup().get();
    }

    private static TicketDeliveryActivity open(Intent intent) {
        // setClass retargets the given intent to the sending screen, so callers only supply
        // extras.
        return Robolectric.buildActivity(TicketDeliveryActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), TicketDeliveryActivity.class)).setup().get();
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** The message of the dialog showing next, closed by its confirm button. */
    private static String close() throws Exception {
        // Waits for a showing AlertDialog, keeps its message, and presses confirm. It then idles
        // so that the confirm handler's work, which may show the next dialog or finish the screen,
        // runs before the next call.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** The member form with the recipient looked up by the query type's button and value. */
    private static View lookUp(TicketDeliveryActivity send, String name, int typeButton, String value) {
        // The query type button is clicked before the value is typed, and the query button asks
        // the server. The caller reads the outcome with close().
        View member = send.findViewById(R.id.mTicketDeliveryMember);
        type(member, R.id.nameEdit, name);
        member.findViewById(typeButton).performClick();
        type(member, R.id.queryEdit, value);
        member.findViewById(R.id.queryBtn).performClick();
        return member;
    }

    private static String sendToNonMember(TicketDeliveryActivity send, String name, String phone, String pwd, String pwdConfirm) throws Exception {
        // Both forms use the same field ids, so each lookup is made on the form view rather than
        // on the activity. On the activity it could return the other form's field.
        send.findViewById(R.id.nonMemRadio).performClick();
        View form = send.findViewById(R.id.mTicketDeliveryNonMember);
        type(form, R.id.nameEdit, name);
        type(form, R.id.recCellNoEdit, phone);
        type(form, R.id.pwdEdit, pwd);
        type(form, R.id.pwdConfirmEdit, pwdConfirm);
        form.findViewById(R.id.deliveryBtn).performClick();
        return close();
    }

    @Test
    public void memberFoundByNumberGetsTheTicket() throws Exception {
        String pnr = PaymentActivityTest.paidReservation("1000000001", "test1234").getH_pnr_no();
        TicketDeliveryActivity send = open(pnr);
        // The ticket was paid by one member and is looked up for another member by member number.
        View member = lookUp(send, "이영희", R.id.memNoRadio, "1000000002");
        assertEquals("회원 정보가 확인되었습니다.", close());
        type(member, R.id.recCellNoEdit, "01098765432");
        member.findViewById(R.id.deliveryBtn).performClick();
        assertEquals("받는 분: 이영희\n휴대폰 번호: 01098765432\n예약번호: " + pnr, close());
        assertTrue(send.isFinishing());

        // The history asks again: the ticket has left the sender's list and is in the recipient's.
        shadowOf(history).receiveResult(sendIntent, shadowOf(send).getResultCode(), null);
        assertFalse(shows(search(history, false), pnr));
        // A reservation with the recipient's credentials comes first, so the fresh history below
        // is asked for as that member.
        PaymentActivityTest.reserve("1000000002", "pass5678");
        assertTrue(shows(search(Robolectric.buildActivity(TicketHistoryListActivity.class).setup().get(), true), pnr));
    }

    @Test
    public void nonMemberGetsTheTicketWithNamePhoneAndPassword() throws Exception {
        String pnr = PaymentActivityTest.paidReservation("1000000001", "test1234").getH_pnr_no();
        TicketDeliveryActivity send = open(pnr);
        // The first dialog shows the phone number with dashes and the second shows the summary.
        // The stub record is then held by no member number and carries the name, phone and
        // password typed.
        assertTrue(sendToNonMember(send, "홍길동", "01011112222", "12345", "12345").contains("010-1111-2222"));
        assertEquals("받는 분: 홍길동\n휴대폰 번호: 01011112222\n예약번호: " + pnr, close());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        Reservations.Reservation sent = Reservations.get(pnr);
        assertNull(sent.memberNo);
        assertEquals("홍길동 01011112222 12345", sent.custNm + " " + sent.cpNo + " " + sent.custPw);
    }

    @Test
    public void nonMemberFormShowsWhatIsMissingOrWrong() throws Exception {
        // The screen is started directly with ARG1 set to "0". Each submit returns the form's
        // message for the cases checked: an empty name, a seven-digit phone number, and passwords
        // that differ.
        TicketDeliveryActivity send = open(new Intent().putExtra("ARG1", "0"));
        assertEquals("받는 분 이름을 입력하여 주십시오.", sendToNonMember(send, "", "01011112222", "12345", "12345"));
        assertEquals("휴대폰 번호를 정확히 입력하여 주십시오.", sendToNonMember(send, "홍길동", "0101111", "12345", "12345"));
        assertEquals("비밀번호가 일치하지 않습니다.", sendToNonMember(send, "홍길동", "01011112222", "12345", "54321"));
    }

    @Test
    public void unknownMemberShowsTheServersMessageAndNothingIsSent() throws Exception {
        TicketDeliveryActivity send = open(new Intent().putExtra("ARG1", "0"));
        // The unknown number gets the server's message. A delivery that follows is refused because
        // no member was confirmed.
        View member = lookUp(send, "김철수", R.id.memNoRadio, "1999999999");
        assertEquals("입력하신 정보와 일치하는 회원이 없습니다.", close());
        type(member, R.id.recCellNoEdit, "01012345678");
        member.findViewById(R.id.deliveryBtn).performClick();
        assertEquals("받는 분의 회원 정보를 먼저 조회하여 주십시오.", close());
    }

    @Test
    public void withoutARequestTheTicketIsLookedUpThenSent() throws Exception {
        String pnr = PaymentActivityTest.paidReservation("1000000001", "test1234").getH_pnr_no();
        // Started with only the reservation number in ARG1, with no request from the history.
        // Sending shows an agreement question first and the summary second, and the stub record
        // then belongs to the recipient's member number.
        TicketDeliveryActivity send = open(new Intent().putExtra("ARG1", pnr));
        View member = lookUp(send, "이영희", R.id.emailRadio, "lee@example.com");
        assertEquals("회원 정보가 확인되었습니다.", close());
        type(member, R.id.recCellNoEdit, "01098765432");
        member.findViewById(R.id.deliveryBtn).performClick();
        assertTrue(close().endsWith("동의하십니까?"));
        assertTrue(close().endsWith("예약번호: " + pnr));
        assertEquals("1000000002", Reservations.get(pnr).memberNo);
    }
}
