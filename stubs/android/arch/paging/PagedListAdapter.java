// Stands in for PagedListAdapter of Android Paging 1.x (android.arch.paging), which no Maven repository serves.
package android.arch.paging;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/** Shows the current PagedList; a submitted list is diffed on the main thread, appended pages are inserted. */
public abstract class PagedListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final DiffUtil.ItemCallback<T> diffCallback;
    private PagedList<T> currentList;
    private final PagedList.Callback pagedListCallback = new PagedList.Callback() {
        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }
    };

    protected PagedListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        this.diffCallback = diffCallback;
    }

    public void submitList(PagedList<T> pagedList) {
        if (pagedList == currentList) return;
        final List<T> oldItems = currentList == null ? Collections.<T>emptyList() : currentList.items;
        final List<T> newItems = pagedList == null ? Collections.<T>emptyList() : pagedList.items;
        if (currentList != null) currentList.removeWeakCallback(pagedListCallback);
        currentList = pagedList;
        if (pagedList != null) pagedList.addWeakCallback(null, pagedListCallback);
        // The library diffs on a background thread and applies the result later; here the diff is
        // computed and dispatched before submitList returns.
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return diffCallback.areItemsTheSame(oldItems.get(oldPosition), newItems.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return diffCallback.areContentsTheSame(oldItems.get(oldPosition), newItems.get(newPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    /** Reading a row near the end makes the list load its next page. */
    protected T getItem(int position) {
        return currentList.get(position);
    }

    public PagedList<T> getCurrentList() {
        return currentList;
    }

    @Override
    public int getItemCount() {
        return currentList == null ? 0 : currentList.size();
    }
}
