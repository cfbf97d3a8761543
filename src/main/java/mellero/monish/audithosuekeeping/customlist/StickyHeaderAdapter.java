package mellero.monish.audithosuekeeping.customlist;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An adapter that groups its rows under headers. Rows with the same header id share one header;
 * an id of -1 means the row has no header.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T viewholder, int position);
}
