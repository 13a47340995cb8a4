/*
 * Stand-in for the support library's RecyclerView: a ScrollView that holds a view for every item
 * of its adapter, laid out in the layout manager's columns less the offsets that its item
 * decorations give, and that passes every touch to its OnItemTouchListeners first.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e);

        void onTouchEvent(RecyclerView view, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public static class ViewHolder {
        final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return -1;
        }
    }

    public abstract static class ItemDecoration {
        public abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state);
    }

    public static class State {
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        private final int position;

        LayoutParams(ViewGroup.LayoutParams source, int position) {
            super(source);
            this.position = position;
        }

        public int getViewAdapterPosition() {
            return position;
        }
    }

    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private LinearLayoutManager layoutManager;
    private final ViewGroup items;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new ViewGroup(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                setMeasuredDimension(width, arrange(width, false));
            }

            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                arrange(r - l, true);
            }
        };
        addView(items);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        items.requestLayout();
    }

    /**
     * Creates and binds a holder for every item at once, always with view type 0, unlike the
     * support library, which binds only the items it shows and asks getItemViewType for the type.
     */
    public <VH extends ViewHolder> void setAdapter(Adapter<VH> adapter) {
        items.removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            VH holder = adapter.onCreateViewHolder(items, 0);
            adapter.onBindViewHolder(holder, i);
            items.addView(holder.itemView, new LayoutParams(holder.itemView.getLayoutParams(), i));
        }
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        items.requestLayout();
    }

    public View findChildViewUnder(float x, float y) {
        x += getScrollX() - items.getLeft();
        y += getScrollY() - items.getTop();
        for (int i = items.getChildCount() - 1; i >= 0; i--) {
            View child = items.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        return ((LayoutParams) child.getLayoutParams()).getViewAdapterPosition();
    }

    /**
     * A listener that intercepts only swallows the event here; unlike the support library, which
     * sends the rest of that gesture to its onTouchEvent, this stub never calls onTouchEvent or
     * onRequestDisallowInterceptTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        for (OnItemTouchListener listener : touchListeners) {
            if (listener.onInterceptTouchEvent(this, e)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Measures each item to its column's width less its decorations' offsets and, with place set,
     * lays it out there, row by row. Returns the height of all the rows.
     */
    private int arrange(int width, boolean place) {
        // With no layout manager the stub still lays items out in one column, while the support
        // library skips layout altogether.
        int columns = layoutManager == null ? 1 : layoutManager.spanCount;
        int columnWidth = width / columns;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        Rect offsets = new Rect();
        Rect itemOffsets = new Rect();
        int top = 0;
        int rowHeight = 0;
        for (int i = 0; i < items.getChildCount(); i++) {
            View child = items.getChildAt(i);
            if (i % columns == 0) {
                top += rowHeight;
                rowHeight = 0;
            }
            offsets.setEmpty();
            for (ItemDecoration decoration : decorations) {
                itemOffsets.setEmpty();
                decoration.getItemOffsets(itemOffsets, child, this, state);
                offsets.set(offsets.left + itemOffsets.left, offsets.top + itemOffsets.top,
                        offsets.right + itemOffsets.right, offsets.bottom + itemOffsets.bottom);
            }
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, columnWidth - offsets.left - offsets.right), MeasureSpec.EXACTLY),
                    getChildMeasureSpec(unspecified, 0, child.getLayoutParams().height));
            if (place) {
                int left = i % columns * columnWidth + offsets.left;
                child.layout(left, top + offsets.top, left + child.getMeasuredWidth(), top + offsets.top + child.getMeasuredHeight());
            }
            rowHeight = Math.max(rowHeight, offsets.top + child.getMeasuredHeight() + offsets.bottom);
        }
        return top + rowHeight;
    }
}
