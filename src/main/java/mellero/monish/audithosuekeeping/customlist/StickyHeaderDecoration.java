/*
 * Draws group headers for a RecyclerView whose adapter implements StickyHeaderAdapter.
 * getItemOffsets reserves space above each row that starts a group, onDrawOver paints headers into
 * that space and keeps the first visible row's header at the top edge, and findHeaderViewUnder
 * maps a point back to a header drawn in the last pass. Header holders are created once per header
 * id and cached, so both passes reuse the same views, measured again on each use.
 */
package mellero.monish.audithosuekeeping.customlist;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Draws each group's header above the group's first row, and keeps the header of the group at the
 * top of the list pinned there until the next group's header pushes it away.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    public static final long NO_HEADER_ID = -1L;

    private final StickyHeaderAdapter adapter;
    /**
     * One holder per header id, bound only when first created; a header whose content changes
     * keeps its first binding.
     */
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();
    /**
     * Rebuilt on every draw pass; insertion order makes findHeaderViewUnder return the first drawn
     * header that matches.
     */
    private final Map<Rect, View> drawnHeaders = new LinkedHashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows being removed or not yet bound report NO_POSITION and get no space.
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            // Only a top offset: the header's measured height is left empty above the row for
            // onDrawOver to fill.
            outRect.set(0, getHeader(parent, position).getHeight(), 0, 0);
        } else {
            outRect.setEmpty();
        }
    }

    private boolean startsGroup(int position) {
        long id = adapter.getHeaderId(position);
        // Header ids 5, 5, 7 start groups at positions 0 and 2 only; a row with id -1 never starts
        // one.
        return id != NO_HEADER_ID && (position == 0 || adapter.getHeaderId(position - 1) != id);
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            headers.put(id, holder);
        }
        View header = holder.itemView;
        // Headers take the list's inner width; the max with 0 keeps the spec valid before the list
        // has been measured.
        int width = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY);
        // UNSPECIFIED lets the header choose its own height, which is the space getItemOffsets
        // reserves.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(ViewGroup.getChildMeasureSpec(widthSpec, 0, header.getLayoutParams().width),
                ViewGroup.getChildMeasureSpec(heightSpec, 0, header.getLayoutParams().height));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        drawnHeaders.clear();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // The topmost visible child always gets its group's header, even mid-group, which is
            // what pins it.
            boolean pinned = i == 0 && adapter.getHeaderId(position) != NO_HEADER_ID;
            if (!pinned && !startsGroup(position)) {
                continue;
            }
            View header = getHeader(parent, position);
            int top = child.getTop() - header.getHeight();
            if (pinned) {
                // Clamping to 0 holds the header at the top edge once its row has scrolled above
                // it.
                top = Math.max(0, top);
                // The next group's header pushes the pinned one up and out
                for (int j = 1; j < parent.getChildCount(); j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && startsGroup(nextPosition)
                            && adapter.getHeaderId(nextPosition) != adapter.getHeaderId(position)) {
                        // With a 40 px pinned header and the next group's row at top 100 with a 40
                        // px header, the limit is 100-40-40=20; at top 60 it is -20, so the pinned
                        // header slides off.
                        top = Math.min(top, next.getTop() - getHeader(parent, nextPosition).getHeight() - header.getHeight());
                        break;
                    }
                }
            }
            int left = parent.getPaddingLeft();
            // The header view is not attached to the list, so it is drawn by translating the
            // canvas to its place and restoring it afterwards.
            canvas.save();
            canvas.translate(left, top);
            header.draw(canvas);
            canvas.restore();
            drawnHeaders.put(new Rect(left, top, left + header.getWidth(), top + header.getHeight()), header);
        }
    }

    /**
     * Returns the header view drawn at the given point in the last pass, or null.
     */
    public View findHeaderViewUnder(float x, float y) {
        // The point is truncated to int; Rect.contains excludes the right and bottom edges.
        for (Map.Entry<Rect, View> entry : drawnHeaders.entrySet()) {
            if (entry.getKey().contains((int) x, (int) y)) {
                return entry.getValue();
            }
        }
        return null;
    }
}
