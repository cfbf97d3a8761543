/*
 * Lets a user close an audit issue by entering the action taken, optionally attaching a photo, and
 * posting the result to a server. Store, shift, checklist, category, date and type arrive as
 * intent extras in onCreate. A photo chosen through selectImage comes back in onActivityResult, is
 * scaled to 250x250 JPEG bytes in bitmapdata, and is shown in the backdrop. On submit, the reason
 * is checked and an IssueClosed body is filled, then sent to the safety or housekeeping endpoint
 * by type. Success opens AfterMainIssueClosedActivity with the same extras; a session error sends
 * the user to login.
 */
package mellero.monish.audithosuekeeping.View.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import mellero.monish.audithosuekeeping.Model.ErrorResponse;
import mellero.monish.audithosuekeeping.Model.IssueClosed;
import mellero.monish.audithosuekeeping.R;
import mellero.monish.audithosuekeeping.View.NewLoginActivity;
import mellero.monish.audithosuekeeping.app.Utility;
import mellero.monish.audithosuekeeping.util.RestAdapter;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AfterImageIssueCloseActivity extends AppCompatActivity {

    String Image;
    CardView crd_assignmanpower, crd_line_report, crd_machine_report;
    private Button btn_Login_Sining, btn_cancel;
     /**
      * Request body created once in onCreate and refilled on every submit, so a second attempt
      * overwrites the fields of the first rather than building a new object.
      */
     IssueClosed VerifysendBodyHouseKeeping;
    String SrNo;
    EditText txt_hdr_desc,txt_header_mid1;
    /**
     * JPEG bytes of the 250x250 copy at quality 60, written by both image paths; these are the
     * bytes that get Base64-encoded and uploaded.
     */
    public byte[] bitmapdata;
    String DeviceID;
    private ConnectionDetector connectionDetector;
    private Button btnSelect;
    ImageView imageView;
    private DataHandler datHandler;
    /**
     * Submit only checks this for null, so it works as a marker that an image was picked: the
     * camera path stores the full thumbnail JPEG here, the gallery path an empty array. It is
     * never cleared, so once set it stays set for the life of the screen.
     */
    public byte[] ImageBitmap;
    /**
     * Remembers the dialog item picked so onRequestPermissionsResult can resume it after the
     * permission prompt.
     */
    private String userChoosenTask;
    /**
     * Request codes that onActivityResult uses to tell the camera result (0) from the gallery
     * result (1); they must stay different.
     */
    private int REQUEST_CAMERA = 0;
    ProgressDialog myProgressDialog;
    private int SELECT_FILE = 1;
    Typeface FontMedium,FontSemiBold;

    String lStrCheckListDesc = "", lStrCheckListCode = "", lStrCategoryCode = "";
    String lStrCheckValue = "NO";
    String lStrCheckRemark = null;
    String checkListDesc = "", lStr = "", CheckListCode = "";
    String pstrStoreCode = "", lStrReason = "";
    int intSno = 1;
    public ByteArrayOutputStream bos;
    int shiftid = 1, IntGetShift = 0;
    String lStrGetStoreCode = "", lStrShift = "", lStrSelectedType = "", lStrSelectedDate = "",lStrIssueStatus="";
    String converted_txt = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontMedium = Typeface.createFromAsset(this.getAssets(),"Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(this.getAssets(),"Dosis-SemiBold.ttf");
        setContentView(R.layout.activity_image_issue_close);
        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());
        DeviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        VerifysendBodyHouseKeeping =new IssueClosed();
        // Read once here; StoreCode, Shift, Date and Type are forwarded unchanged to the next
        // screen on success.
        lStrGetStoreCode = getIntent().getStringExtra("StoreCode");
        lStrShift = getIntent().getStringExtra("Shift");
        lStrCheckListCode = getIntent().getStringExtra("CheckListCode");
        lStrCategoryCode = getIntent().getStringExtra("CategoryCode");
        lStrSelectedDate = getIntent().getStringExtra("Date");
        lStrSelectedType = getIntent().getStringExtra("Type");
        // Case-insensitive match, so "first shift" gives 1, while "SECOND SHIFT" or any other text
        // gives 2.
        if (lStrShift.equalsIgnoreCase("FIRST SHIFT"))
        {
            IntGetShift = 1;
        }else
        {
            IntGetShift = 2;
        }
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle("PLEASE CAPTURE IMAGE ");
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        // These calls replace the appearances set just above, so the Plus1 styles are the ones in
        // effect.
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBarPlus1);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBarPlus1);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        collapsingToolbarLayout.setExpandedTitleTypeface(FontMedium);
        collapsingToolbarLayout.setCollapsedTitleTypeface(FontMedium);
        crd_assignmanpower = (CardView) findViewById(R.id.crd_assignmanpower);
        crd_line_report = (CardView) findViewById(R.id.crd_line_report);
        crd_machine_report = (CardView) findViewById(R.id.crd_machine_report);
        imageView = (ImageView) findViewById(R.id.backdrop);
        TextView txt_hdr_info = (TextView)findViewById(R.id.txt_hdr_info);
        txt_hdr_desc = (EditText) findViewById(R.id.txt_hdr_desc);
        txt_header_mid1 = (EditText) findViewById(R.id.txt_header_mid1);
        TextView txt_header_mid2 = (TextView) findViewById(R.id.txt_header_mid2);
        TextView txt_desc_mid1 = (TextView) findViewById(R.id.txt_desc_mid1);
        TextView txt_desc_mid2 = (TextView) findViewById(R.id.txt_desc_mid2);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_Login_Sining = (Button) findViewById(R.id.btn_Login_Sining);
        txt_hdr_info.setText("ENTER ACTION TAKEN FOR CLOSE ISSUE");
        txt_hdr_info.setTypeface(FontSemiBold);
        txt_hdr_desc.setTypeface(FontSemiBold);
        txt_desc_mid1.setTypeface(FontSemiBold);
        txt_header_mid1.setTypeface(FontSemiBold);
        txt_header_mid2.setTypeface(FontSemiBold);
        txt_desc_mid2.setTypeface(FontMedium);
        btn_cancel.setTypeface(FontSemiBold);
        btn_Login_Sining.setTypeface(FontSemiBold);
        // The user cannot edit this field, so the issue status sent is whatever text it already
        // holds.
        txt_hdr_desc.setEnabled(false);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_Login_Sining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any error from a previous tap before the input is checked again.
                txt_header_mid1.setError(null);
                lStrReason = txt_header_mid1.getText().toString();
                lStrIssueStatus = txt_hdr_desc.getText().toString();
                // Only an exactly empty string is rejected; a reason of only spaces passes this
                // check.
                if (lStrReason.equalsIgnoreCase("")) {
                    txt_header_mid1.setError("Enter Reason");
                } else {
                    txt_header_mid1.setError(null);
                    // Length limit on the reason: 100 characters are accepted, 101 are rejected,
                    // and focus moves back to the field.
                    if (txt_header_mid1.getText().toString().length() > 100) {
                        txt_header_mid1.setError("Reason should be less than or equal to 100 character");
                        txt_header_mid1.requestFocus();
                    }else {
                        // Nothing is written into the request body while offline; only a toast is
                        // shown and the user can try again.
                        if (connectionDetector.isConnectingToInternet()) {
                            VerifysendBodyHouseKeeping.setCategoryCode(lStrCategoryCode);
                            VerifysendBodyHouseKeeping.setCheckListCode(lStrCheckListCode);
                            VerifysendBodyHouseKeeping.setIssueStatus(lStrIssueStatus);
                            VerifysendBodyHouseKeeping.setIssueClosedRemarks(lStrReason);
                            if (ImageBitmap!=null) {
                                // Base64.DEFAULT wraps its output with line breaks; the encoded
                                // data is the small 250x250 copy, not the full image.
                                String base64 = Base64.encodeToString(bitmapdata, Base64.DEFAULT);
                                VerifysendBodyHouseKeeping.setImage(base64);
                            }else
                            {
                                // Reached only when no image has ever been picked on this screen,
                                // so the body carries no image.
                                VerifysendBodyHouseKeeping.setImage(null);
                            }
                            // A type of "Safety" in any letter case goes to the safety endpoint;
                            // every other type goes to the housekeeping endpoint.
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
                selectImage();
            }
        });
    }

    /**
     * Loading cover image using Glide library
     */
    private void loadBackdrop() {
        Glide.with(this).load("https://www.cctvcambridge.org/sites/default/files/styles/400x300/public/nouser2_0_1219.png?itok=C_EMr-XP").centerCrop().into(imageView);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 123 is handled. Once permission is granted, this resumes the action
        // picked in the dialog, which could not start without it. userChoosenTask is still null
        // when Cancel was picked, since the permission is asked for before the item is known.
        switch (requestCode) {
            case Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if ("Take Photo".equals(userChoosenTask))
                        cameraIntent();
                    else if ("Choose from Gallery".equals(userChoosenTask))
                        galleryIntent();
                }
                break;
        }
    }
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Checked on every tap, including Cancel; if it reports false, the chosen item is
                // only remembered and onRequestPermissionsResult starts it after the grant.
                boolean result = Utility.checkPermission(AfterImageIssueCloseActivity.this);
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();
                } else if (items[item].equals("Choose from Gallery")) {
                    userChoosenTask = "Choose from Gallery";
                    if (result)
                        galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    // Cancel only closes the dialog; any earlier image and its bytes are kept.
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        // ACTION_GET_CONTENT inside a chooser lets any app that can return an image supply one;
        // the result comes back with code SELECT_FILE.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    private void cameraIntent() {
        // Without an output location the camera app returns only a small thumbnail in the "data"
        // extra, which onCaptureImageResult reads.
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored, leaving any earlier image and bytes in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    private void onCaptureImageResult(Intent data) {
        // Reads the thumbnail the camera returns in the "data" extra of the result.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        ImageBitmap = bytes.toByteArray();
        // The file name is the current time in milliseconds plus ".jpg"; the file holds the
        // quality-90 JPEG, not the smaller upload copy.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            // Closed even when the write fails. Write errors are only logged. ImageBitmap is
            // already set, so the upload still includes the image.
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Scaling ignores aspect ratio, so a 160x120 thumbnail is stretched to 250x250; without
        // filtering the result can look blocky.
        Bitmap myBitmap = Bitmap.createScaledBitmap(thumbnail, 250, 250, false);
        bos = new ByteArrayOutputStream();
        if (myBitmap != null) {
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            bitmapdata = bos.toByteArray();
            Log.w("Image Conversion",
                    String.valueOf(bitmapdata.length));
        }
        // Shows the scaled copy as the backdrop so the user sees what will be uploaded.
        imageView.setImageBitmap(myBitmap);

    }
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm = null;
        if (data != null) {
            try {
                // Decodes the full-size picture from the returned URI; an IOException is only
                // logged and leaves bm null.
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A pick that gives no picture is ignored, and any earlier one stays
        if (bm == null) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Same 250x250 stretch and quality-60 compression as the camera path, so both sources
        // upload bytes of the same size and quality.
        Bitmap myBitmap = Bitmap.createScaledBitmap(bm, 250, 250, false);
        bos = new ByteArrayOutputStream();
        if (myBitmap != null) {
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            bitmapdata = bos.toByteArray();
            Log.w("Image Conversion",
                    String.valueOf(bitmapdata.length));
        }
        // Nothing is ever written to bytes, so this stores an empty array; its only effect is to
        // make ImageBitmap non-null for the submit check.
        ImageBitmap = bytes.toByteArray();
        imageView.setImageBitmap(myBitmap);
    }
    public void CloseHouseKeepingIssue() {
        // A non-cancelable dialog blocks further taps until one of the callbacks dismisses it,
        // which keeps the same issue from being sent twice.
        myProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Sending Data To Server...");
        myProgressDialog.show();
        // Store code and date go as separate arguments next to the body; the callback runs later,
        // after this method has returned.
        ApiService apiService = RestAdapter.getRestAdapter().create(ApiService.class);
        apiService.VerifyHouseKeepingIssue(lStrGetStoreCode, lStrSelectedDate, VerifysendBodyHouseKeeping, new retrofit.Callback<IssueClosed>() {
            @Override
            public void success(IssueClosed MAnswer, Response response) {
                myProgressDialog.dismiss();
                // On success the next screen gets the same store, shift, date and type this screen
                // was opened with.
                Intent i = new Intent(getApplicationContext(), AfterMainIssueClosedActivity.class);
                i.putExtra("StoreCode",lStrGetStoreCode);
                i.putExtra("Shift",lStrShift);
                i.putExtra("Date",lStrSelectedDate);
                i.putExtra("Type",lStrSelectedType);
                startActivity(i);
                // Finishing removes this screen, so Back from the next screen does not return to
                // the submitted form.
                finish();
                Toast.makeText(getApplicationContext(), "Issue Submitted Sucessfully", Toast.LENGTH_LONG).show();
            }

            @Override
            public void failure(RetrofitError error) {
                // Tries to read the error body as an ErrorResponse; with no usable body this is
                // null and only the dialog is dismissed.
                ErrorResponse errorRes = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                if (errorRes != null) {
                    myProgressDialog.dismiss();
                    if (errorRes.getMessage() != null) {
                        String msg = errorRes.getMessage();
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        // Only this exact message, in any letter case, is treated as an expired
                        // session and sends the user to the login screen.
                        if (msg.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(getApplicationContext(), NewLoginActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }
                // Runs on every failure, whether or not an error body was read, so the blocking
                // dialog never stays open after a failed request.
                myProgressDialog.dismiss();
            }
        });
    }
    /**
     * Same dialog, navigation and error handling as CloseHouseKeepingIssue; only the endpoint
     * called differs.
     */
    public void CloseSafetyIssue() {
        myProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Sending Data To Server...");
        myProgressDialog.show();
        ApiService apiService = RestAdapter.getRestAdapter().create(ApiService.class);
        apiService.VerifySafetyIssue(lStrGetStoreCode, lStrSelectedDate, VerifysendBodyHouseKeeping, new retrofit.Callback<IssueClosed>() {
            @Override
            public void success(IssueClosed MAnswer, Response response) {
                myProgressDialog.dismiss();
                Intent i = new Intent(getApplicationContext(), AfterMainIssueClosedActivity.class);
                i.putExtra("StoreCode",lStrGetStoreCode);
                i.putExtra("Shift",lStrShift);
                i.putExtra("Date",lStrSelectedDate);
                i.putExtra("Type",lStrSelectedType);
                startActivity(i);
                finish();
                Toast.makeText(getApplicationContext(), "Issue Submitted Sucessfully", Toast.LENGTH_LONG).show();
            }

            @Override
            public void failure(RetrofitError error) {
                // Tries to read the error body as an ErrorResponse; with no usable body this is
                // null and only the dialog is dismissed.
                ErrorResponse errorRes = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                if (errorRes != null) {
                    myProgressDialog.dismiss();
                    if (errorRes.getMessage() != null) {
                        String msg = errorRes.getMessage();
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        // Only this exact message, in any letter case, is treated as an expired
                        // session and sends the user to the login screen.
                        if (msg.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(getApplicationContext(), NewLoginActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }
                // Runs on every failure so the blocking dialog never stays open after a failed
                // safety request.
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
