/*
 * Lists AccountingResponse entries in a spinner, labelled with getFinPeriod in a new plain
 * TextView for the closed spinner and for each drop-down row. The constructor's list is kept and
 * read directly by count, item and view lookups.
 */
package mellero.monish.audithosuekeeping.Presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import mellero.monish.audithosuekeeping.Model.AccountingResponse;

public class SpnAccountingAdapter extends ArrayAdapter<AccountingResponse> {
    private Context context;
    private List<AccountingResponse> objects;

    public SpnAccountingAdapter(Context context, int textViewResourceId, List<AccountingResponse> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.objects = objects;
    }

    /**
     * Appends to the held list directly rather than through ArrayAdapter's add, so no change
     * notification is sent here.
     */
    @Override
    public void add(AccountingResponse object) {
        objects.add(object);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public AccountingResponse getItem(int position) {
        return objects.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is made on each call; convertView is not reused.
        TextView label = new TextView(context);


        label.setText(objects.get(position).getFinPeriod());


        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = new TextView(context);

        label.setText(objects.get(position).getFinPeriod());


        return label;
    }

    /**
     * Position doubles as the id, so ids shift when earlier entries are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
