/*
 * Shows the font list page of the text editor and applies a tapped font to the editor's text
 * field. The host must be a TextActivity, whose editText each tap changes. The adapter and this
 * fragment both index the FontFamily array, so a tapped row's position names the font that row
 * previews.
 */
package com.dravera.romantic.love.photo.frame.text;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravera.romantic.love.photo.frame.R;
import com.dravera.romantic.love.photo.frame.RecyclerItemClickListener;

public class FontListFragment extends Fragment {

    private String[] fontFiles;
    private TextActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails unless the hosting activity is a TextActivity.
        activity = (TextActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_fontlist,container,false);

        RecyclerView fontListView = (RecyclerView) rootView.findViewById(R.id.fontListView);

        fontListView.setAdapter(new FontListAdapter(activity));
        fontListView.setLayoutManager(new LinearLayoutManager(activity));
        fontListView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // fontFiles is filled further down in this method, before the view is returned, so
                // it is set by the time any tap arrives.
                Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(), fontFiles[position]);
                activity.editText.setTypeface(myTypeface);
            }
        }));

        fontFiles = getResources().getStringArray(R.array.FontFamily);

        return rootView;
    }
}
