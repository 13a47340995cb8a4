/*
 * Shows a grid of 50 colour swatches and sets the editor's text colour to the tapped one. The grid
 * has 10 columns, giving five rows, and an item decoration spreads the spacing so each column
 * gives up the same width. The host must be a TextActivity, whose editText the tap changes.
 */
package com.dravera.romantic.love.photo.frame.text;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravera.romantic.love.photo.frame.R;
import com.dravera.romantic.love.photo.frame.RecyclerItemClickListener;

public class TextColorFragment extends Fragment {

    private TextActivity activity;

    /**
     * Fifty hex strings, read in this order by the adapter for display and by the click handler
     * for the chosen colour.
     */
    private String[] colors = {
            "#ffffff", "#bbbbbb", "#4e4e4e",
            "#212121", "#000000", "#ffd7cd",
            "#f9ab9d", "#ec5c60", "#cb3243",
            "#cd181f", "#ff0000", "#fff2ca",
            "#fde472", "#f3af59", "#fc7f3d",
            "#ed3f0f", "#fff1f1", "#ffe1e4",
            "#ffa4b9", "#ff679f", "#fb2c78",
            "#e7d5e7", "#d3a6d8", "#ba66af",
            "#a53b8e", "#65218c", "#99d2f9",
            "#81adea", "#2961a9", "#0e2e89",
            "#a5e7f6", "#7ce3ff", "#00b0d0",
            "#058bc0", "#08447e", "#deeee9",
            "#b3d0c5", "#4daf9d", "#21887c",
            "#0f664e", "#d3e5a6", "#aace87",
            "#a3af38", "#6d822b", "#366131",
            "#e4d9c0", "#d6c392", "#a3815a",
            "#72462f", "#3e3129"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (TextActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_text_color,container,false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.textColorRecyclerView);

        // The decoration's column count comes from a resource, while the layout manager uses 10;
        // the decoration's arithmetic holds only when the two agree.
        recyclerView.addItemDecoration(new GridSpacingDecoration(
                getResources().getDimensionPixelSize(R.dimen.color_grid_spacing),
                getResources().getInteger(R.integer.color_grid_columns)));

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),10));

        recyclerView.setAdapter(new TextColorAdapter(activity,colors));

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        // Change color on textView
                        activity.editText.setTextColor(Color.parseColor(colors[position]));
                    }
                }));
        return view;
    }

    /**
     * Sets insets so that every column gives up the same width and neighbouring items sit spacing
     * pixels apart; items in the first row get no top gap.
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private int columns;
        /**
         * Set after a first-column item is decorated and cleared after any other column, so the
         * next call knows whether the item before it began a row.
         */
        private boolean startOfRow = false;

        GridSpacingDecoration(int spacing, int columns) {
            this.spacing = spacing;
            this.columns = columns;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Worked example: a width of 1000, spacing of 10 and 10 columns give itemWidth (1000 -
            // 90) / 10 = 91 and offset 100 - 91 = 9. The offset is the total inset each column
            // must absorb.
            final int itemWidth = (int) ((parent.getWidth() - ((float) spacing * (columns - 1))) / columns);
            final int offset = parent.getWidth() / columns - itemWidth;
            final int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

            if (position < columns) {
                outRect.top = 0;
            } else {
                outRect.top = spacing;
            }

            // The first column takes the whole offset on its right and the last column takes it on
            // its left: 0 + 9 and 9 + 0 in the example.
            if (position % columns == 0) {
                outRect.left = 0;
                outRect.right = offset;
                startOfRow = true;
            } else if ((position + 1) % columns == 0) {
                startOfRow = false;
                outRect.right = 0;
                outRect.left = offset;
            } else if (startOfRow) {
                startOfRow = false;
                outRect.left = spacing - offset;
                if ((position + 2) % columns == 0) {
                    outRect.right = spacing - offset;
                } else {
                    outRect.right = spacing - (position % columns + 1) * spacing / columns;
                }
            } else {
                // For the second-to-last column, right is spacing - offset, 1 in the example,
                // which with the last column's left of 9 gives 10. Its left, 8 for column 8,
                // completes the 9.
                if ((position + 2) % columns == 0) {
                    startOfRow = false;
                    outRect.left = position % columns * spacing / columns;
                    outRect.right = spacing - offset;
                } else {
                    startOfRow = false;
                    // Column k's gap is split at k * spacing / columns, so neighbours still meet
                    // spacing apart and every column gives up about the same width.
                    outRect.left = position % columns * spacing / columns;
                    outRect.right = spacing - (position % columns + 1) * spacing / columns;
                }
            }

            outRect.bottom = 0;
        }
    }
}
