/*
 * Shows the closed issues for one store and date as a list of checklist items grouped under
 * category headers, fetched as either safety or housekeeping data depending on the "Type" extra.
 * onCreate reads the launching extras and starts one of the two requests; its success callback
 * stores the categories in responseList, and createData flattens them into rows for
 * VerifyIssueCloseAdapter. The adapter reports yes/no choices back through yesClicked and
 * noClicked, which forward the store, shift, type and the item's own fields to the next screen.
 * The overflow icon builds a popup whose menu handlers dismiss it through the shared pw field, and
 * one progress-dialog field is reused by every request and dismissed again in onDestroy.
 */
package mellero.monish.audithosuekeeping.View.Activity;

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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import mellero.monish.audithosuekeeping.Adapter.VerifyIssueCloseAdapter;
import mellero.monish.audithosuekeeping.Model.ApiService;
import mellero.monish.audithosuekeeping.Model.CheckList;
import mellero.monish.audithosuekeeping.Model.ConnectionDetector;
import mellero.monish.audithosuekeeping.Model.DataHandler;
import mellero.monish.audithosuekeeping.Model.ErrorResponse;
import mellero.monish.audithosuekeeping.Model.HouseKeepingCategory;
import mellero.monish.audithosuekeeping.Model.RowType;
import mellero.monish.audithosuekeeping.Model.SendBodyHouseKeeping;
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
 * Implementing the adapter's listener lets each row's yes/no tap come straight back into this
 * activity's yesClicked and noClicked.
 */
public class AfterMainIssueClosedActivity extends AppCompatActivity implements VerifyIssueCloseAdapter.OnItemClickedListner {
    private RecyclerView recyclerView;
    private VerifyIssueCloseAdapter adapter;
    private LinearLayoutManager llm;
    ProgressDialog myProgressDialog;
    ConnectionDetector connectionDetector;
    /**
     * The store code, shift, date and type come from the launching intent; DeviceID is the
     * ANDROID_ID and is only sent with postSafety.
     */
    String lStrGetStoreCode="",lStrShift="",DeviceID;
    SendBodyHouseKeeping sendBodyHouseKeeping;
    private DataHandler datHandler;
    /**
     * Holds 1 for the first shift and 2 for any other shift text; it is passed as the numeric
     * shift to postSafety.
     */
    int IntGetShift = 0;
    Typeface FontMedium,FontSemiBold;
    TextView txtHeading;
    ImageView img_Home,img_Overflow;
    /**
     * Starts empty and is replaced by whichever list request succeeds; createData reads it, so
     * rows can only be built after a success.
     */
    List<HouseKeepingCategory> responseList= new ArrayList<>();
    String lStrSelectedDate="",lStrSelectedType="",lStrStoreName="";
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    private PopupWindow pw;
    private View popupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fonts are loaded from assets, but only the semibold one is applied, to the heading.
        FontMedium = Typeface.createFromAsset(getAssets(), "Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(getAssets(), "Dosis-SemiBold.ttf");
        setContentView(R.layout.activity_safety_list);

        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());
        sendBodyHouseKeeping = new SendBodyHouseKeeping();
        txtHeading = (TextView)findViewById(R.id.txtHeading);
        img_Home = (ImageView)findViewById(R.id.img_Home);
        img_Overflow = (ImageView)findViewById(R.id.img_Overflow);


        txtHeading.setTypeface(FontSemiBold);

        DeviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The extras are read with no defaults, and Shift and Type are dereferenced a few lines
        // below, so the caller must put both into the intent.
        lStrGetStoreCode = getIntent().getStringExtra("StoreCode");
        lStrStoreName = getIntent().getStringExtra("StoreDesc");
        lStrShift = getIntent().getStringExtra("Shift");
        lStrSelectedDate = getIntent().getStringExtra("Date");
        lStrSelectedType = getIntent().getStringExtra("Type");
        txtHeading.setText("View Issue Close CheckList For  "+lStrStoreName);

        // The match ignores case, so "First Shift" gives 1, while "SECOND SHIFT" or any other text
        // gives 2.
        if(lStrShift.equalsIgnoreCase("FIRST SHIFT"))
        {
            IntGetShift = 1;
        }
        else
        {
            IntGetShift = 2;
        }


        recyclerView = (RecyclerView) findViewById(R.id.rv);
        // The row count may change with each request, but a fixed size here only tells the view
        // that its own bounds do not depend on the adapter's contents.
        recyclerView.setHasFixedSize(true);
        llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        // Connectivity is checked only once, when the screen is created; when offline, a toast is
        // shown and the list stays empty with no retry.
        if (connectionDetector.isConnectingToInternet())
        {
            // A Type of "safety" in any letter case uses the safety endpoint; every other value
            // falls through to the housekeeping endpoint.
            if(lStrSelectedType.equalsIgnoreCase("Safety")) {
                GetSafetyList();
            }
            else
            {
                GetHouseKeepingCheckListView();
            }

        }
        else
        {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        img_Home.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Finishing after opening the menu keeps this screen off the back stack.
                Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(intent);
                finish();
            }
        });

        img_Overflow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LayoutInflater layoutInflater
                        = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // Each overflow tap inflates a new menu view and builds a new PopupWindow,
                // overwriting pw, so the menu handlers always dismiss the most recent popup.
                popupView = layoutInflater.inflate(R.layout.menu_layout, null,false);
                pw = new PopupWindow(getApplicationContext());
                pw.setTouchable(true);
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);
                // A touch reported as outside the popup dismisses it and is consumed; every other
                // touch is passed on to the popup's own views.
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
                // The popup opens directly below the overflow icon with no x or y offset.
                pw.showAsDropDown(view,0,0);
            }
        });
    }

    /**
     * Logout handler: it needs pw from an earlier overflow tap, blanks four stored values with
     * empty strings, then opens the login screen and finishes this one.
     */
    public void clickOne(View view) {

        pw.dismiss();
        datHandler.addData("IsFirstTime", "");
        datHandler.addData("COCOde", "");
        datHandler.addData("SiteCOde", "");
        datHandler.addData("AccountPeriod", "");

        Intent n = new Intent(AfterMainIssueClosedActivity.this, NewLoginActivity.class);

        // CLEAR_TOP closes any activities sitting above an existing login screen in the task
        // instead of stacking a second one on top.
        n.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(n);
        finish();
        Toast.makeText(AfterMainIssueClosedActivity.this, "SucessFully Logout", Toast.LENGTH_LONG).show();

    }

    /**
     * Opens the API settings screen from the popup and finishes this one.
     */
    public void clickfive(View view) {
        pw.dismiss();
        Intent n = new Intent(AfterMainIssueClosedActivity.this, ApiSettingActivity.class);
        n.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(n);
        finish();
    }

    /**
     * Opens the settings screen from the popup and finishes this one.
     */
    public void clickSix(View view) {
        pw.dismiss();
        Intent setting = new Intent(AfterMainIssueClosedActivity.this, NewSettingActivity.class);
        setting.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(setting);
        finish();
    }

    public void GetSafetyList(){

        // The dialog cannot be cancelled by the user, so only a callback or onDestroy ever
        // dismisses it.
        myProgressDialog = new ProgressDialog(AfterMainIssueClosedActivity.this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Loading...");
        myProgressDialog.show();

        // Retrofit calls back on the main thread, so the callbacks below can update the list and
        // dialog directly.
        RestAdapter.getRestAdapter()
                .create(ApiService.class)
                .GetSafetyCloseIssueList(lStrGetStoreCode,lStrSelectedDate,new Callback<ArrayList<HouseKeepingCategory>>()
                {
                    @Override
                    public void success(ArrayList<HouseKeepingCategory> responseList , Response response)
                    {
                        // The callback parameter shadows the field, so the field is assigned
                        // explicitly before createData reads it.
                        AfterMainIssueClosedActivity.this.responseList = responseList;
                        adapter = new VerifyIssueCloseAdapter(createData(),AfterMainIssueClosedActivity.this);
                        recyclerView.setAdapter(adapter);
                        myProgressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError retrofitError)
                    {
                        // getBodyAs gives null when the error has no body that can be read as
                        // ErrorResponse, such as a network failure; then only the final dismiss
                        // below runs.
                        ErrorResponse errorResponse = (ErrorResponse) retrofitError.getBodyAs(ErrorResponse.class);
                        if (errorResponse != null) {
                            myProgressDialog.dismiss();
                            if(errorResponse.getMessage() != null)
                            {
                                String lStrDesc = errorResponse.getMessage();
                                Toast.makeText(getApplicationContext(), lStrDesc, Toast.LENGTH_SHORT).show();
                                // The message must equal this text apart from case; only then does
                                // the user go to the settings screen and this activity finish,
                                // with the toast shown twice.
                                if(lStrDesc.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                                    Toast.makeText(getApplicationContext(), lStrDesc, Toast.LENGTH_SHORT).show();

                                    Intent n = new Intent(getApplicationContext(), NewSettingActivity.class);
                                    startActivity(n);
                                    finish();
                                }
                            }

                        }
                        // This second dismiss covers the case where no error body was parsed;
                        // dismissing a dialog that is already gone has no further effect.
                        myProgressDialog.dismiss();
                    }
                });
    }

    /**
     * Works the same way as GetSafetyList but calls the housekeeping endpoint and shows a
     * different loading message.
     */
    public void GetHouseKeepingCheckListView(){

        myProgressDialog = new ProgressDialog(AfterMainIssueClosedActivity.this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Authenticating...");
        myProgressDialog.show();

        RestAdapter.getRestAdapter()
                .create(ApiService.class)
                .GetHouseKeepingCloseIssueList(lStrGetStoreCode,lStrSelectedDate,new Callback<ArrayList<HouseKeepingCategory>>()
                {
                    @Override
                    public void success(ArrayList<HouseKeepingCategory> responseList, Response response)
                    {
                        // As in the safety request, the field is replaced before the adapter is
                        // rebuilt from it.
                        AfterMainIssueClosedActivity.this.responseList = responseList;
                        adapter = new VerifyIssueCloseAdapter(createData(),AfterMainIssueClosedActivity.this);
                        recyclerView.setAdapter(adapter);
                        myProgressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError retrofitError)
                    {
                        ErrorResponse errorResponse = (ErrorResponse) retrofitError.getBodyAs(ErrorResponse.class);
                        if (errorResponse != null) {
                            myProgressDialog.dismiss();
                            if(errorResponse.getMessage() != null)
                            {
                                String lStrDesc = errorResponse.getMessage();
                                Toast.makeText(getApplicationContext(),lStrDesc, Toast.LENGTH_SHORT).show();
                                if(lStrDesc.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                                    Toast.makeText(getApplicationContext(), lStrDesc, Toast.LENGTH_SHORT).show();

                                    Intent n = new Intent(getApplicationContext(), NewSettingActivity.class);
                                    startActivity(n);
                                    finish();
                                }
                            }

                        }
                        myProgressDialog.dismiss();
                    }
                });
    }

    /**
     * Each category adds one HEADER row carrying its code and description, then all of its
     * server-supplied items in order; for example, category A with two items and B with one give
     * five rows: A, a1, a2, B, b1.
     */
    public ArrayList<CheckList> createData() {

        ArrayList<CheckList> checkListHeaders = new ArrayList<>();
        for (HouseKeepingCategory category : responseList) {
            CheckList checkListHeader = new CheckList();
            checkListHeader.setRowType(RowType.HEADER);
            checkListHeader.setCategoryCode(category.getCategoryCode());
            checkListHeader.setCategoryDesc(category.getCategoryDesc());
            // The description is copied into both the category and header fields of the header
            // row.
            checkListHeader.setHeaderCatDesc(category.getCategoryDesc());
            checkListHeaders.add(checkListHeader);
            checkListHeaders.addAll(category.getCheckList());

        }
        return checkListHeaders;
    }

    /**
     * Opens the follow-up screen with this item's own transaction date, not the date this screen
     * was opened with. The item's check value is passed along with it.
     */
    @Override
    public void yesClicked(CheckList checkList)

    {

        String lstrCheckListDesc = checkList.getCheckListDesc();
        String lstrCheckListCode = checkList.getCheckListCode();
        String lstrCheckValue = checkList.getCheckValue();
        String lstrCheckListCategoryCode = checkList.getCategoryCode();

        // The keys match the ones this screen reads on launch, so the next screen gets the same
        // store, shift and type; the store name is not forwarded.
        Intent n = new Intent(getApplicationContext(), AfterIssueClosedBeforeActivity.class);
        n.putExtra("StoreCode", lStrGetStoreCode);
        n.putExtra("Shift", lStrShift);
        n.putExtra("CheckListCode", lstrCheckListCode);
        n.putExtra("CategoryCode", lstrCheckListCategoryCode);
        n.putExtra("Date",checkList.getTransDate());
        n.putExtra("Type",lStrSelectedType);
        n.putExtra("CheckValue",lstrCheckValue);
        n.putExtra("ChecklistDesc",checkList.getCheckListDesc());
        startActivity(n);
    }

    @Override
    public void noClicked(CheckList checkList)
    {
        // A "NO" choice always sends the check value "NO", whatever the item holds, and opens
        // VerifyNotOkActivity instead of the follow-up screen.
        String lstrCheckValue = "NO";
        String lstrCheckListDesc = checkList.getCheckListDesc();
        String lstrCheckListCode = checkList.getCheckListCode();
        String lstrCheckListCategoryCode = checkList.getCategoryCode();

        Intent n = new Intent(getApplicationContext(), VerifyNotOkActivity.class);
        n.putExtra("StoreCode", lStrGetStoreCode);
        n.putExtra("Shift", lStrShift);
        n.putExtra("CheckListCode", lstrCheckListCode);
        n.putExtra("CategoryCode", lstrCheckListCategoryCode);
        // As with yes, the item's own transaction date is sent, not the date this screen was
        // opened with.
        n.putExtra("Date",checkList.getTransDate());
        n.putExtra("Type",lStrSelectedType);
        n.putExtra("CheckValue",lstrCheckValue);
        n.putExtra("ChecklistDesc",checkList.getCheckListDesc());
        startActivity(n);

    }

    /**
     * Posts the store code, numeric shift, device ID and sendBodyHouseKeeping to postSafety; the
     * success callback only dismisses the dialog and ignores the returned body.
     */
    public void SendHouseKeepingList(){

        myProgressDialog = new ProgressDialog(AfterMainIssueClosedActivity.this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Sending Data...");
        myProgressDialog.show();

        RestAdapter.getRestAdapter()
                .create(ApiService.class)
                .postSafety(lStrGetStoreCode, IntGetShift, DeviceID, sendBodyHouseKeeping,new Callback<SendBodyHouseKeeping>()
                {
                    @Override
                    public void success(SendBodyHouseKeeping sendBodyHouseKeeping, Response response)
                    {

                        myProgressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                        // Failure handling matches the list requests: show the server message, and
                        // on the invalid-session text go to settings and finish.
                        ErrorResponse errorResponse = (ErrorResponse) retrofitError.getBodyAs(ErrorResponse.class);
                        if (errorResponse != null) {
                            myProgressDialog.dismiss();
                            if(errorResponse.getMessage() != null)
                            {
                                String lStrDesc = errorResponse.getMessage();
                                Toast.makeText(getApplicationContext(), lStrDesc, Toast.LENGTH_SHORT).show();
                                if(lStrDesc.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                                    Toast.makeText(getApplicationContext(), lStrDesc, Toast.LENGTH_SHORT).show();

                                    Intent n = new Intent(getApplicationContext(), NewSettingActivity.class);
                                    startActivity(n);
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
        // The default back handling finishes this activity; the selection screen is then started
        // explicitly, so back always returns there instead of to whatever launched this screen.
        super.onBackPressed();

        Intent intent = new Intent(getApplicationContext(), AfterClosedIssueSelectionActivity.class);
        startActivity(intent);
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
