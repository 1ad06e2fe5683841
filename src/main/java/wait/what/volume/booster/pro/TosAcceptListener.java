/*
 * Click handler for accepting the terms. It records acceptance under "TOSAccepted" when an editor
 * was supplied, closes the dialog, opens MainActivity and finishes the terms activity, so back
 * navigation does not return to it.
 */
package wait.what.volume.booster.pro;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class TosAcceptListener implements View.OnClickListener{
	final TOSActivity activity;
	final SharedPreferences.Editor editor;
	final Dialog dialog;
	TosAcceptListener(TOSActivity activity, SharedPreferences.Editor editor, Dialog dialog) {
		this.activity = activity;
		this.editor = editor;
        this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		if(editor != null) {
			editor.putBoolean("TOSAccepted", true);
			editor.commit();
			editor.apply();
		}
        dialog.dismiss();
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
