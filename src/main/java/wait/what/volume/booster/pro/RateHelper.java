/*
 * Counts calls in its own preferences file and shows a rating dialog on each call from the fifth
 * onward until the user accepts. checkRatePrompt returns false only when it shows the dialog, and
 * the dialog's buttons reuse its editor to stop or reset the count.
 */
package wait.what.volume.booster.pro;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;

public class RateHelper {

    private static long launchCount;

    public static Boolean checkRatePrompt(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("SpeakerBooster", Context.MODE_PRIVATE);
        boolean dontshowagain = prefs.getBoolean("dontshowagain", false);

        // Set by the accept listener; once true, no counting or prompting happens.
        if (dontshowagain)  {

            return true;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Counting starts from zero, so the fifth call stores 5 and shows the dialog; launchCount
        // keeps a static copy of the latest stored count.
        launchCount = prefs.getLong("launch_count", 0) + 1;

        editor.putLong("launch_count", launchCount);
        editor.commit();

        if (launchCount >= 5)
        {
           showRateDialog(context, editor);
            editor.putLong("date_firstlaunch",  System.currentTimeMillis());
            editor.commit();
            return false;
        }
        else
        {
            return true;
        }
    }

    public static void showRateDialog(Context context, final SharedPreferences.Editor editor) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_dialog);
        dialog.findViewById(R.id.i_love_it).setOnClickListener(new RateAcceptListener(context, editor, dialog));
        dialog.findViewById(R.id.maybe_later).setOnClickListener(new RateLaterListener(editor, dialog));
        dialog.show();
    }
}
