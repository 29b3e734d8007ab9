/*
 * Checks, under Robolectric, that DialogActivity started with a "msg" extra shows an alert whose
 * text comes from that extra, and that once three seconds of main-looper time pass it starts the
 * home screen and finishes.
 */
package web.apache.sax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Test
    public void showsAlertThenGoesHome() {
        Intent intent = new Intent().putExtra("msg", "4/rooted-device-1234");
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This device has been rooted\nrooted-device", shadowOf(dialog).getMessage().toString());

        // Advancing the paused main looper's clock runs the posts delayed by up to three seconds,
        // so the home launch checked below has happened by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Intent.CATEGORY_HOME, shadowOf(activity).getNextStartedActivity().getCategories().iterator().next());
        assertTrue(activity.isFinishing());
    }
}
