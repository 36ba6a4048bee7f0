// Stand-in for the MVPArt library (me.jessyan.art): only the item click listener of its RecyclerView adapter.
package me.jessyan.art.base;

import android.view.View;

public abstract class DefaultAdapter {

    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, int viewType, T data, int position);
    }
}
