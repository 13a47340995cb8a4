/*
 * Feeds a RecyclerView with one preview row per font listed in the FontFamily string array, each
 * row showing the same preview text in that font. onCreateViewHolder inflates a row and keeps its
 * TextView in a holder. onBindViewHolder then loads the font for the row's position from the app's
 * assets and styles the text.
 */
package com.dravera.romantic.love.photo.frame.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravera.romantic.love.photo.frame.R;

public class FontListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private String[] fontFiles;

    public FontListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Each entry is an asset path for Typeface.createFromAsset. FontListFragment reads the
        // same array, so a row's position picks the same font there.
        fontFiles = context.getResources().getStringArray(R.array.FontFamily);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFontHolder(parent, viewType);
    }

    public FontViewHolder createFontHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_font_list, parent, false);
        return new FontViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return fontFiles.length;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFont((FontViewHolder) holder, position);
    }

    /**
     * A new Typeface is created from the asset on every bind. Font, text, colour and size are all
     * set each time, so a recycled row keeps nothing from the row it showed before.
     */
    public void bindFont(FontViewHolder holder, int position) {
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), fontFiles[position]);
        holder.fontText.setTypeface(myTypeface);
        holder.fontText.setText(context.getResources().getString(R.string.font_preview_text));
        holder.fontText.setTextColor(Color.WHITE);
        holder.fontText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
    }

    /**
     * Keeps the row's TextView so that binding does not search the layout again.
     */
    class FontViewHolder extends RecyclerView.ViewHolder {
        final TextView fontText;

        FontViewHolder(View itemView) {
            super(itemView);

            this.fontText = (TextView) itemView.findViewById(R.id.fontTextView);

        }
    }

}
