/*
 * Backs a spinner of CompanyList entries, labelling each with getCoName in a freshly made TextView
 * for both the selected view and the drop-down rows. The constructor's list is stored and read
 * directly by every override.
 */
package mellero.monish.audithosuekeeping.Presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import mellero.monish.audithosuekeeping.Model.CompanyList;

public class MySpinnerCompnayAdapter extends ArrayAdapter<CompanyList> {
    private Context context;
    private List<CompanyList> objects;

    public MySpinnerCompnayAdapter(Context context, int textViewResourceId, List<CompanyList> objects) {
        super(context, textViewResourceId, objects);
        this.context=context;
        this.objects=objects;
    }

    /**
     * Adds to the held list directly, bypassing ArrayAdapter's add, so no change notification is
     * sent here.
     */
    @Override
    public void add(CompanyList object) {
        objects.add(object);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public CompanyList getItem(int position) {
        return objects.get(position);
    }

    /**
     * Builds a new TextView per call and ignores convertView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = new TextView(context);
        label.setText(objects.get(position).getCoName());


        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = new TextView(context);
        label.setText(objects.get(position).getCoName());


        return label;
    }

    /**
     * Returns the position itself, so ids follow list order rather than the entries.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
