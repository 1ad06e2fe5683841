/*
 * Receives equalizer control-status changes for MainActivity; the callback body is empty, so
 * gaining or losing control triggers nothing here.
 */
package wait.what.volume.booster.pro;

import android.media.audiofx.AudioEffect;

class ControlStatusListener implements AudioEffect.OnControlStatusChangeListener {

    final MainActivity activity;

    ControlStatusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onControlStatusChange(AudioEffect audioEffect, boolean controlGranted) {

    }
}
