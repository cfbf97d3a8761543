/*
 * Backs a spinner of GetStoreList entries labelled by getStoreDesc. The closed spinner shows text
 * from the simple_spinner_item layout, while drop-down rows are plain new TextViews, so the two
 * views look different. The constructor's list is stored and read directly.
 */
package mellero.monish.audithosuekeeping.Presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import mellero.monish.audithosuekeeping.Model.GetStoreList;
import mellero.monish.audithosuekeeping.R;

public class SpnGetStoreListAdapter extends ArrayAdapter<GetStoreList> {
    private Context context;
    private List<GetStoreList> objects;

    public SpnGetStoreListAdapter(Context context, int textViewResourceId, List<GetStoreList> objects) {
        super(context, textViewResourceId, objects);
        this.context=context;
        this.objects=objects;
    }

    /**
     * Appends to the held list directly, bypassing ArrayAdapter's add, so no change notification
     * is sent here.
     */
    @Override
    public void add(GetStoreList object) {
        objects.add(object);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public GetStoreList getItem(int position) {
        return objects.get(position);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final TextView label;
        LayoutInflater vi;
        // Inflates simple_spinner_item against parent with attachToRoot false, then returns the
        // txt_spn TextView found in it rather than the inflated root.
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mainLayout = vi.inflate(R.layout.simple_spinner_item, parent, false);

        label = (TextView) mainLayout.findViewById(R.id.txt_spn);
        label.setText(objects.get(position).getStoreDesc());


        return label;
    }

    /**
     * Drop-down rows are new plain TextViews, so they do not carry simple_spinner_item's styling.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = new TextView(context);
        label.setText(objects.get(position).getStoreDesc());


        return label;
    }

    /**
     * The id is the position, so it changes whenever entries before it are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
