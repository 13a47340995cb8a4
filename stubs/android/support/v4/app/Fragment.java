/*
 * Stand-in for the support library's Fragment: the framework's Fragment, whose onCreate,
 * onCreateView, getActivity, getContext and getResources the code calls.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
