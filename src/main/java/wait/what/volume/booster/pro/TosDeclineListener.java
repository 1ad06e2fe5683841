/*
 * Click handler for declining the terms. It closes the dialog and finishes the terms activity
 * without saving acceptance or opening MainActivity.
 */
package wait.what.volume.booster.pro;

import android.app.Dialog;
import android.view.View;

class TosDeclineListener implements View.OnClickListener{
	final TOSActivity activity;
	final Dialog dialog;
	TosDeclineListener(TOSActivity activity, Dialog dialog) {
		this.activity = activity;
        this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
        dialog.dismiss();
		activity.finish();
	}
}
