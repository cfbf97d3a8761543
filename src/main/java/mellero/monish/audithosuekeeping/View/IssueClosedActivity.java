/*
 * Shows the checklist issues waiting to be closed for one store on one date, and lets the user
 * open each issue. onCreate reads the store code, shift, date and type from the launching intent.
 * If the device is online, it fetches either the safety list or the housekeeping list through
 * Retrofit. Each success callback first stores the categories in responseList, then createData
 * flattens them into header and check rows for IssueCloseAdapter. Taps come back through
 * yesClicked or noClicked, which pass the screen's state on to a detail activity. The overflow
 * handler creates pw, and the three menu handlers dismiss it, so they rely on that popup having
 * been shown first.
 */
package mellero.monish.audithosuekeeping.View;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import mellero.monish.audithosuekeeping.Model.ApiService;
import mellero.monish.audithosuekeeping.Model.CheckList;
import mellero.monish.audithosuekeeping.Model.ConnectionDetector;
import mellero.monish.audithosuekeeping.Model.DataHandler;
import mellero.monish.audithosuekeeping.Model.ErrorResponse;
import mellero.monish.audithosuekeeping.Model.HouseKeepingCategory;
import mellero.monish.audithosuekeeping.Model.RowType;
import mellero.monish.audithosuekeeping.Model.SendBodyHouseKeeping;
import mellero.monish.audithosuekeeping.Presenter.IssueCloseAdapter;
import mellero.monish.audithosuekeeping.R;
import mellero.monish.audithosuekeeping.util.RestAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Passes itself to each IssueCloseAdapter it builds, so row taps come back to yesClicked and
 * noClicked here.
 */
public class IssueClosedActivity extends AppCompatActivity implements IssueCloseAdapter.OnItemClickedListner
{

    private RecyclerView recyclerView;
    private LinearLayoutManager llm;

    private IssueCloseAdapter adapter;


    ProgressDialog myProgressDialog;
    /**
     * Starts empty but is replaced in onCreate by the "StoreCode" extra, which is then sent on
     * every request and forwarded to both detail screens.
     */
    String lStrGetStoreCode ="";

    ImageView img_Home;
    FragmentTransaction mFragmentTransaction;
    FragmentManager mFragmentManager;
    String lStrShift = "";
    /**
     * Holds 1 when the shift text is "FIRST SHIFT", compared without case, and 2 for any other
     * text; only SendHouseKeepingList sends this number.
     */
    int IntGetShift = 0;

    /**
     * Stays an empty list until a success callback replaces it, so createData returns no rows if
     * it runs before any response.
     */
    List<HouseKeepingCategory> responseList = new ArrayList<>();

    String DeviceID;

    private View popupView;
    private PopupWindow pw;

    ImageView img_Overflow;

    Typeface FontMedium;
    Typeface FontSemiBold;

    /**
     * Created once in onCreate and posted unchanged by SendHouseKeepingList.
     */
    SendBodyHouseKeeping sendBodyHouseKeeping;

    private DataHandler datHandler;

    /**
     * The date and type extras choose which list is fetched and are passed unchanged to the detail
     * screens.
     */
    String lStrSelectedDate = "";
    String lStrSelectedType = "";

    private ConnectionDetector connectionDetector;

    TextView txtHeading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both typefaces load from the app's assets before the layout is set; only FontSemiBold is
        // applied, to the heading.
        FontMedium = Typeface.createFromAsset(getAssets(), "Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(getAssets(), "Dosis-SemiBold.ttf");

        setContentView(R.layout.activity_safety_list);

        datHandler= new DataHandler(getApplicationContext());
        connectionDetector=new ConnectionDetector(getApplicationContext());

        sendBodyHouseKeeping = new SendBodyHouseKeeping();

        txtHeading=(TextView)findViewById(R.id.txtHeading);
        img_Home=(ImageView) findViewById(R.id.img_Home);
        img_Overflow=(ImageView) findViewById(R.id.img_Overflow);

        txtHeading.setTypeface(FontSemiBold);
        txtHeading.setText("View Issue Close CheckList");


        // The per-device ANDROID_ID becomes the device argument of postSafety.
        DeviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);


         lStrGetStoreCode = getIntent().getStringExtra("StoreCode");
         lStrShift = getIntent().getStringExtra("Shift");

        lStrSelectedDate = getIntent().getStringExtra("Date");
        lStrSelectedType = getIntent().getStringExtra("Type");

        // For example, "first shift" gives 1, while "SECOND SHIFT" or any other text gives 2.
        if(lStrShift.equalsIgnoreCase("FIRST SHIFT"))
        {
            IntGetShift = 1;
        }
        else
        {
            IntGetShift = 2;
        }

        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);

        llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        // When offline, a toast is shown and no adapter is ever set, so the list stays blank.
        if(connectionDetector.isConnectingToInternet())
        {
            // Only a type equal to "Safety", compared without case, uses the safety endpoint;
            // every other type uses the housekeeping endpoint.
            if(lStrSelectedType.equalsIgnoreCase("Safety"))
            {
                GetSafetyList();
            }
            else
            {
                GetHouseKeepingCheckListView();
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
        }

        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting the menu screen removes this screen from the back
                // stack.
                Intent gormain=new Intent(getApplicationContext(),MenuActivity.class);
                startActivity(gormain);
                finish();
            }
        });

        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                LayoutInflater layoutInflater
                        = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent because the popup, not a view group, will hold this
                // view.
                popupView = layoutInflater.inflate(R.layout.menu_layout, null,false);

                // A new popup is built on each tap and kept in pw so the menu handlers can dismiss
                // it.
                pw = new PopupWindow(getApplicationContext());
                pw.setTouchable(true);
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);
                // Dismiss the menu when the user touches outside of it
                pw.setTouchInterceptor(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                            pw.dismiss();
                            return true;
                        }
                        return false;
                    }
                });

                pw.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                pw.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                // This later call replaces the earlier setOutsideTouchable(true), so false is the
                // value in effect when the popup is shown.
                pw.setOutsideTouchable(false);
                pw.setContentView(popupView);
                // Anchors the menu directly below the tapped overflow icon, with no offset.
                pw.showAsDropDown(v, 0, 0);

            }
        });



    }
    /**
     * Logs out by setting the four stored keys to empty strings, then opens the login screen with
     * FLAG_ACTIVITY_CLEAR_TOP and finishes this one; pw must already exist or dismiss fails.
     */
    public void clickOne(View v) {
        pw.dismiss();
        datHandler.addData("IsFirstTime", "");
        datHandler.addData("COCOde", "");
        datHandler.addData("SiteCOde", "");
        datHandler.addData("AccountPeriod", "");

        Intent gotoMain = new Intent(IssueClosedActivity.this, NewLoginActivity.class);
        gotoMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(gotoMain);
        finish();
        Toast.makeText(IssueClosedActivity.this, "SucessFully Logout", Toast.LENGTH_LONG).show();
    }

    /**
     * Dismisses the menu, then replaces this screen with ApiSettingActivity using
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    public void clickfive(View v) {
        pw.dismiss();
        Intent gotoMain = new Intent(IssueClosedActivity.this, ApiSettingActivity.class);
        gotoMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(gotoMain);
        finish();
    }

    /**
     * Dismisses the menu, then replaces this screen with NewSettingActivity the same way.
     */
    public void clickSix(View v) {
        pw.dismiss();
        Intent gotoMain = new Intent(IssueClosedActivity.this, NewSettingActivity.class);
        gotoMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(gotoMain);
        finish();
    }



    public void GetSafetyList()
    {
        // The dialog cannot be cancelled, so the screen stays blocked until a callback dismisses
        // it.
        myProgressDialog = new ProgressDialog(this,R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Authenticating...");
        myProgressDialog.show();

        ApiService apiService = RestAdapter.getRestAdapter().create(ApiService.class);
        apiService.GetCloseGetSafetyIssueList(lStrGetStoreCode, lStrSelectedDate,new Callback<ArrayList<HouseKeepingCategory>>() {
             @Override
            public void success(ArrayList<HouseKeepingCategory> checkLists, Response response) {

                 // responseList must be set before createData runs, because createData reads only
                 // this field.
                 responseList = checkLists;

                 adapter = new IssueCloseAdapter(createData(),IssueClosedActivity.this);

                 recyclerView.setAdapter(adapter);

                myProgressDialog.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {
                // getBodyAs parses the error body as ErrorResponse; when it yields a message, that
                // message is shown as a toast.
                ErrorResponse errorBody = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                if (errorBody != null) {

                    myProgressDialog.dismiss();

                    if (errorBody.getMessage() != null) {
                        String message = errorBody.getMessage();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        // Only this exact session-expired text, compared without case, sends the
                        // user to NewSettingActivity and closes this screen.
                        if (message.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Intent gotoMain = new Intent(getApplicationContext(), NewSettingActivity.class);
                            startActivity(gotoMain);
                            finish();

                        }
                    }
                }
                // This dismiss runs on every failure path, including when the body yields no
                // ErrorResponse, so the dialog never stays up after a failed call.
                myProgressDialog.dismiss();
            }
        });
    }

    /**
     * Follows the same steps as GetSafetyList, including the dialog and the failure handling, but
     * calls the housekeeping issue endpoint.
     */
    public void GetHouseKeepingCheckListView()
    {
        myProgressDialog = new ProgressDialog(this,R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Authenticating...");
        myProgressDialog.show();

        ApiService apiService = RestAdapter.getRestAdapter().create(ApiService.class);
        apiService.GetCloseGetHouseKeepingIssueList(lStrGetStoreCode, lStrSelectedDate, new Callback<ArrayList<HouseKeepingCategory>>() {
            @Override
            public void success(ArrayList<HouseKeepingCategory> checkLists, Response response) {

                responseList = checkLists;

                adapter = new IssueCloseAdapter(createData(),IssueClosedActivity.this);

                recyclerView.setAdapter(adapter);

                myProgressDialog.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {
                ErrorResponse errorBody = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                if (errorBody != null) {

                    myProgressDialog.dismiss();

                    if (errorBody.getMessage() != null) {
                        String message = errorBody.getMessage();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        if (message.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Intent gotoMain = new Intent(getApplicationContext(), NewSettingActivity.class);
                            startActivity(gotoMain);
                            finish();

                        }
                    }
                }
                myProgressDialog.dismiss();
            }
        });
    }

    // Flattens the categories into one list: a header row per category followed by its check list rows
    public ArrayList<CheckList> createData() {

        ArrayList<CheckList> lstCheckListRow = new ArrayList<>();

        // For two categories with 3 and 2 checks, the result holds 7 rows in this order: header A,
        // A's 3 checks, header B, B's 2 checks.
        for (HouseKeepingCategory category : responseList) {
            // A header row carries only its row type, category code and description.
            CheckList header = new CheckList();
            header.setRowType(RowType.HEADER);
            header.setCategoryCode(category.getCategoryCode());
            header.setCategoryDesc(category.getCategoryDesc());

            lstCheckListRow.add(header);
            // Check rows are added as the server returned them, so their row type comes from the
            // response itself.
            lstCheckListRow.addAll(category.getCheckList());
        }

        return lstCheckListRow;

    }


    @Override
    public void yesClicked(CheckList data) {

        String lStrCheckListCode = "";
        String lStrCategoryCode = "";

        String lStrCheckListDesc = data.getCheckListDesc();
        lStrCheckListCode = data.getCheckListCode();
        lStrCategoryCode =  data.getCategoryCode();
        String lStrCheckValue = data.getCheckValue();
        String lStrCatCode = data.getCategoryCode();


        Intent gotoIssueDetailsScreen = new Intent(getApplicationContext(), IssueClosedBeforeActivity.class);
        gotoIssueDetailsScreen.putExtra("StoreCode", lStrGetStoreCode);
        gotoIssueDetailsScreen.putExtra("Shift", lStrShift);
        gotoIssueDetailsScreen.putExtra("CheckListCode",lStrCheckListCode);
        gotoIssueDetailsScreen.putExtra("CategoryCode", lStrCategoryCode);

        gotoIssueDetailsScreen.putExtra("Date", lStrSelectedDate);
        gotoIssueDetailsScreen.putExtra("Type", lStrSelectedType);
        gotoIssueDetailsScreen.putExtra("CheckValue", lStrCheckValue);
        startActivity(gotoIssueDetailsScreen);

    }

    /**
     * Opens ImageIssueCloseActivity with the same extras as yesClicked, except that no CheckValue
     * is sent.
     */
    @Override
    public void noClicked(CheckList data) {

        String lStrCheckListCode = "";
        String lStrCategoryCode = "";

        String lStrCheckListDesc = data.getCheckListDesc();
        lStrCheckListCode = data.getCheckListCode();
        lStrCategoryCode =  data.getCategoryCode();
        String lStrCatCode = data.getCategoryCode();


        Intent gotoIssueDetailsScreen = new Intent(getApplicationContext(), ImageIssueCloseActivity.class);
        gotoIssueDetailsScreen.putExtra("StoreCode", lStrGetStoreCode);
        gotoIssueDetailsScreen.putExtra("Shift", lStrShift);
        gotoIssueDetailsScreen.putExtra("CheckListCode",lStrCheckListCode);
        gotoIssueDetailsScreen.putExtra("CategoryCode", lStrCategoryCode);

        gotoIssueDetailsScreen.putExtra("Date", lStrSelectedDate);
        gotoIssueDetailsScreen.putExtra("Type", lStrSelectedType);
        startActivity(gotoIssueDetailsScreen);

    }

    /**
     * Posts sendBodyHouseKeeping along with the store code, the numeric shift and the device ID;
     * on success it only closes the dialog.
     */
    public void SendHouseKeepingList()
    {
        myProgressDialog = new ProgressDialog(this,R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Sending Data...");
        myProgressDialog.show();

        ApiService apiService = RestAdapter.getRestAdapter().create(ApiService.class);
        apiService.postSafety(lStrGetStoreCode,IntGetShift,DeviceID,sendBodyHouseKeeping, new Callback<SendBodyHouseKeeping>() {
            @Override
            public void success(SendBodyHouseKeeping checkLists, Response response) {

                myProgressDialog.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {
                // Uses the same error handling as the list fetches: a toast for any message, and a
                // move to NewSettingActivity for the session-expired text.
                ErrorResponse errorBody = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                if (errorBody != null) {

                    myProgressDialog.dismiss();

                    if (errorBody.getMessage() != null) {
                        String message = errorBody.getMessage();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        if (message.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Intent gotoMain = new Intent(getApplicationContext(), NewSettingActivity.class);
                            startActivity(gotoMain);
                            finish();

                        }
                    }
                }
                myProgressDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, it opens IssueSelectionActivity and finishes, so back
        // always leads to the selection screen.
        super.onBackPressed();

        Intent issueCloseActivity = new Intent(getApplicationContext(), IssueSelectionActivity.class);
        startActivity(issueCloseActivity);
        finish();
    }

    @Override
    protected void onDestroy() {
        // A request still running must not leave its dialog behind the closed screen
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
