/*
 * Turns a flat List<CheckList> into RecyclerView rows, each either a category header or a
 * checklist item with yes, no and unacceptable buttons. getItemViewType reads each row's RowType,
 * onCreateViewHolder inflates the layout for that code, and onBindViewHolder casts the holder by
 * the same RowType test, so all three must see the same list. Item rows whose check value is E, A
 * or U (case ignored) are collapsed, while others show the description and buttons. A tap is
 * passed to the OnItemClickedListner before the tapped button is drawn selected, and Alert builds
 * a dialog from the Context saved while holders are created.
 */
package mellero.monish.audithosuekeeping.Presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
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

public class MyCustomHouskepingAdapter
        extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; both methods
     * must use the same values, or onCreateViewHolder throws.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Set from the parent each time a holder is created, so it stays null until the first
     * onCreateViewHolder call; Alert depends on it.
     */
    private Context context;
    private ArrayList<HouseKeepingCategory> arrayList = new ArrayList<>();
    /**
     * The empty default is replaced by the constructor's list, so the adapter reads the caller's
     * own list object rather than a copy.
     */
    private List<CheckList> checkLists = new ArrayList<>();
    /**
     * Receives each answer tap together with the CheckList of the tapped row.
     */
    OnItemClickedListner onItemClickedListner;

    /**
     * Stores both arguments as given; a null list makes the first getItemCount call throw a
     * NullPointerException.
     */
    public MyCustomHouskepingAdapter(List<CheckList> checkLists, OnItemClickedListner onItemClickedListner) {
        this.checkLists = checkLists;
        this.onItemClickedListner = onItemClickedListner;

    }


    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates housekeeping_header for TYPE_HEADER and item_test for TYPE_ITEM with
        // attachToRoot false, because RecyclerView attaches the returned view itself.
        if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.housekeeping_header, parent, false);
            // Kept for Alert; each new holder overwrites it with the current parent's context.
            context = parent.getContext();
            return new HeaderViewHolder(itemView);

        } else if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_test, parent, false);
            context = parent.getContext();
            return new ChildViewHolder(itemView);
        }
        // Reached only for a code other than 0 or 1, which the shown getItemViewType never
        // returns.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Same RowType test as getItemViewType, so a header row always receives a HeaderViewHolder
        // and the casts below hold.
        if (checkLists.get(position).getRowType() == RowType.HEADER) {

            HeaderViewHolder itemController = (HeaderViewHolder) holder;
            itemController.header.setText(checkLists.get(position).getCategoryDesc());

        } else {

            // Final so the anonymous listeners below can capture this exact CheckList and report
            // it when tapped.
            final CheckList checkList = checkLists.get(position);

            final ChildViewHolder childViewHolder = (ChildViewHolder) holder;
            String CheckListDesc = checkLists.get(position).getCheckListDesc();
            String CheckListCode = checkLists.get(position).getCheckListCode();
            // Tested first so equalsIgnoreCase is never called on null; null rows get the fully
            // shown layout in the else branch.
            if (checkLists.get(position).getCheckValue() != null) {

                // Value E (lower-case e matches too): the description, the three buttons and both
                // layouts go GONE, so the item collapses; btn_yes is drawn selected before being
                // hidden.
                if (checkList.getCheckValue().equalsIgnoreCase("E")) {

                    childViewHolder.btn_yes.setBackgroundResource(R.drawable.selected_tab_selector);
                    childViewHolder.btn_no.setBackgroundResource(R.drawable.tab_selector);
                    childViewHolder.view_hide.setVisibility(View.GONE);
                    childViewHolder.lyt_subchild.setVisibility(View.GONE);
                    childViewHolder.lyt_child.setVisibility(View.GONE);
                    childViewHolder.btn_no.setVisibility(View.GONE);
                    childViewHolder.btn_yes.setVisibility(View.GONE);
                    childViewHolder.desc.setVisibility(View.GONE);
                    childViewHolder.btn_unacceptable.setVisibility(View.GONE);
                } else if (checkList.getCheckValue().equalsIgnoreCase("A")) {

                    // Values A and U run identical steps: btn_no is drawn selected and btn_yes
                    // unselected, then the same parts as for E are hidden.
                    childViewHolder.btn_no.setBackgroundResource(R.drawable.selected_tab_selector);
                    childViewHolder.btn_yes.setBackgroundResource(R.drawable.tab_selector);
                    childViewHolder.lyt_child.setVisibility(View.GONE);
                    childViewHolder.lyt_subchild.setVisibility(View.GONE);
                    childViewHolder.btn_no.setVisibility(View.GONE);
                    childViewHolder.btn_yes.setVisibility(View.GONE);
                    childViewHolder.desc.setVisibility(View.GONE);
                    childViewHolder.view_hide.setVisibility(View.GONE);
                    childViewHolder.btn_unacceptable.setVisibility(View.GONE);
                } else if (checkList.getCheckValue().equalsIgnoreCase("U")) {

                    childViewHolder.btn_no.setBackgroundResource(R.drawable.selected_tab_selector);
                    childViewHolder.btn_yes.setBackgroundResource(R.drawable.tab_selector);
                    childViewHolder.lyt_child.setVisibility(View.GONE);
                    childViewHolder.lyt_subchild.setVisibility(View.GONE);
                    childViewHolder.btn_no.setVisibility(View.GONE);
                    childViewHolder.btn_yes.setVisibility(View.GONE);
                    childViewHolder.desc.setVisibility(View.GONE);
                    childViewHolder.view_hide.setVisibility(View.GONE);
                    childViewHolder.btn_unacceptable.setVisibility(View.GONE);
                } else {

                    // Any other non-null value resets the three backgrounds to unselected and
                    // changes no visibility.
                    childViewHolder.btn_yes.setBackgroundResource(R.drawable.tab_selector);
                    childViewHolder.btn_no.setBackgroundResource(R.drawable.tab_selector);
                    childViewHolder.btn_unacceptable.setBackgroundResource(R.drawable.tab_selector);
                }

            } else {
                // A recycled holder may still carry the hidden state or the selection of an
                // earlier row, so every part is made visible and unselected again here.
                childViewHolder.btn_yes.setBackgroundResource(R.drawable.tab_selector);
                childViewHolder.btn_no.setBackgroundResource(R.drawable.tab_selector);
                childViewHolder.btn_unacceptable.setBackgroundResource(R.drawable.tab_selector);
                childViewHolder.view_hide.setVisibility(View.VISIBLE);
                childViewHolder.lyt_child.setVisibility(View.VISIBLE);
                childViewHolder.lyt_subchild.setVisibility(View.VISIBLE);
                childViewHolder.btn_no.setVisibility(View.VISIBLE);
                childViewHolder.btn_yes.setVisibility(View.VISIBLE);
                childViewHolder.desc.setVisibility(View.VISIBLE);
                childViewHolder.btn_unacceptable.setVisibility(View.VISIBLE);
            }

            // Text is set in every case, even when desc is hidden, so it is already in place if a
            // later bind shows it.
            childViewHolder.desc.setText(CheckListDesc);
            // Listeners are replaced on every bind, so a recycled holder reports the CheckList of
            // its current row, not the one it showed before.
            childViewHolder.btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickedListner.yesClicked(checkList);

                    // The selected look exists on the views only; when the holder is rebound,
                    // onBindViewHolder draws the backgrounds again from getCheckValue.
                    childViewHolder.btn_yes.setBackgroundResource(R.drawable.selected_tab_selector);
                    childViewHolder.btn_no.setBackgroundResource(R.drawable.tab_selector);
                    childViewHolder.btn_unacceptable.setBackgroundResource(R.drawable.tab_selector);
                }
            });
            // Mirrors the yes handler: report to noClicked, then draw btn_no as the only selected
            // button.
            childViewHolder.btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickedListner.noClicked(checkList);
                    childViewHolder.btn_no.setBackgroundResource(R.drawable.selected_tab_selector);
                    childViewHolder.btn_yes.setBackgroundResource(R.drawable.tab_selector);
                    childViewHolder.btn_unacceptable.setBackgroundResource(R.drawable.tab_selector);

                }
            });

            // The listener runs before the backgrounds change, so an exception thrown there leaves
            // the previous selection drawn.
            childViewHolder.btn_unacceptable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickedListner.unaccaptableClicked(checkList);
                    childViewHolder.btn_unacceptable.setBackgroundResource(R.drawable.selected_tab_selector);
                    childViewHolder.btn_yes.setBackgroundResource(R.drawable.tab_selector);
                    childViewHolder.btn_no.setBackgroundResource(R.drawable.tab_selector);

                }

            });
        }
    }

    @Override
    public int getItemCount() {

        // One row per CheckList, headers included; for example one header and four items give 5,
        // and an empty list gives 0.
        return checkLists.size();
    }

    @Override
    public int getItemViewType(int position) {

        // For rows [HEADER, item, item] this returns 0, 1, 1; any RowType other than HEADER counts
        // as an item.
        if (checkLists.get(position).getRowType() == RowType.HEADER) {
            return TYPE_HEADER;

        }

        return TYPE_ITEM;
    }


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found as R.id.header in housekeeping_header; onBindViewHolder writes the category
         * description into it.
         */
        TextView header;

        public HeaderViewHolder(View v) {
            super(v);
            header = v.findViewById(R.id.header);

        }
    }

    /**
     * Holds the item_test views, looked up once per holder, so binding only shows, hides, colours
     * and fills them.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView desc;
        Button btn_yes, btn_no, btn_unacceptable;
        LinearLayout lyt_child;
        View view_hide;
        LinearLayout lyt_subchild;

        public ChildViewHolder(View v) {
            super(v);


            desc = v.findViewById(R.id.text_item);
            btn_yes = v.findViewById(R.id.btn_ok);
            btn_no = v.findViewById(R.id.btn_notOk);
            btn_unacceptable = v.findViewById(R.id.btn_unacceptable);
            lyt_child = v.findViewById(R.id.lyt_child);
            view_hide = v.findViewById(R.id.view_hide);
            lyt_subchild = v.findViewById(R.id.lyt_subchild);

        }
    }

    /**
     * Shows a dialog with the not_ok layout and Yes/No buttons; if no holder has been created yet,
     * context is null and a NullPointerException is thrown before anything appears.
     */
    public void Alert() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null root, since the dialog supplies its own parent for the view.
        builder1.setView(inflater.inflate(R.layout.not_ok, null));
        builder1.setPositiveButton

                ("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Yes only cancels the dialog.
                        dialog.cancel();
                    }
                });

        // The No handler does nothing itself; AlertDialog dismisses the dialog after a button's
        // handler returns.
        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        // show() creates the dialog from the builder and displays it in one call.
        builder1.show();
    }

    /**
     * Given to the constructor; each method gets the CheckList of the row whose button was tapped,
     * and is called before that row's backgrounds change.
     */
    public interface OnItemClickedListner {
        void yesClicked(CheckList checkList);

        void noClicked(CheckList checkList);

        void unaccaptableClicked(CheckList checkList);

    }
}
