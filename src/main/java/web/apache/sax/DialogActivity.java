/*
 * Shows a timed alert explaining why the app is closing, built from a code and detail in the
 * launching intent's "msg" extra. onCreate picks the message text from the code and shows the
 * dialog. A delayed runnable then closes the dialog, opens the home screen and finishes the
 * activity.
 */
package web.apache.sax;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class DialogActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();


        // With no extras, no dialog is shown and no exit is scheduled, so the activity never
        // finishes itself.
        if (extras != null)
        {
            // "msg" is expected as "<code>/<detail>"; the first 13 chars of the detail are shown
            String value = extras.getString("msg","");

            StringBuffer buffer = new StringBuffer();

            String code = "";

            // Without a slash, code and buffer stay empty and the default branch shows the raw
            // value. With a slash, the detail needs at least 13 characters or substring throws.
            // For example, "4/abcdefghijklmnop" gives code "4" and a newline plus "abcdefghijklm".
            if ( value.split("/").length > 1 ) {
                code = value.split("/")[0];
                buffer.append("\n" + value.split("/")[1].substring(0,13));
            }

            String message;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Application Protection");

            // This check runs before the switch, so any code containing a 9, such as "19" or "-9",
            // gets this fixed message with the code in parentheses.
            if (code.contains("9")) {
                message = "디버깅 감지 혹은 시스템 메모리가 가득차서 앱을 종료합니다 (" + code + ")" + buffer;
            } else {
                switch (code) {
                    case "-1":
                        message = "Kill switch is on" + buffer;
                        break;
                    case "2":
                        message = "This device is emulator" + buffer;
                        break;
                    case "4":
                        message = "This device has been rooted" + buffer;
                        break;
                    case "6":
                        message = "Be not equal to offline tamper values" + buffer;
                        break;
                    case "7":
                        message = "Be not equal to online tamper values" + buffer;
                        break;
                    case "8":
                        message = "Detect hooker" + buffer;
                        break;
                    default:
                        // Unknown codes and the no-slash case show the whole raw extra, not the
                        // truncated detail.
                        message = value;
                        break;
                }
            }

            builder.setMessage(message);
            AlertDialog dialog = builder.show();

            // The handler posts to this thread's looper. After 3000 ms the dialog is closed, home
            // is started in a new task and the activity finishes.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory( Intent.CATEGORY_HOME );
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(homeIntent);
                    finish();
                }
            }, 3000);
        }
    }
}
