package mellero.monish.audithosuekeeping.View;

import android.os.Bundle;

/**
 * Action perform: the same store, shift, type and date choice as ViewCheckListActivity, leading to
 * the day's open issues in IssueClosedActivity.
 */
public class IssueSelectionActivity extends ViewCheckListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        listActivity = IssueClosedActivity.class;
        super.onCreate(savedInstanceState);
        txtHeading.setText("Action Perform CheckList");
    }
}
