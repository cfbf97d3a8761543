/*
 * Supplies a spinner with SlectedCompanyList entries, showing each one's getSiteName in a plain
 * TextView for both the closed spinner and its drop-down. The list passed in is kept and read
 * directly by getCount, getItem and both view methods.
 */
package mellero.monish.audithosuekeeping.Presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import mellero.monish.audithosuekeeping.Model.SlectedCompanyList;

public class MySiteCodeAdapter extends ArrayAdapter<SlectedCompanyList> {
    private Context context;
    private List<SlectedCompanyList> objects;

    public MySiteCodeAdapter(Context context, int textViewResourceId, List<SlectedCompanyList> objects) {
        super(context, textViewResourceId, objects);
        this.context=context;
        this.objects=objects;
    }

    /**
     * Appends straight to the held list instead of calling ArrayAdapter's add, so no change
     * notification is sent here.
     */
    @Override
    public void add(SlectedCompanyList object) {
        objects.add(object);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public SlectedCompanyList getItem(int position) {
        return objects.get(position);
    }

    /**
     * A new TextView is made on each call; convertView is not reused.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = new TextView(context);
        label.setText(objects.get(position).getSiteName());


        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = new TextView(context);
        label.setText(objects.get(position).getSiteName());


        return label;
    }

    /**
     * The id is the position, so an item's id changes when entries before it are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
