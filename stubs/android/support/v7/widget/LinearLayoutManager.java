package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's LinearLayoutManager: the RecyclerView stand-in shows its items
 * in one column.
 */
public class LinearLayoutManager {

    int spanCount = 1;

    public LinearLayoutManager(Context context) {
    }
}
