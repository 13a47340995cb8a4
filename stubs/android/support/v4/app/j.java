/*
 * Stand-in for the support library's FragmentManager (shortened to j): wraps the framework's.
 */
package android.support.v4.app;

import android.app.FragmentManager;

public class j {

    public final FragmentManager manager;

    j(FragmentManager manager) {
        this.manager = manager;
    }
}
