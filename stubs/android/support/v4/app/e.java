/*
 * Stand-in for the support library's Fragment (shortened to e), run by the framework's Fragment:
 * f(Bundle) is onCreate, a(...) makes the view, g() is the activity, e() the context and h() the
 * resources.
 */
package android.support.v4.app;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class e extends Fragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        f(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public void f(Bundle savedInstanceState) {
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public final android.app.Activity g() {
        return getActivity();
    }

    public final Context e() {
        return getContext();
    }

    public final Resources h() {
        return getResources();
    }
}
