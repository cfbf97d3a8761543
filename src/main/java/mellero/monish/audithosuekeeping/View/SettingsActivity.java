/*
 * Shows a settings form with company, site code and accounting spinners and Save and Cancel
 * buttons. onCreate binds the views, applies two asset fonts, and shows a no-internet toast when
 * offline. It then attaches an adapter over cComapnyArryList to the company spinner. That list is
 * created empty just before the adapter is built, and picking a company echoes its text in a
 * toast.
 */
package mellero.monish.audithosuekeeping.View;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import mellero.monish.audithosuekeeping.Model.ConnectionDetector;
import mellero.monish.audithosuekeeping.Model.DataHandler;
import mellero.monish.audithosuekeeping.R;

public class SettingsActivity extends AppCompatActivity {

    Typeface FontMedium, FontSemiBold;

    @BindView(R.id.txt_header)
    TextView txtHeader;
    @BindView(R.id.txt_Company)
    TextView txtCompany;
    @BindView(R.id.Spn_Company)
    Spinner SpnCompany;
    @BindView(R.id.SiteCode)
    TextView SiteCode;
    @BindView(R.id.SPn_SiteCode)
    Spinner SPnSiteCode;
    @BindView(R.id.txt_Accounting)
    TextView txtAccounting;
    @BindView(R.id.SPn_Accounting)
    Spinner SPnAccounting;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.btnCancel)
    Button btnCancel;

    /**
     * Backs the company spinner's adapter; its contents decide what the spinner can show.
     */
    private List<String> cComapnyArryList;
    private List<String> SlctSiteCode;

    private DataHandler datHandler;
    private ConnectionDetector connectionDetector;
    String Status;
    ProgressDialog myProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontMedium = Typeface.createFromAsset(getAssets(), "Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(getAssets(), "Dosis-SemiBold.ttf");

        setContentView(R.layout.activity_settings);
        // setContentView must come first so the binding can find every annotated id in this
        // layout.
        ButterKnife.bind(this);

        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());

        cComapnyArryList = new ArrayList<String>();
        SlctSiteCode=new ArrayList<String>();
        txtHeader.setTypeface(FontSemiBold);
        txtCompany.setTypeface(FontMedium);
        SiteCode.setTypeface(FontMedium);
        txtAccounting.setTypeface(FontMedium);

        btnSave.setTypeface(FontSemiBold);
        btnCancel.setTypeface(FontSemiBold);

        // Being offline only produces a warning; the rest of the setup still runs.
        if (!connectionDetector.isConnectingToInternet()) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        // The closed spinner uses the single-choice row layout, while the open list uses the
        // standard drop-down row.
        ArrayAdapter company=new ArrayAdapter(this,android.R.layout.select_dialog_singlechoice,cComapnyArryList);
        company.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpnCompany.setAdapter(company);
        // A Spinner with no items has nothing selected, so this listener fires only once the
        // adapter holds entries.
        SpnCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The item is read back from the spinner by its position and shown with the
                // spinner's own context.
                String item = SpnCompany.getItemAtPosition(pos).toString();
                Toast.makeText(parent.getContext(), item, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




    }

}
