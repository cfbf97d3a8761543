/*
 * Shows the activity_check_list_view_table layout and nothing else; it sets up no views, data or
 * listeners of its own.
 */
package mellero.monish.audithosuekeeping.View;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import mellero.monish.audithosuekeeping.R;

public class CheckListViewTableActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list_view_table);
    }
}
