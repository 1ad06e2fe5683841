/*
 * Eager singleton: the instance is built when the class loads, and each attach call replaces
 * whatever activity was stored before.
 */
package wait.what.volume.booster.pro;

import android.app.Activity;

/**
 * The one shared helper, holding the activity attached to it last.
 */
public class AppHelper {

    private static final AppHelper instance = new AppHelper();
    private Activity activity;

    public static AppHelper getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }
}
