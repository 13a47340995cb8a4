/*
 * Stand-in for the support library's FragmentManager: wraps the framework's.
 */
package android.support.v4.app;

public class FragmentManager {

    public final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
