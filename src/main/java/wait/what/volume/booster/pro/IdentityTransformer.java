/*
 * Seek bar numeric transformer that shows each progress value unchanged, so the bubble label
 * equals the raw progress, e.g. 45 shows 45.
 */
package wait.what.volume.booster.pro;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class IdentityTransformer extends DiscreteSeekBar.NumericTransformer {

    final MainActivity activity;

    IdentityTransformer(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public int transform(int value) {
        return value;
    }
}
