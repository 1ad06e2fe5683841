/*
 * Turns each seek bar change into stream volumes, saves it, and keeps the boosted state in shared
 * preferences. Reaching 100 while not boosted schedules the flag reset and then either runs the
 * hardware check task or boosts at once; 35 or less clears the boost; the notification is
 * refreshed last.
 */
package wait.what.volume.booster.pro;

import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Applies the seek bar value to the stream volumes and starts the boost once it reaches 100
 */

class SeekBarListener implements DiscreteSeekBar.OnProgressChangeListener {

    final MainActivity activity;

    SeekBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

        activity.seekProgress = value;
        SharedPreferences.Editor editor =activity.preferences.edit();
        editor.putBoolean("isMaxSeekerValue", false);
        // Progress is divided by ten before reaching the streams, e.g. 73 becomes 7, which
        // setStreamVolumeScaled may multiply further per stream.
        int volume = value / 10;

        // Values 2 to 9 would round to 0 and mute the streams, so they map to 1; 0 and 1 stay 0.
        if (volume == 0 && value > 1) {
            volume = 1;
        }

        activity.applyVolume(volume);
        activity.saveVolume(value);
        MainActivity.refreshVolumeStateOf(activity, true);

        // The check task's constructor clears allowHardwareCheck, so reaching 100 again within
        // boostDelayMs (two minutes) takes the direct boost path instead.
        if (value >= 100 && activity.boosted==false) {

            activity.timerHandler = new Handler();
            activity.resetRunnable = new ResetFlagRunnable(this);
            activity.timerHandler.postDelayed(activity.resetRunnable, activity.boostDelayMs);
            if (MainActivity.allowHardwareCheck) {

                activity.new CheckHardwareTask(activity).execute();
            }

            else {

                activity.boosted = true;
                editor.putBoolean("boosted", true);
                editor.putBoolean("isMaxSeekerValue", true);
                editor.commit();
                activity.applyBandLevels();

                Toast.makeText(activity, activity.getResources().getString(R.string.boost_message), Toast.LENGTH_SHORT).show();
            }
        }
        if (value <= 35) {

            activity.boosted = false;
            editor.putBoolean("boosted", false);
            editor.putBoolean("isMaxSeekerValue", false);
            editor.commit();
        }

        if (value <= 0)
            activity.vibrator.vibrate(20);
        activity.updateNotification();
    }
}
