/*
 * Stand-in for the support library's FragmentActivity: an Activity whose getSupportFragmentManager()
 * gives its fragment manager, backed by the framework's.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // This gives a new wrapper on each call, while the library returns the same manager every
        // time.
        return new FragmentManager(getFragmentManager());
    }
}
