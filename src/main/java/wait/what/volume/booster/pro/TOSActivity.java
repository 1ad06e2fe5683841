/*
 * Gates entry on the terms dialog: on create it reads the acceptance flag from its preferences
 * file and either forwards straight to MainActivity or shows a full-screen privacy policy dialog.
 * The dialog's accept, decline and cancel actions go to separate listener classes that receive
 * this activity.
 */
package wait.what.volume.booster.pro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class TOSActivity  extends AppCompatActivity {
    /**
     * Holds the TOSAccepted flag; the name differs from MainActivity's file only in letter case,
     * so the two are separate files.
     */
    public static String prefsName = "VolumeBooster.Pro";


    public void showTosDialog(Context context, SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        final Dialog mTosDialog;

        // Accepted users skip the dialog, and finish removes this activity so back from
        // MainActivity does not return here.
        if(preferences.getBoolean("TOSAccepted", false)){

            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        mTosDialog = new Dialog(context, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        LayoutInflater li = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        TextView dialogText;

        View layout = li.inflate(R.layout.privacy_policy, null);
        dialogText = layout.findViewById(R.id.ppText);
        dialogText.setText(Html.fromHtml(getString(R.string.pp_text)));
        // Makes the links in the HTML policy text clickable.
        dialogText.setMovementMethod(LinkMovementMethod.getInstance());
        mTosDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTosDialog.setContentView(layout);
        ((TextView) mTosDialog.findViewById(R.id.ppText)).setText(Html.fromHtml(getString(R.string.pp_text)));
        mTosDialog.findViewById(R.id.acceptButton).setOnClickListener(new TosAcceptListener(this, editor,mTosDialog));
        mTosDialog.findViewById(R.id.declineButton).setOnClickListener(new TosDeclineListener(this,mTosDialog));
        mTosDialog.setOnCancelListener(new TosCancelListener(this));
        mTosDialog.show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        showTosDialog(this, getSharedPreferences(prefsName, MODE_PRIVATE));
    }
}
