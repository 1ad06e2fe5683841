/*
 * Finishes the terms activity whenever the dialog this listener is attached to gets cancelled,
 * leaving without accepting.
 */
package wait.what.volume.booster.pro;

import android.content.DialogInterface;

class TosCancelListener implements DialogInterface.OnCancelListener{
	final TOSActivity activity;
	TosCancelListener(TOSActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
