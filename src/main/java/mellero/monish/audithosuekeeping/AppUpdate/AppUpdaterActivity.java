/*
 * Shows an update notice naming the app, and on the button hands the AppUrl extra to whatever app
 * handles an ACTION_VIEW intent for that link.
 */
package mellero.monish.audithosuekeeping.AppUpdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mellero.monish.audithosuekeeping.R;

/**
 * Shown when the server offers another version of the app; the button opens its download link
 * (the AppUrl extra).
 */
public class AppUpdaterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_updater);
        // Read once when the screen is created and captured as final by the click listener, so
        // later changes to the intent are not seen.
        final String appUrl = getIntent().getStringExtra("AppUrl");
        ((TextView) findViewById(R.id.txt_update_message)).setText("A new version of "
                + getString(R.string.app_name) + " is available.");
        Button btnUpdate = (Button) findViewById(R.id.btn_update);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
            }
        });
    }
}
