/*
 * Collects the filters for a closed-issue checklist and opens AfterMainIssueClosedActivity with
 * them as extras. The filters are an issue type from two tab buttons, a date from a picker, a
 * shift from a spinner and a store from an auto-complete list. onCreate wires every listener, sets
 * defaults (today's date, the Safety tab) and, when online, calls GetStore. GetStore's callback
 * installs the store adapter that the auto-complete item listener later reads. The listeners write
 * into shared string fields, and the view-list button reads those fields when it builds the
 * intent. The overflow icon opens a popup whose click methods dismiss it before navigating, so
 * those methods rely on the icon having created pw first.
 */
package mellero.monish.audithosuekeeping.View.Activity;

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
import mellero.monish.audithosuekeeping.View.ApiSettingActivity;
import mellero.monish.audithosuekeeping.View.MenuActivity;
import mellero.monish.audithosuekeeping.View.NewLoginActivity;
import mellero.monish.audithosuekeeping.View.NewSettingActivity;
import mellero.monish.audithosuekeeping.util.RestAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the date picker library's OnDateSetListener so the dialog built in onCreate reports
 * the picked day back to onDateSet below.
 */
public class AfterClosedIssueSelectionActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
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
     * Loaded from the assets folder in onCreate and applied to the labels, buttons and heading.
     */
    Typeface FontMedium, FontSemiBold;

    ImageView img_Home, img_Overflow;
    TextView txtHeading;
    private View popupView;
    private PopupWindow pw;
    private List<GetStoreList> getstorelist;
    private ConnectionDetector connectionDetector;
    private ProgressDialog dialog;
    static final int DIALOG_ID = 0;
    SpnGetStoreListAdapter spngetstoreAdpt;
    int corePoolSize = 60;
    int maximumPoolSize = 80;
    int keepAliveTime = 10;

    private DataHandler datHandler;
    /**
     * Shared selection state written by the listeners and read by the view-list button; an empty
     * lStrStoreCode means no valid store is chosen and blocks navigation.
     */
    String lStrSelectedDate = "", lStrSelectedType = "", lStrStoreCode = "",
            lStrSelectedShift = "", lStrStoreName = "";

    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    AutoCompleteTextView auto_Stores;
    /**
     * Stays null until GetStore succeeds; the auto-complete item listener takes the chosen store
     * from it.
     */
    MyAutoCompelete adapter = null;
    ArrayList<GetStoreList> stores = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fonts must be loaded before the setTypeface calls further down.
        FontMedium = Typeface.createFromAsset(getAssets(), "Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(getAssets(), "Dosis-SemiBold.ttf");
        setContentView(R.layout.activity_view_after_isssue_close);
        // Binding has to follow setContentView because it looks up the @BindView ids in the
        // inflated layout; before it, every bound field is null.
        ButterKnife.bind(this);

        stores = new ArrayList<GetStoreList>();


        // These views have no @BindView, so they are looked up by hand after the layout is set.
        auto_Stores = (AutoCompleteTextView) findViewById(R.id.auto_Stores);
        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());
        txtHeading = (TextView) findViewById(R.id.txtHeading);
        img_Home = (ImageView) findViewById(R.id.img_Home);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);


        btnViewlist.setTypeface(FontSemiBold);
        btnTabSafety.setTypeface(FontSemiBold);
        btnTabHousekeeping.setTypeface(FontSemiBold);
        txtLblStation.setTypeface(FontMedium);
        txtLblStores.setTypeface(FontMedium);
        txtDisplayTime.setTypeface(FontMedium);
        txtSelectTime.setTypeface(FontMedium);
        txtDisplayDate.setTypeface(FontMedium);
        txtSelectDate.setTypeface(FontMedium);
        txtHeading.setTypeface(FontSemiBold);

        txtHeading.setText("View Verified Closed Issue CheckList");

        DateFormat df = DateFormat.getDateInstance();
        String dateString = df.format(new Date());

        Date today = new Date();
        // Both display views start with today's date, day first, for example 5 March 2024 shows as
        // "05/03/2024".
        SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
        String DateToStr = curFormater.format(today);
        txtDisplayDate.setText(DateToStr);
        txtDisplayTime.setText(DateToStr);

        final Calendar now = Calendar.getInstance();
        // Kept final because both image listeners capture this one dialog instance; Calendar
        // supplies the month 0-based, which is the form the picker also reports back.
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(AfterClosedIssueSelectionActivity.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), isVibrate());

        DatePickerDialog calendar = DatePickerDialog.newInstance(
                AfterClosedIssueSelectionActivity.this,
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), isVibrate());

        Date Todate = new Date();
        // The date sent on is month first, so the default for 5 March 2024 is "03/05/2024";
        // onDateSet keeps that order but drops the zero padding.
        SimpleDateFormat curFormaterTodate = new SimpleDateFormat("MM/dd/yyyy");
        String Todateformat = curFormaterTodate.format(Todate);
        lStrSelectedDate = Todateformat;


        // The spinner reports its first row once it is laid out, so lStrSelectedShift becomes
        // "FIRST SHIFT" even if the user never touches it.
        List<String> categories = new ArrayList<String>();
        categories.add("FIRST SHIFT");
        categories.add("SECOND SHIFT");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_Shift.setAdapter(dataAdapter);
        spn_Shift.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.i("Test", "onItemSelected i : " + position);
                // The shift is passed on as its label text, not as a position.
                lStrSelectedShift = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.i("Test", "onItemSelected  : " + parent);

            }
        });

        // Suggestions start filtering after a single typed character.
        auto_Stores.setThreshold(1);

        auto_Stores.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch opens the whole suggestion list, even with no text typed; returning
                // false lets normal handling such as focus and cursor placement continue.
                auto_Stores.showDropDown();
                return false;
            }
        });
        auto_Stores.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                Log.i("Test", "onItemSelected i : " + position);

                // Both the code and the description are kept so the view-list button can later
                // check that the field text still matches the picked store.
                GetStoreList store = adapter.getItem(position);
                lStrStoreCode = store.getStoreCode();
                lStrStoreName = store.getStoreDesc();

                Toast.makeText(getApplicationContext(), lStrStoreCode, Toast.LENGTH_SHORT).show();
            }
        });

        // One listener serves both tabs: any view other than the Safety tab counts as
        // HouseKeeping, and exactly one tab is left selected.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_tab_safety) {
                    btnTabSafety.setSelected(true);
                    btnTabHousekeeping.setSelected(false);
                    lStrSelectedType = "Safety";
                } else {
                    lStrSelectedType = "HouseKeeping";
                    btnTabSafety.setSelected(false);
                    btnTabHousekeeping.setSelected(true);
                }
            }
        };

        btnTabSafety.setOnClickListener(listener);
        btnTabHousekeeping.setOnClickListener(listener);

        // Simulating a click runs the listener once, so the type starts as "Safety" with that tab
        // highlighted.
        btnTabSafety.performClick();


        imgSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap reconfigures and shows the same dialog under the same tag, limited to
                // years 1985 to 2028, and the chosen day arrives in onDateSet.
                datePickerDialog.setVibrate(AfterClosedIssueSelectionActivity.this.isVibrate());
                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.setCloseOnSingleTapDay(AfterClosedIssueSelectionActivity.this.isCloseOnSingleTapDay());
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);

            }
        });

        // The time icon opens the same date picker, so it can only change the date, never a time.
        imgSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.setVibrate(AfterClosedIssueSelectionActivity.this.isVibrate());
                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.setCloseOnSingleTapDay(AfterClosedIssueSelectionActivity.this.isCloseOnSingleTapDay());
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            }
        });

        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing after starting the menu keeps this screen off the back stack.
                Intent in = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(in);
                finish();
            }
        });

        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is inflated on every tap, replacing the earlier pw that the click
                // methods dismiss.
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);


                popupView = layoutInflater.inflate(R.layout.menu_layout, null, false);

                pw = new PopupWindow(getApplicationContext());
                pw.setTouchable(true);
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);
                pw.setTouchInterceptor(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A touch outside the popup closes it and is consumed; any other touch
                        // goes on to the menu items.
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
                pw.showAsDropDown(view, 0, 0);
            }
        });

        // Stores are requested only while the screen is created; if offline, the list stays empty
        // until the activity is opened again.
        if (connectionDetector.isConnectingToInternet()) {
            GetStore();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        btnViewlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked again at click time because the next screen needs the
                // network too.
                if (connectionDetector.isConnectingToInternet()) {
                    // Text edited after the pick no longer names the picked store
                    if (!auto_Stores.getText().toString().equals(lStrStoreName)) {
                        lStrStoreCode = "";
                    }
                    if (lStrStoreCode.equalsIgnoreCase("") && lStrStoreCode != null) {
                        // Reached when no store was ever picked or the check above cleared the
                        // code.
                        Toast.makeText(getApplicationContext(), "SELECT STORE", Toast.LENGTH_LONG).show();
                    } else {
                        // The values go on as they are held: the shift label, the month-first
                        // date, the type "Safety" or "HouseKeeping", and the store code and
                        // description.
                        Intent in = new Intent(getApplicationContext(), AfterMainIssueClosedActivity.class);
                        in.putExtra("StoreCode", lStrStoreCode);
                        in.putExtra("Shift", lStrSelectedShift);
                        in.putExtra("Date", lStrSelectedDate);
                        in.putExtra("Type", lStrSelectedType);
                        in.putExtra("StoreDesc", lStrStoreName);
                        startActivity(in);
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Fixed options fed to the date picker each time it is shown: close on a single tap, and
     * vibrate.
     */
    private boolean isCloseOnSingleTapDay() {
        return true;
    }

    private boolean isVibrate() {
        return true;
    }

    /**
     * Logs out by overwriting four stored keys with empty strings through DataHandler, then opens
     * the login screen with CLEAR_TOP and finishes this one; the toast is shown after finish.
     */
    public void clickOne(View v) {
        pw.dismiss();


        datHandler.addData("IsFirstTime", "");
        datHandler.addData("COCOde", "");
        datHandler.addData("SiteCOde", "");
        datHandler.addData("AccountPeriod", "");
        Intent lobjIntent = new Intent(AfterClosedIssueSelectionActivity.this, NewLoginActivity.class);

        lobjIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(lobjIntent);
        finish();

        Toast.makeText(AfterClosedIssueSelectionActivity.this, "SucessFully Logout", Toast.LENGTH_LONG).show();
    }


    /**
     * Opens the API settings screen and finishes this one, so back will not return here.
     */
    public void clickfive(View v) {
        pw.dismiss();

        Intent in = new Intent(getApplicationContext(), ApiSettingActivity.class);
        startActivity(in);
        finish();

    }

    /**
     * Opens the settings screen with CLEAR_TOP and finishes this one.
     */
    public void clickSix(View v) {
        pw.dismiss();

        Intent lobjIntent = new Intent(AfterClosedIssueSelectionActivity.this, NewSettingActivity.class);

        lobjIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(lobjIntent);
        finish();

    }


    /**
     * Framework-style picker listener: it adds one to the 0-based month (2 becomes 3) and shows
     * the date as year/month/day with a trailing slash.
     */
    private android.app.DatePickerDialog.OnDateSetListener datepickerdailog =
            new android.app.DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker arg0, int year, int monthOfYear, int dayOfMonth) {
                    year_x = year;
                    month_x = monthOfYear + 1;
                    day_x = dayOfMonth;
                    Toast.makeText(AfterClosedIssueSelectionActivity.this, year_x + "/" + month_x + "/" + day_x + "/", Toast.LENGTH_SHORT).show();
                    txtDisplayDate.setText(year_x + "/" + month_x + "/" + day_x + "/");
                }
            };
    /**
     * Written only by the two framework-style listeners.
     */
    int year_x, month_x, day_x;

    /**
     * Picking 7 September 2024 arrives as monthOfYear 8, which becomes 9, so the display reads
     * "7/9/2024" and lStrSelectedDate becomes "9/7/2024", with no zero padding.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        monthOfYear = monthOfYear + 1;
        txtDisplayDate.setText(dayOfMonth + "/" + monthOfYear + "/" + year);

        lStrSelectedDate = monthOfYear+"/"+dayOfMonth+"/"+year;

        Toast.makeText(this, "Selected Date: " + dayOfMonth + "/" + monthOfYear + "/" + year, Toast.LENGTH_LONG).show();
    }

    /**
     * Same behaviour as datepickerdailog: it fills year_x, month_x and day_x and writes
     * year/month/day to the date display.
     */
    private android.app.DatePickerDialog.OnDateSetListener TodatePickerDialog =
            new android.app.DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker arg0, int year, int monthOfYear, int dayOfMonth) {
                    year_x = year;
                    month_x = monthOfYear + 1;
                    day_x = dayOfMonth;
                    Toast.makeText(AfterClosedIssueSelectionActivity.this, year_x + "/" + month_x + "/" + day_x + "/", Toast.LENGTH_SHORT).show();
                    txtDisplayDate.setText(year_x + "/" + month_x + "/" + day_x + "/");

                }
            };

    /**
     * super finishes this activity; the menu is started afterwards, so back always lands on the
     * menu screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MenuActivity.class));
        finish();
    }

    /**
     * Shows a loading dialog that cannot be cancelled, then asks the API asynchronously for the
     * store list; the dialog closes only when the callback runs.
     */
    public void GetStore() {

        dialog= new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);

        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Loading...");
        dialog.show();

        RestAdapter.getRestAdapter().create(ApiService.class).getGetSafetyStoreList(new Callback<List<GetStoreList>>() {
            @Override
            public void success(List<GetStoreList> storeList, Response response) {
                getstorelist = storeList;
                // The cast requires the list from the converter to be an ArrayList; from here on
                // the item listener can read stores from adapter.
                adapter = new MyAutoCompelete(AfterClosedIssueSelectionActivity.this, (ArrayList<GetStoreList>) storeList);
                auto_Stores.setAdapter(adapter);

                // Closing the dialog on both success and failure keeps the screen from staying
                // blocked.
                dialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // The raw error text is shown to the user and logged; the store list stays empty.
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
