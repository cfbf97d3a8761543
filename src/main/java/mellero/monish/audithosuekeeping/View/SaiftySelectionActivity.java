/*
 * Lets the user pick a store and a shift for the safety checklist, then opens the checklist for
 * that pair. On creation it shows today's date and fills the shift spinner with two fixed entries.
 * When online, it also loads the store list from the API into the autocomplete field's adapter.
 * Picking a suggestion records the store code and description. View List checks that the field
 * text still equals that description before passing StoreCode and Shift to SafetyListActivity. The
 * header icons either go home or open an overflow popup, whose handlers clickOne, clickfive and
 * clickSix use the popup saved in pw.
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

import java.text.DateFormat;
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

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SaiftySelectionActivity extends AppCompatActivity {

    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    static final int DIALOG_ID = 0;
    Typeface FontMedium, FontSemiBold;
    @BindView(R.id.svMainCreateBatch)
    ScrollView svMainCreateBatch;
    @BindView(R.id.txt_lbl_Station)
    TextView txtLblStation;
    @BindView(R.id.txt_lbl_Stores)
    TextView txtLblStores;
    @BindView(R.id.spn_Stores)
    Spinner spnStores;
    @BindView(R.id.img_SelectDate)
    ImageView imgSelectDate;
    @BindView(R.id.btn_Viewlist)
    Button btnViewlist;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;

    @BindView(R.id.txt_SelectDate)
    TextView txtSelectDate;
    @BindView(R.id.txt_DisplayDate)
    TextView txtDisplayDate;
    @BindView(R.id.spn_Shift)
    Spinner spnShift;
    SpnGetStoreListAdapter spngetstoreAdpt;
    ImageView img_Overflow, img_Home;
    TextView txtHeading;
    int day_x;
    int month_x;
    int year_x;
    int corePoolSize = 60;
    int maximumPoolSize = 80;
    int keepAliveTime = 10;
    /**
     * 0 until the shift spinner reports a selection, then 1 for "FIRST SHIFT" and 2 for any other
     * entry.
     */
    int IntShift = 0;
    /**
     * Set together when a suggestion is picked; the description is kept only so View List can tell
     * whether the field text was changed afterwards.
     */
    String lStrStoreCode = "", lStrStoreDesc = "";
    /**
     * Holds the spinner's text, not IntShift; this text is what goes to SafetyListActivity as the
     * "Shift" extra.
     */
    String lStrSelectedShift = "";
    AutoCompleteTextView auto_Stores;
    /**
     * Stays null until the store request succeeds, so before that the field has no suggestions to
     * pick.
     */
    MyAutoCompelete adapter = null;
    ArrayList<GetStoreList> stores = null;
    /**
     * Kept as a field so the request callbacks and onDestroy can dismiss the same dialog that
     * GetStore showed.
     */
    private ProgressDialog dialog;
    private DataHandler datHandler;
    private List<GetStoreList> getstorelist;
    private ConnectionDetector connectionDetector;
    private View popupView;
    /**
     * Replaced by a new popup on every overflow tap; the click handlers below dismiss whichever
     * one was built last.
     */
    private PopupWindow pw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontMedium = Typeface.createFromAsset(getAssets(), "Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(getAssets(), "Dosis-SemiBold.ttf");
        // The layout must be set before ButterKnife.bind, because the binding looks up every
        // annotated view by id in this window.
        setContentView(R.layout.activity_saifty_selection);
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

        txtHeading.setText("Safety CheckList");

        DateFormat dateFormat = DateFormat.getDateInstance();
        String strDate = dateFormat.format(new Date());
        Date date = new Date();
        // Zero-padded day/month/four-digit-year text; the locale-formatted strDate above is not
        // displayed.
        String strDate1 = new SimpleDateFormat("dd/MM/yyyy").format(date);
        txtDisplayDate.setText(strDate1);
        Calendar c = Calendar.getInstance();

        // The store list is requested only when a connection is reported; otherwise the field gets
        // no adapter and no store can be picked until the screen is reopened.
        if (connectionDetector.isConnectingToInternet()) {
            GetStore();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }


        // The order here fixes the spinner positions, and the listener below compares the item
        // text rather than the position.
        List<String> list = new ArrayList<String>();
        list.add("FIRST SHIFT");
        list.add("SECOND SHIFT");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);

// Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// attaching data adapter to spinner
        spnShift.setAdapter(dataAdapter);


        // A Spinner also reports its initial selection, so lStrSelectedShift becomes "FIRST SHIFT"
        // and IntShift becomes 1 even if the user never touches it.
        spnShift.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int i, long arg3) {
                Log.i("Test", "onItemSelected i : " + i);
                String lstrShift = parent.getItemAtPosition(i).toString();
                lStrSelectedShift = lstrShift;
                // Matching ignores case, and every other text maps to 2, so a third list entry
                // would also count as shift 2.
                if (lstrShift.equalsIgnoreCase("FIRST SHIFT")) {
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

        // A threshold of 1 makes suggestions appear after a single typed character.
        auto_Stores.setThreshold(1);
        // Opens the drop-down on any touch so the list can be browsed without typing; returning
        // false lets the field still handle the touch for focus and cursor.
        auto_Stores.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                auto_Stores.showDropDown();
                return false;
            }
        });
        auto_Stores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                Log.i("Test", "onItemSelected i : " + position);
                GetStoreList data = adapter.getItem(position);
                // Only picking a suggestion sets the store code. Typed text that is never picked,
                // or edited after the pick, leaves it empty, and View List then asks for a store.
                lStrStoreCode = data.getStoreCode();
                lStrStoreDesc = data.getStoreDesc();
                Toast.makeText(getApplicationContext(), lStrStoreCode, Toast.LENGTH_SHORT).show();

            }
        });
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting the menu removes this screen from the back stack.
                Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(intent);
                finish();
            }
        });

        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu layout and the popup are rebuilt on each tap, and the popup is anchored
                // under the tapped icon with no offset.
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                popupView = layoutInflater.inflate(R.layout.menu_layout, null, false);
                pw = new PopupWindow(getApplicationContext());
                pw.setTouchable(true);
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);
                // A touch reported as outside the popup closes it and is consumed; every other
                // touch returns false and reaches the popup's content.
                pw.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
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

                pw.showAsDropDown(view, 0, 0);
            }
        });

        btnViewlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection, the button only shows the no-internet toast and never checks
                // the store.
                if (connectionDetector.isConnectingToInternet()) {
                    // Text edited after the pick no longer names the picked store
                    if (!auto_Stores.getText().toString().equals(lStrStoreDesc)) {
                        lStrStoreCode = "";
                    }
                    // An empty code, whether never set or cleared just above, shows the "SELECT
                    // STORE" prompt and keeps the user on this screen.
                    if(lStrStoreCode.equalsIgnoreCase("") && lStrStoreCode!= null){
                        Toast.makeText(getApplicationContext(), "SELECT STORE", Toast.LENGTH_LONG).show();
                    }
                    else {
                        // Only the store code and shift text are passed on; the description and
                        // the displayed date stay here.
                        Intent intent = new Intent(getApplicationContext(), SafetyListActivity.class);
                        intent.putExtra("StoreCode", lStrStoreCode);
                        intent.putExtra("Shift", lStrSelectedShift);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Called on a view click and dismisses pw, so it can only run after an overflow tap has
     * assigned the popup.
     */
    public void clickOne(View v) {
        pw.dismiss();
        // Writes empty values to these four keys in DataHandler, so the saved session and site
        // choices no longer carry their old values.
        datHandler.addData("IsFirstTime", "");
        datHandler.addData("COCOde", "");
        datHandler.addData("SiteCOde", "");
        datHandler.addData("AccountPeriod", "");

        Intent intent = new Intent(this, NewLoginActivity.class);
        // CLEAR_TOP removes any activities above an existing login screen in the task instead of
        // stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        Toast.makeText(this, "SucessFully Logout", Toast.LENGTH_LONG).show();
    }

    /**
     * Like clickOne, it relies on pw from the overflow tap; finishing first does not stop the
     * popup dismiss that follows.
     */
    public void clickfive(View v) {
        startActivity(new Intent(getApplicationContext(), ApiSettingActivity.class));
        finish();
        pw.dismiss();
    }

    public void clickSix(View v) {

        Intent intent = new Intent(this, NewSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        pw.dismiss();
    }


    /**
     * Blocks input with a non-cancelable spinner dialog while the store list loads; both callback
     * branches end by dismissing that dialog.
     */
    public void GetStore() {

        dialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Loading...");
        dialog.show();

        // Retrofit's Callback form runs the request asynchronously and delivers success or failure
        // on the main thread, so the views can be touched directly.
        ApiService apiService = RestAdapter.getRestAdapter().create(ApiService.class);
        apiService.getGetSafetyStoreList(new Callback<List<GetStoreList>>() {
            @Override
            public void success(List<GetStoreList> storeList, Response response) {
                getstorelist = storeList;
                // The response list is cast to ArrayList because MyAutoCompelete's constructor
                // takes that type.
                adapter = new MyAutoCompelete(SaiftySelectionActivity.this, (ArrayList<GetStoreList>) storeList);
                auto_Stores.setAdapter(adapter);

                dialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {

                // The error body is parsed as ErrorResponse. When it carries a message, that
                // message is shown, and the session-expired text also sends the user to login.
                ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                if (errorResponse != null) {
                    dialog.dismiss();

                    if (errorResponse.getMessage() != null) {
                        String strMessage = errorResponse.getMessage();
                        Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();


                        // The match is on the exact server text, ignoring case; any other message
                        // leaves the user on this screen with the store field empty.
                        if (strMessage.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), NewLoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }

                // Also runs when no ErrorResponse could be read, so the dialog closes on every
                // failure.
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
