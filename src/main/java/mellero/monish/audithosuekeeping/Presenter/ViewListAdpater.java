/*
 * A RecyclerView adapter over a list of CheckList rows, where each row is either a category header
 * or a question with three answer buttons. getItemViewType maps RowType.HEADER to TYPE_HEADER and
 * any other row to TYPE_ITEM, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the holder from the same row. A question's stored checkValue decides
 * which button is drawn as selected and which buttons stay enabled. A button tap is only passed
 * on, together with the row's CheckList, to the OnItemClickedListner given to the constructor; the
 * adapter changes no data itself.
 */
package mellero.monish.audithosuekeeping.Presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mellero.monish.audithosuekeeping.Model.CheckList;
import mellero.monish.audithosuekeeping.Model.HouseKeepingCategory;
import mellero.monish.audithosuekeeping.Model.RowType;
import mellero.monish.audithosuekeeping.R;

public class ViewListAdpater extends RecyclerView.Adapter {
    private ArrayList<HouseKeepingCategory> arrayList = new ArrayList<>();

    private List<CheckList> checkLists = new ArrayList<>();

    private static final int TYPE_HEADER= 0;   // Declaring Variable to Understand which View is being worked on
    private static final int TYPE_ITEM = 1;

    private Context context;
    OnItemClickedListner onItemClickedListner;

    /**
     * The given list is kept by reference, not copied, and every count, type lookup and bind reads
     * it directly; a null list fails at the first getItemCount.
     */
    public ViewListAdpater(List<CheckList> checkLists, OnItemClickedListner onItemClickedListner) {
        this.checkLists = checkLists;
        this.onItemClickedListner = onItemClickedListner;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.housekeeping_header,parent,false);
            // Kept from the parent on each holder creation, so it is only set once a first holder
            // has been built.
            context = parent.getContext();
            return new HeaderViewHolder(v);
        }
        else if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test,parent,false);
            context = parent.getContext();
            return new ChildViewHolder(v);
        }
        // Reached only for view types other than the two that getItemViewType returns.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast is valid only because getItemViewType gave this position the same row type when
        // the holder was created.
        if(checkLists.get(position).getRowType() == RowType.HEADER){
            ((HeaderViewHolder)holder).header.setText(checkLists.get(position).getCategoryDesc());
        }else {

            final CheckList checkList = checkLists.get(position);
            ChildViewHolder mChildViewHolder = (ChildViewHolder) holder;
            String desc = checkLists.get(position).getCheckListDesc();
            String code = checkLists.get(position).getCheckListCode();
            // With a null value all three buttons look unselected and are enabled again, since a
            // recycled holder may come from an answered row.
            if(checkLists.get(position).getCheckValue() != null){


                // Codes are compared without regard to case, so "e" and "E" both select Yes. Once
                // an answer is stored, only the selected button stays enabled: for "a", No is
                // highlighted and enabled while Yes and Unacceptable are disabled.
                if(checkList.getCheckValue().equalsIgnoreCase("E")){
                    mChildViewHolder.btn_yes.setBackgroundResource(R.drawable.selected_tab_selector);
                    mChildViewHolder.btn_no.setBackgroundResource(R.drawable.tab_selector);
                    mChildViewHolder.btn_unacceptable.setBackgroundResource(R.drawable.tab_selector);
                    mChildViewHolder.btn_no.setEnabled(false);
                    mChildViewHolder.btn_unacceptable.setEnabled(false);
                    mChildViewHolder.btn_yes.setEnabled(true);
                }else if(checkList.getCheckValue().equalsIgnoreCase("A")){
                    mChildViewHolder.btn_no.setBackgroundResource(R.drawable.selected_tab_selector);
                    mChildViewHolder.btn_yes.setBackgroundResource(R.drawable.tab_selector);
                    mChildViewHolder.btn_unacceptable.setBackgroundResource(R.drawable.tab_selector);
                    mChildViewHolder.btn_no.setEnabled(true);
                    mChildViewHolder.btn_unacceptable.setEnabled(false);
                    mChildViewHolder.btn_yes.setEnabled(false);
                }else if(checkList.getCheckValue().equalsIgnoreCase("U")){
                    mChildViewHolder.btn_unacceptable.setBackgroundResource(R.drawable.selected_tab_selector);
                    mChildViewHolder.btn_no.setBackgroundResource(R.drawable.tab_selector);
                    mChildViewHolder.btn_yes.setBackgroundResource(R.drawable.tab_selector);
                    mChildViewHolder.btn_no.setEnabled(false);
                    mChildViewHolder.btn_unacceptable.setEnabled(true);
                    mChildViewHolder.btn_yes.setEnabled(false);
                }else{
                    mChildViewHolder.btn_yes.setBackgroundResource( R.drawable.tab_selector);
                    mChildViewHolder.btn_no.setBackgroundResource( R.drawable.tab_selector);
                    mChildViewHolder.btn_unacceptable.setBackgroundResource( R.drawable.tab_selector);
                    mChildViewHolder.btn_no.setEnabled(false);
                    mChildViewHolder.btn_unacceptable.setEnabled(false);
                    mChildViewHolder.btn_yes.setEnabled(false);
                }


            }else{
                mChildViewHolder.btn_yes.setBackgroundResource( R.drawable.tab_selector);
                mChildViewHolder.btn_no.setBackgroundResource( R.drawable.tab_selector);
                mChildViewHolder.btn_unacceptable.setBackgroundResource( R.drawable.tab_selector);
                mChildViewHolder.btn_no.setEnabled(true);
                mChildViewHolder.btn_unacceptable.setEnabled(true);
                mChildViewHolder.btn_yes.setEnabled(true);
            }
            mChildViewHolder.desc.setText(desc);
            // New listeners are set on each bind and capture this bind's CheckList, so a recycled
            // holder reports the row it now shows rather than an earlier one.
            mChildViewHolder.btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickedListner.yesClicked(checkList);

                }
            });
            mChildViewHolder.btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickedListner.noClicked(checkList);
                }
            });
            mChildViewHolder.btn_unacceptable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickedListner.unaccaptableClicked(checkList);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return checkLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same RowType test as in onBindViewHolder, so every row gets a holder and a bind path
        // that match.
        if(checkLists.get(position).getRowType() == RowType.HEADER){
            return TYPE_HEADER;
        }else {
            return TYPE_ITEM;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView header;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.header);
        }

    }

    public class ChildViewHolder  extends  RecyclerView.ViewHolder{
        TextView desc;
        Button btn_yes;
        Button btn_no;
        Button btn_unacceptable;
        public ChildViewHolder(View itemView) {
            super(itemView);
            desc = (TextView) itemView.findViewById(R.id.text_item);
            // The ids are those of the item_test layout, which StickyTestAdapter also uses: Yes
            // sits on btn_ok and No on btn_notOk, while btn_unacceptable must also be present in
            // that layout.
            btn_yes = (Button) itemView.findViewById(R.id.btn_ok);
            btn_no = (Button) itemView.findViewById(R.id.btn_notOk);
            btn_unacceptable = (Button) itemView.findViewById(R.id.btn_unacceptable);
        }
    }

    /**
     * Receives the CheckList of the tapped row, one method for each of the three buttons.
     */
    public interface  OnItemClickedListner{

        void yesClicked(CheckList checkList);
        void noClicked(CheckList checkList);
        void unaccaptableClicked(CheckList checkList);
    }
}
