/*
 * Handles the confirm button of the equalizer error dialog: it opens the system Settings screen
 * with request code 0 and closes that dialog when it exists.
 */
package wait.what.volume.booster.pro;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {

    final MainActivity activity;

    SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);

        if (activity.settingsDialog != null) {
            activity.settingsDialog.dismiss();
        }
    }
}
