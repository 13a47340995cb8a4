/*
 * Fills a RecyclerView with one swatch per colour string it is given, in the given order. Each
 * bound swatch's background is set to the parsed colour, so the swatch at a position shows the
 * colour that the owning fragment reads from the same index when it is tapped.
 */
package com.dravera.romantic.love.photo.frame.text;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravera.romantic.love.photo.frame.R;

public class TextColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private final String[] colors;

    /**
     * The array is kept as given, not copied, so it must stay in step with the list that the click
     * handler indexes.
     */
    TextColorAdapter(Context context, String[] colors) {
        this.colors = colors;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createColorHolder(parent, viewType);
    }

    public ColorViewHolder createColorHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_text_color, parent, false);
        return new ColorViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindColor((ColorViewHolder) holder, position);
    }

    public void bindColor(ColorViewHolder holder, int position) {
        // Color.parseColor accepts strings such as "#ffd7cd"; a string it cannot parse throws
        // IllegalArgumentException.
        int color = Color.parseColor(colors[position]);
        holder.colorView.setBackgroundColor(color);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        final ImageView colorView;

        ColorViewHolder(View itemView) {
            super(itemView);
            this.colorView = (ImageView) itemView.findViewById(R.id.main_color_itemView);
        }
    }
}
