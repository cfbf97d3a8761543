/*
 * RecyclerView adapter that lays out one flat list of CheckList entries as category headers and
 * checklist rows. Each entry's RowType decides the view type, which decides the holder that
 * onCreateViewHolder builds and the cast that onBindViewHolder applies. Header rows show the
 * category description. Item rows show the checklist description and two relabelled buttons, and a
 * tap on either hands the bound entry to the OnItemClickedListner passed to the constructor.
 */
package mellero.monish.audithosuekeeping.Presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mellero.monish.audithosuekeeping.Model.CheckList;
import mellero.monish.audithosuekeeping.Model.HouseKeepingCategory;
import mellero.monish.audithosuekeeping.Model.RowType;
import mellero.monish.audithosuekeeping.R;

public class IssueCloseAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;


    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads that
     * list directly. The caller must notify the adapter after changing it.
     */
    private List<CheckList> checkLists = new ArrayList<>();
    private ArrayList<HouseKeepingCategory> arrayList = new ArrayList<>();
    /**
     * Taken from the parent view each time a holder is created, so it stays null until the first
     * onCreateViewHolder.
     */
    private Context context;
    OnItemClickedListner onItemClickedListner;

    /**
     * Both arguments are kept as given. The listener must be non-null before any button is tapped,
     * because the click handlers call it without a check.
     */
    public IssueCloseAdapter(List<CheckList> checkLists, OnItemClickedListner onItemClickedListner) {
        this.checkLists = checkLists;
        this.onItemClickedListner = onItemClickedListner;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so only 0 and 1 arrive here; the last branch throws
        // for any other value.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.housekeeping_header, parent, false);
            context = parent.getContext();
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test, parent, false);
            context = parent.getContext();
            return new ChildViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Uses the same HEADER test as getItemViewType, so the cast below matches the holder
        // created for this position.
        if (checkLists.get(position).getRowType() == RowType.HEADER) {
            ((HeaderViewHolder) holder).header.setText(checkLists.get(position).getCategoryDesc());
        } else {

            // Final so that both click handlers capture this exact entry. A recycled holder gets
            // new handlers on its next bind, and they replace the old ones.
            final CheckList checkList = checkLists.get(position);
            ChildViewHolder childViewHolder = (ChildViewHolder) holder;
            String name = checkLists.get(position).getCheckListDesc();
            // The third button is hidden on every item bind, so each row offers only two actions.
            childViewHolder.btn_unacceptable.setVisibility(View.GONE);
            String code = checkLists.get(position).getCheckListCode();
            // btn_yes is labelled Issue Details and reports yesClicked; btn_no is labelled Close
            // Issue and reports noClicked.
            childViewHolder.btn_yes.setText("Issue Details");
            childViewHolder.btn_no.setText("Close Issue");
            childViewHolder.desc.setText(name);
            childViewHolder.btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickedListner.yesClicked(checkList);
                }
            });
            childViewHolder.btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickedListner.noClicked(checkList);

                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Counts headers and items together, since both live in the same list.
        return checkLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any row type other than HEADER, including null, is treated as an item.
        if (checkLists.get(position).getRowType() == RowType.HEADER) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }


    /**
     * Looks up the header TextView once at creation, so binding only sets its text.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView header;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.header);
        }
    }

    /**
     * Caches the item layout's views so that binding does not repeat findViewById lookups.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView desc;
        Button btn_yes, btn_no, btn_unacceptable;
        LinearLayout lyt_subchild, lyt_child;
        View view_hide;

        public ChildViewHolder(View itemView) {
            super(itemView);
            desc = (TextView) itemView.findViewById(R.id.text_item);
            btn_yes = (Button) itemView.findViewById(R.id.btn_ok);
            btn_no = (Button) itemView.findViewById(R.id.btn_notOk);
            btn_unacceptable = (Button) itemView.findViewById(R.id.btn_unacceptable);
            lyt_child = (LinearLayout) itemView.findViewById(R.id.lyt_child);
            view_hide = itemView.findViewById(R.id.view_hide);
            lyt_subchild = (LinearLayout) itemView.findViewById(R.id.lyt_subchild);

        }
    }

    /**
     * Implemented by the hosting screen; each method receives the CheckList bound to the tapped
     * row.
     */
    public interface OnItemClickedListner {
        void yesClicked(CheckList checkList);

        void noClicked(CheckList checkList);
    }


}
