/*
 * Closes an audit issue: the user enters the action taken, may attach a photo, and the closure is
 * sent to the server. onCreate reads the store, shift, checklist, category, date and type extras
 * and wires the views. The floating button opens a Take Photo or Gallery chooser, and
 * onActivityResult hands the result to a handler that scales the image to 250×250 and stores its
 * JPEG bytes in bitmapdata. The submit button checks the reason and connectivity, fills the shared
 * IssueClosed body, and calls the safety or housekeeping endpoint depending on the Type extra. On
 * success it moves to IssueClosedActivity; on a session error it returns to login.
 */
package mellero.monish.audithosuekeeping.View;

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
import mellero.monish.audithosuekeeping.app.Utility;
import mellero.monish.audithosuekeeping.util.RestAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ImageIssueCloseActivity extends AppCompatActivity {

    /**
     * JPEG bytes of the 250×250 copy at quality 60, written by either image handler; these are the
     * bytes Base64-encoded into the request.
     */
    public byte[] bitmapdata;
    /**
     * Set by both image handlers; the submit handler only tests it against null to decide whether
     * bitmapdata is attached, so its contents never reach the request.
     */
    public byte[] ImageBitmap;

    String DeviceID;

    public ByteArrayOutputStream bos;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult, so the
     * two values must differ.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    String SrNo;
    String Image;

    private Button btnSelect;
    ImageView imageView;

    /**
     * One request body for the screen's lifetime; the submit handler overwrites its fields on each
     * attempt before either close method sends it.
     */
    IssueClosed sendBodyHouseKeeping;
    /**
     * Created anew by each close request and dismissed by its callback or by onDestroy.
     */
    ProgressDialog myProgressDialog;

    //Fonts
    Typeface FontMedium;
    Typeface FontSemiBold;

    String lStrCheckListDesc = "", lStrCheckListCode = "", lStrCategoryCode = "",
            lStrCheckValue = "NO", lStrCheckRemark = null, checkListDesc = "",
            lStr ="",CheckListCode  ="",pstrStoreCode ="",lStrReason = "";


    private Button btn_cancel,btn_Login_Sining;
    EditText txt_hdr_desc,txt_header_mid1;

    int intSno = 1;
    int shiftid = 1;

    /**
     * 1 when the Shift extra is "FIRST SHIFT" in any case, otherwise 2.
     */
    int IntGetShift = 0;

    CardView crd_assignmanpower, crd_line_report, crd_machine_report;


    private DataHandler datHandler;
    private ConnectionDetector connectionDetector;

    String lStrGetStoreCode = "", lStrShift = "";

    String lStrSelectedType = "", lStrSelectedDate = "";

    String lStrIssueStatus = "";

    String converted_txt = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FontMedium = Typeface.createFromAsset(getAssets(), "Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(getAssets(), "Dosis-SemiBold.ttf");
        setContentView(R.layout.activity_image_issue_close);
        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());

        DeviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        sendBodyHouseKeeping = new IssueClosed();


        // StoreCode and Date also go into the request call, and StoreCode, Shift, Date and Type
        // are passed on unchanged to IssueClosedActivity after a successful close.
        lStrGetStoreCode = getIntent().getStringExtra("StoreCode");
        lStrShift = getIntent().getStringExtra("Shift");

        lStrCheckListCode = getIntent().getStringExtra("CheckListCode");
        lStrCategoryCode = getIntent().getStringExtra("CategoryCode");

        lStrSelectedDate = getIntent().getStringExtra("Date");
        lStrSelectedType = getIntent().getStringExtra("Type");


        // The Shift extra must be present, because equalsIgnoreCase is called on it; any other
        // text, for example "SECOND SHIFT", gives 2.
        if (lStrShift.equalsIgnoreCase("FIRST SHIFT")) {
            IntGetShift = 1;
        } else {
            IntGetShift = 2;
        }

        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle("PLEASE CAPTURE IMAGE ");


        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);


        // These calls replace the appearances set just above, so the Plus1 styles are the ones
        // that take effect.
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBarPlus1);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBarPlus1);


       // Set after the text appearances, so this colour and typeface take precedence over any the
       // styles define.
       collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
       collapsingToolbar.setExpandedTitleColor(Color.WHITE);
       collapsingToolbar.setExpandedTitleTypeface(FontMedium);
       collapsingToolbar.setCollapsedTitleTypeface(FontMedium);




        crd_assignmanpower = (CardView) findViewById(R.id.crd_assignmanpower);
        crd_line_report = (CardView) findViewById(R.id.crd_line_report);
        crd_machine_report = (CardView) findViewById(R.id.crd_machine_report);


       imageView = (ImageView) findViewById(R.id.backdrop);

        TextView txt_hdr_info = (TextView) findViewById(R.id.txt_hdr_info);
        txt_hdr_desc = (EditText) findViewById(R.id.txt_hdr_desc);
        txt_header_mid1 = (EditText) findViewById(R.id.txt_header_mid1);
        TextView txt_header_mid2 = (TextView) findViewById(R.id.txt_header_mid2);
        TextView txt_desc_mid1 = (TextView) findViewById(R.id.txt_desc_mid1);
        TextView txt_desc_mid2 = (TextView) findViewById(R.id.txt_desc_mid2);

        btn_cancel =(Button)findViewById(R.id.btn_cancel);

        btn_Login_Sining =(Button)findViewById(R.id.btn_Login_Sining);


        txt_hdr_info.setText("ENTER ACTION TAKEN FOR CLOSE ISSUE");

        txt_hdr_info.setTypeface(FontSemiBold);
        txt_hdr_desc.setTypeface(FontSemiBold);
        txt_desc_mid1.setTypeface(FontSemiBold);
        txt_header_mid1.setTypeface(FontSemiBold);
        txt_header_mid2.setTypeface(FontSemiBold);
        txt_desc_mid2.setTypeface(FontMedium);
        btn_cancel.setTypeface(FontSemiBold);
        btn_Login_Sining.setTypeface(FontSemiBold);
        // Read-only for the user; whatever text it holds is sent as the issue status.
        txt_hdr_desc.setEnabled(false);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

         // Validation runs in order: the reason must not be empty, then it may have at most 100
         // characters, then there must be a connection. Only then is the body filled and sent.
         btn_Login_Sining.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Clears an error left by an earlier attempt, so a reason that is now valid shows
                 // none.
                 txt_header_mid1.setError(null);
                 lStrReason  = txt_header_mid1.getText().toString();
                 lStrIssueStatus  =txt_hdr_desc.getText().toString();
                 // The text is not trimmed, so a reason of only spaces passes this check.
                 if (lStrReason.equalsIgnoreCase("")) {
                         txt_header_mid1.setError("Enter Reason");
                 }
                 else
                 {

                     txt_header_mid1.setError(null);

                     // Exactly 100 characters is accepted; 101 sets the error and moves focus to
                     // the field, and nothing is sent.
                     if (txt_header_mid1.getText().toString().length()> 100) {

                         txt_header_mid1.setError("Reason should be less than or equal to 100 character");
                         txt_header_mid1.requestFocus();

                     }

                     else
                     {
                    // When offline only a toast is shown; the request body is left as it was.
                    if (connectionDetector.isConnectingToInternet())
                    {
                        sendBodyHouseKeeping.setCategoryCode(lStrCategoryCode);
                        sendBodyHouseKeeping.setCheckListCode(lStrCheckListCode);
                        sendBodyHouseKeeping.setIssueStatus(lStrIssueStatus);
                        sendBodyHouseKeeping.setIssueClosedRemarks(lStrReason);
                        // Base64.DEFAULT output grows to 4 × ceil(n/3) characters plus line
                        // breaks, so a 9000-byte JPEG becomes about 12000 characters.
                        if (ImageBitmap != null) {

                            String Img = Base64.encodeToString(bitmapdata, Base64.DEFAULT);
                            sendBodyHouseKeeping.setImage(Img);
                        } else {
                            // With no photo chosen, the image field is sent as null.
                            sendBodyHouseKeeping.setImage(null);

                        }

                        // "Safety" in any case goes to the safety endpoint; any other type goes to
                        // the housekeeping one.
                        if(lStrSelectedType.equalsIgnoreCase("Safety"))
                        {
                            CloseSafetyIssue();

                        }
                        else
                        {
                            CloseHouseKeepingIssue();

                        }

                    } else {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.no_internet),
                                Toast.LENGTH_SHORT).show();
                    }






        }


        }
        }
        });


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.floating_action_button);

        // Photo capture is optional; submitting works without it.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });

    }

    private void loadBackdrop() {
        // Loading Backdrop image using Glide library
        Glide.with(this).load("https://www.cctvcambridge.org/sites/default/files/styles/400x300/public/nouser2_0_1219.png?itok=C_EMr-XP").centerCrop().into(imageView);
    }




    private String userChoosenTask;

    /**
     * Resumes the action that triggered the permission request, using userChoosenTask. If the
     * permission is denied or the result is empty, nothing happens and the user must pick again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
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

    /**
     * Offers the three choices in a dialog; picking an item records it in userChoosenTask before
     * any intent starts.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(ImageIssueCloseActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Checked for every item, Cancel included. When it returns false, the camera or
                // gallery waits for onRequestPermissionsResult.
                boolean result = Utility.checkPermission(ImageIssueCloseActivity.this);

                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();
                } else if (items[item].equals("Choose from Gallery")) {
                    userChoosenTask = "Choose from Gallery";
                    if (result)
                        galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Lets the user pick any image content through a system chooser; the result comes back under
     * SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * No output URI is given, so the camera returns only a small bitmap in the "data" extra, which
     * onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * A cancelled or failed result is ignored, so any image chosen earlier stays in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * Writes the camera thumbnail to storage and builds the upload bytes from a scaled copy.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Full-size thumbnail at quality 90; these bytes go to ImageBitmap and to the saved file,
        // not to the upload.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        ImageBitmap = bytes.toByteArray();
        // Named by the current millisecond count, for example 123456789.jpg, in the external
        // storage root.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            // A failure to create or write the file only prints a stack trace; the upload bytes
            // below are built either way.
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            // Closed even when the write fails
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

        // Scaled to exactly 250×250 without keeping the aspect ratio, so a 160×120 thumbnail is
        // stretched, and filtering is off.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(thumbnail, 250, 250, false);

       /*Resize Captured Image into bytearray and see byte size */

        bos = new ByteArrayOutputStream();

        // Quality 60 keeps the upload small; the logged length is the byte count that will be
        // Base64-encoded.
        if (resizedBitmap != null) {
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);

            bitmapdata = bos.toByteArray();

            Log.w("Image Conversion", String.valueOf(bitmapdata.length));
        }

        // Shows the scaled image, which is what gets uploaded.
        imageView.setImageBitmap(resizedBitmap);
    }

    /**
     * Decodes the picked image at full size through the content resolver, then follows the same
     * scaling as the camera path.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        // A null result intent or a failed read leaves bm null, and the pick is ignored.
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
        //For Converting bitmap to byte array
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

		/*Resize Selected Image form gallery into bytearray*/
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, 250, 250, false);

        bos = new ByteArrayOutputStream();

        // Same 250×250 scaling and quality-60 JPEG as the camera path, so both sources give a
        // payload of the same size.
        if (resizedBitmap != null) {
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            bitmapdata = bos.toByteArray();
            Log.w("Image Conversion", String.valueOf(bitmapdata.length));
        }

        // Nothing is written to stream, so this is a zero-length but non-null array; that is
        // enough for the submit check to attach bitmapdata.
        ImageBitmap = stream.toByteArray();

        imageView.setImageBitmap(resizedBitmap);
    }



    /**
     * Shows a dialog the user cannot cancel, then sends the body with the store code and date. The
     * callback dismisses the dialog when the request ends.
     */
    public void CloseHouseKeepingIssue()
    {

        myProgressDialog = new ProgressDialog(ImageIssueCloseActivity.this,
                R.style.AppTheme_Dark_Dialog);

        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Sending Data To Server...");
        myProgressDialog.show();

        // Builds a new service proxy from the shared rest adapter on each call.
        ApiService client = RestAdapter.getRestAdapter().create(ApiService.class);

        client.CloseHouseKeepingIssue(lStrGetStoreCode,lStrSelectedDate,sendBodyHouseKeeping, new Callback<IssueClosed>() {
            @Override
            public void success(IssueClosed sendReslt, Response response) {

                myProgressDialog.dismiss();

                // Forwards the same four extras that this screen received; the checklist and
                // category codes are not passed on.
                Intent intent = new Intent(getApplicationContext(),
                        IssueClosedActivity.class);

                intent.putExtra("StoreCode", lStrGetStoreCode);
                intent.putExtra("Shift", lStrShift);
                intent.putExtra("Date", lStrSelectedDate);
                intent.putExtra("Type", lStrSelectedType);
                startActivity(intent);
                // Finishing means Back from the next screen does not return to this form.
                finish();
                Toast.makeText(getApplicationContext(),
                        "Issue Submitted Sucessfully",
                        Toast.LENGTH_LONG).show();

            }

            @Override
            public void failure(RetrofitError error) {
                // The error body is read as ErrorResponse; when mError is null, no message is
                // shown and only the final dismiss runs.
                String resMsg = null;
                ErrorResponse mError = (ErrorResponse) error
                        .getBodyAs(ErrorResponse.class);

                if (null != mError) {
                    myProgressDialog.dismiss();
                    if (mError.getMessage() != null) {
                        resMsg = mError.getMessage();
                        Toast.makeText(getApplicationContext(), resMsg,
                                Toast.LENGTH_SHORT).show();

                        // Only this exact server message, in any case, sends the user back to
                        // login and closes this screen; any other message just shows a toast.
                        if (resMsg
                                .equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), resMsg,
                                    Toast.LENGTH_SHORT).show();

                            Intent i = new Intent(
                                    getApplicationContext(),
                                    NewLoginActivity.class);
                            startActivity(i);
                            finish();


                        }

                    }

                }
                // Dismisses the dialog when mError is null; on the other path it was already
                // dismissed above, so this call changes nothing.
                myProgressDialog.dismiss();
            }
        });
    }



    /**
     * Same flow as CloseHouseKeepingIssue, but it calls the CloseSSafetyIssue endpoint.
     */
    public void CloseSafetyIssue()
    {

        myProgressDialog = new ProgressDialog(ImageIssueCloseActivity.this,
                R.style.AppTheme_Dark_Dialog);

        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Sending Data To Server...");
        myProgressDialog.show();

        ApiService client = RestAdapter.getRestAdapter().create(ApiService.class);

        // Sends the shared body as filled by the submit handler, with the same store code and date
        // path values.
        client.CloseSSafetyIssue(lStrGetStoreCode,lStrSelectedDate,sendBodyHouseKeeping, new Callback<IssueClosed>() {
            @Override
            public void success(IssueClosed sendReslt, Response response) {

                myProgressDialog.dismiss();

                // On success it forwards the same four extras to IssueClosedActivity and finishes
                // this screen.
                Intent intent = new Intent(getApplicationContext(),
                        IssueClosedActivity.class);

                intent.putExtra("StoreCode", lStrGetStoreCode);
                intent.putExtra("Shift", lStrShift);
                intent.putExtra("Date", lStrSelectedDate);
                intent.putExtra("Type", lStrSelectedType);
                startActivity(intent);
                finish();
                Toast.makeText(getApplicationContext(),
                        "Issue Submitted Sucessfully",
                        Toast.LENGTH_LONG).show();

            }

            @Override
            public void failure(RetrofitError error) {
                // Handles errors the same way as the housekeeping request: it shows the server
                // message, and a session error returns the user to login.
                String resMsg = null;
                ErrorResponse mError = (ErrorResponse) error
                        .getBodyAs(ErrorResponse.class);

                if (null != mError) {
                    myProgressDialog.dismiss();
                    if (mError.getMessage() != null) {
                        resMsg = mError.getMessage();
                        Toast.makeText(getApplicationContext(), resMsg,
                                Toast.LENGTH_SHORT).show();

                        if (resMsg
                                .equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), resMsg,
                                    Toast.LENGTH_SHORT).show();

                            Intent i = new Intent(
                                    getApplicationContext(),
                                    NewLoginActivity.class);
                            startActivity(i);
                            finish();


                        }

                    }

                }
                myProgressDialog.dismiss();
            }
        });
    }

    /**
     * myProgressDialog stays null until a close request starts, so the null check covers screens
     * closed before any submit.
     */
    @Override
    protected void onDestroy() {
        // A request still running must not leave its dialog behind the closed screen
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
