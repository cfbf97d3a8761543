/*
 * Feeds a List<CheckList> to a RecyclerView as category header rows and checklist item rows, with
 * yes, no and unacceptable buttons on each item. getItemViewType maps RowType.HEADER to
 * TYPE_HEADER and every other type to TYPE_ITEM, onCreateViewHolder inflates housekeeping_header
 * or item_test for those codes, and onBindViewHolder casts by the same RowType test. Items whose
 * check value is E, A or U in any case are collapsed, and items with no value are fully shown.
 * Each button tap is forwarded to the OnItemClickedListner, then the tapped button is drawn
 * selected.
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

public class MySafetyListAdapter
     extends RecyclerView.Adapter
 {

     /**
      * Given in the constructor; every button tap calls it with the bound row's CheckList.
      */
     OnItemClickedListner onItemClickedListner;
    private Context context;
    private ArrayList<HouseKeepingCategory> arrayList = new ArrayList<>();
     /**
      * Replaced by the constructor argument, so the adapter reads the caller's list object itself.
      */
     private List<CheckList> checkLists=new ArrayList<>();
     /**
      * Codes shared by getItemViewType and onCreateViewHolder; a value outside 0 and 1 reaching
      * onCreateViewHolder raises the RuntimeException below.
      */
     private static final int TYPE_HEADER = 0;
     private static final int TYPE_ITEM = 1;




     // Provide a suitable constructor (depends on the kind of dataset)
    public MySafetyListAdapter(List<CheckList> checkLists, OnItemClickedListner onItemClickedListner) {
        // Keeps references only; passing a null list makes getItemCount throw.
        this.checkLists = checkLists;
        this.onItemClickedListner = onItemClickedListner;

    }


    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch inflates with attachToRoot false, leaving attachment to the RecyclerView.
        if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.housekeeping_header, parent, false);
            // Overwritten with the parent's context on every holder creation.
            context=parent.getContext();
            return new HeaderViewHolder(itemView);

        } else if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_test, parent, false);
            context=parent.getContext();

            return new ChildViewHolder(itemView);
        }
        // getItemViewType returns only 0 or 1, so this line runs only if that method starts
        // returning other codes.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The test matches getItemViewType, which keeps the cast to HeaderViewHolder below valid.
        if (checkLists.get(position).getRowType()== RowType.HEADER) {

            HeaderViewHolder itemController = (HeaderViewHolder) holder;
            itemController.header.setText(checkLists.get(position).getCategoryDesc());
        }
        else {

            // Captured by the final listeners, so each tap reports the row this holder is bound to
            // now.
            final CheckList checkList=checkLists.get(position);
            final ChildViewHolder childViewHolder = (ChildViewHolder) holder;
            String CheckListDesc=checkLists.get(position).getCheckListDesc();
            String CheckListCode=checkLists.get(position).getCheckListCode();
            // Null is handled first, so equalsIgnoreCase is only called on a real string.
            if(checkLists.get(position).getCheckValue()!=null)
            {
                // E, A and U all collapse the row by setting every part GONE; E draws btn_yes
                // selected first, while A and U draw btn_no selected.
                if(checkList.getCheckValue().equalsIgnoreCase("E"))
                {

                    childViewHolder.btn_yes.setBackgroundResource(R.drawable.selected_tab_selector);
                    childViewHolder.btn_no.setBackgroundResource(R.drawable.tab_selector);
                    childViewHolder.view_hide.setVisibility(View.GONE);
                    childViewHolder.lyt_subchild.setVisibility(View.GONE);
                    childViewHolder.lyt_child.setVisibility(View.GONE);
                    childViewHolder.btn_no.setVisibility(View.GONE);
                    childViewHolder.btn_yes.setVisibility(View.GONE);
                    childViewHolder.desc.setVisibility(View.GONE);
                    childViewHolder.btn_unacceptable.setVisibility(View.GONE);
                }
                else if(checkList.getCheckValue().equalsIgnoreCase("A"))
                {

                    childViewHolder.btn_no.setBackgroundResource(R.drawable.selected_tab_selector);
                    childViewHolder.btn_yes.setBackgroundResource(R.drawable.tab_selector);
                    childViewHolder.lyt_child.setVisibility(View.GONE);
                    childViewHolder.lyt_subchild.setVisibility(View.GONE);
                    childViewHolder.btn_no.setVisibility(View.GONE);
                    childViewHolder.btn_yes.setVisibility(View.GONE);
                    childViewHolder.desc.setVisibility(View.GONE);
                    childViewHolder.view_hide.setVisibility(View.GONE);
                    childViewHolder.btn_unacceptable.setVisibility(View.GONE);
                }
                else if(checkList.getCheckValue().equalsIgnoreCase("U"))
                {

                    childViewHolder.btn_no.setBackgroundResource(R.drawable.selected_tab_selector);
                    childViewHolder.btn_yes.setBackgroundResource(R.drawable.tab_selector);
                    childViewHolder.lyt_child.setVisibility(View.GONE);
                    childViewHolder.lyt_subchild.setVisibility(View.GONE);
                    childViewHolder.btn_no.setVisibility(View.GONE);
                    childViewHolder.btn_yes.setVisibility(View.GONE);
                    childViewHolder.desc.setVisibility(View.GONE);
                    childViewHolder.view_hide.setVisibility(View.GONE);
                    childViewHolder.btn_unacceptable.setVisibility(View.GONE);
                }
                else {

                    // Another non-null value clears all three selections and leaves visibility as
                    // it is.
                    childViewHolder.btn_yes.setBackgroundResource(R.drawable.tab_selector);
                    childViewHolder.btn_no.setBackgroundResource(R.drawable.tab_selector);
                    childViewHolder.btn_unacceptable.setBackgroundResource(R.drawable.tab_selector);
                }

            }else
            {
                // Everything is shown and unselected again here, because this holder may have been
                // hidden or tapped while bound to another row.
                childViewHolder.btn_yes.setBackgroundResource(R.drawable.tab_selector);
                // Restores every part to VISIBLE with no selection, whatever state the holder kept
                // from its previous row.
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

            // Set on every bind, collapsed rows included.
            childViewHolder.desc.setText(CheckListDesc);
            // New listeners replace the ones left from the holder's previous row on each bind.
            childViewHolder.btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                      onItemClickedListner.yesClicked(checkList);

                    // Selection lives on the view only and is redrawn from getCheckValue on the
                    // next bind.
                    childViewHolder.btn_yes.setBackgroundResource(R.drawable.selected_tab_selector);
                    childViewHolder.btn_no.setBackgroundResource(R.drawable.tab_selector);
                    childViewHolder.btn_unacceptable.setBackgroundResource(R.drawable.tab_selector);
                }
            });
            // Same pattern for no: notify noClicked, then make btn_no the single selected button.
            childViewHolder.btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickedListner.noClicked(checkList);
                    childViewHolder.btn_no.setBackgroundResource(R.drawable.selected_tab_selector);
                    childViewHolder.btn_yes.setBackgroundResource(R.drawable.tab_selector);
                    childViewHolder.btn_unacceptable.setBackgroundResource(R.drawable.tab_selector);

                }
            });

            // Unacceptable tap: notify unaccaptableClicked, then only btn_unacceptable looks
            // selected.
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

        // Header and item rows are counted alike; an empty list gives 0 and nothing is bound.
        return checkLists.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Example: rows [HEADER, item, HEADER] give 0, 1, 0.
        if(checkLists.get(position).getRowType()==RowType.HEADER)
        {
            return TYPE_HEADER;

        }
        return TYPE_ITEM;
    }



    /**
     * Holder for housekeeping_header; header receives getCategoryDesc.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView header;
        public HeaderViewHolder(View v) {
            super(v);
            header=v.findViewById(R.id.header);

        }
    }

    /**
     * Caches the item_test views, found once when the holder is made, that the bind step shows,
     * hides and colours.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView desc;
        Button btn_yes,btn_no,btn_unacceptable;
        LinearLayout lyt_child;
        View view_hide;
        LinearLayout lyt_subchild;


        public ChildViewHolder(View v) {
            super(v);


            desc=v.findViewById(R.id.text_item);
            btn_yes=v.findViewById(R.id.btn_ok);
            btn_no=v.findViewById(R.id.btn_notOk);
            btn_unacceptable=v.findViewById(R.id.btn_unacceptable);
            lyt_child=v.findViewById(R.id.lyt_child);
            view_hide=v.findViewById(R.id.view_hide);
            lyt_subchild=v.findViewById(R.id.lyt_subchild);

        }
    }



    /**
     * Three callbacks, one per answer button, each given the tapped row's CheckList before the
     * button backgrounds are updated.
     */
    public interface OnItemClickedListner {
         void yesClicked(CheckList checkList);
         void noClicked(CheckList checkList);
        void unaccaptableClicked(CheckList checkList);

    }


 }
