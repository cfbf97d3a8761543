/*
 * Shows the saved photo for a housekeeping checklist item that an earlier audit marked as not OK.
 * onCreate reads the store, shift, checklist code, category code and date from the launching
 * Intent and turns the shift name into a number. It styles the toolbar and text views and, only
 * when a connection is available, calls SendHouseKeepingList. That method shows a blocking
 * progress dialog and asks the server for the issue detail; on success it decodes the returned
 * Base64 image into the backdrop view, and on failure it shows the server's message and sends the
 * user to login when the session is invalid. The shared myProgressDialog is dismissed by both
 * callbacks and again in onDestroy.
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
import android.text.InputType;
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

public class PreviousIssueActivity extends AppCompatActivity {

    CardView crd_assignmanpower, crd_line_report, crd_machine_report;
    ImageView imageView;
    EditText txt_header_mid1;

    ProgressDialog myProgressDialog;

    private DataHandler datHandler;
    private ConnectionDetector connectionDetector;
    Typeface FontMedium, FontSemiBold;
    String DeviceID;

    String SrNo;

    private Button btnSelect;
    public byte[] ImageBitmap;
    String Image;

    private String userChoosenTask;
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Of these defaults, lStrCheckListCode and lStrCategoryCode are replaced in onCreate by Intent
     * extras before the request uses them.
     */
    String lStrCheckListDesc = "", lStrCheckListCode = "", lStrCategoryCode = "", lStrCheckValue = "NO", lStrCheckRemark = null, checkListDesc = "", lStr = "", CheckListCode = "";
    private Button btn_cancel, btn_Login_Sining;
    String pstrStoreCode = "", lStrReason = "";
    /**
     * IntGetShift stays 0 only until onCreate sets it to 1 or 2, which always happens before the
     * request is sent.
     */
    int intSno = 1, IntGetShift = 0;

    String lStrGetStoreCode = "", lStrShift = "";
    String lStrSelectedDate = "";
    SendBodyHouseKeeping sendBodyHouseKeeping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontMedium = Typeface.createFromAsset(this.getAssets(), "Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(this.getAssets(), "Dosis-SemiBold.ttf");

        setContentView(R.layout.activity_previous_issue);

        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());
        DeviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        sendBodyHouseKeeping = new SendBodyHouseKeeping();

        // Each value is read by key from the launching Intent, and a missing extra yields null.
        // The date, store, category and checklist values are passed to the server unchanged.
        lStrGetStoreCode = getIntent().getStringExtra("StoreCode");
        lStrShift = getIntent().getStringExtra("Shift");
        lStrCheckListCode = getIntent().getStringExtra("CheckListCode");
        lStrCategoryCode = getIntent().getStringExtra("CategoryCode");
        lStrSelectedDate = getIntent().getStringExtra("Date");

        // The server expects the shift as a number: 1 for the first shift, 2 otherwise
        if (lStrShift.equalsIgnoreCase("FIRST SHIFT")) {
            IntGetShift = 1;
        } else {
            IntGetShift = 2;
        }

        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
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


        imageView = (ImageView) findViewById(R.id.backdrop);
        TextView txt_hdr_info = (TextView) findViewById(R.id.txt_hdr_info);
        TextView txt_hdr_desc = (TextView) findViewById(R.id.txt_hdr_desc);
        txt_header_mid1 = (EditText) findViewById(R.id.txt_header_mid1);
        TextView txt_header_mid2 = (TextView) findViewById(R.id.txt_header_mid2);
        TextView txt_desc_mid1 = (TextView) findViewById(R.id.txt_desc_mid1);
        TextView txt_desc_mid2 = (TextView) findViewById(R.id.txt_desc_mid2);


        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_Login_Sining = (Button) findViewById(R.id.btn_Login_Sining);

        // Disabling the field, clearing its input type and removing focus together make it a
        // read-only display, so the keyboard never opens for it.
        txt_header_mid1.setEnabled(false);
        txt_header_mid1.setInputType(InputType.TYPE_NULL);
        txt_header_mid1.setFocusable(false);

        txt_hdr_info.setText("ENTER REASON FOR NOT OK");

        txt_hdr_info.setTypeface(FontSemiBold);
        txt_hdr_desc.setTypeface(FontSemiBold);
        txt_desc_mid1.setTypeface(FontSemiBold);
        txt_header_mid1.setTypeface(FontSemiBold);
        txt_header_mid2.setTypeface(FontSemiBold);
        txt_desc_mid2.setTypeface(FontMedium);

        btn_cancel.setTypeface(FontSemiBold);
        btn_Login_Sining.setTypeface(FontSemiBold);

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PreviousIssueActivity.this.finish();
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.floating_action_button);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The request is made once per creation of the screen, and only when online; when offline
        // the user sees the no-internet toast and the backdrop keeps its layout default.
        if (connectionDetector.isConnectingToInternet()) {

            SendHouseKeepingList();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

    }

    private void loadBackdrop() {

        Glide.with(this).load("https://www.cctvcambridge.org/sites/default/files/styles/400x300/public/nouser2_0_1219.png?itok=C_EMr-XP")
                .centerCrop().into(imageView);
    }

    public void SendHouseKeepingList() {

        // A new dialog is built on every call, and it is made non-cancelable so the user cannot
        // dismiss it by hand while the request is in flight. Only the callbacks or onDestroy close
        // it.
        myProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);

        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Sending Data To Server...");
        myProgressDialog.show();

        // The arguments go in this order: date, store code, numeric shift, category code and
        // checklist code. The anonymous Callback keeps a reference to this activity until the
        // request finishes.
        RestAdapter.getRestAdapter().create(ApiService.class).GetHouseKeepingIssueDet(
                lStrSelectedDate, lStrGetStoreCode, IntGetShift,
                lStrCategoryCode, lStrCheckListCode, new Callback<DetailedCallBack>() {

                    @Override
                    public void success(DetailedCallBack detailedCallBack, Response response) {
                        // Dismissing first closes the dialog even when the response body is null.
                        myProgressDialog.dismiss();
                        if (detailedCallBack != null) {
                            myProgressDialog.dismiss();

                            // When the image field is null the view is left unchanged, and an
                            // empty string sets the noimage drawable as the background instead.
                            if (detailedCallBack.getImage() != null) {
                                String lStrImage = detailedCallBack.getImage();

                                // The image arrives as a Base64 string
                                if (lStrImage != null && lStrImage.length() > 0) {

                                    Bitmap bitmap = null;
                                    try {
                                        // Base64.DEFAULT tolerates line breaks in the encoded
                                        // text. If the decoded bytes are not a valid image,
                                        // decodeByteArray returns null, and the view then shows no
                                        // bitmap. A malformed Base64 string throws an exception,
                                        // which is caught and only logged, so the screen stays
                                        // open.
                                        byte[] decodedString = Base64.decode(lStrImage, Base64.DEFAULT);
                                        bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                        imageView.setImageBitmap(bitmap);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    imageView.setBackgroundResource(R.drawable.noimage);
                                }
                            }
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {

                        // The error body is parsed into ErrorResponse; when that yields null,
                        // neither the message nor the login redirect runs, and only the final
                        // dismiss applies.
                        ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);

                        if (errorResponse != null) {

                            myProgressDialog.dismiss();

                            if (errorResponse.getMessage() != null) {
                                String message = errorResponse.getMessage();

                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                                // This compares the whole server text, ignoring case, so any
                                // change in the wording on the server side stops the redirect. On
                                // a match, the login screen is started and this screen is finished
                                // so the user cannot return to it.
                                if (message.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                                    Intent mIntent = new Intent(getApplicationContext(), NewLoginActivity.class);
                                    startActivity(mIntent);
                                    PreviousIssueActivity.this.finish();
                                }

                            }
                        }
                        // This second dismiss covers failures without a parsable error body, so
                        // the dialog never stays open after a failed request.
                        myProgressDialog.dismiss();

                    }
                }
        );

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
