/*
 * ArrayAdapter for an autocomplete field over GetStoreList items, where getView shows each store's
 * description. The single filter from getFilter matches typed text against tempStoreDesc, a copy
 * of the starting list. Matches replace the adapter's own items, and the copy keeps the full set
 * so that later searches can still find stores that were cleared out.
 */
package mellero.monish.audithosuekeeping.Presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

import mellero.monish.audithosuekeeping.Model.GetStoreList;
import mellero.monish.audithosuekeeping.R;

public class MyAutoCompelete extends ArrayAdapter<GetStoreList> {
    ArrayList<GetStoreList> stores;
    ArrayList<GetStoreList> tempStoreDesc;
    ArrayList<GetStoreList> suggestions;



    public MyAutoCompelete(Context context, ArrayList<GetStoreList> stores) {

        super(context, android.R.layout.simple_list_item_1, stores);
        this.stores = stores;
        // Copied rather than shared, because clear() in publishResults empties the list given to
        // super, which is stores itself.
        this.tempStoreDesc = new ArrayList<GetStoreList>(stores);
        this.suggestions = new ArrayList<GetStoreList>(stores);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem reads the adapter's current items, which after filtering are the matches and not
        // the full list.
        GetStoreList store = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.my_auto_row, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tvCustomer);
        if (tv != null) {
            tv.setText(store.getStoreDesc());
        }
        return convertView;
    }

    /**
     * Created once per adapter and returned on every getFilter call, so all searches share the
     * suggestions field.
     */
    Filter myFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((GetStoreList)resultValue).getStoreDesc();
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint returns empty results with count 0, which publishResults ignores,
            // so the shown items stay as they were.
            if(constraint != null) {
                suggestions = new ArrayList<GetStoreList>();
                // Match stores whose description or code starts with the typed text
                for (GetStoreList store : tempStoreDesc) {
                    // Case-insensitive prefix match on either field. Typing ab matches a
                    // description Abc or a code AB1, but not a description Cab.
                    if(store.getStoreDesc().toLowerCase().startsWith(constraint.toString().toLowerCase()) || store.getStoreCode().toLowerCase().startsWith(constraint.toString().toLowerCase())){

                        suggestions.add(store);
                    }
                }
                FilterResults filterResults = new FilterResults();
                // Each pass fills a new suggestions list, so the next pass on the filter thread
                // never clears the list that publishResults is reading.
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            }
            else {
                return new FilterResults();
            }
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<GetStoreList> matches = (ArrayList<GetStoreList>) results.values;
            // Only a non-empty result replaces the items; a search with no matches leaves the
            // previous items in place.
            if(results != null && results.count > 0) {
                clear();
                for (GetStoreList store : matches) {
                    add(store);
                    notifyDataSetChanged();
                }
            }
        }
    };
    @Override
    public Filter getFilter() {
        return myFilter;
    }
}
