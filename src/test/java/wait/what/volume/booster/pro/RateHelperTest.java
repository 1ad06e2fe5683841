/*
 * Tests of RateHelper's prompt counting on one plain activity: checkRatePrompt returns true while
 * no prompt is due and false on the call that shows the rating dialog. Four true calls come before
 * the prompt on the fifth. The dialog's buttons then decide whether counting starts over or the
 * prompt never returns.
 */
package wait.what.volume.booster.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateHelperTest {

    /**
     * JUnit makes a new test instance, and so a new activity, for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void callsWithoutPrompt(int calls) {
        for (int i = 0; i < calls; i++) {
            assertTrue(RateHelper.checkRatePrompt(activity));
        }
    }

    @Test
    public void fifthCallPromptsAndILoveItOpensTheStoreForGood() {
        callsWithoutPrompt(4);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(RateHelper.checkRatePrompt(activity));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        // Accepting must open the store page for this package, and ten more calls must show no
        // second dialog.
        prompt.findViewById(R.id.i_love_it).performClick();
        assertEquals(Uri.parse("market://details?id=wait.what.volume.booster.pro"),
                shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(prompt.isShowing());
        callsWithoutPrompt(10);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void maybeLaterPromptsAgainFiveCallsLater() {
        callsWithoutPrompt(4);
        assertFalse(RateHelper.checkRatePrompt(activity));
        // Maybe later restarts the count, so the next prompt comes on the fifth call after it, and
        // two dialogs have been shown by then.
        ShadowDialog.getLatestDialog().findViewById(R.id.maybe_later).performClick();

        callsWithoutPrompt(4);
        assertFalse(RateHelper.checkRatePrompt(activity));
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
