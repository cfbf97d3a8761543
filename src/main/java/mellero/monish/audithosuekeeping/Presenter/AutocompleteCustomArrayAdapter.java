package mellero.monish.audithosuekeeping.Presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mellero.monish.audithosuekeeping.Model.CompanyList;
import mellero.monish.audithosuekeeping.R;

public class AutocompleteCustomArrayAdapter extends ArrayAdapter<CompanyList> {
    /** The companies that match the typed text, filled by CustomAutoCompleteView. */
    final List<CompanyList> filteredCompanies = new ArrayList<>();
    private final List<CompanyList> companies;

    public AutocompleteCustomArrayAdapter(Context context, List<CompanyList> companies) {
        super(context, 0, companies);
        this.companies = companies;
    }

    /**
     * The count comes from filteredCompanies, not from the list passed to super, so the number of rows
     * follows this field rather than the adapter's own items.
     */
    @Override
    public int getCount() {
        return filteredCompanies.size();
    }

    @Override
    public CompanyList getItem(int position) {
        return filteredCompanies.get(position);
    }

    /**
     * Builds a new filter on every call, and each one searches the full companies list.
     */
    @Override
    public Filter getFilter() {
        return new CustomAutoCompleteView(this, companies);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyList company = filteredCompanies.get(position);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_auto_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvCustomer)).setText(company.getCoName());
        return convertView;
    }



}
