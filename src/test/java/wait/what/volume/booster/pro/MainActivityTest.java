/*
 * Robolectric tests that drive MainActivity through its lifecycle and widgets, then check the
 * streams, preferences, audio effects, dialogs and notifications it leaves behind. setUp resets
 * the static hardware-check flag, gives every media source a one-second duration, grants
 * notification policy access and runs async-task backgrounds inline, so start() can build an
 * activity and drain the main looper before any assertion. Slides go through the seek bar's own
 * listener and are followed by an idle, so posted work lands before the checks. Reflection reads
 * private fields such as the equalizer and media player; these are replaced across pause and
 * resume, so tests read them again afterwards.
 */
package wait.what.volume.booster.pro;

import static android.media.AudioManager.STREAM_ALARM;
import static android.media.AudioManager.STREAM_MUSIC;
import static android.media.AudioManager.STREAM_RING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A device whose equalizer cannot be made. */
    @Implements(Equalizer.class)
    public static class ShadowUnavailableEqualizer extends ShadowEqualizer {
        /**
         * Replacing the constructor makes every new Equalizer throw, which the settings-dialog
         * test uses to model a device that has none.
         */
        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            throw new UnsupportedOperationException("no equalizer");
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken from the same application as the activity, so their shadows see the volumes and
     * notifications the activity sets.
     */
    private final AudioManager audio = app.getSystemService(AudioManager.class);
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    /**
     * Overwritten by each start(), so pause and resume act on the latest activity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // The flag is static, and the boost-delay test leaves it false until its reset runs, so
        // each test sets it back to true first.
        MainActivity.allowHardwareCheck = true;
        // Every data source reports a 1000 ms duration and no preparation delay, so the test sound
        // can start playing at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Granted by default so start() goes straight to the main screen; the policy test revokes
        // it before starting.
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        // The hardware check's background runs at once; its sleeps only advance the fake clock.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private MainActivity start() {
        // setup() runs create through resume; the idle then drains work the activity posted, such
        // as the ad's failure callback.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock, so delayed work
        // like the boost reset stays queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void slide(MainActivity activity, int value) {
        ((DiscreteSeekBar) activity.findViewById(R.id.volumeSeekbar)).setProgress(value);
        idle();
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the name must match the file the activity writes its slider and
        // boost state to.
        return app.getSharedPreferences("VolumeBooster.pro", 0);
    }

    /** The live equalizer, given the band level range that a device reports. */
    private static Equalizer equalizerWithRange(MainActivity activity) {
        Equalizer equalizer = ReflectionHelpers.getField(activity, "equalizer");
        // Setting -1500..1500 gives the bands a known top, so the test can expect 1500 on every
        // band once 100 maxes them; call it after the last resume, since the equalizer is
        // recreated there.
        equalizer.setParameter(Equalizer.PARAM_LEVEL_RANGE, AudioEffect.concatArrays(
                AudioEffect.shortToByteArray((short) -1500), AudioEffect.shortToByteArray((short) 1500)));
        return equalizer;
    }

    @Test
    public void splashEndsWhenTheAdFailsOrShortlyAfterItLoads() throws Exception {
        // create() alone shows the splash; the idle then delivers the interstitial's network-error
        // callback, which must close it.
        Robolectric.buildActivity(MainActivity.class).create();
        assertTrue(SplashAd.splashDialog.isShowing());
        idle();
        assertFalse(SplashAd.splashDialog.isShowing());

        SplashAd.splashDialog.show();
        new SplashAdListener(null).onAdLoaded();
        // DismissSplashTask runs on the Timer's thread 100 ms later and posts the dismissal.
        for (int i = 0; i < 100 && SplashAd.splashDialog.isShowing(); i++) {
            // Up to 100 rounds of 20 ms, two seconds in all, which is far past the 100 ms delay;
            // each idle runs the dismissal once it has been posted.
            Thread.sleep(20);
            idle();
        }
        assertFalse(SplashAd.splashDialog.isShowing());
    }

    @Test
    public void sliderSetsTheStreamsSavesAndIsRestored() {
        slide(start(), 55);
        // With the default stream maximum, 55 is expected to give alarm 5 and music 10, and the
        // raw slider value 55 is what gets saved.
        assertEquals(5, audio.getStreamVolume(STREAM_ALARM));
        assertEquals(10, audio.getStreamVolume(STREAM_MUSIC));
        assertEquals(55, prefs().getInt("volume", 0));

        // A second activity must read the saved 55 back into the slider, and sliding it to 0 is
        // expected to vibrate for 20 ms.
        MainActivity next = start();
        assertEquals(55, ((DiscreteSeekBar) next.findViewById(R.id.volumeSeekbar)).getProgress());
        slide(next, 0);
        assertEquals(20, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void sliderTenthsAndTheMultiplierOfTwentyFiveLevels() {
        // With 25 levels instead of the default, a slide to 1 must leave the ring stream at 0, a
        // slide to 2 gives 2, and a slide to 55 gives 12.
        shadowOf(audio).setStreamMaxVolume(25);
        MainActivity activity = start();
        slide(activity, 1);
        assertEquals(0, audio.getStreamVolume(STREAM_RING));
        slide(activity, 2);
        assertEquals(2, audio.getStreamVolume(STREAM_RING));
        slide(activity, 55);
        assertEquals(12, audio.getStreamVolume(STREAM_RING));
    }

    @Test
    public void hundredRunsTheHardwareCheckAndMaxesTheBandsAfterPauseAndResume() {
        MainActivity activity = start();
        // Pausing and resuming replaces the equalizer, so the 100 case is checked on the recreated
        // effect.
        controller.pause().resume();
        Equalizer equalizer = equalizerWithRange(activity);
        slide(activity, 100);

        // With the background run inline, the hardware-check dialog has already finished and
        // closed by now, showing its closing message.
        ProgressDialog check = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your audio settings are now optimized. Enjoy!", shadowOf(check).getMessage());
        assertFalse(check.isShowing());
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            assertEquals(1500, equalizer.getBandLevel(band));
        }
        assertTrue(prefs().getBoolean("boosted", false));
        assertTrue(prefs().getBoolean("isMaxSeekerValue", false));
        // Reaching 100 must also persist the boost, the max-slider flag and a media volume of 15,
        // the top level here.
        assertEquals(15, prefs().getInt("mediaVolume", 0));
    }

    @Test
    public void secondHundredWithinTheDelayBoostsAtOnceUntilTheReset() {
        MainActivity activity = start();
        slide(activity, 100);
        slide(activity, 50);
        // Counting the dialogs here lets the next 100 prove that no second hardware check opened.
        int dialogs = ShadowDialog.getShownDialogs().size();
        slide(activity, 100);

        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(activity.getString(R.string.boost_message), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.boosted);
        // The repeated boost blocks further checks until boostDelayMs has passed on the main
        // looper's clock; advancing exactly that long runs the reset.
        assertFalse(MainActivity.allowHardwareCheck);
        ShadowLooper.idleMainLooper(activity.boostDelayMs, TimeUnit.MILLISECONDS);
        assertTrue(MainActivity.allowHardwareCheck);
    }

    @Test
    public void notificationWhileBoostedAtMaxUntilThirtyFive() {
        MainActivity activity = start();
        slide(activity, 100);
        // 710927 is the id the activity's boost notification is expected under.
        Notification notification = shadowOf(notifications).getNotification(710927);
        assertEquals("Volume Booster", notification.extras.getString(Notification.EXTRA_TITLE));

        // 36 keeps the notification while 35 clears it along with the saved boost, so 35 is the
        // cutoff.
        slide(activity, 36);
        assertNotNull(shadowOf(notifications).getNotification(710927));
        slide(activity, 35);
        assertNull(shadowOf(notifications).getNotification(710927));
        assertFalse(prefs().getBoolean("boosted", true));
    }

    @Test
    public void testSoundPlaysAndStopsAndRemindsOfHeadphones() {
        MainActivity activity = start();
        View play = activity.findViewById(R.id.playButton);
        View stop = activity.findViewById(R.id.stopButton);
        play.performClick();
        // Read after play; the last check reads the field again because a new player is made after
        // resume.
        MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.VISIBLE, stop.getVisibility());
        // Playing is expected to show the headphones reminder, and its button must close it.
        assertTrue(activity.popupDialog.isShowing());
        activity.popupDialog.findViewById(R.id.gotItButton).performClick();
        assertFalse(activity.popupDialog.isShowing());

        stop.performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());

        play.performClick();
        // Pause and resume while playing must reset the buttons to play visible and stop hidden,
        // and a new play must start a fresh player.
        controller.pause().resume();
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, stop.getVisibility());
        play.performClick();
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(activity, "mediaPlayer")).isPlaying());
    }

    @Test
    public void loudnessCheckboxDrivesTheEnhancer() {
        MainActivity activity = start();
        CheckBox box = activity.findViewById(R.id.boost);
        box.performClick();
        LoudnessEnhancer enhancer = ReflectionHelpers.getField(activity, "loudnessEnhancer");
        assertTrue(enhancer.getEnabled());
        float gain = enhancer.getTargetGain();
        // Any target gain from 2000 to 3999 millibels passes, so the test pins the range rather
        // than one value.
        assertTrue(gain >= 2000 && gain <= 3999);
        box.performClick();
        assertFalse(enhancer.getEnabled());
    }

    @Test
    public void equalizerIsMadeWithItsListenersAndReleasedOnPause() {
        MainActivity activity = start();
        Equalizer equalizer = ReflectionHelpers.getField(activity, "equalizer");
        assertTrue(equalizer.getEnabled());
        // These AudioEffect fields are non-null once the activity has registered its own
        // listeners.
        assertNotNull(ReflectionHelpers.getField(equalizer, "mControlChangeStatusListener"));
        assertNotNull(ReflectionHelpers.getField(equalizer, "mEnableStatusChangeListener"));
        assertNotNull(ReflectionHelpers.getField(equalizer, "mParamListener"));
        controller.pause();
        // Pause must release the equalizer and drop the field.
        assertNull(ReflectionHelpers.getField(activity, "equalizer"));
    }

    @Test
    @Config(shadows = ShadowUnavailableEqualizer.class)
    public void withoutAnEqualizerTheDialogOpensTheSettings() {
        MainActivity activity = start();
        // With the throwing shadow, the dialog must be showing after start, and its button must
        // open the system settings and close the dialog.
        Dialog dialog = activity.settingsDialog;
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.gotItButton).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void policyAccessIsAskedForAndARefusalFinishes() {
        shadowOf(notifications).setNotificationPolicyAccessGranted(false);
        MainActivity refused = start();
        // Without access, start() must ask for the policy access settings with request code 13432,
        // and a cancelled result must finish the activity.
        ShadowActivity.IntentForResult request = shadowOf(refused).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, request.intent.getAction());
        assertEquals(13432, request.requestCode);
        shadowOf(refused).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());

        MainActivity granted = start();
        request = shadowOf(granted).getNextStartedActivityForResult();
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        // Nulling the field proves that an OK result fetches the audio manager again rather than
        // relying on an earlier one.
        ReflectionHelpers.setField(granted, "audioManager", null);
        shadowOf(granted).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertFalse(granted.isFinishing());
        assertNotNull(ReflectionHelpers.getField(granted, "audioManager"));
    }
}
