/*
 * Lets the user pick a site and an accounting period, send the choice to the server and keep it
 * locally before moving to the menu. Loading cascades through spinner listeners: the site list
 * fetched on start fills SPnSiteCode, a site selection stores the site and company codes and
 * fetches that site's periods, and a period selection sets IntAccPKId. Save posts those three
 * values and, when the response body is null, writes them with the site name into DataHandler and
 * opens MenuActivity. Each request shows a modal progress dialog held in the shared dialog field,
 * and each failure turns a server message into a toast, returning to login when the session is
 * reported invalid. The overflow icon opens a popup whose handlers log out, open API settings or
 * reopen this screen.
 */
package mellero.monish.audithosuekeeping.View;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import mellero.monish.audithosuekeeping.Model.AccountingResponse;
import mellero.monish.audithosuekeeping.Model.ApiService;
import mellero.monish.audithosuekeeping.Model.CompanyList;
import mellero.monish.audithosuekeeping.Model.ConnectionDetector;
import mellero.monish.audithosuekeeping.Model.ConnectionStringResponse;
import mellero.monish.audithosuekeeping.Model.DataHandler;
import mellero.monish.audithosuekeeping.Model.ErrorResponse;
import mellero.monish.audithosuekeeping.Model.SlectedCompanyList;
import mellero.monish.audithosuekeeping.Presenter.MySiteCodeAdapter;
import mellero.monish.audithosuekeeping.Presenter.MySpinnerCompnayAdapter;
import mellero.monish.audithosuekeeping.Presenter.SpnAccountingAdapter;
import mellero.monish.audithosuekeeping.R;
import mellero.monish.audithosuekeeping.util.RestAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewSettingActivity extends AppCompatActivity {

    @BindView(R.id.txt_Header)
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
     * Last lists returned by the server; each spinner adapter is built on one of them, and the
     * listeners read the selected item back from the spinner.
     */
    private List<CompanyList> companyLists;
    private List<SlectedCompanyList> siteCodelist;
    private List<AccountingResponse> accountlist;
    MySpinnerCompnayAdapter mySpnAdpter;
    MySiteCodeAdapter mySpnSiteCodeAdpater;
    SpnAccountingAdapter mySpnAccountingPeriod;
    /**
     * Built anew on each overflow tap; the click methods below dismiss pw, so they rely on the
     * popup having been opened first, since pw is null until then.
     */
    private View popupView;
    private PopupWindow pw;
    /**
     * Holds only the most recently shown progress dialog; each callback dismisses whatever this
     * refers to when it runs, and onDestroy does the same.
     */
    private ProgressDialog dialog;
    private ConnectionDetector connectionDetector;
    Typeface FontMedium, FontSemiBold;
    List<String> CompanyArray, SiteCodeArray, AccountinPeriodArray;
    /**
     * lStrNewCOmanyCode is the company code sent on save; both the company and the site listeners
     * overwrite it, so whichever fired last decides. All start as empty strings until a selection
     * arrives.
     */
    String Status, lStrNewCOmanyCode = "", IsSaveDefault = "", lStrCOCOde = "", LLStrSiteName="";
    String message;
    JSONObject jsonObject;
    JSONArray jsonCompanyArray, jsonSiteCodeArray, jsonAccountinPeriodArray, newjsonCompanyArray;
    ArrayAdapter<String> CompanyAdapter, SiteCodeAdapter, AccountingPeriodAdapter;
    TextView txtHeading;
    ImageView img_Home, img_Overflow;
    /**
     * PK of the chosen accounting period, 0 until the period listener sets it and reset to 0 by
     * each period fetch.
     */
    int IntAccPKId = 0;
    /**
     * Site code of the current site selection; a null or empty value stops the period fetch but is
     * still sent as is on save.
     */
    String lStrSelecSiteCode ="";

    /**
     * Local store written on a successful save and blanked on logout.
     */
    private DataHandler datHandler;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two Dosis fonts are loaded once here and reused for every label and button styled
        // below.
        FontMedium = Typeface.createFromAsset(getAssets(), "Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(getAssets(), "Dosis-SemiBold.ttf");

        setContentView(R.layout.activity_new_setting);
        // Binding must follow setContentView, because ButterKnife looks the annotated ids up in
        // the content just set; the header views below are not annotated and are found by hand.
        ButterKnife.bind(this);
        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());

        txtHeading = (TextView) findViewById(R.id.txtHeading);
        img_Home = (ImageView) findViewById(R.id.img_Home);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);
        txtHeading.setTypeface(FontSemiBold);
        txtHeading.setText("Settings");

        CompanyArray = new ArrayList<>();
        SiteCodeArray = new ArrayList<>();
        AccountinPeriodArray = new ArrayList<>();

        txtHeader.setTypeface(FontSemiBold);
        btnSave.setTypeface(FontSemiBold);
        btnCancel.setTypeface(FontSemiBold);
        txtCompany.setTypeface(FontMedium);
        SiteCode.setTypeface(FontMedium);
        txtAccounting.setTypeface(FontMedium);

        // Connectivity is checked only here on start; without it no site list is requested and the
        // site and period spinners remain without items.
        if(connectionDetector.isConnectingToInternet()){
            GetSites();
        }else{
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save sends whatever codes and period PK are held at tap time, including the
                // initial empty strings and 0 if no selection has arrived yet.
                if(connectionDetector.isConnectingToInternet()){
                    SendCompanyDeatils();
                }else{
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home opens the menu and finishes this screen, so back does not return here.
                Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(intent);
                finish();
            }
        });

        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                popupView = inflater.inflate(R.layout.menu_layout,null,false);
                // A fresh popup replaces pw on every tap; the touch interceptor dismisses it on a
                // touch outside its bounds and consumes that event.
                pw = new PopupWindow(getApplicationContext());
                pw.setTouchable(true);
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);

                pw.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if(motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE){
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
                // Anchored directly below the tapped icon with no offset.
                pw.showAsDropDown(view, 0, 0);
            }
        });

        // Setting an adapter with items on a spinner selects its first entry, so this also runs
        // when a list first arrives, not only on user picks.
        SpnCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                Log.i("Test", "onItemSelected i : "+position);
                CompanyList cmpResponse = (CompanyList) SpnCompany.getItemAtPosition(position);
                String lStrCompanyName = cmpResponse.getCoName();
                // The code goes into both code fields, and a blank code skips the site reload. The
                // toast joins name and code with no space, so name North and code N1 show as
                // NorthN1.
                lStrCOCOde = cmpResponse.getCoCode();
                lStrNewCOmanyCode = lStrCOCOde;
                if(lStrCOCOde == null || lStrCOCOde.equals("")){

                }else{
                    GetSites();
                }
                Toast.makeText(getApplicationContext(), lStrCompanyName + lStrCOCOde, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.i("Test", "onItemSelected  : " + adapterView);
            }
        });


        // Fires for the first site as soon as GetSites sets the adapter, which chains straight
        // into the period fetch for that site.
        SPnSiteCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Log.i("Test", "onItemSelected i : "+position);
                SlectedCompanyList cmpResponse = (SlectedCompanyList) SPnSiteCode.getItemAtPosition(position);
                LLStrSiteName = cmpResponse.getSiteName();
                // The site's own company code replaces the one from the company spinner, so a save
                // after a site pick sends that site's company code.
                lStrCOCOde = cmpResponse.getCoCode();
                lStrNewCOmanyCode = lStrCOCOde;
                lStrSelecSiteCode = cmpResponse.getSiteCode();
                // Blank site code: no fetch, so the period spinner and IntAccPKId keep the values
                // from the previous site.
                if(lStrSelecSiteCode == null || lStrSelecSiteCode.equals("")){

                }else{
                    GetAccountingPeriod();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.i("Test", "onItemSelected  : " + adapterView);
            }
        });

        SPnAccounting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Log.i("Test", "onItemSelected i : "+position);
                AccountingResponse cmpResponse = (AccountingResponse) SPnAccounting.getItemAtPosition(position);
                // Only the PK of the period is kept; nothing else from it is sent or stored.
                IntAccPKId = cmpResponse.getPKId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.i("Test", "onItemSelected  : " + adapterView);
            }
        });

    }

    /**
     * Logs out by blanking the stored first-time flag and the company, site and period keys, then
     * starts login with CLEAR_TOP so activities above an existing login instance are removed.
     * SiteName is left as stored.
     */
    public void clickOne(View view) {
        pw.dismiss();
        datHandler.addData("IsFirstTime", "");
        datHandler.addData("COCOde", "");
        datHandler.addData("SiteCOde", "");
        datHandler.addData("AccountPeriod", "");
        Intent intent = new Intent(this, NewLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        Toast.makeText(this, "SucessFully Logout", Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the API settings screen and finishes this one; pw must exist because it is dismissed
     * first.
     */
    public void clickfive(View view) {
        pw.dismiss();
        Intent intent = new Intent(this, ApiSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Restarts this screen, so the new instance runs the site and period loading again from
     * scratch.
     */
    public void clickSix(View view) {
        pw.dismiss();
        Intent intent = new Intent(this, NewSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Fetches the company list into SpnCompany; the adapter it sets fires the company listener for
     * the first entry, which then reloads the sites.
     */
    public void GetCompany(){
        dialog = new ProgressDialog(NewSettingActivity.this, R.style.AppTheme_Dark_Dialog);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Loading...");
        dialog.show();

        RestAdapter.getRestAdapter().create(ApiService.class).getCompanyResponse(new Callback<List<CompanyList>>() {
            @Override
            public void success(List<CompanyList> cmpResponse, Response response) {
                companyLists = cmpResponse;

                mySpnAdpter = new MySpinnerCompnayAdapter(NewSettingActivity.this, android.R.layout.simple_spinner_item, companyLists);
                SpnCompany.setAdapter(mySpnAdpter);

                dialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // getBodyAs parses the error body as ErrorResponse; when there is none, as when no
                // response arrived, only the dialog is closed and nothing is shown.
                ErrorResponse objErrorResponse = (ErrorResponse)error.getBodyAs(ErrorResponse.class);
                if(objErrorResponse != null){
                    dialog.dismiss();
                    if(objErrorResponse.getMessage() != null){
                        message = objErrorResponse.getMessage();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        // The session check is an exact string match ignoring case; on a match the
                        // message has been toasted twice, login is opened and this screen
                        // finished.
                        if(message.equalsIgnoreCase("Invalid Session. Please try to login again.")){
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), NewLoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Takes nothing from this screen's selections; success replaces siteCodelist and the site
     * adapter, which restarts the chain at the first site.
     */
    public void GetSites(){
        dialog = new ProgressDialog(NewSettingActivity.this, R.style.AppTheme_Dark_Dialog);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Get Sites...");
        dialog.show();

        RestAdapter.getRestAdapter().create(ApiService.class).SelectSiteV1(new Callback<List<SlectedCompanyList>>() {
            @Override
            public void success(List<SlectedCompanyList> CompanyLists, Response response) {
                siteCodelist = CompanyLists;

                mySpnSiteCodeAdpater = new MySiteCodeAdapter(NewSettingActivity.this, android.R.layout.simple_spinner_item, siteCodelist);
                SPnSiteCode.setAdapter(mySpnSiteCodeAdpater);

                dialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // Same error handling as GetCompany: with no parsed body the dialog simply closes.
                ErrorResponse objErrorResponse = (ErrorResponse)error.getBodyAs(ErrorResponse.class);
                if(objErrorResponse != null){
                    dialog.dismiss();
                    if(objErrorResponse.getMessage() != null){
                        message = objErrorResponse.getMessage();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                        if(message.equalsIgnoreCase("Invalid Session. Please try to login again.")){
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), NewLoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                // Reached on every failure path, so the dialog closes even when no body could be
                // parsed.
                dialog.dismiss();
            }
        });

    }

    /**
     * Called only from the site listener, with a non-blank site code; success replaces accountlist
     * and the period adapter.
     */
    public void GetAccountingPeriod(){
        dialog = new ProgressDialog(NewSettingActivity.this, R.style.AppTheme_Dark_Dialog);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Get Accounting Period...");
        dialog.show();

        // Uses the site code set by the site listener; the new adapter resets the period spinner,
        // whose first item then sets IntAccPKId. Until then no period of the new site is chosen.
        IntAccPKId = 0;
        RestAdapter.getRestAdapter().create(ApiService.class).getAccounting(lStrSelecSiteCode, new Callback<List<AccountingResponse>>() {
            @Override
            public void success(List<AccountingResponse> lstResponse, Response response) {
                // An empty list leaves the period spinner with nothing selected, so IntAccPKId
                // stays at the 0 set above.
                accountlist = lstResponse;
                mySpnAccountingPeriod = new SpnAccountingAdapter(NewSettingActivity.this, android.R.layout.simple_spinner_item, accountlist);
                SPnAccounting.setAdapter(mySpnAccountingPeriod);

                dialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // Same handling as the other requests, including the return to login on an invalid
                // session.
                ErrorResponse objErrorResponse = (ErrorResponse)error.getBodyAs(ErrorResponse.class);
                if(objErrorResponse != null){
                    dialog.dismiss();
                    if(objErrorResponse.getMessage() != null){
                        message = objErrorResponse.getMessage();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        if(message.equalsIgnoreCase("Invalid Session. Please try to login again.")){
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), NewLoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * Posts company code, site code and period PK. A non-null body is treated as a server message:
     * it is toasted and the user stays here. Only a null body leads to storing the choices and
     * opening the menu.
     */
    public void SendCompanyDeatils(){
        dialog = new ProgressDialog(NewSettingActivity.this, R.style.AppTheme_Dark_Dialog);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Sending Data...");
        dialog.show();

        RestAdapter.getRestAdapter().create(ApiService.class).postCompanyResponse(lStrNewCOmanyCode, lStrSelecSiteCode, IntAccPKId, new Callback<ConnectionStringResponse>() {
            @Override
            public void success(ConnectionStringResponse cmpResponse, Response response) {
                if(cmpResponse != null){
                    dialog.dismiss();
                    Log.i("Test", cmpResponse.toString());
                    if(cmpResponse.getMessage() != null){
                        message = cmpResponse.getMessage();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }else{
                    dialog.dismiss();
                    datHandler.addData("IsFirstTime", "Saved");
                    datHandler.addData("COCOde", lStrNewCOmanyCode);
                    datHandler.addData("SiteCOde", lStrSelecSiteCode);
                    // Stored as text, so period PK 12 is saved as "12"; the site name is the one
                    // from the last site selection.
                    datHandler.addData("AccountPeriod", ""+IntAccPKId);
                    datHandler.addData("SiteName", LLStrSiteName);
                    Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                    startActivity(intent);
                    // Finishing here keeps back navigation from returning to settings after a
                    // successful save.
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The selections stay as they were, so the user can tap save again after a
                // failure.
                ErrorResponse objErrorResponse = (ErrorResponse)error.getBodyAs(ErrorResponse.class);
                if(objErrorResponse != null){
                    dialog.dismiss();
                    if(objErrorResponse.getMessage() != null){
                        message = objErrorResponse.getMessage();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        if(message.equalsIgnoreCase("Invalid Session. Please try to login again.")){
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), NewLoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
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
