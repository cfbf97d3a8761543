package mellero.monish.audithosuekeeping.Presenter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import mellero.monish.audithosuekeeping.Model.CompanyList;

public class CustomAutoCompleteView extends Filter {


    AutocompleteCustomArrayAdapter adapter;
    List<CompanyList> originalList;
    List<CompanyList> filteredList;

    public CustomAutoCompleteView(AutocompleteCustomArrayAdapter adapter, List<CompanyList> originalList) {
        super();
        this.adapter = adapter;
        this.originalList = originalList;
        this.filteredList = new ArrayList<CompanyList>();
    }

    /**
     * A null or empty constraint returns every company. Otherwise the match is a case-insensitive
     * substring test on getCoName(), e.g. " north " matches "North Star Co".
     */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Each run fills a new list, so a run on the filter thread never changes the list an
        // earlier run handed to publishResults.
        filteredList = new ArrayList<CompanyList>();
        final FilterResults results = new FilterResults();
        if (constraint == null || constraint.length() == 0) {
            filteredList.addAll(originalList);
        } else {
            final String filterPattern = constraint.toString().toLowerCase().trim();
            for (final CompanyList company : originalList) {
                // A company whose getCoName() returns null throws here.
                if (company.getCoName().toLowerCase().contains(filterPattern)) {
                    filteredList.add(company);
                }
            }
        }
        results.values = filteredList;
        results.count = filteredList.size();

        return results;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return ((CompanyList) resultValue).getCoName();
    }

    @Override
    protected void publishResults(CharSequence contraint, FilterResults results) {
        // The matches go to the adapter's filtered list; the full list stays for later searches
        adapter.filteredCompanies.clear();
        adapter.filteredCompanies.addAll((List<CompanyList>) results.values);
        adapter.notifyDataSetChanged();
    }
}
