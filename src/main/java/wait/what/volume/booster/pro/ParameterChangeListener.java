/*
 * Receives equalizer parameter-change events for MainActivity; the callback body is empty, so band
 * changes such as those from applyBandLevels trigger nothing here.
 */
package wait.what.volume.booster.pro;

import android.media.audiofx.Equalizer;

class ParameterChangeListener implements Equalizer.OnParameterChangeListener {

    final MainActivity activity;

    ParameterChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onParameterChange(Equalizer equalizer, int status, int param1, int param2, int value) {

    }
}
