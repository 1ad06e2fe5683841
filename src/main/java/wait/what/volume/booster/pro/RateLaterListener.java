/*
 * Handles the later button of the rating dialog: it resets the stored count to zero, so the prompt
 * returns after five more counted calls, and closes the dialog.
 */
package wait.what.volume.booster.pro;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class RateLaterListener implements View.OnClickListener {

    final SharedPreferences.Editor editor;
    final Dialog dialog;

    RateLaterListener(SharedPreferences.Editor editor, Dialog dialog) {

        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        editor.putLong("launch_count", 0);
        editor.commit();
        dialog.dismiss();
    }
}
