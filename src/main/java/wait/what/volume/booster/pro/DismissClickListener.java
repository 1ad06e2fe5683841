/*
 * Click handler that closes the activity's headset popup dialog; MainActivity attaches it to that
 * dialog's confirm button.
 */
package wait.what.volume.booster.pro;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final MainActivity activity;

    DismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.popupDialog.dismiss();
    }
}
