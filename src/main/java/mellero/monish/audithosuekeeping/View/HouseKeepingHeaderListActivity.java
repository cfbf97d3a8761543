/*
 * Shows one store's housekeeping checklist, fetched from a REST service, and acts on the answer
 * given to each item. onCreate reads the StoreCode and Shift extras, sets up the header and the
 * list, and starts GetHouseKeepingList when a connection exists. On success, the returned
 * categories are stored in responseList and flattened by createData into header rows, each
 * followed by its items, for a new adapter. The adapter calls back into this class with the chosen
 * item. A "yes" fills the shared sendBodyHouseKeeping and posts it through SendHouseKeepingList,
 * which on success re-fetches the list through RefreshGetHouseKeepingList; the other two answers
 * hand the item to ImagevViewActivity. The overflow popup hosts the logout and settings handlers,
 * and myProgressDialog is shared by both dialog-showing requests and by onDestroy.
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
import mellero.monish.audithosuekeeping.Presenter.MyCustomHouskepingAdapter;
import mellero.monish.audithosuekeeping.R;
import mellero.monish.audithosuekeeping.util.RestAdapter;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registered as the adapter's listener in both fetch callbacks, so each answer button on an item
 * row arrives here with that row's CheckList.
 */
public class HouseKeepingHeaderListActivity extends AppCompatActivity implements MyCustomHouskepingAdapter.OnItemClickedListner{

    String pstrStoreCode = "Z018";
    /**
     * Holds the categories from the last successful fetch; each success replaces the whole list,
     * and createData reads it to build the rows.
     */
    List<HouseKeepingCategory> responseList = new ArrayList<>();
    Typeface FontMedium,FontSemiBold;
    ImageView img_Home,img_Overflow;
    TextView txtHeading;
    private LinearLayoutManager llm;
    private MyCustomHouskepingAdapter adapter;
    private List<CheckList> checkLists = new ArrayList<>();
    private RecyclerView recyclerView;
    FragmentTransaction mFragmentTransaction;
    FragmentManager mFragmentManager;
    private View popupView;
    private PopupWindow pw;
    private DataHandler datHandler;
    /**
     * One instance reused for every "yes" answer; yesClicked overwrites all eight of its fields
     * before each post, so nothing from an earlier answer carries over.
     */
    SendBodyHouseKeeping sendBodyHouseKeeping;
    String lStrGetStoreCode="",lStrShift="";
    private ConnectionDetector connectionDetector;
    /**
     * Reassigned for each request that shows a dialog, so it refers only to the latest dialog,
     * which is the one onDestroy dismisses.
     */
    ProgressDialog myProgressDialog ;
    int IntGetShift=0;
    String DeviceID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createFromAsset throws when the asset is missing, so both font files must ship in the
        // assets folder.
        FontMedium = Typeface.createFromAsset(getAssets(), "Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(getAssets(), "Dosis-SemiBold.ttf");
        setContentView(R.layout.activity_house_keeping_header_list);
        datHandler = new DataHandler(getApplicationContext());

        connectionDetector = new ConnectionDetector(getApplicationContext());
        sendBodyHouseKeeping= new SendBodyHouseKeeping();
        txtHeading = (TextView) findViewById(R.id.txtHeading);
        img_Home = (ImageView) findViewById(R.id.img_Home);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);

        txtHeading.setTypeface(FontSemiBold);

        txtHeading.setText("HouseKeeping CheckList");

        //-- get device Id----------
        DeviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // Both extras must be supplied by the starting screen; a missing Shift leaves lStrShift
        // null and the comparison below throws.
        lStrGetStoreCode = getIntent().getStringExtra("StoreCode");
        lStrShift = getIntent().getStringExtra("Shift");

        // Matching ignores case, so "first shift" also gives 1, while any other text, such as
        // "SECOND SHIFT" or an empty string, gives 2.
        if (lStrShift.equalsIgnoreCase("FIRST SHIFT"))
        {
           IntGetShift=1;
        }
        else
        {
           IntGetShift=2;
        }


        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(intent);
                finish();
            }
        });

        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                LayoutInflater layoutInflater
                        = (LayoutInflater) HouseKeepingHeaderListActivity.this
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                // clickOne, clickfive and clickSix each call pw.dismiss, so they can run only
                // after this handler has built and shown a popup.
                popupView = layoutInflater.inflate(R.layout.menu_layout, null, false);
                pw = new PopupWindow(getApplicationContext());
                pw.setTouchable(true);
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);
                // Touches outside the popup are consumed and close it; returning false for any
                // other touch lets the popup handle it normally.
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
                // This later call overrides the setOutsideTouchable(true) above, so the popup is
                // shown with the value false.
                pw.setOutsideTouchable(false);
                pw.setContentView(popupView);
                pw.showAsDropDown(v, 0, 0);
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        // Without a connection only a toast appears: no dialog is shown, no adapter is set, and
        // the list stays empty until the screen is opened again.
        if (connectionDetector.isConnectingToInternet()) {

            GetHouseKeepingList();

        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

    }

    public void clickOne(View view) {
        pw.dismiss();
        // Logging out overwrites these four stored keys with empty strings rather than removing
        // them.
        datHandler.addData("IsFirstTime","");
        datHandler.addData("COCOde","");
        datHandler.addData("SiteCOde","");
        datHandler.addData("AccountPeriod","");

        Intent intent = new Intent(HouseKeepingHeaderListActivity.this, NewLoginActivity.class);
        // CLEAR_TOP removes any activities above an existing login screen in the task, so back
        // cannot return to screens from the old session.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        Toast.makeText(HouseKeepingHeaderListActivity.this, "SucessFully Logout", Toast.LENGTH_LONG).show();

    }


    /**
     * Opens the API settings screen and finishes this one, so back from there does not return
     * here.
     */
    public void clickfive(View view) {
        pw.dismiss();

        Intent intent = new Intent(getApplicationContext(), ApiSettingActivity.class);
        startActivity(intent);
        finish();
    }

    public void clickSix(View view) {
        pw.dismiss();
        Intent intent = new Intent(HouseKeepingHeaderListActivity.this, NewSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Shows a non-cancelable dialog, then queues the asynchronous fetch; the user is blocked until
     * one of the two callbacks dismisses it.
     */
    public void GetHouseKeepingList() {

        //Getting List Here.......
        myProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Authenticating...");

        myProgressDialog.show();


        RestAdapter.getRestAdapter()
                .create(ApiService.class)
                .GetHouseKeepingCheckListWeekly(lStrGetStoreCode, new retrofit.Callback<ArrayList<HouseKeepingCategory>>() {
                    @Override
                    public void success(ArrayList<HouseKeepingCategory> responseList, Response response) {
                        // The field must be set before createData runs, because createData reads
                        // the field, not the callback's parameter.
                        HouseKeepingHeaderListActivity.this.responseList = responseList;

                        // A new adapter is built on every load, so row state held by the previous
                        // adapter is discarded.
                        adapter = new MyCustomHouskepingAdapter(createData(), HouseKeepingHeaderListActivity.this);
                        recyclerView.setAdapter(adapter);
                        myProgressDialog.dismiss();


                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // When the error body yields no ErrorResponse, both inner branches are
                        // skipped and only the dismiss at the end runs, with no message to the
                        // user.
                        ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                        if (errorResponse != null) {
                            myProgressDialog.dismiss();

                            if (errorResponse.getMessage() != null) {

                                String errorMsg = errorResponse.getMessage();
                                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                                // The session check compares the whole message, ignoring case; on
                                // a match the message is toasted a second time and the login
                                // screen replaces this one.
                                if (errorMsg.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(getApplicationContext(), NewLoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                        // Runs on every failure path; a dialog already dismissed above is not
                        // affected by a second dismiss.
                        myProgressDialog.dismiss();
                    }
                });
    }

    /**
     * Builds one flat list for the adapter: for categories A with items a1, a2 and B with item b1,
     * the result has five rows: header A, a1, a2, header B, b1. Header rows carry only the row
     * type, category code and description, while item rows are the server's objects added
     * unchanged. An empty responseList gives an empty list, and a category whose item list is null
     * makes addAll throw.
     */
    public  ArrayList<CheckList> createData()
    {
        ArrayList<CheckList> checkListHousekeeping=new ArrayList<>();
        for (HouseKeepingCategory category : responseList)
        {
            CheckList rowHouseKeeping= new CheckList();
            rowHouseKeeping.setRowType(RowType.HEADER);
            rowHouseKeeping.setCategoryCode(category.getCategoryCode());
            rowHouseKeeping.setCategoryDesc(category.getCategoryDesc());
            checkListHousekeeping.add(rowHouseKeeping);
            checkListHousekeeping.addAll(category.getCheckList());
        }
        return  checkListHousekeeping;
    }

    /**
     * A "yes" is posted straight away with CheckValue "E", an empty remark, action plan and
     * status, and no serial number or image; unlike the other two answers, it stays on this
     * screen.
     */
    @Override
    public void yesClicked(CheckList checkList)
    {
        String CheckListDesc = checkList.getCheckListDesc();
        String CheckListCode = checkList.getCheckListCode();
        String CategoryCode = checkList.getCategoryCode();

        sendBodyHouseKeeping.setCategoryCode(CategoryCode);
        sendBodyHouseKeeping.setCheckListCode(CheckListCode);
        sendBodyHouseKeeping.setCheckValue("E");
        sendBodyHouseKeeping.setSrNo(null);
        sendBodyHouseKeeping.setIssueRemark("");
        sendBodyHouseKeeping.setActionPlanDesc("");
        sendBodyHouseKeeping.setIssueStatus("");
        sendBodyHouseKeeping.setImage(null);

        // Without a connection the filled body is not sent, and it is overwritten by the next
        // "yes".
        if (connectionDetector.isConnectingToInternet()) {

            SendHouseKeepingList();

        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Posts nothing itself: the store, shift, item and category codes go to ImagevViewActivity
     * with CheckValue "A", and this screen is finished.
     */
    @Override
    public void noClicked(CheckList checkList)
    {
        String CheckListDesc = checkList.getCheckListDesc();
        String CheckListCode = checkList.getCheckListCode();
        String CategoryCode = checkList.getCategoryCode();

        Intent intent = new Intent(getApplicationContext(), ImagevViewActivity.class);
        intent.putExtra("StoreCode",lStrGetStoreCode);
        intent.putExtra("Shift",lStrShift);
        intent.putExtra("CheckListCode",CheckListCode);
        intent.putExtra("CategoryCode",CategoryCode);
        intent.putExtra("CheckValue","A");
        startActivity(intent);
        finish();
    }

    /**
     * Same hand-off as noClicked, differing only in CheckValue "U".
     */
    @Override
    public void unaccaptableClicked(CheckList checkList)
    {
        String CheckListDesc = checkList.getCheckListDesc();
        String CheckListCode = checkList.getCheckListCode();
        String CategoryCode = checkList.getCategoryCode();

        Intent intent = new Intent(getApplicationContext(), ImagevViewActivity.class);
        intent.putExtra("StoreCode",lStrGetStoreCode);
        intent.putExtra("Shift",lStrShift);
        intent.putExtra("CheckListCode",CheckListCode);
        intent.putExtra("CategoryCode",CategoryCode);
        intent.putExtra("CheckValue","U");
        startActivity(intent);
        finish();
    }

  /**
   * Posts the current sendBodyHouseKeeping with the store code and DeviceID as separate arguments;
   * the returned object is ignored.
   */
  public void  SendHouseKeepingList()
  {
      myProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
      myProgressDialog.setIndeterminate(true);
      myProgressDialog.setCancelable(false);
      myProgressDialog.setMessage("Sending Data...");

      myProgressDialog.show();

      RestAdapter.getRestAdapter()
              .create(ApiService.class)
              .postHouseKeeping(lStrGetStoreCode,DeviceID, sendBodyHouseKeeping, new retrofit.Callback<SendBodyHouseKeeping>() {
                  @Override
                  public void success(SendBodyHouseKeeping responseObj,
                                      retrofit.client.Response response) {

                      // The dialog closes before the refresh starts, and the refresh runs with no
                      // dialog, so the old rows stay visible until the new list arrives.
                      myProgressDialog.dismiss();
                      RefreshGetHouseKeepingList();
                      Toast.makeText(getApplicationContext(), "HouseKeeping CheckList Submitted Sucessfully", Toast.LENGTH_LONG).show();
                  }

                  @Override
                  public void failure(RetrofitError error) {

                      ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                      if (errorResponse != null) {
                          myProgressDialog.dismiss();

                          if (errorResponse.getMessage() != null) {

                              String errorMsg = errorResponse.getMessage();
                              Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                              if (errorMsg.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                                  Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                                  Intent intent = new Intent(getApplicationContext(), NewLoginActivity.class);
                                  startActivity(intent);
                                  finish();
                              }
                          }
                      }
                      // A failure with no message of the server's (a timeout, say) is said too
                      if (errorResponse == null || errorResponse.getMessage() == null) {
                          Toast.makeText(getApplicationContext(), "HouseKeeping CheckList Not Submitted", Toast.LENGTH_LONG).show();
                      }
                      myProgressDialog.dismiss();



                  }
              });
  }

/**
 * Same request and success handling as GetHouseKeepingList, but without a dialog; a failure with
 * no ErrorResponse passes silently, leaving the current rows in place.
 */
public void  RefreshGetHouseKeepingList() {
    //Getting List Here.......
    RestAdapter.getRestAdapter()
            .create(ApiService.class)
            .GetHouseKeepingCheckListWeekly(lStrGetStoreCode, new retrofit.Callback<ArrayList<HouseKeepingCategory>>() {
                @Override
                public void success(ArrayList<HouseKeepingCategory> responseList, Response response) {
                    HouseKeepingHeaderListActivity.this.responseList = responseList;

                    adapter = new MyCustomHouskepingAdapter(createData(), HouseKeepingHeaderListActivity.this);
                    recyclerView.setAdapter(adapter);


                }

                @Override
                public void failure(RetrofitError error) {
                    ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                    // Only a server message is reported, and the same session-expiry match sends
                    // the user to the login screen.
                    if (errorResponse != null) {

                        if (errorResponse.getMessage() != null) {

                            String errorMsg = errorResponse.getMessage();
                            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                            if (errorMsg.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getApplicationContext(), NewLoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                }
            });
}
    /**
     * super.onBackPressed already finishes this screen; the explicit start opens
     * HouseKeepingActivity in its place rather than whatever screen lies below this one in the
     * task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), HouseKeepingActivity.class);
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
