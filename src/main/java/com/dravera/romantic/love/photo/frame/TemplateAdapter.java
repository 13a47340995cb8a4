/*
 * Feeds a RecyclerView with one image per drawable resource id from the array given at
 * construction. The overridden create and bind callbacks delegate to createHolder and bindView.
 * These inflate the single item layout and set the image for a position.
 */
package com.dravera.romantic.love.photo.frame;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Held as passed, not copied; the item count and each binding read this array directly.
     */
    private int[] templateIds;

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(TemplateViewHolder templateViewHolder, int i) {
        bindView(templateViewHolder, i);
    }

    class TemplateViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        TemplateViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.template_image);
        }
    }

    public TemplateAdapter(Context context, int[] templateIds) {
        super();

        this.inflater = LayoutInflater.from(context);
        this.templateIds = templateIds;

    }

    /**
     * viewType is ignored because every item uses the same layout.
     */
    public TemplateViewHolder createHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_template, parent, false);
        final TemplateViewHolder holder = new TemplateViewHolder(view);
        return holder;
    }

    public void bindView(TemplateViewHolder holder, int position) {

        holder.image.setImageResource(templateIds[position]);

    }

    @Override
    public int getItemCount() {
        return templateIds.length;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items shift.
        return position;
    }
}
