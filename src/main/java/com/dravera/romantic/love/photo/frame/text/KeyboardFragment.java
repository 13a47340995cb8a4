/*
 * Supplies the first pager page, a plain layout; TextActivity shows the soft keyboard when this
 * tab is selected and sizes the pager to the keyboard's height.
 */
package com.dravera.romantic.love.photo.frame.text;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravera.romantic.love.photo.frame.R;

public class KeyboardFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_keyboard,container,false);
    }
}
