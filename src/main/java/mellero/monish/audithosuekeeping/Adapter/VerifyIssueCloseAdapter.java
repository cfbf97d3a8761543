/*
 * Reuses IssueCloseAdapter's binding for every row, then recaptions the two buttons of child rows
 * only.
 */
package mellero.monish.audithosuekeeping.Adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import java.util.List;

import mellero.monish.audithosuekeeping.Model.CheckList;
import mellero.monish.audithosuekeeping.Presenter.IssueCloseAdapter;
import mellero.monish.audithosuekeeping.R;

/**
 * The closed issues waiting for verification: IssueCloseAdapter's rows, with the two buttons
 * captioned for verifying.
 */
public class VerifyIssueCloseAdapter extends IssueCloseAdapter {

    public VerifyIssueCloseAdapter(List<CheckList> checkLists, OnItemClickedListner onItemClickedListner) {
        super(checkLists, onItemClickedListner);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs after super so these captions replace whatever the parent set; holders of any other
        // type keep the parent's binding unchanged.
        if (holder instanceof ChildViewHolder) {
            ((Button) holder.itemView.findViewById(R.id.btn_ok)).setText("Details / Verify OK");
            ((Button) holder.itemView.findViewById(R.id.btn_notOk)).setText("Not OK");
        }
    }
}
