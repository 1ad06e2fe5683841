/*
 * Receives equalizer enable-status changes for MainActivity; the callback body is empty, so
 * enabling or disabling the effect triggers nothing here.
 */
package wait.what.volume.booster.pro;

import android.media.audiofx.AudioEffect;

class EnableStatusListener implements AudioEffect.OnEnableStatusChangeListener {

    final MainActivity activity;

    EnableStatusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnableStatusChange(AudioEffect audioEffect, boolean enabled) {

    }
}
