/*
 * A read-only checklist screen. onCreate takes the store code, shift, date and type from the
 * launching intent and maps the shift to 1 or 2. When online, it fetches either the safety or the
 * housekeeping checklist for that store and date. Either fetch stores the categories in
 * responseList, and createData flattens them into header and item rows for ViewListAdpater. Row
 * callbacks either show a toast or open DetailedViewActivity with the same extras plus the chosen
 * codes. The overflow icon builds pw, which the clickOne, clickfive and clickSix handlers dismiss,
 * so those handlers depend on the popup having been shown.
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
import mellero.monish.audithosuekeeping.Presenter.ViewListAdpater;
import mellero.monish.audithosuekeeping.R;
import mellero.monish.audithosuekeeping.util.RestAdapter;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ViewListActivity extends AppCompatActivity implements ViewListAdpater.OnItemClickedListner {
    RecyclerView recyclerView;
    private LinearLayoutManager llm;
    Typeface FontMedium, FontSemiBold;
    /**
     * These defaults are overwritten in onCreate by getStringExtra, which returns null for a
     * missing extra, so the launching intent must carry Shift and Type before they are compared
     * below.
     */
    String lStrGetStoreCode ="",lStrShift ="";

    TextView txtHeading;
    ImageView img_Home, img_Overflow;
    /**
     * Numeric shift sent to postSafety: 1 for "FIRST SHIFT", 2 for anything else.
     */
    int IntGetShift = 0;
    private DataHandler datHandler;
    private View popupView;
    private PopupWindow pw;
    String DeviceID;
    SendBodyHouseKeeping sendBodyHouseKeeping;
    private ConnectionDetector connectionDetector;
    ProgressDialog myProgressDialog;
    /**
     * Holds the latest server response; createData reads it, so it must be assigned before
     * createData runs.
     */
    List<HouseKeepingCategory> responseList = new ArrayList<>();
    String lStrSelectedDate ="",lStrSelectedType ="";
    private ViewListAdpater adapter;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fonts are loaded by file name from the app's assets folder, so these names must match
        // the asset files.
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
        txtHeading.setText("View CheckList");

        // ANDROID_ID serves as the device identifier sent with postSafety.
        DeviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);


        Intent intent = getIntent();
        lStrGetStoreCode = intent.getStringExtra("StoreCode");
        lStrShift = intent.getStringExtra("Shift");

        lStrSelectedDate = intent.getStringExtra("Date");
        lStrSelectedType = intent.getStringExtra("Type");

        // The comparison ignores case, so "first shift" also gives 1; any other value, for example
        // "SECOND SHIFT", gives 2.
        if (lStrShift.equalsIgnoreCase("FIRST SHIFT")) {
            IntGetShift = 1;
        }else{
            IntGetShift = 2;
        }


        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        // When offline, no request is made and the recycler view gets no adapter; only the toast
        // is shown.
        if (connectionDetector.isConnectingToInternet()) {

            // "Safety", in any case, selects the safety endpoint; every other type uses the
            // housekeeping endpoint.
            if(lStrSelectedType.equalsIgnoreCase("Safety")) {

                GetSafetyList();
            }else{

                GetHouseKeepingCheckListView();
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home opens the menu and finishes this screen, so it is not kept on the back
                // stack.
                Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(intent);
                finish();
            }
        });

        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater layoutInflater =
                        (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                popupView = layoutInflater.inflate(R.layout.menu_layout, null,false);

                // A new popup is built on each tap and replaces pw; the menu handlers dismiss
                // whichever one is current.
                pw = new PopupWindow(getApplicationContext());

                pw.setTouchable(true);
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);

                pw.setTouchInterceptor(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // A touch outside the popup closes it and is consumed; other touches
                        // return false and reach the popup's content.
                        if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                            pw.dismiss();
                            return true;
                        }

                        return false;

                    }
                });

                pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // Being the later call, this false setting is the one in effect when the popup is
                // shown.
                pw.setOutsideTouchable(false);
                pw.setContentView(popupView);

                // Anchors the popup directly below the tapped overflow icon, with no offset.
                pw.showAsDropDown(view, 0, 0);
            }
        });


    }

    /**
     * Logs out by overwriting the stored session values with empty strings, then opens login and
     * closes this screen.
     */
    public void clickOne(View view) {
        pw.dismiss();
        datHandler.addData("IsFirstTime","");
        datHandler.addData("COCOde","");
        datHandler.addData("SiteCOde","");
        datHandler.addData("AccountPeriod","");
        Intent login =new Intent(this,NewLoginActivity.class);
        // CLEAR_TOP removes any activities above an existing login activity in the task instead of
        // stacking a new copy on top.
        login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(login);
        finish();
        Toast.makeText(this,"SucessFully Logout",Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the API settings screen and finishes this one, so back does not return here.
     */
    public void clickfive(View view) {
        pw.dismiss();
        startActivity(new Intent(getApplicationContext(),ApiSettingActivity.class));
        finish();
    }

    public void clickSix(View view)
    {
        pw.dismiss();
        Intent setting =new Intent(this,NewSettingActivity.class);
        setting.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(setting);
        finish();
    }


    /**
     * Shows a non-cancelable progress dialog, then requests the safety checklist for the store and
     * date asynchronously. Either callback must dismiss the dialog, because the user cannot
     * dismiss it.
     */
    public void GetSafetyList(){

        myProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Authenticating...");
        myProgressDialog.show();
        // On Android, Retrofit 1 delivers these callbacks on the main thread, so the views are
        // updated directly inside them.
        RestAdapter.getRestAdapter().create(ApiService.class).GetSafetyCheckListViewNew(lStrGetStoreCode,lStrSelectedDate,new retrofit.Callback<ArrayList<HouseKeepingCategory>>() {
            @Override
            public void success(ArrayList<HouseKeepingCategory> responseS, Response response) {
                // The adapter is rebuilt from scratch on each success rather than updating an
                // existing one.
                responseList = responseS;
                adapter = new ViewListAdpater(createData(), ViewListActivity.this);
                recyclerView.setAdapter(adapter);
                myProgressDialog.dismiss();
            }
            @Override
            public void failure(RetrofitError err) {
               // With no readable error body, such as when the network fails, errorResponse is
               // null and only the dismiss at the end of this method hides the dialog.
               ErrorResponse errorResponse = (ErrorResponse) err.getBodyAs(ErrorResponse.class);
                if (errorResponse != null) {
                    myProgressDialog.dismiss();
                    if (errorResponse.getMessage() != null) {
                        String msg = errorResponse.getMessage();
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        // Only this exact server message, compared without case, sends the user
                        // back to login and closes this screen; any other message is just shown.
                        if (msg.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), NewLoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                // Calling dismiss on a dialog that is already dismissed does nothing, so this call
                // is harmless after the one inside the branch.
                myProgressDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as GetSafetyList, but against the housekeeping endpoint; both methods reuse the
     * myProgressDialog field.
     */
    public void GetHouseKeepingCheckListView(){

        myProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Authenticating...");
        myProgressDialog.show();
        RestAdapter.getRestAdapter().create(ApiService.class).GetHouseKeepingCheckListViewNew(lStrGetStoreCode,lStrSelectedDate,new retrofit.Callback<ArrayList<HouseKeepingCategory>>() {
            @Override
            public void success(ArrayList<HouseKeepingCategory> responseS, Response response) {
                responseList = responseS;
                adapter = new ViewListAdpater(createData(), ViewListActivity.this);
                recyclerView.setAdapter(adapter);
                myProgressDialog.dismiss();
            }
            @Override
            public void failure(RetrofitError err) {
                ErrorResponse errorResponse = (ErrorResponse) err.getBodyAs(ErrorResponse.class);
                if (errorResponse != null) {
                    myProgressDialog.dismiss();
                    if (errorResponse.getMessage() != null) {
                        String msg = errorResponse.getMessage();
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        if (msg.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), NewLoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                myProgressDialog.dismiss();
            }
        });
    }


    // Flattens categories into a list with a header row before each category's items
    public ArrayList<CheckList> createData() {
        // For example, two categories with 3 and 2 items give 7 rows: header, 3 items, header, 2
        // items. An empty response gives an empty list, and each category's getCheckList must be
        // non-null, because addAll rejects null.
        ArrayList<CheckList> checkLists = new ArrayList<>();
        for (int i = 0; i < responseList.size(); i++) {
            CheckList lCheckListHeader = new CheckList();
            HouseKeepingCategory houseKeepingCategory = responseList.get(i);
            // Header rows carry only the category code and description, which the adapter uses to
            // tell them apart from item rows.
            lCheckListHeader.setRowType(RowType.HEADER);
            lCheckListHeader.setCategoryCode(houseKeepingCategory.getCategoryCode());
            lCheckListHeader.setCategoryDesc(houseKeepingCategory.getCategoryDesc());
            checkLists.add(lCheckListHeader);
            checkLists.addAll(houseKeepingCategory.getCheckList());
        }
        return checkLists;
    }


    /**
     * On this view-only screen, the "yes" action only tells the user that editing is not possible.
     */
    @Override
    public void yesClicked(CheckList item) {
        Toast.makeText(this, "You Can View CheckList Only", Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the detail screen for the tapped item, passing the context this screen was opened with
     * plus the item's checklist and category codes.
     */
    @Override
    public void noClicked(CheckList item) {

        String lStrCheckListDesc = item.getCheckListDesc();
        String lStrCheckListCode =  item.getCheckListCode();
        String lStrCategoryCode =  item.getCategoryCode();

        Intent intent = new Intent(getApplicationContext(),DetailedViewActivity.class);
        intent.putExtra("StoreCode",lStrGetStoreCode);
        // The original shift text is forwarded, not the numeric IntGetShift.
        intent.putExtra("Shift",lStrShift);
        intent.putExtra("CheckListCode",lStrCheckListCode);
        intent.putExtra("CategoryCode",lStrCategoryCode);
        // Date and Type are forwarded so the detail screen works on the same day and checklist
        // kind.
        intent.putExtra("Date",lStrSelectedDate);
        intent.putExtra("Type",lStrSelectedType);
        startActivity(intent);

    }

    /**
     * Behaves exactly like noClicked and opens the same detail screen with the same extras.
     */
    @Override
    public void unaccaptableClicked(CheckList item) {

        String lStrCheckListDesc = item.getCheckListDesc();
        String lStrCheckListCode =  item.getCheckListCode();
        String lStrCategoryCode =  item.getCategoryCode();

        Intent intent = new Intent(getApplicationContext(),DetailedViewActivity.class);
        intent.putExtra("StoreCode",lStrGetStoreCode);
        intent.putExtra("Shift",lStrShift);
        intent.putExtra("CheckListCode",lStrCheckListCode);
        intent.putExtra("CategoryCode",lStrCategoryCode);
        intent.putExtra("Date",lStrSelectedDate);
        intent.putExtra("Type",lStrSelectedType);
        startActivity(intent);
    }

    /**
     * Posts the sendBodyHouseKeeping instance created in onCreate, with the numeric shift and the
     * device ID. On success it only dismisses the dialog and ignores the returned body.
     */
    public void SendHouseKeepingList(){

        myProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Sending Data...");
        myProgressDialog.show();
        RestAdapter.getRestAdapter().create(ApiService.class).postSafety(lStrGetStoreCode,IntGetShift,DeviceID,sendBodyHouseKeeping,new retrofit.Callback<SendBodyHouseKeeping>() {
            @Override
            public void success(SendBodyHouseKeeping responseS, Response response) {
                myProgressDialog.dismiss();
            }
            @Override
            public void failure(RetrofitError err) {
                ErrorResponse errorResponse = (ErrorResponse) err.getBodyAs(ErrorResponse.class);
                if (errorResponse != null) {
                    myProgressDialog.dismiss();
                    if (errorResponse.getMessage() != null) {
                        String msg = errorResponse.getMessage();
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        if (msg.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), NewLoginActivity.class);
                            startActivity(intent);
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
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),ViewCheckListActivity.class));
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
