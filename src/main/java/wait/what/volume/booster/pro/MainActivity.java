package wait.what.volume.booster.pro;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * MainActivity reads and writes the following values to store persistent settings
 * volume - last level set by the user
 * boosted - set to true once the boost has been applied
 *
 */

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    SharedPreferences preferences;
    private DiscreteSeekBar volumeSeekBar;
    private LoudnessEnhancer loudnessEnhancer;
    private AudioManager audioManager;

    /**
     * maximum volume of each target stream, in the order of streamTypes
     */
    private int streamLevels[] = {1,1,1,1,1};
    /**
     * Must equal the length of streamTypes, streamLevels and streamEnabled, since readMaxVolumes
     * and applyVolume index all three with the same i.
     */
    private final int maxStreams = 5;
    private boolean[] streamEnabled = new boolean[]{true, true, true, true, true};
    Boolean boosted = false;
    /**
     * Starts above any stream maximum so that readMaxVolumes lowers it to the smallest one read.
     * It is never raised again.
     */
    private int volumeCap = 1000;
    private int defaultVolume = 45;
    private boolean pendingBoost=false;
    /**
     * This index order is shared with streamLevels and streamEnabled. With all streams enabled,
     * applyVolume gives the play-sound flag to the alarm stream only.
     */
    private int[] streamTypes = new int[]{ AudioManager.STREAM_ALARM, AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING,
      AudioManager.STREAM_SYSTEM, AudioManager.STREAM_NOTIFICATION };
    private boolean allMaxed = false;
    private boolean firstLoad = false;

    int seekProgress = 1;
    private Integer maxSystemVolume = 0;
    private Integer maxMediaVolume = 0;
    private Integer maxNotifyVolume = 0;
    private Equalizer equalizer = null;
    /**
     * Static, so it is shared by every instance. The CheckHardwareTask constructor clears it and
     * ResetFlagRunnable sets it again after boostDelayMs.
     */
    static boolean allowHardwareCheck = true;
    AppHelper appHelper = AppHelper.getInstance();
    Vibrator vibrator = null;

    /**
     * 1000 ms * 60 * 2 = 120000 ms, which is two minutes.
     */
    long boostDelayMs = 1000 * 60 * 2;
    Handler timerHandler;
    Runnable resetRunnable;
    private SplashAd splashAd = null;
    private ImageView playButtonView = null, stopButtonView = null;
    private CheckBox boostBox = null;
    private MediaPlayer mediaPlayer = null;
    private Boolean headsetChecked = false;
    private int audioSessionId = 0;
    Dialog popupDialog = null, settingsDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        splashAd = new SplashAd(MainActivity.this, (ViewGroup) getWindow().getDecorView());

        setContentView(R.layout.activity_main);

        appHelper.attach(this);
        popupDialog = new Dialog(MainActivity.this, R.style.CustomAlertDialog);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.popup_dialog);
        ((TextView) popupDialog.findViewById(R.id.textView1)).setText(Html.fromHtml(getString(R.string.for_maximum_results_2_colors)));
        popupDialog.findViewById(R.id.gotItButton).setOnClickListener(new DismissClickListener(this));
        // On API 24 and above this may open the policy access screen. audioManager is assigned
        // again two lines below either way.
        initAudioManager();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // audioSessionId is still 0 here because onResume has not run yet, so the equalizer is
        // attached to session 0.
        initEqualizer();
        preferences = getSharedPreferences("VolumeBooster.pro", MODE_PRIVATE);
        // onPause writes FIRSTLOAD as true, so it reads true on every launch after the first
        // pause.
        firstLoad = preferences.getBoolean("FIRSTLOAD", false);

        boosted = preferences.getBoolean("boosted", false);
        // Needs both preferences and audioManager, so it must stay after both are assigned.
        refreshVolumeState(false);

        maxSystemVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        maxMediaVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        Log.d("mediaMax", " value : " + maxMediaVolume);
        maxNotifyVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);

        readMaxVolumes();

        // This is the stored seek bar progress, not a stream level. It defaults to 45.
        int progressValue = preferences.getInt("volume", defaultVolume);

        volumeSeekBar = findViewById(R.id.volumeSeekbar);
        // Progress is restored before the listener is attached, so restoring it does not reapply
        // volumes or write preferences.
        volumeSeekBar.setProgress(progressValue);

        if (volumeSeekBar != null) {
            volumeSeekBar.setOnProgressChangeListener(new SeekBarListener(this));
        }

        volumeSeekBar.setNumericTransformer(new IdentityTransformer(this));

        // Reapplies the maximum band levels when a boost was stored by an earlier run.
        if (boosted)
            applyBandLevels();

        if (equalizer != null) {
            short bands = equalizer.getNumberOfBands();
            for (short i = 0; i < bands; i++)
                equalizer.getBandLevelRange();
        }

        playButtonView = findViewById(R.id.playButton);
        playButtonView.setOnClickListener(this);
        stopButtonView = findViewById(R.id.stopButton);
        stopButtonView.setOnClickListener(this);
        boostBox = findViewById(R.id.boost);
        boostBox.setOnClickListener(this);
        // LoudnessEnhancer exists from API 19. Below that the box keeps the visibility set in the
        // layout, and if construction throws the box is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                loudnessEnhancer = new LoudnessEnhancer(0);
                boostBox.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                boostBox.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
        }
        super.onDestroy();
    }

    /**
     * onPause, we record that the app has been opened before and release the equalizer and the media player
     */
    @Override
    protected void onPause() {
        super.onPause();

        // commit writes synchronously and returns only after the value is stored.
        Editor editor = preferences.edit();
        editor.putBoolean("FIRSTLOAD", true);
        editor.commit();
        if (equalizer != null) {
            releaseEqualizer();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    protected void onResume() {
        // onPause releases the equalizer and sets it to null, so it is made again here when there
        // is none or when it has lost control.
        if (equalizer == null || !equalizer.hasControl()) {
            initEqualizer();
        }
        // A new player is created on every resume because onPause released the previous one, so
        // the play button is shown again. The session id is kept for the next initEqualizer call.
        // On failure the player stays unprepared.
        mediaPlayer = new MediaPlayer();
        try {

            AssetFileDescriptor afd=getAssets().openFd("1.mp3");
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            audioSessionId = mediaPlayer.getAudioSessionId();
            afd.close();
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        stopButtonView.setVisibility(View.GONE);
        playButtonView.setVisibility(View.VISIBLE);
        super.onResume();
    }

    /**
     * applies bandLevels to the equalizer
     * every band is set to its maximum level
     */
    protected void applyBandLevels() {

        // Every failure is swallowed, including a null equalizer, so callers get no signal when
        // levels were not applied.
        try {
            short bands = equalizer.getNumberOfBands();
            for (short i = 0; i < bands; i++) {
                short[] bandLevelRange = equalizer.getBandLevelRange();
                // Index 1 of getBandLevelRange is the upper bound in millibels, so each band is
                // set to its highest gain.
                equalizer.setBandLevel(i, bandLevelRange[1]);
            }
            equalizer.setEnabled(true);
        } catch (Exception ex) {
        }
    }

    /**
     * initEqualizer creates the equalizer on the current audio session
     * and shows a dialog pointing to the settings if it cannot be created
     */
    private void initEqualizer() {
        // The old effect and its listeners are freed before a new equalizer takes the session.
        if (equalizer != null) {
            releaseEqualizer();
        }

        try {
            // Uses priority 5. If construction throws, equalizer stays null and the dialog below
            // is shown instead.
            equalizer = new Equalizer(5, audioSessionId);
            equalizer.setEnabled(true);


        } catch (Exception ex) {

            settingsDialog = new Dialog(MainActivity.this, R.style.CustomAlertDialog);
            settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            settingsDialog.setContentView(R.layout.eq_dialog);
            /* Text view setup */
            ((TextView) settingsDialog.findViewById(R.id.textView1)).setText(Html.fromHtml(getString(R.string.stop_other_apps)));
            settingsDialog.show();
            settingsDialog.findViewById(R.id.gotItButton).setOnClickListener(new SettingsClickListener(this));
        }

        // Listeners are attached only when construction succeeded.
        if (equalizer != null) {
            equalizer.setControlStatusListener(new ControlStatusListener(this));
            equalizer.setEnableStatusListener(new EnableStatusListener(this));
            equalizer.setParameterListener(new ParameterChangeListener(this));
        }
    }

    /**
     * stop the equalizer and clear the listeners associated with it
     */
    private void releaseEqualizer() {

        if (equalizer == null)
            return;
        else {

            // Listeners are cleared before release so that no callback reaches the activity
            // afterwards.
            equalizer.setControlStatusListener(null);
            equalizer.setEnableStatusListener(null);
            equalizer.setParameterListener((Equalizer.OnParameterChangeListener) null);
            equalizer.release();
            equalizer = null;
        }

    }

    /**
     * Shows the popup and returns false when no wired headset is on. headsetChecked is set true
     * regardless of the result.
     */
    protected Boolean checkWiredHeadset() {

        Boolean connected = true;
        // marks the headset as checked, so the reminder is only shown once
        headsetChecked = true;

        if (!audioManager.isWiredHeadsetOn()) {

            popupDialog.show();
            connected = false;
        }
        return connected;
    }

    /**
     * shows the ongoing notification while the boost is active, otherwise removes it
     */
    public void updateNotification() {

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        // The notification is shown only when both boosted and isMaxSeekerValue are stored as
        // true. Any other state cancels it.
        if (preferences.getBoolean("boosted", false) && preferences.getBoolean("isMaxSeekerValue", false)) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setContentTitle("Volume Booster");
            notificationBuilder.setContentText("enabled");
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            notificationBuilder.setOngoing(false);
            notificationBuilder.setWhen(System.currentTimeMillis());
            notificationBuilder.setContentIntent(intent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create a notification channel.
                String CHANNEL_ID = getApplicationContext().getPackageName() + "-channel";

                String CHANNEL_NAME = getApplicationContext().getPackageName();
                Log.v("Notification", "ORED in");
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_LOW);

                final NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
                channel.setSound(null, null);

                notificationBuilder.setChannelId(CHANNEL_ID);
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                notificationBuilder.setSmallIcon(R.mipmap.status_bar_icon);
                notificationBuilder.setColor(getResources().getColor(R.color.primary_dark));
            }

            else {
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            }

            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Uses the same id as the cancel call below, so both branches address one
            // notification.
            mNotifyMgr.notify(710927, notificationBuilder.build());

        } else {

            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotifyMgr.cancel(710927);
        }

    }

    /**
     * reads the max volume for the streams we're messing with
     * and keeps the lowest one as volumeCap
     */
    protected void readMaxVolumes() {

        // volumeCap only ever decreases here, because nothing resets it between calls.
        for (int i = 0; i < maxStreams; i++) {

            streamLevels[i] = audioManager.getStreamMaxVolume(streamTypes[i]);

            if (volumeCap > streamLevels[i]) {

                volumeCap = streamLevels[i];
            }
        }
    }

    /**
     * shows the rate prompt on later launches, records whether all streams are at
     * their stock maximum levels and updates the notification
     */
    private void refreshVolumeState(boolean boosting) {

        // boosting is true when called from seek bar changes, which keeps the rate prompt from
        // counting each drag step.
        if (firstLoad && !boosting) {

            RateHelper.checkRatePrompt(MainActivity.this);
        }

        int musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        int systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        int notificationVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

        // allMaxed is true only for these exact levels, not for the per-device maxima held in
        // streamLevels.
        if ((musicVolume == 15)
                && (alarmVolume == 7)
                && (ringVolume == 7)
                && (systemVolume == 7)
                && (notificationVolume == 7)) {

            allMaxed = true;
        }

        else {

            allMaxed = false;
        }

        updateNotification();

    }

    /**
     * Lets SeekBarListener reach the private refreshVolumeState.
     */
    static void refreshVolumeStateOf(MainActivity activity, boolean boosting) {
        activity.refreshVolumeState(boosting);
    }

    /**
     * sets every enabled stream to the scaled volume
     * the first stream is set with FLAG_PLAY_SOUND, the rest with no flags
     *
     * @param volume
     */
    protected void applyVolume(int volume) {

        // The flags are reset to 0 after the first enabled stream, so each change plays at most
        // one sound.
        int flags = AudioManager.FLAG_PLAY_SOUND;
        for (int i = 0; i < maxStreams; i++) {

            if (streamEnabled[i]) {

                setStreamVolumeScaled(i, volume, flags);
                flags = 0;
            }
        }
    }

    /**
     * toggleplayback method is used to start or stop playback
     * when buttons play or stop are pressed
     * @param view view on which the touch event is perfomed
     */
    private void togglePlayback(View view)
    {
        vibrator.vibrate(50);
        // Stop acts only while playing, and play always starts playback. The headset check below
        // runs for both buttons.
        if (mediaPlayer.isPlaying() && view.getId() == R.id.stopButton) {

            mediaPlayer.pause();
            stopButtonView.setVisibility(View.GONE);
            playButtonView.setVisibility(View.VISIBLE);

        }
        else if(view.getId()==R.id.playButton) {

            mediaPlayer.start();
            stopButtonView.setVisibility(View.VISIBLE);
            playButtonView.setVisibility(View.GONE);
        }

        // After the first check headsetChecked is true, so the popup is not offered again.
        if (!headsetChecked) {

            checkWiredHeadset();
        }
    }

    /**
     * @param view the view that trigerred the event (cast if needed)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.playButton:
            case R.id.stopButton:
                togglePlayback(view);
                break;

            case R.id.boost:

                vibrator.vibrate(50);
                if (loudnessEnhancer != null && boostBox.isChecked()) {

                    loudnessEnhancer.setEnabled(true);
                    try {
                        Random r = new Random();
                        // nextInt(2000) gives 0 to 1999, so the target gain is 2000 to 3999
                        // millibels.
                        int targetGain = r.nextInt(2000) + 2000;
                        loudnessEnhancer.setTargetGain(targetGain);
                    } catch (Exception e) {}
                }
                if(boostBox.isChecked()==false) {

                    if(loudnessEnhancer!=null)
                    {

                        loudnessEnhancer.setEnabled(false);
                    }
                }
                break;
        }
    }

    /**
     * persists the last set value to the appropriate sharedpreferences
     * @param value the progress value set by the seekbar
     */
    protected void saveVolume(int value) {

        // This runs on every seek bar change, and each call commits synchronously.
        Editor editor = preferences.edit();
        editor.putInt("volume", value);
        editor.commit();
    }

    /**
     * sets the stream at index i to value scaled by a factor that depends on the stream's maximum level
     */
    protected void setStreamVolumeScaled(int i, int value, int flags) {

        // The multiplier depends on the stream maximum: 25 gives 2.5, 15 gives 2.15, anything else
        // gives 1. For example, value 7 on a 15-level stream sets (int)(7 * 2.15) = 15.
        float multiplier = 1f;
        if (streamLevels[i] > 7) {
            if (streamLevels[i] == 25) {
                multiplier = 2.5f;
            }
            else if(streamLevels[i]==15)
            {
                multiplier = 2.15f;
            }
        }

        audioManager.setStreamVolume(streamTypes[i], (int) (value * multiplier), flags);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // This is the result of the policy access screen opened by requestPolicyAccess with the
        // same request code. When access is granted, the AudioManager is fetched; otherwise the
        // activity finishes.
        if (requestCode == 13432) {

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                NotificationManager mNotifyMgr = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                if (mNotifyMgr.isNotificationPolicyAccessGranted()) {

                    requestPolicyAccess();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Runs for about 12 s as six 2 s sleeps, publishing steps 1 to 5. The constructor clears
     * allowHardwareCheck, so another 100 within boostDelayMs boosts without this task.
     */
    class CheckHardwareTask extends AsyncTask<Void, Integer, Integer> {
        private ProgressDialog progressDialog;
        private MainActivity activity;

        public CheckHardwareTask(MainActivity activity)
        {
            allowHardwareCheck = false;
            this.activity = activity;
        }
        @Override
        protected Integer doInBackground(Void... voids) {
            SystemClock.sleep(2000);
            publishProgress(1);
            SystemClock.sleep(2000);
            publishProgress(2);
            SystemClock.sleep(2000);
            publishProgress(3);
            SystemClock.sleep(2000);
            publishProgress(4);
            SystemClock.sleep(2000);
            publishProgress(5);
            SystemClock.sleep(2000);
            return 1;
        }

        @Override
        protected void onPreExecute()
        {
            this.progressDialog = ProgressDialog.show(this.activity, "", "Checking your hardware ...", true );
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Step 5 has no case, so the step 4 message stays until the dialog is dismissed.
            switch(values[0]) {

                case 1:
                    progressDialog.setMessage("Checking your current settings ...");
                    break;

                case 2:

                    progressDialog.setMessage("Calibrating your audio level ...");
                    break;

                case 3:

                    // onProgressUpdate runs on the UI thread, so the equalizer is changed from
                    // there.
                    applyBandLevels();
                    progressDialog.setMessage("Finishing ...");
                    break;
                case 4:
                    progressDialog.setMessage("Your audio settings are now optimized. Enjoy!");
                    break;
            }
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            progressDialog.dismiss();
            RateHelper.checkRatePrompt(activity);
            // Stores the stream maxima read in onCreate and the two flags that updateNotification
            // checks, then refreshes the notification.
            Editor editor = preferences.edit();
            editor.putBoolean("boosted", true);
            editor.putBoolean("isMaxSeekerValue", true);
            editor.putInt("systemVolume", maxSystemVolume);
            editor.putInt("mediaVolume", maxMediaVolume);
            editor.putInt("notifyVolume", maxNotifyVolume);
            editor.commit();
            updateNotification();
        }
    }

    /**
     * initAudioManager gets the AudioManager, on API 24+ only once
     * notification policy access has been granted
     */
    private void initAudioManager() {
        try {
            // Below API 24 the AudioManager is fetched directly. From 24 on, it is fetched only
            // once policy access is granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

                audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            }

            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                requestPolicyAccess();

            }

        } catch (SecurityException e) {

        }
    }

        /**
         * requestPolicyAccess asks for notification policy access on API 24+
         * if it has not been granted, otherwise gets the AudioManager
         */
    private void requestPolicyAccess() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
            return;
        }

       NotificationManager mNotifyMgr = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

        if (!mNotifyMgr.isNotificationPolicyAccessGranted()) {

            Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);

            // The result returns to onActivityResult under this request code.
            startActivityForResult(intent, 13432);

        } else {

            this.audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }
}
