/*
 * Supplies a fixed list of icon-and-name rows for a list or grid view, built from two parallel
 * arrays indexed by position. getView inflates the row layout only when no view is offered for
 * recycling. It caches the row's child views in a ViewHolder stored as the view's tag, and it
 * rebinds the icon and name on every call.
 */
package com.dravera.romantic.love.photo.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MoreAppsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The row count comes from this array, so names must have an entry at every index here; both
     * hold twelve entries in the same order.
     */
    private int[] iconIds = {R.mipmap.moviemaker, R.mipmap.photoblendcollage, R.mipmap.mirrorphotoeditor,R.mipmap.onephotoframe,R.mipmap.magicphotoart,R.mipmap.natureframe, R.mipmap.salwarphotomaker,R.mipmap.snowfallframe,R.mipmap.bridaldresses,R.mipmap.coffeemug,R.mipmap.copypastephotocollage,R.mipmap.designersherwani};
    private String[] names = {"Movie Maker","Photo Blend Collage","Mirror Photo Editor Collage","One Photo Frame","Magic Photo Art","Nature Photo Frame","salwar suit photo maker","snowfall photo frame","indian bridal dresses","coffee mug photo frame","copy paste photo collage", "designer sherwani"};

    public MoreAppsAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return iconIds.length;
    }

    @Override
    public Object getItem(int position) {
        // No data object is returned, so callers must work from the position or the item id, which
        // is the position itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated only when there is no view to recycle; attaching it to parent is left
        // to the AdapterView.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.moreapp_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_image);
            holder.appName = (TextView) convertView.findViewById(R.id.app_name_text);
            holder.installText = (TextView) convertView.findViewById(R.id.installApp);
            convertView.setTag(holder);
        } else {
            // Recycled rows carry their holder as tag, so the child views are not looked up again.
            holder = (ViewHolder) convertView.getTag();
        }
        // The padding is in pixels, not density-independent units.
        holder.icon.setPadding(5, 5, 5, 5);
        // Bind the data efficiently with the holder.
        holder.icon.setImageResource(iconIds[position]);
        holder.appName.setText(names[position]);
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView appName;
        TextView installText;
    }
}
