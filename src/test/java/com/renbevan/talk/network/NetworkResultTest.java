/*
 * Robolectric tests of how BaseActivity2 routes call results, run on a MainBookingActivity
 * subclass: ScriptedDao hands back set BaseResponse answers without the network, shownMessage
 * reads the latest showing AlertDialog, and TestServer.await idles the main looper until a
 * condition holds.
 */
package com.renbevan.talk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.gson.Gson;
import com.renbevan.talk.R;
import com.renbevan.talk.TestServer;
import com.renbevan.talk.error.NullResponseError;
import com.renbevan.talk.manager.AgreementManager;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.network.dao.trainsInfo.TimeInfoDao;
import com.renbevan.talk.ui.booking.main.MainBookingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * How the base screens sort a call's result: no answer, a FAIL answer, and a login request that
 * logs in with the stored login and runs the call again.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkResultTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    /** A call whose answers are given in turn, the last one repeated. */
    static class ScriptedDao extends BaseDao {
        final List<BaseResponse> answers = new ArrayList<>();
        int calls;

        ScriptedDao(String... json) {
            for (String answer : json) {
                // A null entry stays null, so that run returns no response and the base raises a
                // NullResponseError.
                answers.add(answer == null ? null : new Gson().fromJson(answer, BaseResponse.class));
            }
        }

        @Override
        public int getId() {
            return R.id.dao_ck_value;
        }

        @Override
        public BaseResponse executeDao() {
            // min clamps the index, so runs past the end repeat the last answer: two answers give
            // 0, then 1, then 1.
            return answers.get(Math.min(calls++, answers.size() - 1));
        }
    }

    static class Screen extends MainBookingActivity {
        final List<IBaseDao> received = new ArrayList<>();

        @Override
        public void onReceive(IBaseDao dao) {
            super.onReceive(dao);
            // The call is recorded only on success, because the base calls onReceive only when
            // there is no error.
            received.add(dao);
        }
    }

    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Stays null until a message dialog is actually showing, which is what await waits for.
        return dialog instanceof AlertDialog && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button's listener posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noAnswerAndFailAnswerShowTheirMessage() throws Exception {
        final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.executeDao(new ScriptedDao((String) null));
        TestServer.await(() -> shownMessage() != null);
        assertEquals(new NullResponseError().getMessage(), shownMessage());

        TimeInfoDao dao = new TimeInfoDao();
        TimeInfoDao.TimeInfoRequest request = dao.new TimeInfoRequest();
        request.setTxtTrnNo("99999");
        request.setTxtRunDt("20260101");
        request.setTxtTrnGpCd("100");
        dao.setRequest(request);
        dao.setFinishView(true);
        // Dismissing the first message here makes shownMessage return null until the second call's
        // dialog appears.
        confirm();
        // TimeInfoDao is answered by the test server; setFinishView makes the base finish the
        // screen once this error's dialog is confirmed.
        screen.executeDao(dao);
        TestServer.await(() -> shownMessage() != null);
        assertNotNull(dao.getResponse());
        assertEquals("FAIL", dao.getResponse().getStrResult());
        assertEquals(dao.getResponse().gethMsgTxt(), shownMessage());
        confirm();
        assertTrue("a call that asked for it closes the screen", screen.isFinishing());
        assertTrue(screen.received.isEmpty());
    }

    @Test
    public void loginRequestLogsInAndRunsTheCallAgain() throws Exception {
        // Stores the login that autoLogin reads; without automatic login on, the login-required
        // answer would fall through to the FAIL error branch.
        AgreementManager.setAutoLogin("1000000001", "test1234", "2");
        final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // The first answer is FAIL with the login-required code, so the call is queued and a login
        // is sent; the retry gets SUCC.
        ScriptedDao dao = new ScriptedDao("{\"strResult\":\"FAIL\",\"h_msg_cd\":\"P058\"}", "{\"strResult\":\"SUCC\"}");
        screen.executeDao(dao);
        TestServer.await(() -> screen.received.contains(dao));
        // One run happens before the automatic login, and one comes from executeRetryDao after the
        // login succeeds.
        assertEquals(2, dao.calls);
        assertTrue(LoginSession.getInstance().isLogin());
        assertEquals("김철수", LoginSession.getInstance().getMember().getStrCustNm());
    }
}
