/*
 * Tests of the terms screen the app opens first, found through the manifest's launcher intent
 * rather than by class name. Accepting must store TOSAccepted in the VolumeBooster.Pro
 * preferences, finish the screen and start MainActivity, which the test then builds and inspects.
 * A later launch must skip the dialog and forward at once. Declining or cancelling must finish
 * without storing anything or starting another screen.
 */
package wait.what.volume.booster.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TermsTest {

    /** Starts the manifest's launcher activity, as the app's start does. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded by name from the intent's component, so the test follows whichever
        // activity the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent keeps its action and categories, as a real launch from the
        // home screen would.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void acceptStoresItAndOpensTheMainScreen() throws Exception {
        Activity tos = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.acceptButton).performClick();

        assertTrue(tos.getSharedPreferences("VolumeBooster.Pro", 0).getBoolean("TOSAccepted", false));
        assertTrue(tos.isFinishing());
        Intent next = shadowOf(tos).getNextStartedActivity();
        // The started intent is replayed into a new MainActivity to check that it opens with the
        // slider, play button and boost box visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.volumeSeekbar));
        assertEquals(View.VISIBLE, main.findViewById(R.id.playButton).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.boost).getVisibility());

        // Remembering the latest dialog lets the relaunch prove it showed none, since the latest
        // dialog must then be the same object.
        Dialog accepted = ShadowDialog.getLatestDialog();
        Activity again = launch();
        assertSame(accepted, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void declineAndCancelClose() throws Exception {
        Activity tos = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.declineButton).performClick();
        assertTrue(tos.isFinishing());
        assertFalse(tos.getSharedPreferences("VolumeBooster.Pro", 0).getBoolean("TOSAccepted", false));

        Activity cancelled = launch();
        ShadowDialog.getLatestDialog().cancel();
        // Dialog.cancel delivers its cancel listener through a posted message, so the looper must
        // idle before the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
        // A cancel must not open the main screen.
        assertNull(shadowOf(cancelled).getNextStartedActivity());
    }
}
