/*
 * Shows the stored before and after record of one audit issue and lets the user send a
 * verification of it back to the server. onCreate reads store, shift, date, type, checklist and
 * category values from the launching Intent. When online, it calls either the safety or the
 * housekeeping detail request, chosen by whether the type equals "Safety" ignoring case. The
 * detail callbacks write the issue text, close remark, status and two Base64 pictures into the
 * views. The notOk button fills the shared IssueClosed body and posts it through the matching
 * close method, whose success opens AfterMainIssueClosedActivity. Every request shows the single
 * myProgressDialog field, which onDestroy dismisses if one is still set.
 */
package mellero.monish.audithosuekeeping.View.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import mellero.monish.audithosuekeeping.Model.ApiService;
import mellero.monish.audithosuekeeping.Model.ConnectionDetector;
import mellero.monish.audithosuekeeping.Model.DataHandler;
import mellero.monish.audithosuekeeping.Model.DetailedCallBack;
import mellero.monish.audithosuekeeping.Model.ErrorResponse;
import mellero.monish.audithosuekeeping.Model.IssueClosed;
import mellero.monish.audithosuekeeping.Model.SendBodyHouseKeeping;
import mellero.monish.audithosuekeeping.R;
import mellero.monish.audithosuekeeping.View.NewLoginActivity;
import mellero.monish.audithosuekeeping.View.NewSettingActivity;
import mellero.monish.audithosuekeeping.util.RestAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AfterIssueClosedBeforeActivity extends AppCompatActivity {
    TextView txt_back;
    Typeface FontMedium,FontSemiBold;
    String SrNo;
    private Button btnSelect;
    private Button btn_cancel,btn_Login_Sining;
    ImageView imageView;
    /**
     * Read by the notOk handler to pick the image value of the outgoing body: non-null sends an
     * empty image string, null sends a null image.
     */
    public byte[] ImageBitmap;
    EditText txt_header_mid1;
    TextView txt_status;
    private String userChoosenTask;
    private int REQUEST_CAMERA = 0;
    /**
     * Filled in onCreate from the secure ANDROID_ID setting of the device.
     */
    String DeviceID;
    private int SELECT_FILE = 1;
    /**
     * Shared by all four network calls; each call replaces it with a new dialog, so only the most
     * recently created one can still be dismissed from callbacks or from onDestroy.
     */
    ProgressDialog myProgressDialog;
    private ConnectionDetector connectionDetector;
    private DataHandler datHandler;
    SendBodyHouseKeeping sendBodyHouseKeeping;
    /**
     * Single request body reused by both close calls; the notOk handler overwrites its category,
     * checklist, status, remarks and image fields before each send.
     */
    IssueClosed VerifysendBodyHouseKeeping;
    TextView txt_Raised,txt_Reason,txtActionTaken, txt_ReceivedOn;
    EditText txt_hdr_info,txt_hdr_desc;


    //check data
    String lStrCheckListDesc="";
    String lStrCheckListCode="";
    String lStrCategoryCode="";
    String lStrCheckValue="NO";
    String lStrCheckRemark=null;

    String checkListDesc="";
    String lStr="";

    CardView crd_assignmanpower, crd_line_report, crd_machine_report;

    String CheckListCode = "";
    String pstrStoreCode = "";
    /**
     * Sent as the issue close remarks in the verification body built by the notOk handler.
     */
    String lStrReason = "";
    int intSno=1;
    /**
     * Set in onCreate to 1 when the shift extra is "FIRST SHIFT" in any letter case, and to 2 for
     * every other shift name.
     */
    int IntGetShift=0;
    /**
     * Store code from the Intent; it is the first path argument of all four requests and is passed
     * on to the next screen.
     */
    String lStrGetStoreCode="";
    String lStrShift="";
    /**
     * Type from the Intent; "Safety" in any case routes both the detail fetch and the close call
     * to the safety endpoints, and any other value routes them to housekeeping.
     */
    String lStrSelectedType="";
    String lStrChecklistDesc="";
    String lStrSelectedDate="";

    String Image;

    Button btn_ok, btn_notOk;
    /**
     * Holds the raw "CheckValue" extra until onCreate replaces it with the ACCEPTABLE or
     * UNACCEPTABLE label shown in txt_status.
     */
    String LlStrCheckValue="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The typefaces are created before the views are bound because the setTypeface calls
        // further down use them.
        FontMedium = Typeface.createFromAsset(getAssets(), "Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(getAssets(), "Dosis-SemiBold.ttf");

        // The layout must be inflated before any findViewById call, otherwise every lookup returns
        // null.
        setContentView(R.layout.activity_after_issue_closed_before);

        txt_Raised = (TextView) findViewById(R.id.txt_Raised);
        txt_Reason = (TextView) findViewById(R.id.txt_Reason);
        txtActionTaken = (TextView) findViewById(R.id.txtActionTaken);
        txt_back = (TextView) findViewById(R.id.txt_back);
        txt_ReceivedOn = (TextView) findViewById(R.id.txt_ReceivedOn);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_notOk = (Button) findViewById(R.id.btn_notOk);
        // Created once per screen; repeated notOk clicks reuse and overwrite this same object.
        VerifysendBodyHouseKeeping = new IssueClosed();

        datHandler = new DataHandler(getApplicationContext());

        connectionDetector = new ConnectionDetector(getApplicationContext());
        DeviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        sendBodyHouseKeeping = new SendBodyHouseKeeping();

        // getStringExtra returns null for a missing key, and CheckValue, Shift and Type are
        // dereferenced by equalsIgnoreCase below, so the launching screen must supply at least
        // those three extras.
        lStrGetStoreCode = getIntent().getStringExtra("StoreCode");
        lStrShift = getIntent().getStringExtra("Shift");
        lStrCheckListCode=getIntent().getStringExtra("CheckListCode");
        lStrCategoryCode=getIntent().getStringExtra("CategoryCode");
        lStrSelectedDate=getIntent().getStringExtra("Date");
        lStrSelectedType=getIntent().getStringExtra("Type");
        LlStrCheckValue = getIntent().getStringExtra("CheckValue");
        lStrChecklistDesc = getIntent().getStringExtra("ChecklistDesc");
        txt_Raised.setText(lStrChecklistDesc);

        // Only "U" maps to the negative label, in either case: "U" or "u" gives UNACCEPTABLE,
        // while "A", "X" or any other string gives ACCEPTABLE.
        if(LlStrCheckValue.equalsIgnoreCase("U")){
            LlStrCheckValue = "UNACCEPTABLE";
        }else{
            LlStrCheckValue = "ACCEPTABLE";
        }
        // Example: "first shift" gives 1, "SECOND SHIFT" gives 2, since anything that is not the
        // first shift counts as the second.
        if(lStrShift.equalsIgnoreCase("FIRST SHIFT")){
            IntGetShift=1;
        }else{
            IntGetShift=2;
        }
        // The back label closes this screen without contacting the server.
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Two expanded and two collapsed text appearances are set in a row; each later call
        // replaces the earlier one, so the Plus1 styles are the ones in effect, with white colour
        // and the medium typeface applied afterwards.
        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle("PLEASE CAPTURE IMAGE ");
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBarPlus1);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBarPlus1);
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        collapsingToolbar.setExpandedTitleColor(Color.WHITE);
        collapsingToolbar.setExpandedTitleTypeface(FontMedium);
        collapsingToolbar.setCollapsedTitleTypeface(FontMedium);

        crd_assignmanpower = (CardView) findViewById(R.id.crd_assignmanpower);
        crd_line_report = (CardView) findViewById(R.id.crd_line_report);
        crd_machine_report = (CardView) findViewById(R.id.crd_machine_report);

        // The backdrop view receives the before picture from the detail response and img_after
        // receives the after picture.
        imageView = (ImageView) findViewById(R.id.backdrop);
        img_after = (ImageView) findViewById(R.id.img_after);
        txt_hdr_info = (EditText) findViewById(R.id.txt_hdr_info);
        txt_hdr_desc = (EditText) findViewById(R.id.txt_hdr_desc);

        txt_header_mid1 = (EditText) findViewById(R.id.txt_header_mid1);
        TextView txt_header_mid2 = (TextView) findViewById(R.id.txt_header_mid2);
        TextView txt_desc_mid1 = (TextView) findViewById(R.id.txt_desc_mid1);
        TextView txt_desc_mid2 = (TextView) findViewById(R.id.txt_desc_mid2);
        txt_status = (TextView) findViewById(R.id.txt_status);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_Login_Sining = (Button) findViewById(R.id.btn_Login_Sining);

        // These edit texts are disabled so they act as read-only displays for the text the server
        // returns.
        txt_header_mid1.setEnabled(false);
        txt_hdr_info.setEnabled(false);
        txt_hdr_desc.setEnabled(false);

        txt_hdr_info.setTypeface(FontSemiBold);
        txt_hdr_desc.setTypeface(FontSemiBold);
        txt_desc_mid1.setTypeface(FontSemiBold);
        txt_header_mid1.setTypeface(FontSemiBold);
        txt_header_mid2.setTypeface(FontSemiBold);
        txt_desc_mid2.setTypeface(FontMedium);
        btn_cancel.setTypeface(FontSemiBold);
        btn_Login_Sining.setTypeface(FontSemiBold);
        txt_status.setTypeface(FontSemiBold);

        // Shows the label computed from the CheckValue extra, not anything from the server.
        txt_status.setText(LlStrCheckValue);

        // The OK button only closes the screen; it sends nothing and leaves the issue as the
        // server reported it.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The notOk button is the only path that sends a verification, and it first checks
        // connectivity so no body is built when offline.
        btn_notOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (connectionDetector.isConnectingToInternet()) {


                        // Category and checklist codes identify which issue is being verified;
                        // store and date travel separately as path arguments of the close call.
                        VerifysendBodyHouseKeeping.setCategoryCode(lStrCategoryCode);
                        VerifysendBodyHouseKeeping.setCheckListCode(lStrCheckListCode);
                        VerifysendBodyHouseKeeping.setIssueStatus("OK");
                        VerifysendBodyHouseKeeping.setIssueClosedRemarks(lStrReason);

                        // The image field is never given picture data here: it is either an empty
                        // string or null depending on ImageBitmap.
                        if(ImageBitmap!=null) {
                            VerifysendBodyHouseKeeping.setImage("");
                        }else {
                            VerifysendBodyHouseKeeping.setImage(null);
                        }

                        // Same routing rule as the initial fetch, so a screen opened for a safety
                        // issue also closes through the safety endpoint.
                        if(lStrSelectedType.equalsIgnoreCase("Safety")){
                            CloseSafetyIssue();
                        }else {
                            CloseHouseKeepingIssue();
                        }
                    }
                else {
                    // Offline clicks show a toast and leave the body and the screen unchanged.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.floating_action_button);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // The detail fetch runs once per onCreate; when offline the views keep their layout
        // defaults and only a toast appears.
        if (connectionDetector.isConnectingToInternet()) {
            if(lStrSelectedType.equalsIgnoreCase("Safety")){
                SendSafetyList();
            }else {
                SendHouseKeepingList();
            }
        }
        else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loading Image header
     */
    ImageView img_after;
    /**
     * Loads a fixed remote image address into the backdrop view through Glide, center-cropped to
     * the view's size.
     */
    private void loadBackdrop() {

        Glide.with(this).load("https://www.cctvcambridge.org/sites/default/files/styles/400x300/public/nouser2_0_1219.png?itok=C_EMr-XP").centerCrop().into(imageView);


    }

    /*
  * Fetching House Keeping Issue details
  * */
    public void SendHouseKeepingList() {

        // The dialog is not cancelable, so the user cannot touch the screen until one of the
        // callbacks dismisses it.
        myProgressDialog = new ProgressDialog(AfterIssueClosedBeforeActivity.this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Loading...");
        myProgressDialog.show();
        // Arguments go in the order store, date, category, checklist; the Retrofit callback runs
        // on the Android main thread, which is why it can touch views directly.
        RestAdapter.getRestAdapter().create(ApiService.class).GetHHouseKeepingIssueDetNew(lStrGetStoreCode,lStrSelectedDate,lStrCategoryCode,lStrCheckListCode, new Callback<DetailedCallBack>() {
            @Override
            public void success(DetailedCallBack detailedCallBack, Response response) {
                myProgressDialog.dismiss();
                // A null body leaves every view as it was, apart from the dialog already being
                // dismissed.
                if(detailedCallBack != null)
                {
                    myProgressDialog.dismiss();

                    // Each field is checked on its own so a partial response still fills whatever
                    // it does contain.
                    if(detailedCallBack.getIssueDesc() != null) {
                        String issueDesc = detailedCallBack.getIssueDesc();
                        txt_header_mid1.setText(issueDesc);
                        txt_Reason.setText(issueDesc);
                    }
                    if(detailedCallBack.getIssueCloseRemark() != null) {
                        // The label above the action text is replaced only when a close remark
                        // exists; otherwise it keeps the layout text.
                        txt_ReceivedOn.setText("Isuue Close Remark");
                        txtActionTaken.setText(detailedCallBack.getIssueCloseRemark());

                    }
                    if(detailedCallBack.getIssueStatus() != null) {
                        txt_hdr_desc.setText(detailedCallBack.getIssueStatus());
                    }

                    // The before picture arrives as Base64 text; decoding failures such as bad
                    // padding throw and are caught, leaving the backdrop unchanged, while bytes
                    // that are no valid image make decodeByteArray return null, which clears the
                    // view.
                    if(detailedCallBack.getImage() != null) {
                        String imageData = detailedCallBack.getImage();
                        if(imageData != null && imageData.length() > 0)
                        {
                            try
                            {
                                byte[] decodedString = Base64.decode(imageData, Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                imageView.setImageBitmap(decodedByte);

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            // An empty but non-null string shows the noimage drawable as
                            // background instead of decoding.
                            imageView.setBackgroundResource(R.drawable.noimage);
                        }
                    }

                    // Same decode path as the before picture, but the result goes into img_after.
                    if(detailedCallBack.getAfterImage() != null) {
                        String imageData = detailedCallBack.getAfterImage();
                        if(imageData != null && imageData.length() > 0)
                        {
                            try
                            {
                                byte[] decodedString = Base64.decode(imageData, Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                img_after.setImageBitmap(decodedByte);

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            img_after.setBackgroundResource(R.drawable.noimage);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                // getBodyAs parses the error body into ErrorResponse; it can yield null, for
                // example when there was no HTTP response at all, and then only the final dismiss
                // runs.
                ErrorResponse ErrorRes = (ErrorResponse)error.getBodyAs(ErrorResponse.class);
                if(ErrorRes != null)
                {
                    myProgressDialog.dismiss();
                    if(ErrorRes.getMessage() != null) {
                        String memo = ErrorRes.getMessage();
                        Toast.makeText(getApplicationContext(), memo, Toast.LENGTH_SHORT).show();
                        // Only this exact message, ignoring case, counts as an expired session;
                        // the fetch methods then open NewSettingActivity and close this screen,
                        // while any other message only shows the toast.
                        if (memo.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), memo, Toast.LENGTH_SHORT).show();
                            Intent login = new Intent(getApplicationContext(), NewSettingActivity.class);
                            startActivity(login);
                            finish();
                        }
                    }
                }
                // Runs on every failure, so the dialog closes even when the error body could not
                // be parsed.
                myProgressDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as SendHouseKeepingList with the same arguments, but it calls the safety detail
     * endpoint and fills the same views.
     */
    public void SendSafetyList() {

        myProgressDialog = new ProgressDialog(AfterIssueClosedBeforeActivity.this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Loading...");
        myProgressDialog.show();
        // Store, date, category and checklist codes select the safety issue whose details are
        // shown.
        RestAdapter.getRestAdapter().create(ApiService.class).GetSafetyIssueDetNew(lStrGetStoreCode,lStrSelectedDate,lStrCategoryCode,lStrCheckListCode, new Callback<DetailedCallBack>() {
            @Override
            public void success(DetailedCallBack detailedCallBack, Response response) {
                myProgressDialog.dismiss();
                if(detailedCallBack != null)
                {
                    myProgressDialog.dismiss();

                    if(detailedCallBack.getIssueDesc() != null) {
                        String issueDesc = detailedCallBack.getIssueDesc();
                        txt_header_mid1.setText(issueDesc);
                        txt_Reason.setText(issueDesc);
                    }
                    if(detailedCallBack.getIssueCloseRemark() != null) {
                        txt_ReceivedOn.setText("Isuue Close Remark");
                        txtActionTaken.setText(detailedCallBack.getIssueCloseRemark());

                    }
                    if(detailedCallBack.getIssueStatus() != null) {
                        txt_hdr_desc.setText(detailedCallBack.getIssueStatus());
                    }

                    // Before picture handling matches the housekeeping fetch: decode errors are
                    // printed and skipped, empty strings show the noimage background.
                    if(detailedCallBack.getImage() != null) {
                        String imageData = detailedCallBack.getImage();
                        if(imageData != null && imageData.length() > 0)
                        {
                            try
                            {
                                byte[] decodedString = Base64.decode(imageData, Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                imageView.setImageBitmap(decodedByte);

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            imageView.setBackgroundResource(R.drawable.noimage);
                        }
                    }

                    // After picture handling also matches, writing into img_after.
                    if(detailedCallBack.getAfterImage() != null) {
                        String imageData = detailedCallBack.getAfterImage();
                        if(imageData != null && imageData.length() > 0)
                        {
                            try
                            {
                                byte[] decodedString = Base64.decode(imageData, Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                img_after.setImageBitmap(decodedByte);

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            img_after.setBackgroundResource(R.drawable.noimage);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                // Error handling is identical to the housekeeping fetch, including sending an
                // expired session to NewSettingActivity.
                ErrorResponse ErrorRes = (ErrorResponse)error.getBodyAs(ErrorResponse.class);
                if(ErrorRes != null)
                {
                    myProgressDialog.dismiss();
                    if(ErrorRes.getMessage() != null) {
                        String memo = ErrorRes.getMessage();
                        Toast.makeText(getApplicationContext(), memo, Toast.LENGTH_SHORT).show();
                        if (memo.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), memo, Toast.LENGTH_SHORT).show();
                            Intent login = new Intent(getApplicationContext(), NewSettingActivity.class);
                            startActivity(login);
                            finish();
                        }
                    }
                }
                // Final dismiss covers failures whose body could not be parsed.
                myProgressDialog.dismiss();
            }
        });
    }

    /*
   * Verify House Keeping Issue from Webservice
   */
    public void CloseHouseKeepingIssue()
    {
        // Posts the prepared IssueClosed body to the housekeeping verification endpoint; the body
        // must be filled by the notOk handler before this is called.
        myProgressDialog = new ProgressDialog(AfterIssueClosedBeforeActivity.this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Sending Data To Server...");
        myProgressDialog.show();

        // Store code and date are path arguments, while category, checklist, status, remarks and
        // image ride in the body.
        RestAdapter.getRestAdapter().create(ApiService.class).VerifyHouseKeepingIssue(lStrGetStoreCode,lStrSelectedDate,VerifysendBodyHouseKeeping, new Callback<IssueClosed>() {
            @Override
            public void success(IssueClosed VerifyHouseKeeping, Response response) {
                // The returned IssueClosed is not read; any success response counts as a completed
                // verification.
                myProgressDialog.dismiss();


                // Coming for next screen
                Intent intverify = new Intent(getApplicationContext(), AfterMainIssueClosedActivity.class);
                // Store, shift, date and type are forwarded to the next screen, while the
                // checklist and category codes are not.
                intverify.putExtra("StoreCode",lStrGetStoreCode);
                intverify.putExtra("Shift", lStrShift);
                intverify.putExtra("Date", lStrSelectedDate);
                intverify.putExtra("Type", lStrSelectedType);
                startActivity(intverify);
                // Finishing removes this screen so the back key from the next screen does not
                // return to an already verified issue.
                finish();

                // The toast uses the application context, so it still appears after finish has
                // been called.
                Toast.makeText(getApplicationContext(), "Issue Submitted Sucessfully", Toast.LENGTH_LONG).show();

            }

            @Override
            public void failure(RetrofitError error) {

                // Parsing and dismiss follow the fetch handlers, but an expired session here opens
                // NewLoginActivity rather than NewSettingActivity.
                ErrorResponse ErrorRes = (ErrorResponse)error.getBodyAs(ErrorResponse.class);
                if(ErrorRes != null)
                {
                    myProgressDialog.dismiss();
                    if(ErrorRes.getMessage() != null) {
                        String memo = ErrorRes.getMessage();
                        Toast.makeText(getApplicationContext(), memo, Toast.LENGTH_SHORT).show();
                        if (memo.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), memo, Toast.LENGTH_SHORT).show();
                            Intent login = new Intent(getApplicationContext(), NewLoginActivity.class);
                            startActivity(login);
                            finish();
                        }
                    }
                }
                // Closes the dialog for failures without a parsable error body, so the user can
                // press notOk again.
                myProgressDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as CloseHouseKeepingIssue, posting the shared body to the safety verification
     * endpoint instead.
     */
    public void CloseSafetyIssue()
    {
        myProgressDialog = new ProgressDialog(AfterIssueClosedBeforeActivity.this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Sending Data To Server...");
        myProgressDialog.show();

        // Sends the same body object that the notOk handler filled, with store and date as path
        // arguments.
        RestAdapter.getRestAdapter().create(ApiService.class).VerifySafetyIssue(lStrGetStoreCode,lStrSelectedDate,VerifysendBodyHouseKeeping, new Callback<IssueClosed>() {
            @Override
            public void success(IssueClosed VerifyHouseKeeping, Response response) {
                myProgressDialog.dismiss();


                // Coming for next screen
                Intent intverify = new Intent(getApplicationContext(), AfterMainIssueClosedActivity.class);
                // Forwards the same four values as the housekeeping close, so the next screen can
                // reload the list for that store, shift and date.
                intverify.putExtra("StoreCode",lStrGetStoreCode);
                intverify.putExtra("Shift", lStrShift);
                intverify.putExtra("Date", lStrSelectedDate);
                intverify.putExtra("Type", lStrSelectedType);
                startActivity(intverify);
                finish();

                Toast.makeText(getApplicationContext(), "Issue Submitted Sucessfully", Toast.LENGTH_LONG).show();

            }

            @Override
            public void failure(RetrofitError error) {

                // An expired session again leads to NewLoginActivity and closes this screen; other
                // messages are only shown as a toast.
                ErrorResponse ErrorRes = (ErrorResponse)error.getBodyAs(ErrorResponse.class);
                if(ErrorRes != null)
                {
                    myProgressDialog.dismiss();
                    if(ErrorRes.getMessage() != null) {
                        String memo = ErrorRes.getMessage();
                        Toast.makeText(getApplicationContext(), memo, Toast.LENGTH_SHORT).show();
                        if (memo.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), memo, Toast.LENGTH_SHORT).show();
                            Intent login = new Intent(getApplicationContext(), NewLoginActivity.class);
                            startActivity(login);
                            finish();
                        }
                    }
                }
                // Covers failures where ErrorResponse could not be read, so the dialog never stays
                // on screen.
                myProgressDialog.dismiss();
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
