/*
 * Runs the screen where a user picks a checklist type, date, shift and store, then opens
 * listActivity with those choices. onCreate binds the views, sets fonts, defaults the date to
 * today and fills the shift spinner. When online it calls GetStore, whose callback installs the
 * store suggestion adapter. The choices live in the lStr* string fields: the tab, spinner,
 * autocomplete and date listeners write them, and the View List click handler reads them. The
 * overflow icon builds a popup menu, and clickOne, clickfive and clickSix dismiss that popup
 * before they navigate.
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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mellero.monish.audithosuekeeping.Model.ApiService;
import mellero.monish.audithosuekeeping.Model.ConnectionDetector;
import mellero.monish.audithosuekeeping.Model.DataHandler;
import mellero.monish.audithosuekeeping.Model.GetStoreList;
import mellero.monish.audithosuekeeping.Presenter.MyAutoCompelete;
import mellero.monish.audithosuekeeping.Presenter.SpnGetStoreListAdapter;
import mellero.monish.audithosuekeeping.R;
import mellero.monish.audithosuekeeping.util.RestAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the library picker's OnDateSetListener, so both picker instances built in onCreate
 * report their result to onDateSet below.
 */
public class ViewCheckListActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Fragment tag under which the date picker is shown by both the date icon and the time icon.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";

    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    Typeface FontMedium, FontSemiBold;
    @BindView(R.id.btn_tab_safety)
    Button btnTabSafety;
    @BindView(R.id.btn_tab_housekeeping)
    Button btnTabHousekeeping;
    @BindView(R.id.svMainCreateBatch)
    ScrollView svMainCreateBatch;
    @BindView(R.id.txt_SelectDate)
    TextView txtSelectDate;
    @BindView(R.id.txt_DisplayDate)
    TextView txtDisplayDate;
    @BindView(R.id.img_SelectDate)
    ImageView imgSelectDate;
    @BindView(R.id.txt_Select_Time)
    TextView txtSelectTime;
    @BindView(R.id.txt_Display_Time)
    TextView txtDisplayTime;
    @BindView(R.id.img_SelectTime)
    ImageView imgSelectTime;
    @BindView(R.id.txt_lbl_Stores)
    TextView txtLblStores;
    @BindView(R.id.spn_Stores)
    Spinner spnStores;
    @BindView(R.id.txt_lbl_Station)
    TextView txtLblStation;
    @BindView(R.id.spn_Shift)
    Spinner spn_Shift;
    @BindView(R.id.btn_Viewlist)
    Button btnViewlist;

    /**
     * Holds the list last delivered by GetStore. It is cast to ArrayList when it is handed to the
     * suggestion adapter.
     */
    private List<GetStoreList> getstorelist;
    SpnGetStoreListAdapter spngetstoreAdpt;
    AutoCompleteTextView auto_Stores;
    int corePoolSize = 60;
    int maximumPoolSize = 80;
    int keepAliveTime = 10;
    private DataHandler datHandler;
    private ConnectionDetector connectionDetector;
    TextView txtHeading;
    ImageView img_Home;
    ImageView img_Overflow;
    private View popupView;
    private PopupWindow pw;
    /**
     * day_x, month_x and year_x are written only by the two platform date listener fields below.
     * month_x is one-based.
     */
    int day_x;
    int month_x;
    int year_x;
    private ProgressDialog dialog;

    /**
     * lStrSelectedDate uses the MM/dd/yyyy form and is sent as the Date extra. lStrSelectedType
     * becomes "Safety" during onCreate, because performClick on the safety tab runs the tab
     * listener synchronously.
     */
    String lStrSelectedDate = "", lStrSelectedType = "";
    /**
     * lStrStoreCode and lStrStoreDesc are always set together from one suggestion.
     * lStrSelectedShift holds the spinner label exactly as listed.
     */
    String lStrStoreCode = "", lStrSelectedShift = "", lStrStoreDesc = "";
    /** The screen that View List opens with the choices. */
    Class<?> listActivity = ViewListActivity.class;
    /**
     * Handles the platform DatePickerDialog result. It shows year/month/day with a trailing slash,
     * for example "Y/3/5/".
     */
    private android.app.DatePickerDialog.OnDateSetListener datepickerdailog = new android.app.DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            year_x = year;
            // The platform month is zero-based, so index 2 becomes month 3.
            month_x = (monthOfYear + 1);
            day_x = dayOfMonth;
            Toast.makeText(ViewCheckListActivity.this, "" + year_x + "/" + month_x + "/" + day_x + "/", Toast.LENGTH_SHORT).show();
            txtDisplayDate.setText(year_x + "/" + month_x + "/" + day_x + "/");
        }
    };
    /**
     * Writes the same fields and the same TextView as the listener above, in the same
     * year/month/day/ form.
     */
    private android.app.DatePickerDialog.OnDateSetListener TodatePickerDialog = new android.app.DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            year_x = year;
            month_x = (monthOfYear + 1);
            day_x = dayOfMonth;
            Toast.makeText(ViewCheckListActivity.this, "" + year_x + "/" + month_x + "/" + day_x + "/", Toast.LENGTH_SHORT).show();
            txtDisplayDate.setText(year_x + "/" + month_x + "/" + day_x + "/");
        }
    };
    static final int DIALOG_ID = 0;
    /**
     * Stays null until GetStore succeeds. The item click handler reads it to map a position to a
     * store.
     */
    MyAutoCompelete adapter = null;
    ArrayList<GetStoreList> stores = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fonts are loaded from assets first and applied below, once ButterKnife has filled
        // the bound fields.
        FontMedium = Typeface.createFromAsset(getAssets(), "Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(getAssets(), "Dosis-SemiBold.ttf");
        setContentView(R.layout.activity_view_check_list);
        //for bind for value
        ButterKnife.bind(this);
        stores = new ArrayList<GetStoreList>();

        // These views have no @BindView, so they are looked up by hand after setContentView.
        auto_Stores = (AutoCompleteTextView) findViewById(R.id.auto_Stores);
        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());
        txtHeading = (TextView) findViewById(R.id.txtHeading);
        img_Home = (ImageView) findViewById(R.id.img_Home);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);
        //set font-type for button
        btnViewlist.setTypeface(FontSemiBold);
        //set font-type for Button
        btnTabSafety.setTypeface(FontSemiBold);
        btnTabHousekeeping.setTypeface(FontSemiBold);

        //set font-type for TextView
        txtLblStation.setTypeface(FontMedium);
        txtLblStores.setTypeface(FontMedium);
        txtDisplayTime.setTypeface(FontMedium);
        txtSelectTime.setTypeface(FontMedium);
        txtDisplayDate.setTypeface(FontMedium);
        txtSelectDate.setTypeface(FontMedium);
        txtHeading.setTypeface(FontSemiBold);

        txtHeading.setText("View Audit CheckList");
        String currentDateTimeString = DateFormat.getDateInstance().format(new Date());
        Date mDate = new Date();
        // The display uses dd/MM/yyyy with leading zeros, while lStrSelectedDate uses MM/dd/yyyy.
        // The time TextView also receives this date string.
        SimpleDateFormat mSpf = new SimpleDateFormat("dd/MM/yyyy");
        String refDate = mSpf.format(mDate);
        txtDisplayDate.setText(refDate);
        txtDisplayTime.setText(refDate);

        // Initiate DatePicker dialog
        // initializing datepicker dialog
        final Calendar calendar = Calendar.getInstance();
        // Both instances start at today and call back this.onDateSet. Calendar.MONTH is
        // zero-based, which matches the month + 1 that onDateSet applies. Only datePickerDialog is
        // shown by the listeners below.
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                this,
                calendar.get(Calendar.YEAR), // Initial year selection
                calendar.get(Calendar.MONTH), // Initial month selection
                calendar.get(Calendar.DAY_OF_MONTH) // Inital day selection
                , isVibrate()
        );
        final DatePickerDialog TodatePickerDialog = DatePickerDialog.newInstance(
                this,
                calendar.get(Calendar.YEAR), // Initial year selection
                calendar.get(Calendar.MONTH), // Initial month selection
                calendar.get(Calendar.DAY_OF_MONTH) // Inital day selection
                , isVibrate()
        );
        Date date = new Date();

        // Today's date in MM/dd/yyyy becomes the Date extra if no date is picked.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        lStrSelectedDate = sdf.format(date);
        // The spinner reports its initial selection, position 0, once laid out, so
        // lStrSelectedShift becomes "FIRST SHIFT" without any user action.
        List<String> listshift = new ArrayList<String>();
        listshift.add("FIRST SHIFT");
        listshift.add("SECOND SHIFT");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listshift);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        // attaching data adapter to spinner
        spn_Shift.setAdapter(dataAdapter);
        spn_Shift.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                Log.i("Test", "onItemSelected i : " + position);
                // toString on the adapter item returns the shift label itself, for example "SECOND
                // SHIFT" at position 1.
                lStrSelectedShift = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.i("Test", "onItemSelected  : " + parent);
            }
        });

        // A threshold of 1 shows suggestions after one typed character.
        auto_Stores.setThreshold(1);

        // Opens the full suggestion list on touch, even when the field is empty. Returning false
        // lets the touch still reach the field for focus and cursor placement.
        auto_Stores.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                auto_Stores.showDropDown();
                return false;
            }
        });
        // The store code is set only here. Typing a name without picking a suggestion leaves it
        // empty, and View List forgets a code whose name was edited after the pick. The position
        // is looked up in the adapter set by GetStore.
        auto_Stores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("Test", "onItemSelected i : " + position);
                // adapter is non-null here, because suggestions exist only after GetStore has set
                // it.
                GetStoreList selected = adapter.getItem(position);

                lStrStoreCode = selected.getStoreCode();
                // The description is kept so the View List handler can tell whether the text was
                // edited after this pick.
                lStrStoreDesc = selected.getStoreDesc();
                Toast.makeText(getApplicationContext(), lStrStoreCode, Toast.LENGTH_SHORT).show();
            }
        });

        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two tab buttons share this listener, so any id other than safety means
                // the housekeeping tab.
                if(v.getId() == R.id.btn_tab_safety){
                    //set the status condition
                    btnTabSafety.setSelected(true);
                    btnTabHousekeeping.setSelected(false);
                    lStrSelectedType = "Safety";
                }else {
                    //set the status condition

                    lStrSelectedType = "HouseKeeping";
                    btnTabSafety.setSelected(false);
                    btnTabHousekeeping.setSelected(true);

                }
            }
        };

        // Setting on click event listeners
        btnTabSafety.setOnClickListener(tabClickListener);
        btnTabHousekeeping.setOnClickListener(tabClickListener);

        // Activate safety button
        btnTabSafety.performClick();

        // Each click reapplies vibration, the 1985 to 2028 year range and close-on-single-tap
        // before showing the picker. The chosen date arrives in onDateSet.
        imgSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.setVibrate(isVibrate());
                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.setCloseOnSingleTapDay(isCloseOnSingleTapDay());
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            }
        });
        // The time icon shows the same date picker under the same tag. Its result also goes to
        // onDateSet, which updates txtDisplayDate.
        imgSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.setVibrate(isVibrate());
                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.setCloseOnSingleTapDay(isCloseOnSingleTapDay());
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            }
        });
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens MenuActivity and finishes this screen.
                Intent ih = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(ih);
                finish();
            }
        });


        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click inflates a new menu view and replaces pw, so the click handlers
                // dismiss the newest popup.
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                popupView = inflater.inflate(R.layout.menu_layout, null, false);

                // On menu button click where to show
                pw = new PopupWindow(getApplicationContext());
                pw.setTouchable(true);
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);
                // A touch outside the popup's bounds dismisses it and is consumed. Any other touch
                // passes through.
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
                // The popup is anchored directly below the overflow icon, with no offset.
                pw.showAsDropDown(v, 0, 0);
            }
        });


        //get store list job creation
        if (connectionDetector.isConnectingToInternet()) {
            // When offline the adapter is never set, so no suggestions appear, the store code
            // stays empty and View List answers with SELECT STORE.
            GetStore();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        btnViewlist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Connectivity is checked again at click time, not only when the screen opens.
                if (connectionDetector.isConnectingToInternet()) {
                    // Only an empty store code stops navigation. Shift, date and type already hold
                    // values by this point. Text edited after the pick no longer names the store.
                    if (!auto_Stores.getText().toString().equals(lStrStoreDesc)) {
                        lStrStoreCode = "";
                    }
                    if (lStrStoreCode.equalsIgnoreCase("") && lStrStoreCode != null) {
                        Toast.makeText(getApplicationContext(), "SELECT STORE", Toast.LENGTH_LONG).show();
                    } else {
                        // listActivity receives the extras StoreCode, Shift, Date (MM/dd/yyyy) and
                        // Type ("Safety" or "HouseKeeping"). This screen is then finished.
                        Intent i = new Intent(getApplicationContext(), listActivity);
                        i.putExtra("StoreCode", lStrStoreCode);
                        i.putExtra("Shift", lStrSelectedShift);
                        i.putExtra("Date", lStrSelectedDate);
                        i.putExtra("Type", lStrSelectedType);
                        startActivity(i);
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }


    /**
     * Both flags are constant true, so the picker always vibrates and closes on the first tapped
     * day.
     */
    private boolean isVibrate() {
        return true;
    }

    private boolean isCloseOnSingleTapDay() {
        return true;
    }





    /**
     * Dismisses pw, so the overflow popup must have been shown first. It then writes empty strings
     * to four stored keys and opens NewLoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
     */
    public void clickOne(View v) {
        pw.dismiss();
        datHandler.addData("IsFirstTime", "");
        datHandler.addData("COCOde", "");
        datHandler.addData("SiteCOde", "");
        datHandler.addData("AccountPeriod", "");
        Intent ih = new Intent(ViewCheckListActivity.this, NewLoginActivity.class);
        ih.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(ih);
        finish();
        Toast.makeText(this, "SucessFully Logout", Toast.LENGTH_LONG).show();

    }
    /**
     * Dismisses pw, so the popup must have been shown first. It then opens ApiSettingActivity with
     * FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
     */
    public void clickfive(View v) {
        pw.dismiss();
        Intent ih = new Intent(ViewCheckListActivity.this, ApiSettingActivity.class);
        ih.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(ih);
        finish();
    }
    /**
     * Dismisses pw, so the popup must have been shown first. It then opens NewSettingActivity with
     * FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
     */
    public void clickSix(View v) {
        pw.dismiss();
        Intent ih = new Intent(ViewCheckListActivity.this, NewSettingActivity.class);
        ih.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(ih);
        finish();
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        int mMonth = month + 1;
        txtDisplayDate.setText(day + "/" + mMonth + "/" + year);
        lStrSelectedDate = mMonth + "/" + day + "/" + year;
        Toast.makeText(this, "Selected Date: " + day + "/" + mMonth + "/" + year, Toast.LENGTH_LONG).show();
    }

    //For Back Button Press Event Handle
    @Override
    public void onBackPressed() {
        // After the default back handling, MenuActivity is opened explicitly.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), MenuActivity.class);
        startActivity(i);
        finish();
    }

    //get all Store list
    public void GetStore() {
        // The dialog cannot be cancelled, so it blocks input until success or failure dismisses
        // it. It is kept in a field so onDestroy can dismiss it.
        dialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Loading...");
        dialog.show();
        // Retrofit calls success or failure asynchronously, after GetStore has returned, so the
        // adapter is set later, not within onCreate.
        RestAdapter.getRestAdapter().create(ApiService.class).getGetSafetyStoreList(new Callback<List<GetStoreList>>() {
            @Override
            public void success(List<GetStoreList> storeList, Response response) {
                getstorelist = storeList;
                // The cast needs the delivered list to be an ArrayList, or a ClassCastException is
                // thrown. The new adapter replaces any earlier one.
                adapter = new MyAutoCompelete(ViewCheckListActivity.this, (ArrayList<GetStoreList>) getstorelist);
                auto_Stores.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the error text is shown and adapter stays null, so no store can be
                // picked.
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                Log.i("Test", error.toString());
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
