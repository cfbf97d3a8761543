/*
 * Shows one reported housekeeping or safety issue and lets the user reject its fix with a reason
 * and an optional photo. onCreate reads the issue keys from the launching Intent, binds the views
 * and, when online, fetches the issue detail through SendSafetyList or SendHouseKeepingList
 * according to the Type extra. The not-ok button checks the reason, fills the shared IssueClosed
 * body and posts it through CloseSafetyIssue or CloseHouseKeepingIssue; on success the user moves
 * on to AfterMainIssueClosedActivity. Picking a photo runs from selectImage through the permission
 * check, cameraIntent or galleryIntent and onActivityResult into the two result handlers, which
 * leave ImageBitmap and bitmapdata set for the next submit. Every request reuses the
 * myProgressDialog field, which its callbacks and onDestroy dismiss.
 */
package mellero.monish.audithosuekeeping.View.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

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
import mellero.monish.audithosuekeeping.app.Utility;
import mellero.monish.audithosuekeeping.util.RestAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Keeps the issue keys from the Intent, the picked photo bytes and the request body between the
 * picker callbacks and the submit click, so these fields carry state across separate user actions.
 */
public class VerifyNotOkActivity extends AppCompatActivity {
ImageView img_after;
    /**
     * JPEG bytes at quality 60 of the 250x250 scaled photo; these are what get Base64-encoded into
     * the close request. Stays null until a photo is captured or picked.
     */
    public byte[] bitmapdata;
    /**
     * Stream that produced bitmapdata; each picker result replaces it with a new one.
     */
    public ByteArrayOutputStream bos;
    Button btn_notOk;
    Button btn_ok;
    CardView crd_assignmanpower, crd_line_report, crd_machine_report;
    Typeface FontMedium, FontSemiBold;
    EditText txt_hdr_desc, txt_hdr_info;
    EditText txt_header_mid1;
    SendBodyHouseKeeping sendBodyHouseKeeping;
    /**
     * Each request method assigns a new dialog here before its call, and the callbacks and
     * onDestroy dismiss whichever instance is current.
     */
    ProgressDialog myProgressDialog;
    /**
     * Set by both picture handlers; the submit click checks only this field for null to decide
     * whether to attach bitmapdata. After a camera capture it holds the full thumbnail as a
     * quality-90 JPEG.
     */
    public byte[] ImageBitmap;
    TextView txt_status, txt_Raised, txt_back, txt_Reason, txtActionTaken, txtImage;
    private Button btn_cancel, btn_Login_Sining;
    private DataHandler datHandler;
    private ConnectionDetector connectionDetector;
    ImageView imageView
            ;
    private Button btnSelect;
    /**
     * Remembers the last dialog choice so onRequestPermissionsResult can start the matching picker
     * once access is granted.
     */
    private String userChoosenTask;
    /**
     * onActivityResult routes on these codes: 0 goes to the camera handler, 1 to the gallery
     * handler.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    String DeviceID;
    String lStrCheckListDesc = "";
    String lStrCheckListCode = "";
    String lStrCategoryCode = "";
    String lStrCheckValue = "NO";
    String lStrCheckRemark = null;
String checkListDesc="";
    String lStr = "";

    String CheckListCode = "";
    String pstrStoreCode = "";
    String lStrReason = "";
    int intSno = 1;
    String Image;
    int IntGetShift = 0;
    String lStrGetStoreCode = "";
    String lStrShift = "";
    String lStrSelectedType = "";
    String lStrChecklistDesc = "";
    String lStrSelectedDate = "";
    /**
     * Starts as the raw CheckValue extra and is then replaced by the label shown in txt_status.
     */
    String LlStrCheckValue = "";
    /**
     * The one request body for every submit attempt; the not-ok click overwrites its fields each
     * time, so a retry sends the current reason and photo.
     */
    IssueClosed VerifysendBodyHouseKeeping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontMedium = Typeface.createFromAsset(getAssets(), "Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(getAssets(), "Dosis-SemiBold.ttf");
        setContentView(R.layout.activity_verify_not_ok);

        txt_Raised = (TextView) findViewById(R.id.txt_Raised);
        txt_Reason = (TextView) findViewById(R.id.txt_Reason);
        txtActionTaken = (TextView) findViewById(R.id.txtActionTaken);
        txt_back = (TextView) findViewById(R.id.txt_back);
        txtImage = (TextView) findViewById(R.id.txtImage);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_notOk = (Button) findViewById(R.id.btn_notOk);
        VerifysendBodyHouseKeeping = new IssueClosed();
        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());
        DeviceID = Settings.Secure.getString(this.getApplicationContext()
                        .getContentResolver(), Settings.Secure.ANDROID_ID
        );
        sendBodyHouseKeeping = new SendBodyHouseKeeping();
        // The Shift, CheckValue and Type extras must be present: each one is dereferenced with
        // equalsIgnoreCase below or in the click handler.
        lStrGetStoreCode = getIntent().getStringExtra("StoreCode");
        lStrShift = getIntent().getStringExtra("Shift");
        lStrCheckListCode = getIntent().getStringExtra("CheckListCode");
        lStrCategoryCode = getIntent().getStringExtra("CategoryCode");
        lStrSelectedDate = getIntent().getStringExtra("Date");

        lStrSelectedType = getIntent().getStringExtra("Type");
        LlStrCheckValue = getIntent().getStringExtra("CheckValue");
        lStrChecklistDesc = getIntent().getStringExtra("ChecklistDesc");
        txt_Raised.setText(lStrChecklistDesc);
        // Any case of "U" becomes UNACCEPTABLE and every other value becomes ACCEPTABLE; for
        // example "u" gives UNACCEPTABLE and "A" gives ACCEPTABLE.
        if (LlStrCheckValue.equalsIgnoreCase("U")) {
            LlStrCheckValue="UNACCEPTABLE";
        } else {
            LlStrCheckValue="ACCEPTABLE";
        }
        // Only "FIRST SHIFT", in any case, gives 1; any other shift name, for example "Second
        // Shift", gives 2.
        if (lStrShift.equalsIgnoreCase("FIRST SHIFT")) {
            IntGetShift=1;
        } else {
            IntGetShift=2;
        }
        // Back closes the screen without sending anything.
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerifyNotOkActivity.this.finish();
            }
        });
        final CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // Each appearance setter replaces the previous one, so the Plus1 styles set afterwards are
        // the ones in effect.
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
        img_after = (ImageView) findViewById(R.id.img_after);
        txt_hdr_info = (EditText) findViewById(R.id.txt_hdr_info);
        txt_hdr_desc = (EditText) findViewById(R.id.txt_hdr_desc);
        txt_header_mid1 = (EditText) findViewById(R.id.txt_header_mid1);
        TextView txt_header_mid2;
        txt_header_mid2 = (TextView) findViewById(R.id.txt_header_mid2);
        TextView txt_desc_mid1;
        txt_desc_mid1 = (TextView) findViewById(R.id.txt_desc_mid1);
        TextView txt_desc_mid2;
        txt_desc_mid2 = (TextView) findViewById(R.id.txt_desc_mid2);
        txt_status = (TextView) findViewById(R.id.txt_status);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_Login_Sining = (Button) findViewById(R.id.btn_Login_Sining);
        // The header fields are display-only: the detail fetch fills them with the action plan and
        // the status.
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
        txt_status.setText(LlStrCheckValue);
        // Accepting the fix sends no request; the screen just closes.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // Rejects the fix. The reason must be non-empty and at most 100 characters, and a
        // connection must be available, before the body is filled and posted.
        btn_notOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears an error left over from an earlier attempt before checking again.
                txt_header_mid1.setError(null);
                lStrReason = txt_header_mid1.getText().toString();
                // Only an empty string fails this check; a reason of a single space passes.
                if (lStrReason.equalsIgnoreCase("")) {
                    txt_header_mid1.setError("Enter Reason");
                } else {
                    txt_header_mid1.setError(null);
                    // For example, 101 characters are rejected with focus moved to the field, and
                    // exactly 100 are accepted.
                    if (txt_header_mid1.getText().toString().length() > 100) {
                        txt_header_mid1.setError("Reason should be less than or equal to 100 character");
                        txt_header_mid1.requestFocus();
                    }
                    else {
                        // When offline the body is not touched and no request is made; only a
                        // toast appears.
                        if (connectionDetector.isConnectingToInternet()) {
                            VerifysendBodyHouseKeeping.setCategoryCode(lStrCategoryCode);
                            VerifysendBodyHouseKeeping.setCheckListCode(lStrCheckListCode);
                            VerifysendBodyHouseKeeping.setIssueStatus("NOT OK");
                            VerifysendBodyHouseKeeping.setIssueClosedRemarks(lStrReason);

                            // A picked image is sent as the Base64 of the scaled JPEG data
                            if (ImageBitmap != null) {
                                // Base64.DEFAULT inserts line breaks into long output, so the
                                // server receives the encoded image with newlines in it.
                                String encodedImage = Base64.encodeToString(bitmapdata, Base64.DEFAULT);
                                VerifysendBodyHouseKeeping.setImage(encodedImage);
                            } else {
                                // Clears any image left from an earlier attempt so the body states
                                // that no photo is sent.
                                VerifysendBodyHouseKeeping.setImage(null);
                            }
                            // "Safety" in any case goes to the safety endpoint; any other type,
                            // including an empty one, goes to the housekeeping endpoint.
                            if (lStrSelectedType.equalsIgnoreCase("Safety")) {
                                CloseSafetyIssue();
                            } else {
                                CloseHouseKeepingIssue();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.floating_action_button);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Tapping the image label opens the photo source dialog.
        txtImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
         // The detail is fetched in onCreate, so a recreated activity fetches it again.
         if (connectionDetector.isConnectingToInternet()) {
                if (lStrSelectedType.equalsIgnoreCase("Safety")) {
                    SendSafetyList();
                } else {
                    SendHouseKeepingList();
                }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadBackdrop() {
        // Loads a placeholder picture into the backdrop
        Glide.with(this).load("https://www.cctvcambridge.org/sites/default/files/styles/400x300/public/nouser2_0_1219.png?itok=C_EMr-XP")

                .centerCrop()
                .into(imageView);
    }

    /**
     * Shows a non-cancellable dialog, then asks the housekeeping detail endpoint for the issue
     * keyed by store code, date, category code and checklist code; the callback fills the reason,
     * action, status and both images.
     */
    public void SendHouseKeepingList() {

        myProgressDialog = new ProgressDialog(
                VerifyNotOkActivity.this,
                R.style.AppTheme_Dark_Dialog
        );
        myProgressDialog.setIndeterminate(true);
        // Because the dialog can't be cancelled, the screen stays blocked until a callback
        // dismisses it.
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Loading...");

        myProgressDialog.show();


        // Builds the service from the shared adapter on each call.
        ApiService service = RestAdapter.getRestAdapter()
                .create(ApiService.class);
        service.GetHHouseKeepingIssueDetNew(lStrGetStoreCode, lStrSelectedDate, lStrCategoryCode, lStrCheckListCode, new Callback<DetailedCallBack>() {

            @Override
            public void success(DetailedCallBack detailedCallBack, Response response) {
                myProgressDialog.dismiss();
                // A null body leaves every view as laid out.
                if (detailedCallBack != null) {
                    myProgressDialog.dismiss();

                    // The reason text shows getRemark, and it is set only when getIssueDesc is
                    // non-null.
                    if (detailedCallBack.getIssueDesc() != null) {
                        txt_Reason.setText(detailedCallBack.getRemark());
                    }
                    // The action plan and the close remark are shown together, and only when an
                    // action plan is present.
                    if (detailedCallBack.getActionPlanDesc() != null) {
                      txt_hdr_info.setText(detailedCallBack.getActionPlanDesc());
                       txtActionTaken.setText(detailedCallBack.getIssueCloseRemark());
                    }

                    if (detailedCallBack.getIssueStatus() != null) {
                        txt_hdr_desc.setText(detailedCallBack.getIssueStatus());
                    }

                    // The before image arrives as Base64. An empty string falls back to the
                    // noimage background; malformed Base64 throws, which is caught and printed
                    // with the view left as it was; bytes that don't form an image make
                    // decodeByteArray return null, which clears the view.
                    if (detailedCallBack.getImage() != null) {

                        String imageData = detailedCallBack.getImage();
                        if (imageData != null && imageData.length() > 0) {
                            try {
                                byte[] decodedBytes = Base64.decode(imageData, Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                                imageView.setImageBitmap(decodedByte);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            imageView.setBackgroundResource(R.drawable.noimage);
                        }
                    }
                    // The after image follows the same rules but goes into img_after.
                    if (detailedCallBack.getAfterImage() != null) {

                        String imageData = detailedCallBack.getAfterImage();
                        if (imageData != null && imageData.length() > 0) {
                            try {
                                byte[] decodedBytes = Base64.decode(imageData, Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                                img_after.setImageBitmap(decodedByte);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            img_after.setBackgroundResource(R.drawable.noimage);
                        }
                    }

                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // getBodyAs parses the error body as ErrorResponse; with no HTTP response at all,
                // such as a network failure, it returns null and only the final dismiss runs.
                ErrorResponse errorResponse = (ErrorResponse) retrofitError.getBodyAs(ErrorResponse.class);
                if (errorResponse != null) {
                    myProgressDialog.dismiss();

                    if (errorResponse.getMessage() != null) {
                        String strMessage = errorResponse.getMessage();
                        Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
                        // The expired-session text is matched exactly apart from case; on a match
                        // this fetch sends the user to NewSettingActivity and closes this screen.
                        if (strMessage.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), NewSettingActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                // Dismisses again so the dialog also closes when no error body was parsed;
                // dismissing a dialog that is already closed has no effect.
                myProgressDialog.dismiss();

            }

        });
    }

    /**
     * Same flow as SendHouseKeepingList but against the safety detail endpoint; the view handling
     * is identical, so a change to one usually needs the same change in the other.
     */
    public void SendSafetyList() {

        myProgressDialog = new ProgressDialog(
                VerifyNotOkActivity.this,
                R.style.AppTheme_Dark_Dialog
        );
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Loading...");

        myProgressDialog.show();


        ApiService service = RestAdapter.getRestAdapter()
                .create(ApiService.class);
        // Uses the same four keys from the Intent as the housekeeping fetch.
        service.GetSafetyIssueDetNew(lStrGetStoreCode, lStrSelectedDate, lStrCategoryCode, lStrCheckListCode, new Callback<DetailedCallBack>() {

            @Override
            public void success(DetailedCallBack detailedCallBack, Response response) {
                myProgressDialog.dismiss();
                if (detailedCallBack != null) {
                    myProgressDialog.dismiss();

                    if (detailedCallBack.getIssueDesc() != null) {
                        // As in the housekeeping fetch, this shows getRemark and is guarded by
                        // getIssueDesc.
                        txt_Reason.setText(detailedCallBack.getRemark());
                    }
                    if (detailedCallBack.getActionPlanDesc() != null) {
                        txt_hdr_info.setText(detailedCallBack.getActionPlanDesc());
                        txtActionTaken.setText(detailedCallBack.getIssueCloseRemark());
                    }

                    if (detailedCallBack.getIssueStatus() != null) {
                        txt_hdr_desc.setText(detailedCallBack.getIssueStatus());
                    }

                    if (detailedCallBack.getImage() != null) {

                        String imageData = detailedCallBack.getImage();
                        if (imageData != null && imageData.length() > 0) {
                            try {
                                byte[] decodedBytes = Base64.decode(imageData, Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                                imageView.setImageBitmap(decodedByte);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            imageView.setBackgroundResource(R.drawable.noimage);
                        }
                    }
                    if (detailedCallBack.getAfterImage() != null) {

                        String imageData = detailedCallBack.getAfterImage();
                        if (imageData != null && imageData.length() > 0) {
                            try {
                                byte[] decodedBytes = Base64.decode(imageData, Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                                img_after.setImageBitmap(decodedByte);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            img_after.setBackgroundResource(R.drawable.noimage);
                        }
                    }

                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A null error body skips every message and leaves only the closing dismiss.
                ErrorResponse errorResponse = (ErrorResponse) retrofitError.getBodyAs(ErrorResponse.class);
                if (errorResponse != null) {
                    myProgressDialog.dismiss();

                    if (errorResponse.getMessage() != null) {
                        String strMessage = errorResponse.getMessage();
                        Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
                        // On an expired session this fetch also goes to NewSettingActivity.
                        if (strMessage.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), NewSettingActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                myProgressDialog.dismiss();

            }

        });
    }

    /**
     * Posts VerifysendBodyHouseKeeping to the housekeeping verify endpoint with the store code and
     * date; the not-ok click must fill the body before this is called.
     */
    public void CloseHouseKeepingIssue() {

        myProgressDialog = new ProgressDialog(
                VerifyNotOkActivity.this,
                R.style.AppTheme_Dark_Dialog
        );
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Sending Data To Server...");

        myProgressDialog.show();


        ApiService service = RestAdapter.getRestAdapter()
                .create(ApiService.class);
        service.VerifyHouseKeepingIssue(lStrGetStoreCode, lStrSelectedDate, VerifysendBodyHouseKeeping, new Callback<IssueClosed>() {

            @Override
            public void success(IssueClosed issueClosed, Response response) {
                // The response body is ignored. The next screen gets store, shift, date and type,
                // and this one finishes so Back does not return to the submitted form.
                myProgressDialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), AfterMainIssueClosedActivity.class);
                intent.putExtra("StoreCode", lStrGetStoreCode);
                intent.putExtra("Shift", lStrShift);
                intent.putExtra("Date", lStrSelectedDate);
                intent.putExtra("Type", lStrSelectedType);
                startActivity(intent);
                finish();
                // The toast uses the application context, so it still shows after finish.
                Toast.makeText(getApplicationContext(), "Issue Submitted Sucessfully", Toast.LENGTH_LONG).show();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // An error without a parsable body closes the dialog and shows nothing, leaving
                // the form ready for another try.
                ErrorResponse errorResponse = (ErrorResponse) retrofitError.getBodyAs(ErrorResponse.class);
                if (errorResponse != null) {
                    myProgressDialog.dismiss();

                    if (errorResponse.getMessage() != null) {
                        String strMessage = errorResponse.getMessage();
                        Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
                        if (strMessage.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
                            // An expired session on submit goes to NewLoginActivity, unlike the
                            // detail fetches.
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

    /**
     * Same as CloseHouseKeepingIssue but against the safety verify endpoint, with the same body,
     * navigation and error handling.
     */
    public void CloseSafetyIssue() {

        myProgressDialog = new ProgressDialog(
                VerifyNotOkActivity.this,
                R.style.AppTheme_Dark_Dialog
        );
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Sending Data To Server...");

        myProgressDialog.show();


        ApiService service = RestAdapter.getRestAdapter()
                .create(ApiService.class);
        service.VerifySafetyIssue(lStrGetStoreCode, lStrSelectedDate, VerifysendBodyHouseKeeping, new Callback<IssueClosed>() {

            @Override
            public void success(IssueClosed issueClosed, Response response) {
                // Moves on to the same closed-issue screen as the housekeeping path, with the same
                // four extras.
                myProgressDialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), AfterMainIssueClosedActivity.class);
                intent.putExtra("StoreCode", lStrGetStoreCode);
                intent.putExtra("Shift", lStrShift);
                intent.putExtra("Date", lStrSelectedDate);
                intent.putExtra("Type", lStrSelectedType);
                startActivity(intent);
                finish();
                Toast.makeText(getApplicationContext(), "Issue Submitted Sucessfully", Toast.LENGTH_LONG).show();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                ErrorResponse errorResponse = (ErrorResponse) retrofitError.getBodyAs(ErrorResponse.class);
                if (errorResponse != null) {
                    myProgressDialog.dismiss();

                    if (errorResponse.getMessage() != null) {
                        String strMessage = errorResponse.getMessage();
                        Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
                        if (strMessage.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
                            // On an expired session the safety submit also goes to
                            // NewLoginActivity.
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

    /**
     * Resumes a photo choice that was waiting for storage permission; any other request code is
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Once request code 123 is granted, this resumes the choice saved in userChoosenTask
            case Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // An empty grantResults means the request was interrupted; in that case, or on
                // denial, nothing is started and the user must pick again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if ("Take Photo".equals(userChoosenTask))
                        cameraIntent();
                    else if ("Choose from Gallery".equals(userChoosenTask))
                        galleryIntent();
                }
                break;
        }
    }

    /**
     * Offers camera, gallery or cancel. The choice is matched by its label text, and
     * onRequestPermissionsResult matches the same strings, so a renamed label has to change in
     * both places.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(VerifyNotOkActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // When the permission check fails, the choice is kept in userChoosenTask and
                // onRequestPermissionsResult starts it once access is granted.
                boolean result = Utility.checkPermission(VerifyNotOkActivity.this);
                // The choice is stored before the permission result is used, so a later grant can
                // still start it.
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();
                } else if (items[item].equals("Choose from Gallery")) {
                    userChoosenTask = "Choose from Gallery";
                    if (result)
                        galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    // Cancel only closes the dialog and leaves any earlier photo in place.
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    private void cameraIntent() {
        // Without an output URI the camera returns only a small thumbnail in the "data" extra,
        // which is what onCaptureImageResult reads.
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and unknown request codes are ignored, so earlier photo bytes stay as
        // they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * Turns the camera thumbnail into the bytes the submit click sends, saves a copy to storage
     * and shows the scaled picture in the backdrop.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 90 JPEG of the unscaled thumbnail; these bytes go into ImageBitmap and the saved
        // file.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);

        ImageBitmap = byteArrayOutputStream.toByteArray();
        // The file sits in the external storage root and is named after the current epoch
        // milliseconds, so each capture gets a new name.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            // Closed even when the write fails
            try {
                fo.write(byteArrayOutputStream.toByteArray());
            } finally {
                fo.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Scales to exactly 250x250 whatever the source shape, so a 160x120 thumbnail is
        // stretched; with filter set to false the scaling is not smoothed.
        Bitmap bitmapm = Bitmap.createScaledBitmap(thumbnail,
                250, 250, false);
        bos = new ByteArrayOutputStream();

        if (bitmapm != null) {
            // Quality 60 keeps the uploaded bytes small; the log line below records their length.
            bitmapm.compress(Bitmap.CompressFormat.JPEG,
                    60, bos);
            bitmapdata = bos.toByteArray();
            Log.w("Image Conversion",
                    String.valueOf(bitmapdata.length));
        }

        // The scaled photo replaces the fetched before image in the backdrop view.
        imageView.setImageBitmap(bitmapm);
    }

    /**
     * Loads the chosen image at full size, then scales and compresses it the same way as a camera
     * capture.
     */
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm = null;
        // A null result intent or a failed read leaves bm null, and the pick is ignored like a
        // cancelled one.
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bm == null) {
            return;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // Same 250x250 stretch and quality 60 as the camera path, so both sources send data of the
        // same shape.
        Bitmap bitmapm = Bitmap.createScaledBitmap(bm,
                250, 250, false);
        bos = new ByteArrayOutputStream();

        if (bitmapm != null) {
            bitmapm.compress(Bitmap.CompressFormat.JPEG,
                    60, bos);
            bitmapdata = bos.toByteArray();
            Log.w("Image Conversion",
                    String.valueOf(bitmapdata.length));
        }
        // Nothing is written to byteArrayOutputStream, so ImageBitmap becomes a zero-length array;
        // being non-null it still makes the submit click attach bitmapdata.
        ImageBitmap = byteArrayOutputStream.toByteArray();

        // Shows the scaled picture in the backdrop, replacing the fetched before image.
        imageView.setImageBitmap(bitmapm);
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
