package stubserver;

import java.util.Map;

/**
 * Payment (payment.RsvPayment, CartPayment, PassPayment, CommPayment), a billing service: it
 * declines every payment, leaving it unpaid, unless a test's own call sets approval
 * (setApprove(true)). The payment is of a held reservation (hidPnrNo, or cart_PnrNo for the cart,
 * or a pass's h_pnr_no);
 * a member's reservation is paid with a logged-in Key, a non-member's without. The payment means
 * of the map (hidMnsStlAmt1 to hidMnsStlAmt{hidInrecmnsGridcnt}) must add up to its amount; an
 * approved payment marks it paid and sells it, so that its tickets can be issued and listed; a
 * pass is issued at once.
 */
public class Payments {

    private static volatile boolean approve;

    /** Whether the card company approves payments; false until a test sets it. */
    public static void setApprove(boolean approve) {
        Payments.approve = approve;
    }

    static synchronized Map<String, Object> answer(Map<String, String> q) {
        Reservations.Reservation r = Reservations.get(q.containsKey("cart_PnrNo") ? q.get("cart_PnrNo") : q.get("hidPnrNo"));
        if (r == null) {
            r = Passes.get(q.get("h_pnr_no"));
        }
        if (r == null) {
            return StubServer.fail(StubServer.ERR, "예약 내역이 없습니다.");
        } else if (r.key != null && !StubServer.isLoggedIn(q.get("Key"))) {
            return StubServer.needLogin();
        } else if (r.paid) {
            return StubServer.fail(StubServer.ERR, "이미 결제된 예약입니다.");
        }
        int total = 0;
        for (int n = 1; n <= number(q.get("hidInrecmnsGridcnt")); n++) {
            total += number(q.get("hidMnsStlAmt" + n));
        }
        if (total != r.amount) {
            return StubServer.fail(StubServer.ERR, "결제 금액이 예약 금액과 다릅니다.");
        }
        if (!approve) {
            return StubServer.fail(StubServer.ERR, "카드사에서 승인이 거절되었습니다. 결제 정보를 확인하여 주십시오.");
        }
        r.paid = true;
        Reservations.sell(r);
        Passes.issue(r, q);
        return StubServer.ok("IRG000000", "결제가 완료되었습니다.");
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
