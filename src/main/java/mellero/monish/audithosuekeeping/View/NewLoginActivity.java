/*
 * Runs the login screen. It restores the saved user code and service link, lets the user enter a
 * service address when none is saved, and signs in against the web service. A successful login
 * stores the returned user fields. If the stored "IsFirstTime" value reads "Saved", it then chains
 * three steps in order: the company call, a read of device details, and an app-version check that
 * opens either the menu or the updater. Otherwise it opens the setup screen. Fields carry state
 * between these asynchronous callbacks, and each request replaces the single progress dialog
 * field, which onDestroy dismisses.
 */
package mellero.monish.audithosuekeeping.View;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.List;
import java.util.StringTokenizer;

import mellero.monish.audithosuekeeping.AppUpdate.AppUpdaterActivity;
import mellero.monish.audithosuekeeping.AppUpdate.Model.AppUpdateBody;
import mellero.monish.audithosuekeeping.AppUpdate.Model.AppUpdateResponse;
import mellero.monish.audithosuekeeping.Model.ApiService;
import mellero.monish.audithosuekeeping.Model.ConnectionDetector;
import mellero.monish.audithosuekeeping.Model.ConnectionStringResponse;
import mellero.monish.audithosuekeeping.Model.Constants;
import mellero.monish.audithosuekeeping.Model.DataHandler;
import mellero.monish.audithosuekeeping.Model.ErrorResponse;
import mellero.monish.audithosuekeeping.Model.LoginResponse;
import mellero.monish.audithosuekeeping.R;
import mellero.monish.audithosuekeeping.util.RestAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class NewLoginActivity extends AppCompatActivity {

    /**
     * Both faces are loaded from the app assets in onCreate and applied to the header, button and
     * input fields.
     */
    Typeface FontMedium ;
    Typeface FontSemiBold ;
   /**
    * Set from the login response and also stored under "UserName".
    */
   String UserName;
    /**
     * LoginApi, SendCompanyDeatils and UpdateApp each assign a new dialog here, so only the most
     * recently created one can be dismissed through this field.
     */
    ProgressDialog myProgressDialog;
    private ConnectionDetector connectionDetector;
    private DataHandler datHandler;

    @BindView(R.id.txt_header)
    TextView txtHeader;

    @BindView(R.id.edt_Username)
    EditText edtUsername;
    @BindView(R.id.edt_Password)
    EditText edtPassword;

    @BindView(R.id.btn_Login_Sining)
    Button btnLoginSining;

    /**
     * Read from the two input fields on each login click, untrimmed, and passed to postUserDetail
     * together with the device id.
     */
    String lStrUserCode,lStrPassword;
    String lStrErrorMessage = "";

    /**
     * Built in the settings dialog as ipaddress + "/" + apiname, then stored and copied into
     * Constants.BASE_URL.
     */
    String lStrApiLink = "";
    String lStrSettingLink= "";

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    /**
     * The Settings.Secure.ANDROID_ID value, read once in onCreate and sent with both the login and
     * the update check.
     */
    String pstrDeviceId = "";

    /**
     * This and the site code are read from stored data in onCreate and are the arguments of
     * postCompanyResponse.
     */
    String lStrCoCode = "";
    String lStrSelecSiteCode = "";
    String lStrLoginStatus = "";
    /**
     * Parsed from the stored "AccountPeriod" text; it stays 0 when that text is not a whole
     * number.
     */
    int IntAccPKId = 0;
    /**
     * Holds the last message from a login or error response, and ErrorDailog builds its text from
     * it.
     */
    String message ;

    /**
     * This and the device fields below are filled by OSDetails and then copied into appUpdateBody
     * by UpdateApp.
     */
    String SERIAL = "";
    String ANDROID= "";
    String BRAND = "";
    String MODEL = "";
    String MANUFACTURER= "";
    String VERSION_RELEASE = "";
    String lStrOSName = "";
    int SdkVersion = 0;
    /**
     * Read in onCreate before any login, and it is not refreshed when the login response stores a
     * new "UserCode". The update check therefore sends the code that was saved before this
     * session's login.
     */
    String lStrTempUserCode = "";
    String mobile_details= "";
    AppUpdateBody appUpdateBody;
    /**
     * Stored site name, sent as the address field of the update check.
     */
    String LLStrSiteName="";
    TextView tv_last_versioncode;
    String Appversion = "";

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        FontMedium = Typeface.createFromAsset(this.getAssets(), "Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(this.getAssets(), "Dosis-SemiBold.ttf");
        setContentView(R.layout.activity_new_login);

        // Fills the @BindView fields from the layout, so it has to run after setContentView or the
        // lookups find nothing.
        ButterKnife.bind(this);

        appUpdateBody=new AppUpdateBody();

        // This id is read once here and reused by every request this screen sends.
        pstrDeviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

         coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        tv_last_versioncode=(TextView)findViewById(R.id.tv_last_versioncode);
        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());

        // These keys are read as stored, mixed case included, and must match the keys other
        // screens write.
        lStrTempUserCode = datHandler.getData("UserCode");
        LLStrSiteName =  datHandler.getData("SiteName");
        lStrCoCode = datHandler.getData("COCOde");
        lStrSelecSiteCode = datHandler.getData("SiteCOde");
        String IntAccPKId1 = datHandler.getData("AccountPeriod");

        try {

            // The full version name is shown in the label. If the package lookup fails, the stack
            // trace is printed and the label keeps its layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            StringTokenizer lStrTokeni2 = new StringTokenizer(versionName, ".");
            lStrTokeni2.nextToken();
            lStrTokeni2.nextToken();
            tv_last_versioncode.setText("App Current Version :  "+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // Example: stored "12" gives 12. An empty or non-numeric value prints the exception
            // and leaves the field at 0.
            IntAccPKId = Integer.parseInt(IntAccPKId1);
        } catch(NumberFormatException e){
            System.out.println("Could not parse " + e);
        }

        txtHeader.setTypeface(FontSemiBold);
        btnLoginSining.setTypeface(FontSemiBold);

        edtUsername.setTypeface(FontMedium);
        edtPassword.setTypeface(FontMedium);

        edtUsername.setError(null);
        edtPassword.setError(null);

        // When a user code was saved earlier it is prefilled and focus moves to the password, so a
        // returning user only types the password.
        final String UserCode = datHandler.getData("UserCode");
        if(!UserCode.equalsIgnoreCase(""))
        {
            edtUsername.setText(UserCode);
            edtPassword.requestFocus();
        }

         // The saved link is copied into the shared Constants.BASE_URL here, so it is in place
         // before any request in this screen is built.
         lStrSettingLink = datHandler.getData("websrevicelink");
         Constants.BASE_URL=lStrSettingLink;
        // The settings button is only offered while no service link has been saved
        if(!lStrSettingLink.equalsIgnoreCase(""))
        {
            fab.setVisibility(View.GONE);
        }
        else
        {
            fab.setVisibility(View.VISIBLE);
        }

        // Opens a full-screen dialog where the service host and API name are entered.
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(NewLoginActivity.this, R.style.AppTheme);
                Typeface FontMedium = Typeface.createFromAsset(getAssets(), "Dosis-Medium.ttf");
                Typeface FontSemiBold = Typeface.createFromAsset(getAssets(), "Dosis-SemiBold.ttf");

                dialog.setContentView(R.layout.login_setting);
                final TextView txt_header = (TextView) dialog.findViewById(R.id.txt_Settings);
                final Button btnSave=(Button)dialog.findViewById(R.id.btnSave) ;
                final Button btnCancel=(Button)dialog.findViewById(R.id.btnCancel) ;
                final EditText edt_Ipaddress=(EditText)dialog.findViewById(R.id.edt_ipaddress);
                final EditText edt_APiname=(EditText)dialog.findViewById(R.id.edt_api_name);

                final EditText edt_Handlername=(EditText)dialog.findViewById(R.id.edt_Handler);
                btnSave.setTypeface(FontMedium);
                btnCancel.setTypeface(FontMedium);
                edt_Ipaddress.setTypeface(FontMedium);
                edt_Handlername.setTypeface(FontMedium);
                edt_APiname.setTypeface(FontMedium);
                txt_header.setTypeface(FontSemiBold);

                // Fields are checked in order, host first, and only the first empty one gets an
                // error. Trimmed input "myhost" and "svc" gives the link "myhost/svc".
                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (edt_Ipaddress.getText().toString().trim().length() <= 0) {
                            edt_Ipaddress.setError("Enter IP Address");
                        } else if (edt_APiname.getText().toString().trim().length() <= 0) {
                            edt_APiname.setError("Enter API Name");
                        }  else {
                               String ipaddress = edt_Ipaddress.getText().toString().trim();
                               String apiname = edt_APiname.getText().toString().trim();
                              lStrApiLink =  ipaddress +"/"+apiname;
                              Constants.BASE_URL=lStrApiLink;

                            // Storing "IpAddress" is what the login click checks, so a login is
                            // blocked until this save has run at least once. The settings button
                            // stays visible until the screen is created again.
                            datHandler.addData("websrevicelink",lStrApiLink);
                            datHandler.addData("IpAddress",ipaddress);
                            datHandler.addData("ApiName",apiname);

                            Toast.makeText(getApplicationContext(),"Settings Save SucessFully "+lStrApiLink, Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }

                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();

                    }
                });

                dialog.show();
            }
        });

        // The checks run in order: settings saved, user code, password, then connectivity. The
        // first one that fails stops the click.
        btnLoginSining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Errors from the previous attempt are cleared first, so only the current failing
                // field is marked.
                edtUsername.setError(null);
                edtPassword.setError(null);


                lStrUserCode = edtUsername.getText().toString();
                lStrPassword = edtPassword.getText().toString();

                String ipadresss = datHandler.getData("IpAddress");
                // An empty stored "IpAddress" means the settings dialog was never saved. The
                // status text set here becomes the title of the alert.
                if (ipadresss.equalsIgnoreCase("")) {

                    lStrLoginStatus = "Please Insert Settings";
                    ErrorMessgaesMthd();

                } else if (lStrUserCode.equalsIgnoreCase("")) {
                    edtUsername.setError("Enter UserCode");


                } else if (lStrPassword.equalsIgnoreCase("")) {
                    edtUsername.setError(null);
                    edtPassword.setError("Enter Password");
                } else {
                    edtPassword.setError(null);
                    // No request is sent without a connection. The user only gets a toast and can
                    // click again.
                    if (connectionDetector.isConnectingToInternet()) {
                        LoginApi();

                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }



            }

        });


    }
    /**
     * Shows a progress dialog that cannot be cancelled, then posts the user code, password and
     * device id. The dialog closes in whichever callback runs.
     */
    public void LoginApi( ) {

        myProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Authenticating...");
        myProgressDialog.show();

        final ApiService apiService = RestAdapter.getRestAdapter().create(ApiService.class);
        apiService.postUserDetail( lStrUserCode, lStrPassword,pstrDeviceId, new Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse loginResponse, Response response) {
                Log.i("Test", String.valueOf(loginResponse));
                myProgressDialog.dismiss();
                // Reuse the session cookie on later requests
                String cookie = readCookie(response);
                RestAdapter.addRequestInterceptor(cookie);
                // Each field is stored only when present, so a missing field keeps whatever value
                // was saved earlier. The navigation below runs whether or not a body arrived.
                if (loginResponse != null) {
                    myProgressDialog.dismiss();
                    if (loginResponse.getMessage() != null) {
                        message = loginResponse.getMessage();
                    }
                    if (loginResponse.getUserCode() != null) {
                        datHandler.addData("UserCode", loginResponse.getUserCode());
                    }
                    if (loginResponse.getUserID() != null) {
                        datHandler.addData("UserID", loginResponse.getUserID());
                    }
                    if (loginResponse.getUserName() != null) {
                        UserName = loginResponse.getUserName();
                        datHandler.addData("UserName",UserName);
                    }

                }

                // Only a stored value equal to "Saved", ignoring case, continues to the company
                // call. Any other value, empty included, sends the user to NewSettingActivity.
                String IsFirstTimeSetting = datHandler.getData("IsFirstTime");
                if(IsFirstTimeSetting.equalsIgnoreCase("Saved"))
                {
                    SendCompanyDeatils();
                }
                else {
                    Intent intent = new Intent(NewLoginActivity.this, NewSettingActivity.class);
                    startActivity(intent);
                    // This screen is finished so the setup screen replaces it.
                    finish();
                    Toast.makeText(getApplicationContext(), "WELCOME TO " + getString(R.string.app_name) + " APPLICATION", Toast.LENGTH_SHORT).show();

                }




            }

            @Override
            public void failure(RetrofitError error) {
                // The error body is parsed as ErrorResponse. The alert and toast appear only when
                // that body carries a message.
                ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                if (errorResponse != null) {
                    myProgressDialog.dismiss();
                    if (errorResponse.getMessage() != null) {
                        message = errorResponse.getMessage();

                        ErrorDailog();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
                // This runs in every failure case, so the dialog also closes when no error body
                // could be read.
                myProgressDialog.dismiss();


            }



        });

    }
    /**
     * Scans the response headers, comparing names without case, and returns the value of the first
     * Set-Cookie header. Example: headers Content-Type, Set-Cookie "a", Set-Cookie "b" give "a". A
     * null response, no headers or no match give "".
     */
    private String readCookie(Response response) {
        String response_cookie = "";
        if (response != null) {
            List<Header> headers = response.getHeaders();
            if (headers != null && !headers.isEmpty()) {
                for (Header header : headers) {
                    if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                        response_cookie = header.getValue();
                        break;
                    }
                }
            }
        }

        return response_cookie;
    }

    /**
     * Posts the company code, site code and account period id. On success the response body is
     * ignored and the flow moves on to OSDetails. On failure a toast shows the server message and
     * the flow stops on this screen.
     */
    public void SendCompanyDeatils( ) {


        myProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("WELCOME TO HOUSEKEEPING & SAFETY CHECKLIST APPLICATION");
        myProgressDialog.show();

        final ApiService apiService = RestAdapter.getRestAdapter().create(ApiService.class);
        apiService.postCompanyResponse(lStrCoCode,lStrSelecSiteCode,IntAccPKId,new Callback<ConnectionStringResponse>() {
            @Override
            public void success(ConnectionStringResponse companyresponce, Response response) {
                myProgressDialog.dismiss();

                OSDetails();



            }

            @Override
            public void failure(RetrofitError error) {
                ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                if (errorResponse != null) {
                    myProgressDialog.dismiss();
                    if (errorResponse.getMessage() != null) {
                        message = errorResponse.getMessage();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
                myProgressDialog.dismiss();


            }



        });

    }
    /**
     * The alert text is the current message followed by " Please try Again". OK only closes the
     * alert.
     */
    public void ErrorDailog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Login Failed ");
        alertDialogBuilder.setMessage(message+" Please try Again");
        alertDialogBuilder.setIcon(R.drawable.smile);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {


            }

        });
        alertDialogBuilder.show();

    }
    @Override
    public void onBackPressed() {
        backButtonHandler();
    }

    /**
     * YES finishes this activity and NO cancels the dialog, leaving the screen as it was.
     */
    public void backButtonHandler() {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("HOUSEKEEPING & SAFETY CHECKLIST");
        alertDialogBuilder.setMessage("Are you sure you want to leave the application?");
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }

        });
        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();

    }
    /**
     * The title is lStrLoginStatus with a leading space. Both buttons only cancel the alert.
     */
    public void ErrorMessgaesMthd() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(" " + lStrLoginStatus);
        alertDialogBuilder.setMessage("Please try again ");
        alertDialogBuilder.setIcon(R.drawable.ic_highlight_off_red_700_36dp);
        alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        alertDialogBuilder.show();
    }


    /**
     * Copies the Build values into fields, using "" when a value is null and 0 when SDK_INT is not
     * positive. It then builds a summary line and hands on to UpdateApp. Example: release 9,
     * manufacturer M and brand B give "android : 9 ,MANUFACTURER=M ,BRAND=B ,VERSION_RELEASE=9".
     */
    public void OSDetails( ) {

        try {
            // With no else branch, VERSION_RELEASE keeps its earlier value, initially "", when the
            // release is null.
            if (Build.VERSION.RELEASE != null)
            {
                VERSION_RELEASE = Build.VERSION.RELEASE;

            }
            if (Build.SERIAL != null)
            {
                SERIAL = Build.SERIAL;

            }
            else
            {
                SERIAL = "";
            }
            if (Build.BRAND != null)
            {
                BRAND =  Build.BRAND;

            }
            else
            {
                BRAND = "";
            }
            if (Build.VERSION.RELEASE != null)
            {
                ANDROID = Build.VERSION.RELEASE;

            }
            else
            {
                ANDROID = "";
            }
            if (Build.VERSION.SDK_INT > 0)
            {
                SdkVersion =  Build.VERSION.SDK_INT;

            }
            else
            {
                SdkVersion = 0;
            }
            if (Build.MANUFACTURER != null)
            {
                MANUFACTURER =  Build.MANUFACTURER;

            }
            else
            {
                MANUFACTURER = "";
            }
            if (Build.MODEL != null)
            {
                MODEL = Build.MODEL;

            }
            else
            {
                MODEL = "";
            }
            if (ANDROID != null )
            {
                lStrOSName = "";

                lStrOSName = "android : " + ANDROID + " ,MANUFACTURER=" + MANUFACTURER + " ,BRAND=" + BRAND + " ,VERSION_RELEASE=" + VERSION_RELEASE;
                mobile_details = lStrOSName;
                Log.d("Mobile Details", mobile_details);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is outside the try block, so the update check runs even when reading the device
        // fields threw.
        UpdateApp();




    }

    /**
     * Fills appUpdateBody from the stored user and site values, the device id and the fields set
     * by OSDetails. It logs the body as JSON with Gson, then posts it. Every outcome ends in the
     * menu except a newer version with a download link.
     */
    public void UpdateApp( ) {


        myProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Checking for Updates..");
        myProgressDialog.show();

        // The fixed app code is sent as written.
        appUpdateBody.setAppCode("ME20");

        appUpdateBody.setUserCode(lStrTempUserCode);
        appUpdateBody.setDeviceId(pstrDeviceId);
        appUpdateBody.setSiteCode(lStrSelecSiteCode);
        // Coordinates are sent empty, and the site name stands in the address field.
        appUpdateBody.setLatitude("");
        appUpdateBody.setLongitude("");
        appUpdateBody.setAddress(LLStrSiteName);
        appUpdateBody.setField1(ANDROID);
        appUpdateBody.setSerial(SERIAL);
        appUpdateBody.setModel(MODEL);
        // The SDK level goes as text, for example 28 becomes "28".
        appUpdateBody.setSdk(""+SdkVersion);
        appUpdateBody.setVersion_Release(VERSION_RELEASE);
        appUpdateBody.setManufacturer(MANUFACTURER);
        appUpdateBody.setBrand(BRAND);

        Log.d("sendMainBodyHoulryEntry", new Gson().toJson(appUpdateBody));

        final ApiService apiService = RestAdapter.getRestAdapter().create(ApiService.class);
        apiService.AppVersionCheck(appUpdateBody,new Callback<AppUpdateResponse>() {
            @Override
            public void success(AppUpdateResponse updateResponse, Response response) {


                myProgressDialog.dismiss();

                // The updater opens only when the response has a version number and a non-empty
                // URL, and that version differs from the local one. Every other case goes to the
                // menu.
                if(updateResponse.getVersionNo()!=null)
                {
                    if(updateResponse.getAppUrl()!=null)
                    {
                        if(!updateResponse.getAppUrl().equalsIgnoreCase(""))
                        {
                            String version = "";
                            try {
                                // If the lookup fails, version stays "" and differs from any
                                // non-empty server version, so the updater is offered.
                                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            // The comparison is an exact text match ignoring case. Local "1.0.3"
                            // against server "1.0.4" opens the updater, and so does "1.0.3"
                            // against "1.0.03".
                            String version_from_server = "" + updateResponse.getVersionNo();

                            // Same version as the server: go on to the menu, otherwise offer the update
                            if (version.equalsIgnoreCase(version_from_server)) {

                                Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                                startActivity(intent);
                                finish();
                                String values = "WELCOME TO " + getString(R.string.app_name) + " APPLICATION";
                                Toast.makeText(getApplicationContext(), values.toUpperCase(), Toast.LENGTH_SHORT).show();

                            } else {

                                // The download link is passed as the "AppUrl" extra. This screen
                                // is not finished, so it stays under the updater.
                                Intent in = new Intent(NewLoginActivity.this, AppUpdaterActivity.class);
                                in.putExtra("AppUrl", updateResponse.getAppUrl());
                                startActivity(in);

                            }

                        }
                        else
                        {
                            Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                            startActivity(intent);
                            finish();
                            String values = "WELCOME TO " + getString(R.string.app_name) + " APPLICATION";
                            Toast.makeText(getApplicationContext(), values.toUpperCase(), Toast.LENGTH_SHORT).show();

                        }


                    }
                    else
                    {
                        Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                        startActivity(intent);
                        finish();
                        String values = "WELCOME TO " + getString(R.string.app_name) + " APPLICATION";
                        Toast.makeText(getApplicationContext(), values.toUpperCase(), Toast.LENGTH_SHORT).show();
                    }


                }
                else
                {
                    Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                    startActivity(intent);
                    finish();
                    String values = "WELCOME TO " + getString(R.string.app_name) + " APPLICATION";
                    Toast.makeText(getApplicationContext(), values.toUpperCase(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Any server message is shown as a toast, but a failed check does not block the
                // user. The code below dismisses the dialog and opens the menu anyway.
                ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                if (errorResponse != null) {
                    myProgressDialog.dismiss();
                    if (errorResponse.getMessage() != null) {
                        message = errorResponse.getMessage();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }


                myProgressDialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(intent);
                finish();
                String values = "WELCOME TO " + getString(R.string.app_name) + " APPLICATION";
                Toast.makeText(getApplicationContext(), values.toUpperCase(), Toast.LENGTH_SHORT).show();

            }


         });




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
