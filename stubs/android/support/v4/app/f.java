/*
 * Stand-in for the support library's FragmentActivity (shortened to f): an Activity whose f() gives
 * its fragment manager, backed by the framework's.
 */
package android.support.v4.app;

import android.app.Activity;

public class f extends Activity {

    public j f() {
        return new j(getFragmentManager());
    }
}
