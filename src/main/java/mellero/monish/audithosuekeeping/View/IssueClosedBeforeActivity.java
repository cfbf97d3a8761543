/*
 * Shows the details of one audit issue fetched from the server. onCreate reads store, shift,
 * checklist, category, date, type and check value from the launching Intent, styles the collapsing
 * toolbar and the read-only text fields, and then, if a connection is available, starts one
 * request. The type extra picks the endpoint: SendSafetyList for "Safety", SendHouseKeepingList
 * for anything else. Both methods send the same four Intent values and fill the same views from
 * the returned DetailedCallBack. A progress dialog held in a field links each request to its
 * callbacks and to onDestroy. A server error reporting an invalid session opens NewSettingActivity
 * and closes this screen.
 */
package mellero.monish.audithosuekeeping.View;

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
import mellero.monish.audithosuekeeping.Model.SendBodyHouseKeeping;
import mellero.monish.audithosuekeeping.R;
import mellero.monish.audithosuekeeping.util.RestAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class IssueClosedBeforeActivity extends AppCompatActivity  {

    private Button btnSelect;
    ImageView imageView;
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    public byte[] ImageBitmap;
    private DataHandler datHandler;
    private ConnectionDetector connectionDetector;
    String DeviceID;
    String lStrCheckListDesc = "";
    String lStrCheckListCode = "";
    String lStrCategoryCode = "";
    String lStrCheckValue = "NO";
    String lStrCheckRemark = null;
    String checkListDesc = "";
    String lStr = "";
    String SrNo;
    String CheckListCode = "";
    Typeface FontMedium,FontSemiBold;
    String pstrStoreCode = "";
    String lStrReason = "";
    int intSno = 1;
    /**
     * Derived in onCreate from the Shift extra: "FIRST SHIFT" in any letter case gives 1, and
     * every other value, such as "SECOND SHIFT", gives 2.
     */
    int IntGetShift = 0;
    EditText txt_hdr_info;
    EditText txt_hdr_desc;
    EditText txt_header_mid1;
    String lStrGetStoreCode = "";
    String lStrShift = "";
    String lStrSelectedType = "";
    String lStrSelectedDate = "";

    private String userChoosenTask;
    CardView crd_assignmanpower, crd_line_report, crd_machine_report;
    SendBodyHouseKeeping sendBodyHouseKeeping;
    /**
     * Shared by both request methods, their callbacks and onDestroy; each request call replaces it
     * with a new dialog, so only the latest one is dismissed on destroy.
     */
    ProgressDialog myProgressDialog;
    TextView txt_status;
    String Image;
    /**
     * Holds the raw CheckValue extra only until onCreate replaces it with the label shown in
     * txt_status.
     */
    String LlStrCheckValue = "";
    private Button btn_cancel;
    private Button btn_Login_Sining;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fonts are loaded before the views exist because the toolbar and text fields are
        // styled with them below; both files must be present in the app's assets.
        FontMedium = Typeface.createFromAsset(getAssets(), "Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(getAssets(), "Dosis-SemiBold.ttf");

        setContentView(R.layout.activity_issue_closed_before);

        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());
        DeviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        sendBodyHouseKeeping =new SendBodyHouseKeeping();

        // The extras are read without defaults; Shift, CheckValue and Type are dereferenced
        // further down, so the launching screen must always supply them.
        lStrGetStoreCode = getIntent().getStringExtra("StoreCode");
        lStrShift = getIntent().getStringExtra("Shift");
        lStrCheckListCode = getIntent().getStringExtra("CheckListCode");
        lStrCategoryCode = getIntent().getStringExtra("CategoryCode");
        lStrSelectedDate = getIntent().getStringExtra("Date");
        lStrSelectedType = getIntent().getStringExtra("Type");
        LlStrCheckValue = getIntent().getStringExtra("CheckValue");
        // "U" or "u" maps to UNACCEPTABLE; any other code, for example "A", maps to ACCEPTABLE.
        if(LlStrCheckValue.equalsIgnoreCase("U")){
            LlStrCheckValue = "UNACCEPTABLE";
        }else{
            LlStrCheckValue = "ACCEPTABLE";
        }

        if (lStrShift.equalsIgnoreCase("FIRST SHIFT")){
            IntGetShift = 1;
        }else{
            IntGetShift = 2;
        }

        // collapsing toolbar
        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        collapsingToolbar.setTitle("PLEASE CAPTURE IMAGE ");

        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);

        // These calls run after the pair above and set the same properties, so the Plus1 styles
        // are the ones in effect.
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBarPlus1);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBarPlus1);

        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        collapsingToolbar.setExpandedTitleColor(Color.WHITE);

        collapsingToolbar.setExpandedTitleTypeface(FontMedium);
        collapsingToolbar.setCollapsedTitleTypeface(FontMedium);


        crd_assignmanpower = (CardView)findViewById(R.id.crd_assignmanpower);
        crd_line_report = (CardView)findViewById(R.id.crd_line_report);
        crd_machine_report = (CardView)findViewById(R.id.crd_machine_report);

        imageView = (ImageView) findViewById(R.id.backdrop);

        txt_hdr_info = (EditText) findViewById(R.id.txt_hdr_info);
        txt_hdr_desc = (EditText) findViewById(R.id.txt_hdr_desc);

        txt_header_mid1 = (EditText) findViewById(R.id.txt_header_mid1);
        TextView txt_header_mid2 = (TextView) findViewById(R.id.txt_header_mid2);
        TextView txt_desc_mid1 = (TextView) findViewById(R.id.txt_desc_mid1);
        TextView txt_desc_mid2 = (TextView) findViewById(R.id.txt_desc_mid2);

        txt_status = (TextView) findViewById(R.id.txt_status);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_Login_Sining = (Button) findViewById(R.id.btn_Login_Sining);


        // The three header fields are disabled so they only display the text returned by the
        // server and cannot be edited.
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

        // Shows the label mapped from the CheckValue extra, not the raw code.
        txt_status.setText(LlStrCheckValue);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen without sending anything to the server.
                finish();
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.floating_action_button);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // With no connection only a toast appears and no request is made, so the fields keep the
        // text from the layout.
        if(!connectionDetector.isConnectingToInternet())
        {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
        }else{

            // Compared ignoring case, so "safety" also selects the safety endpoint; every other
            // type falls through to the housekeeping endpoint.
            if (lStrSelectedType.equalsIgnoreCase("Safety")){
                SendSafetyList();
            }else{
                SendHouseKeepingList();
            }

        }

    }

    /**
     * Loads a fixed remote placeholder image through Glide, center-cropped into the backdrop view.
     */
    private void loadBackdrop() {
        // Loading placeholder backdrop image
        Glide.with(this).load("https://www.cctvcambridge.org/sites/default/files/styles/400x300/public/nouser2_0_1219.png?itok=C_EMr-XP")
                .centerCrop()
                .into(imageView);
    }


    public void SendHouseKeepingList(){
        // The dialog cannot be cancelled, so the screen stays blocked until one of the callbacks
        // dismisses it.
        myProgressDialog = new ProgressDialog(IssueClosedBeforeActivity.this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Sending Data To Server...");
        myProgressDialog.show();

        ApiService apiService = RestAdapter.getRestAdapter().create(ApiService.class);
        // The arguments are passed in the order store code, date, category code, checklist code;
        // Retrofit delivers the result asynchronously to this callback on the main thread, which
        // is why it can update views directly.
        apiService.GetHHouseKeepingIssueDetNew(lStrGetStoreCode,lStrSelectedDate,lStrCategoryCode,lStrCheckListCode, new Callback<DetailedCallBack>() {
            @Override
            public void success(DetailedCallBack sBResp, Response response) {

                // Dismissed before the null check so the dialog also closes when the body is
                // empty.
                myProgressDialog.dismiss();

                if (sBResp != null){

                    myProgressDialog.dismiss();

                    String lStrHdrDesc = "";
                    // Each field is written only when the server value is non-null, so a missing
                    // value leaves the view's existing text in place.
                    if(sBResp.getIssueDesc() != null){
                         lStrHdrDesc = sBResp.getIssueDesc();
                        txt_header_mid1.setText(lStrHdrDesc);
                    }

                    String lStrHdrInfo = "";
                    if(sBResp.getActionPlanDesc() != null){
                        lStrHdrInfo = sBResp.getActionPlanDesc();
                        txt_hdr_info.setText(lStrHdrInfo);
                    }

                    String lStrHdrDesc1 = "";
                    if(sBResp.getIssueStatus() != null){
                        lStrHdrDesc1 = sBResp.getIssueStatus();
                        txt_hdr_desc.setText(lStrHdrDesc1);
                    }

                    String lStrimage  = "";
                    // The image arrives as a Base64 string; a null string leaves the image view
                    // unchanged.
                    if (sBResp.getImage() != null){
                        lStrimage = sBResp.getImage();

                        if(lStrimage != null && lStrimage.length() > 0) {

                            try {

                                byte[] decodedString = Base64.decode(lStrimage, Base64.DEFAULT);

                                // If the bytes are not a supported image format, decodeByteArray
                                // returns null and the image view is cleared; a Base64 error is
                                // caught and only printed.
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                imageView.setImageBitmap(decodedByte);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }else {

                            // An empty image string shows the noimage drawable as the view's
                            // background.
                            imageView.setBackgroundResource(R.drawable.noimage);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                // Retrofit parses the error body into an ErrorResponse; when that yields null, no
                // message is shown and only the final dismiss runs.
                ErrorResponse errorUserData = (ErrorResponse) error.getBodyAs(ErrorResponse.class);

                if(errorUserData != null)
                {
                    myProgressDialog.dismiss();

                    if(errorUserData.getMessage() != null)
                    {
                        String LstrDesc = errorUserData.getMessage();
                        Toast.makeText(getApplicationContext(), LstrDesc, Toast.LENGTH_SHORT).show();
                        // The message is compared ignoring case; on a match the user is sent to
                        // NewSettingActivity and this screen is finished, so the back button does
                        // not return to it.
                        if(LstrDesc.equalsIgnoreCase("Invalid Session. Please try to login again.")){
                            Toast.makeText(getApplicationContext(), LstrDesc, Toast.LENGTH_SHORT).show();
                            Intent a = new Intent(getApplicationContext(),NewSettingActivity.class);
                            startActivity(a);
                            finish();
                        }
                    }
                }
                // This final dismiss closes the dialog on every failure path, including when no
                // error body could be parsed.
                myProgressDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as SendHouseKeepingList, but calls GetSafetyIssueDetNew; a change to how the
     * response fills the views must be made in both methods.
     */
    public void SendSafetyList(){
        myProgressDialog = new ProgressDialog(IssueClosedBeforeActivity.this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Sending Data To Server...");
        myProgressDialog.show();

        ApiService apiService = RestAdapter.getRestAdapter().create(ApiService.class);
        // Sends the same four values in the same order as the housekeeping request: store code,
        // date, category code, checklist code.
        apiService.GetSafetyIssueDetNew(lStrGetStoreCode,lStrSelectedDate,lStrCategoryCode,lStrCheckListCode, new Callback<DetailedCallBack>() {
            @Override
            public void success(DetailedCallBack sBResp, Response response) {

                // Closes the blocking dialog first, so the screen is usable even if the response
                // body is null.
                myProgressDialog.dismiss();

                if (sBResp != null){

                    myProgressDialog.dismiss();

                    String lStrHdrDesc = "";
                    // As in the housekeeping callback, null fields are skipped and the view keeps
                    // its previous text.
                    if(sBResp.getIssueDesc() != null){
                        lStrHdrDesc = sBResp.getIssueDesc();
                        txt_header_mid1.setText(lStrHdrDesc);
                    }

                    String lStrHdrInfo = "";
                    if(sBResp.getActionPlanDesc() != null){
                        lStrHdrInfo = sBResp.getActionPlanDesc();
                        txt_hdr_info.setText(lStrHdrInfo);
                    }

                    String lStrHdrDesc1 = "";
                    if(sBResp.getIssueStatus() != null){
                        lStrHdrDesc1 = sBResp.getIssueStatus();
                        txt_hdr_desc.setText(lStrHdrDesc1);
                    }

                    String lStrimage  = "";
                    // The image is decoded from Base64 into a bitmap; a null string changes
                    // nothing, and an empty one shows the noimage background below.
                    if (sBResp.getImage() != null){
                        lStrimage = sBResp.getImage();

                        if(lStrimage != null && lStrimage.length() > 0) {

                            try {

                                byte[] decodedString = Base64.decode(lStrimage, Base64.DEFAULT);

                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                imageView.setImageBitmap(decodedByte);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }else {

                            imageView.setBackgroundResource(R.drawable.noimage);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                // A failure without a parseable body skips the message and session checks and ends
                // at the final dismiss.
                ErrorResponse errorUserData = (ErrorResponse) error.getBodyAs(ErrorResponse.class);

                if(errorUserData != null)
                {
                    myProgressDialog.dismiss();

                    if(errorUserData.getMessage() != null)
                    {
                        String LstrDesc = errorUserData.getMessage();
                        Toast.makeText(getApplicationContext(), LstrDesc, Toast.LENGTH_SHORT).show();
                        // The invalid-session text must match the server's message, ignoring case,
                        // to trigger the move to NewSettingActivity.
                        if(LstrDesc.equalsIgnoreCase("Invalid Session. Please try to login again.")){
                            Toast.makeText(getApplicationContext(), LstrDesc, Toast.LENGTH_SHORT).show();
                            Intent a = new Intent(getApplicationContext(),NewSettingActivity.class);
                            startActivity(a);
                            finish();
                        }
                    }
                }
                // Covers every failure path, so the dialog never stays open after an error.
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
        // The dialog is dismissed before the superclass call, while the window is still attached.
        super.onDestroy();
    }
}
