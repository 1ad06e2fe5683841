/*
 * Handles the accept button of the rating dialog: it opens the app's store listing, marks the
 * prompt as never to be shown again, and closes the dialog.
 */
package wait.what.volume.booster.pro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

final class RateAcceptListener implements View.OnClickListener {

    final Context context;
    final SharedPreferences.Editor editor;
    final Dialog dialog;

    RateAcceptListener(Context context, SharedPreferences.Editor editor, Dialog dialog) {

        this.context = context;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        context.startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse("market://details?id=wait.what.volume.booster.pro")));
        // With a null editor the store page still opens and the dialog still closes, but the flag
        // is not saved, so later checks keep counting and prompting.
        if (editor != null) {

            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        dialog.dismiss();
    }
}
