/*
 * Runs the screen where the user picks a store and a shift before opening the housekeeping header
 * list. onCreate styles and binds the views, shows today's date, fills the shift spinner and, when
 * online, calls GetStore, whose callback builds the store autocomplete adapter. The store pick and
 * the shift pick write the lStr fields, which the View list button checks and then passes on as
 * extras. The overflow icon builds a new popup into pw, and clickOne, clickfive and clickSix all
 * dismiss pw, so they need that popup to have been shown first.
 */
package mellero.monish.audithosuekeeping.View;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mellero.monish.audithosuekeeping.Model.ApiService;
import mellero.monish.audithosuekeeping.Model.ConnectionDetector;
import mellero.monish.audithosuekeeping.Model.DataHandler;
import mellero.monish.audithosuekeeping.Model.ErrorResponse;
import mellero.monish.audithosuekeeping.Model.GetStoreList;
import mellero.monish.audithosuekeeping.Presenter.MyAutoCompelete;
import mellero.monish.audithosuekeeping.Presenter.SpnGetStoreListAdapter;
import mellero.monish.audithosuekeeping.R;
import mellero.monish.audithosuekeeping.util.RestAdapter;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class HouseKeepingActivity extends AppCompatActivity {

    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.svMainCreateBatch)
    ScrollView svMainCreateBatch;
    @BindView(R.id.txt_SelectDate)
    TextView txtSelectDate;
    @BindView(R.id.txt_DisplayDate)
    TextView txtDisplayDate;
    @BindView(R.id.img_SelectDate)
    ImageView imgSelectDate;
    @BindView(R.id.txt_lbl_Stores)
    TextView txtLblStores;
    @BindView(R.id.spn_Stores)
    Spinner spnStores;
    @BindView(R.id.txt_lbl_Station)
    TextView txtLblStation;
    @BindView(R.id.spn_Shift)
    Spinner spnShift;
    @BindView(R.id.btn_Viewlist)
    Button btnViewlist;
    Typeface FontMedium, FontSemiBold;
    AutoCompleteTextView auto_Stores;
    /**
     * Key-value store that clickOne blanks on logout.
     */
    private DataHandler datHandler;
    private ConnectionDetector connectionDetector;

    /**
     * Last store list received from the server, set in the success callback.
     */
    private List<GetStoreList> getstorelist;

    /**
     * Shared by GetStore, which creates and shows it, and onDestroy, which dismisses it if it
     * exists.
     */
    private ProgressDialog dialog;

    int day_x;
    int month_x;
    int year_x;
    static final int DIALOG_ID = 0;

    int corePoolSize = 60;
    int maximumPoolSize = 80;
    int keepAliveTime = 10;

    TextView txtHeading;
    ImageView img_Overflow;
    ImageView img_Home;

    private PopupWindow pw;
    private View popupView;

    SpnGetStoreListAdapter spngetstoreAdpt;
    /**
     * 1 when the spinner text is "FIRST SHIFT", 2 for any other pick.
     */
    int IntShift = 0;
    /**
     * An empty code means no valid store is chosen, which blocks the View list button; the
     * description is kept so a later edit of the text can be detected.
     */
    String lStrStoreCode = "", lStrStoreDesc = "";
    String lStrSelectedShift = "";

    /**
     * Stays null until the store list arrives, so the autocomplete has no suggestions before then.
     */
    MyAutoCompelete adapter = null;
    ArrayList<GetStoreList> stores = null;

    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FontMedium = Typeface.createFromAsset(getAssets(), "Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(getAssets(), "Dosis-SemiBold.ttf");

        setContentView(R.layout.activity_house_keeping);
        // Must follow setContentView, because binding looks up the @BindView fields in the layout
        // just set; the styling lines below dereference them.
        ButterKnife.bind(this);
        stores = new ArrayList<GetStoreList>();
        auto_Stores = (AutoCompleteTextView) findViewById(R.id.auto_Stores);

        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());

        txtHeading = (TextView) findViewById(R.id.txtHeading);
        img_Home = (ImageView) findViewById(R.id.img_Home);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);
        btnViewlist.setTypeface(FontSemiBold);
        txtLblStation.setTypeface(FontMedium);
        txtLblStores.setTypeface(FontMedium);


        txtDisplayDate.setTypeface(FontMedium);
        txtSelectDate.setTypeface(FontMedium);

        txtHeading.setTypeface(FontSemiBold);
        txtHeading.setText("Weekly Audit HouseKeeping CheckList");

        Date date = new Date();

        // Two-digit day, two-digit month and four-digit year, slash-separated, from the device
        // clock and default time zone.
        String curDate = new SimpleDateFormat("dd/MM/yyyy").format(date);
        txtDisplayDate.setText(curDate);

        // Offline, no request is made and adapter stays null, so the store field never shows
        // suggestions until the screen is opened again.
        if (connectionDetector.isConnectingToInternet()) {
            GetStore();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        Calendar cal = Calendar.getInstance();

        List<String> list = new ArrayList<String>();
        list.add("FIRST SHIFT");
        list.add("SECOND SHIFT");

        // The spinner only shows these two labels; the listener below maps the chosen label to
        // IntShift and keeps the label itself for the next screen.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnShift.setAdapter(dataAdapter);

        spnShift.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Log.i("Test", "onItemSelected i : " + position);

                String str = parent.getItemAtPosition(position).toString();
                lStrSelectedShift = str;

                // The match ignores case and anything but "FIRST SHIFT" falls to 2, so a third
                // label added to the list would also count as shift 2.
                if (str.equalsIgnoreCase("FIRST SHIFT")) {
                    IntShift = 1;
                } else {
                    IntShift = 2;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.i("Test", "onItemSelected  : " + parent);
            }
        });

        // Suggestions filter after one typed character, while the touch listener opens the full
        // drop-down even on an empty field; returning false lets the field still take focus and
        // place the cursor.
        auto_Stores.setThreshold(1);
        auto_Stores.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                auto_Stores.showDropDown();
                return false;
            }
        });
        auto_Stores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.i("Test", "onItemSelected i : " + position);

                // The position indexes the adapter's current, possibly filtered, list, which is
                // the same adapter that produced the clicked row.
                GetStoreList store = adapter.getItem(position);
                lStrStoreCode = store.getStoreCode();
                lStrStoreDesc = store.getStoreDesc();
                Toast.makeText(getApplicationContext(), lStrStoreCode, Toast.LENGTH_SHORT).show();
            }
        });

        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home opens the menu and finishes this screen, so Back does not return here.
                Intent iMenu = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(iMenu);
                finish();
            }
        });

        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater
                        = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // A fresh view and popup are built on every click, replacing pw, so the click
                // handlers always dismiss the latest popup.
                popupView = layoutInflater.inflate(R.layout.menu_layout, null, false);
                pw = new PopupWindow(getApplicationContext());
                pw.setTouchable(true);
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);
                pw.setTouchInterceptor(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // A tap outside the popup closes it and is consumed; any other touch
                        // passes through to the popup's own views.
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            pw.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                pw.setOutsideTouchable(false);
                pw.setContentView(popupView);

                // Anchored directly below the overflow icon with no offset.
                pw.showAsDropDown(v, 0, 0);
            }
        });

        btnViewlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectionDetector.isConnectingToInternet()) {
                    // Text edited after the pick no longer names the picked store
                    if (!auto_Stores.getText().toString().equals(lStrStoreDesc)) {
                        lStrStoreCode = "";
                    }
                    // For example, picking a store fills its description; typing one extra letter
                    // makes the text differ, clears the code above, and this branch then shows the
                    // prompt and stays on the screen.
                    if (lStrStoreCode.equalsIgnoreCase("") && lStrStoreCode != null) {
                        Toast.makeText(getApplicationContext(), "PLEASE SELECT STORE", Toast.LENGTH_LONG).show();
                    } else {
                        // The shift is passed as its label text, not as IntShift; finishing
                        // removes this screen from the back stack.
                        Intent iShowHeaderList = new Intent(getApplicationContext(), HouseKeepingHeaderListActivity.class);
                        iShowHeaderList.putExtra("StoreCode", lStrStoreCode);
                        iShowHeaderList.putExtra("Shift", lStrSelectedShift);
                        startActivity(iShowHeaderList);
                        finish();
                    }
                } else
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Logout: blanks the four stored session values, then opens the login screen with CLEAR_TOP,
     * which removes activities above an existing login instance.
     */
    public void clickOne(View v) {
        pw.dismiss();

        datHandler.addData("IsFirstTime", "");
        datHandler.addData("COCOde", "");
        datHandler.addData("SiteCOde", "");
        datHandler.addData("AccountPeriod", "");

        Intent intentMain = new Intent(HouseKeepingActivity.this, NewLoginActivity.class);
        intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentMain);
        finish();
        Toast.makeText(this, "SucessFully Logout", Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the API settings screen without flags and closes this one.
     */
    public void clickfive(View view) {
        pw.dismiss();
        startActivity(new Intent(getApplicationContext(), ApiSettingActivity.class));
        finish();
    }

    public void clickSix(View view) {
        pw.dismiss();
        // CLEAR_TOP reuses an existing settings instance in the task and drops the activities
        // above it.
        Intent intentMain = new Intent(HouseKeepingActivity.this, NewSettingActivity.class);
        intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentMain);
        finish();
    }

    /**
     * The dialog is not cancelable, so the screen stays blocked until the success or failure
     * callback dismisses it.
     */
    public void GetStore() {
        dialog = new ProgressDialog(this,
                R.style.AppTheme_Dark_Dialog);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Loading...");

        dialog.show();

        RestAdapter.getRestAdapter().create(ApiService.class).getGetStoreList(new retrofit.Callback<List<GetStoreList>>() {
            @Override
            public void success(List<GetStoreList> getStoreLists, Response response) {

                getstorelist = getStoreLists;

                // The cast requires the converter to hand back an ArrayList; the new adapter then
                // supplies the store field's suggestions.
                adapter = new MyAutoCompelete(HouseKeepingActivity.this, (ArrayList<GetStoreList>) getStoreLists);
                auto_Stores.setAdapter(adapter);

                dialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // Parses the server's error body as an ErrorResponse so its message can be shown.
                ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);

                if (errorResponse != null) {
                    dialog.dismiss();
                    if (errorResponse.getMessage() != null) {

                        String Message = errorResponse.getMessage();
                        Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_SHORT).show();

                        // Only this exact message, in any case, counts as an expired session and
                        // sends the user back to login, closing this screen.
                        if (Message.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_SHORT).show();

                            Intent iLogin = new Intent(getApplicationContext(), NewLoginActivity.class);
                            startActivity(iLogin);
                            finish();
                        }
                    }
                }

                // Runs on every failure path, including when there is no parsable error body, so
                // the blocking dialog always goes away.
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A request still running must not leave its dialog behind the closed screen
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
