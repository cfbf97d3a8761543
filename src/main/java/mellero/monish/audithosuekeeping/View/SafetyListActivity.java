/*
 * Shows the weekly safety checklist for one store and records an answer for each item. onCreate
 * reads the store code and shift from the launching intent and, when online, GetSafetyList fetches
 * the categories; createData flattens them into header rows and item rows for MySafetyListAdapter.
 * The adapter calls back into yesClicked, noClicked or unaccaptableClicked. A yes fills the shared
 * sendBodyHouseKeeping and posts it through SendHouseKeepingList, whose success calls
 * RefreshGetSafetyList to rebuild the list. The other two answers hand the item to
 * SafetyImagevViewActivity instead, and the network calls share the single myProgressDialog field.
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
import android.view.ViewGroup;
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
import mellero.monish.audithosuekeeping.Presenter.MySafetyListAdapter;
import mellero.monish.audithosuekeeping.R;
import mellero.monish.audithosuekeeping.util.RestAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the adapter's click listener, so every answer tapped on a row arrives in one of the
 * three callbacks below with that row's CheckList.
 */
public class SafetyListActivity extends AppCompatActivity implements MySafetyListAdapter.OnItemClickedListner {
    Typeface FontMedium, FontSemiBold;
    TextView txtHeading;
    ImageView img_Home, img_Overflow;
    private RecyclerView recyclerView;
    private MySafetyListAdapter adapter;
    private LinearLayoutManager llm;
    /**
     * Both are replaced by intent extras in onCreate; the store code is sent with every request
     * and both are forwarded to the image screen.
     */
    String lStrGetStoreCode = "", lStrShift = "";
    private ConnectionDetector connectionDetector;
    int IntGetShift = 0;
    /**
     * One field is shared by both request methods, so it always refers to the most recently
     * created dialog; RefreshGetSafetyList and onDestroy dismiss whichever one that is.
     */
    ProgressDialog myProgressDialog;
    /**
     * A single request body is reused across answers; yesClicked overwrites every field before
     * each send.
     */
    SendBodyHouseKeeping sendBodyHouseKeeping;
    private PopupWindow pw;
    private View popupView;
    private DataHandler datHandler;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    String DeviceID;
    /**
     * Holds the last fetched categories; createData reads this field rather than a parameter, so
     * it must be assigned before createData runs.
     */
    List<HouseKeepingCategory> responseList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontMedium = Typeface.createFromAsset(getAssets(), "Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(getAssets(), "Dosis-SemiBold.ttf");

        setContentView(R.layout.activity_safety_list);
        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());
        sendBodyHouseKeeping = new SendBodyHouseKeeping();

        txtHeading = (TextView) findViewById(R.id.txtHeading);
        img_Home = (ImageView) findViewById(R.id.img_Home);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);
        txtHeading.setTypeface(FontSemiBold);
        txtHeading.setText("Weekly Audit Safety CheckList");

        // The device's ANDROID_ID is sent with each posted answer in SendHouseKeepingList.
        DeviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        lStrGetStoreCode = getIntent().getStringExtra("StoreCode");
        lStrShift = getIntent().getStringExtra("Shift");

        // The caller must supply a Shift extra. The match ignores case, so "First Shift" gives 1,
        // while "SECOND SHIFT" or any other text gives 2.
        if (lStrShift.equalsIgnoreCase("FIRST SHIFT")) {
            IntGetShift = 1;
        } else {
            IntGetShift = 2;
        }


        recyclerView = (RecyclerView) findViewById(R.id.rv);
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        // With no connection nothing is fetched and no adapter is set, so the list stays empty
        // until the screen is reopened.
        if (connectionDetector.isConnectingToInternet()) {
            GetSafetyList();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newact = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(newact);
                finish();
            }
        });

        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater layoutInflater
                        = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                // A new popup and content view are built on every tap, and pw keeps only the
                // latest one. clickOne, clickfive and clickSix dismiss pw, so they assume this
                // popup has been opened.
                popupView = layoutInflater.inflate(R.layout.menu_layout, null, false);

                pw = new PopupWindow(getApplicationContext());


                pw.setTouchable(true);
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);

                // Dismiss the popup when the user touches outside it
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

                // The popup sizes itself to the inflated menu and drops down directly under the
                // tapped overflow icon with no offset.
                pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                pw.setOutsideTouchable(false);
                pw.setContentView(popupView);
                pw.showAsDropDown(view, 0, 0);

            }
        });
    }

    /**
     * Logout writes empty strings over four stored keys, opens the login screen with CLEAR_TOP and
     * finishes this activity. The toast is still shown because finish does not stop the current
     * method.
     */
    public void clickOne(View view) {
        pw.dismiss();


        datHandler.addData("IsFirstTime", "");
        datHandler.addData("COCOde", "");
        datHandler.addData("SiteCOde", "");
        datHandler.addData("AccountPeriod", "");

        Intent intent = new Intent(SafetyListActivity.this, NewLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

        Toast.makeText(SafetyListActivity.this,
                "SucessFully Logout",
                Toast.LENGTH_LONG).show();


    }


    /**
     * Dismisses the menu, opens the API settings screen and finishes this one.
     */
    public void clickfive(View view) {
        pw.dismiss();

        Intent apisetting = new Intent(getApplicationContext(), ApiSettingActivity.class);
        startActivity(apisetting);
        finish();
    }

    /**
     * Dismisses the menu, opens the settings screen with CLEAR_TOP and finishes this one.
     */
    public void clickSix(View view) {
        pw.dismiss();


        Intent intent = new Intent(SafetyListActivity.this, NewSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * The dialog cannot be cancelled, so it blocks the screen until the callback dismisses it. The
     * Retrofit callback runs later, so this method returns before any data arrives.
     */
    public void GetSafetyList() {
        myProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Loading...");
        myProgressDialog.show();

        ApiService ob = RestAdapter.getRestAdapter().create(ApiService.class);
        ob.GetSafetyCheckListWeeklyNew(lStrGetStoreCode,
                new Callback<ArrayList<HouseKeepingCategory>>() {
                    @Override
                    public void success(ArrayList<HouseKeepingCategory> results, Response response) {
                        // The adapter is rebuilt from scratch, not updated, so the list always
                        // mirrors the latest response.
                        responseList = results;
                        adapter = new MySafetyListAdapter(createData(), SafetyListActivity.this);
                        recyclerView.setAdapter(adapter);

                        myProgressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // getBodyAs parses the error response body as an ErrorResponse; with no
                        // usable body, such as a network failure, it yields null and only the
                        // dialog is dismissed.
                        ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                        if (errorResponse != null) {
                            myProgressDialog.dismiss();

                            if (errorResponse.getMessage() != null) {
                                String msg = errorResponse.getMessage();

                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();


                                // The exact server text is matched, ignoring case. Here it leads
                                // to the settings screen, whereas a failed send leads to the login
                                // screen.
                                if (msg.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                                    Intent in = new Intent(getApplicationContext(), NewSettingActivity.class);
                                    startActivity(in);
                                    finish();

                                }
                            }

                        }
                        // Reached on every failure, so the dialog is dismissed even when no error
                        // body was parsed.
                        myProgressDialog.dismiss();
                    }


                });

    }


    /**
     * Builds one header row per category followed by that category's items as the server sent
     * them. Example: category A with items a1 and a2, then category B with no items, gives [header
     * A, a1, a2, header B], which is four rows. An empty response gives an empty list.
     */
    public ArrayList<CheckList> createData() {
        ArrayList<CheckList> checkLists = new ArrayList<CheckList>();

        for (HouseKeepingCategory category : responseList) {
            CheckList header = new CheckList();
            // Only header rows get their row type set here; item rows keep whatever the response
            // carried, which the adapter uses to choose each row's layout.
            header.setRowType(RowType.HEADER);
            header.setCategoryCode(category.getCategoryCode());
            header.setCategoryDesc(category.getCategoryDesc());

            checkLists.add(header);
            checkLists.addAll(category.getCheckList());
        }
        return checkLists;
    }

    @Override
    public void yesClicked(CheckList checkList) {
        String CheckListName = checkList.getCheckListDesc();
        String CheckListcode = checkList.getCheckListCode();
        String CategoryCode = checkList.getCategoryCode();

        // A yes answer is sent with value "E", using the clicked row's category and checklist
        // codes. There is no serial number or image, and the remark, action plan and status are
        // left as empty strings.
        sendBodyHouseKeeping.setCategoryCode(CategoryCode);
        sendBodyHouseKeeping.setCheckListCode(CheckListcode);
        sendBodyHouseKeeping.setCheckValue("E");
        sendBodyHouseKeeping.setSrNo(null);
        sendBodyHouseKeeping.setIssueRemark("");
        sendBodyHouseKeeping.setActionPlanDesc("");
        sendBodyHouseKeeping.setIssueStatus("");
        sendBodyHouseKeeping.setImage(null);

        // When offline, the body stays filled but nothing is sent; the next yes overwrites it.
        if (connectionDetector.isConnectingToInternet()) {
            SendHouseKeepingList();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void noClicked(CheckList checkList) {
        String CheckListName = checkList.getCheckListDesc();
        String CheckListcode = checkList.getCheckListCode();
        String CategoryCode = checkList.getCategoryCode();

        // A no answer posts nothing here. It forwards the store, shift, codes and value "A" to the
        // image screen and closes this list.
        Intent intent = new Intent(getApplicationContext(), SafetyImagevViewActivity.class);
        intent.putExtra("StoreCode", lStrGetStoreCode);
        intent.putExtra("Shift", lStrShift);
        intent.putExtra("CheckListCode", CheckListcode);
        intent.putExtra("CategoryCode", CategoryCode);
        intent.putExtra("CheckValue", "A");
        startActivity(intent);
        finish();
    }

    @Override
    public void unaccaptableClicked(CheckList checkList) {
        String CheckListName = checkList.getCheckListDesc();
        String CheckListcode = checkList.getCheckListCode();
        String CategoryCode = checkList.getCategoryCode();

        // Same hand-off as noClicked, but with value "U".
        Intent intent = new Intent(getApplicationContext(), SafetyImagevViewActivity.class);
        intent.putExtra("StoreCode", lStrGetStoreCode);
        intent.putExtra("Shift", lStrShift);
        intent.putExtra("CheckListCode", CheckListcode);
        intent.putExtra("CategoryCode", CategoryCode);
        intent.putExtra("CheckValue", "U");
        startActivity(intent);
        finish();

    }

    /**
     * Posts the body prepared by yesClicked together with the store code and device ID. It depends
     * on yesClicked having set the codes first.
     */
    public void SendHouseKeepingList() {
        myProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Sending Data...");
        myProgressDialog.show();

        ApiService ob = RestAdapter.getRestAdapter().create(ApiService.class);
        ob.postSafteyNewNew(lStrGetStoreCode,
                DeviceID,
                sendBodyHouseKeeping, new Callback<SendBodyHouseKeeping>() {
                    @Override
                    public void success(SendBodyHouseKeeping results, Response response) {

                        myProgressDialog.dismiss();


                        // After a successful send, the checklist is fetched again so the list is
                        // rebuilt from the server's current data.
                        RefreshGetSafetyList();

                        Toast.makeText(SafetyListActivity.this,
                                "Safety CheckList Submitted Sucessfully",
                                Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                        if (errorResponse != null) {
                            myProgressDialog.dismiss();

                            if (errorResponse.getMessage() != null) {
                                String msg = errorResponse.getMessage();

                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                                // An expired session during a send goes to the login screen.
                                if (msg.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                    Intent in = new Intent(getApplicationContext(), NewLoginActivity.class);
                                    startActivity(in);
                                    finish();

                                }
                            }
                        }
                        // A failure with no message of the server's (a timeout, say) is said too
                        if (errorResponse == null || errorResponse.getMessage() == null) {
                            Toast.makeText(getApplicationContext(), "Safety CheckList Not Submitted", Toast.LENGTH_LONG).show();
                        }
                        myProgressDialog.dismiss();
                    }


                });
    }

    /**
     * Refetches without creating a dialog of its own. On success it dismisses myProgressDialog,
     * which at this point is the send dialog that was already dismissed.
     */
    public void RefreshGetSafetyList() {

        ApiService ob = RestAdapter.getRestAdapter().create(ApiService.class);
        ob.GetSafetyCheckListWeeklyNew(lStrGetStoreCode,
                new Callback<ArrayList<HouseKeepingCategory>>() {
                    @Override
                    public void success(ArrayList<HouseKeepingCategory> results, Response response) {
                        responseList = results;
                        adapter = new MySafetyListAdapter(createData(), SafetyListActivity.this);
                        recyclerView.setAdapter(adapter);

                        myProgressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Unlike GetSafetyList, a failure here only reports the server message or
                        // handles the session redirect. It neither dismisses a dialog nor shows a
                        // generic error, so a failed refresh with no body is silent.
                        ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                        if (errorResponse != null) {

                            if (errorResponse.getMessage() != null) {

                                String msg = errorResponse.getMessage();

                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();


                                if (msg.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                                    Intent in = new Intent(getApplicationContext(), NewSettingActivity.class);
                                    startActivity(in);
                                    finish();

                                }
                            }
                        }
                    }


                });

    }

    /**
     * super.onBackPressed finishes this activity by default, and the selection screen is started
     * in its place.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent newact = new Intent(getApplicationContext(), SaiftySelectionActivity.class);
        startActivity(newact);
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
