package com.dravera.romantic.love.photo.frame.text;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravera.romantic.love.photo.frame.R;
import com.dravera.romantic.love.photo.frame.RecyclerItemClickListener;

public class FontListFragment extends android.support.v4.app.e {

    private String[] fontFiles;
    private TextActivity activity;

    @Override
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);
        activity = (TextActivity) g();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_fontlist,container,false);

        RecyclerView fontListView = (RecyclerView) rootView.findViewById(R.id.fontListView);

        fontListView.setAdapter(new FontListAdapter(activity));
        fontListView.setLayoutManager(new LinearLayoutManager(activity));
        fontListView.a(new RecyclerItemClickListener(e(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // fontFiles is assigned further down in this method, but taps only arrive after
                // the view exists, so it is set by then.
                Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(), fontFiles[position]);
                activity.editText.setTypeface(myTypeface);
            }
        }));

        // Must be the same array the adapter reads, so that tap positions match the rows shown.
        fontFiles = h().getStringArray(R.array.FontFamily);

        return rootView;
    }
}
