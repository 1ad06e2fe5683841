/*
 * Delayed task that sets allowHardwareCheck back to true, so reaching 100 again may rerun the
 * hardware check.
 */
package wait.what.volume.booster.pro;

class ResetFlagRunnable implements Runnable {

    final SeekBarListener seekBarListener;

    ResetFlagRunnable(SeekBarListener seekBarListener) {
        this.seekBarListener = seekBarListener;
    }

    @Override
    public void run() {

        MainActivity.allowHardwareCheck = true;
    }
}
