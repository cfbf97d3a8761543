/*
 * Displays the activity_test_menu layout on creation and has no fields, listeners or other
 * behavior of its own.
 */
package mellero.monish.audithosuekeeping.View;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import mellero.monish.audithosuekeeping.R;

public class TestMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_menu);

    }
}
