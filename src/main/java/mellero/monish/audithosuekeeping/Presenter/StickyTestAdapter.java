/*
 * A RecyclerView adapter that shows a fixed 50 rows, each with the same question text plus its row
 * index and a pair of OK / Not OK buttons, and that also supplies sticky headers through
 * StickyHeaderAdapter. The choice for each row is kept in mChoices, keyed by adapter position, and
 * is read back on every bind so that recycled holders show the right button as selected. Rows are
 * grouped under headers by getHeaderId, and onBindHeaderViewHolder uses that same id in the header
 * text. A tap on Not OK records the choice and then opens the dialog built in Alert.
 */
package mellero.monish.audithosuekeeping.Presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import mellero.monish.audithosuekeeping.R;
import mellero.monish.audithosuekeeping.customlist.StickyHeaderAdapter;
import mellero.monish.audithosuekeeping.customlist.StickyHeaderDecoration;

/**
 * StickyTestAdapter extends RecyclerView Adapter. Adapter for RecyclerView that also supplies sticky headers.
 */
public class StickyTestAdapter extends RecyclerView.Adapter<StickyTestAdapter.ViewHolder> implements
        StickyHeaderAdapter<StickyTestAdapter.HeaderHolder> {

    private LayoutInflater mInflater;
    private ArrayList<String> mResults = new ArrayList<>();
    private static final int REQUEST_CODE = 732;
    /**
     * Overwritten with the row index on every bind, so it holds the position of the most recent
     * bind; the click handlers only log it.
     */
    int postion=0;
    /** The choice made on each row: OK or Not OK, kept as the button's id. */
    private final SparseIntArray mChoices = new SparseIntArray();
    private TextView tvResults;
    private Context context;

    public StickyTestAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);

        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_test, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int postion1) {
        postion=postion1;
        viewHolder.item.setText("Are there protruding objects such as sharp corners, open cabinet drawers, trailing electrical wires? " + postion1);
        // A recycled holder shows this row's own choice, not the last row's
        viewHolder.btn_ok.setBackgroundResource(mChoices.get(postion1) == R.id.btn_ok ? R.drawable.selected_tab_selector : R.drawable.tab_selector);
        viewHolder.btn_notOk.setBackgroundResource(mChoices.get(postion1) == R.id.btn_notOk ? R.drawable.selected_tab_selector : R.drawable.tab_selector);

        viewHolder.btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("test", postion+"");
                // The row is read from the holder at click time rather than taken from the bind
                // argument, so the choice goes to the row the holder shows now.
                mChoices.put(viewHolder.getAdapterPosition(), R.id.btn_ok);
                viewHolder.btn_ok.setBackgroundResource(R.drawable.selected_tab_selector);
                viewHolder.btn_notOk.setBackgroundResource(R.drawable.tab_selector);

            }
        });

        viewHolder.btn_notOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("test", postion+"");
                mChoices.put(viewHolder.getAdapterPosition(), R.id.btn_notOk);
                viewHolder.btn_notOk.setBackgroundResource(R.drawable.selected_tab_selector);
                viewHolder.btn_ok.setBackgroundResource(R.drawable.tab_selector);

                // The choice is stored and drawn before the dialog opens, so it stays in place
                // whatever the dialog's buttons do.
                Alert();
            }
        });

    }

    @Override
    public long getHeaderId(int position) {
        // Rows are grouped in blocks of seven by integer division: rows 0 and 2 to 6 give group 0,
        // rows 7 to 13 give 1, and row 49 gives 7, while row 1 alone gets no header.
        if(position==1)
            return StickyHeaderDecoration.NO_HEADER_ID;
        else
            return position/7;

    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.header_test, parent, false);
        return new StickyTestAdapter.HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        // The group number from getHeaderId is appended straight onto the text, so rows 7 to 13
        // show "Floors and Other Areas1".
        viewholder.header.setText("Floors and Other Areas" + getHeaderId(position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView item;
        public Button btn_ok,btn_notOk;


        public ViewHolder(View itemView) {
            super(itemView);
            this.item = (TextView) itemView.findViewById(R.id.text_item);
            this.btn_ok = (Button) itemView.findViewById(R.id.btn_ok);
            this.btn_notOk = (Button) itemView.findViewById(R.id.btn_notOk);

        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView header;

        public HeaderHolder(View itemView) {
            super(itemView);
            // The inflated header layout itself is cast to a TextView, so header_test must have a
            // TextView as its root view.
            this.header = (TextView) itemView;
        }
    }

    @Override
    public int getItemCount() {
        // The count is a constant and does not depend on mResults.
        return 50;
    }

    /**
     * Builds the dialog from the not_ok layout with the adapter's context, so that context has to
     * be able to host a dialog. Yes cancels the dialog; No has an empty handler and relies on the
     * standard AlertDialog behaviour of closing when a button is pressed.
     */
    public void Alert(){

        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.not_ok,null);
        builder.setView(view);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();

            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();

    }

}
