/*
 * Lets a user attach a photo to one housekeeping checklist item, fill in its issue details and
 * post it to the server. The store code, shift, checklist code, category code and check value come
 * in as intent extras. The floating button opens a chooser for camera or gallery. Each result is
 * shrunk to a 250x250 JPEG in bitmapdata, and ImageBitmap being non-null marks that an image was
 * picked. The submit button validates the text fields when the check value is "U", fills the
 * shared SendBodyHouseKeeping and calls SendHouseKeepingList. On success that method, like Cancel
 * and Back, returns to the header list with the same store code and shift.
 */
package mellero.monish.audithosuekeeping.View;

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
import android.text.InputType;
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
import mellero.monish.audithosuekeeping.Model.SendBodyHouseKeeping;
import mellero.monish.audithosuekeeping.R;
import mellero.monish.audithosuekeeping.app.Utility;
import mellero.monish.audithosuekeeping.util.RestAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ImagevViewActivity extends AppCompatActivity {

    /**
     * Checked before every submit; when it reports no connection, only a toast is shown and
     * nothing is sent.
     */
    private ConnectionDetector connectionDetector;
    /**
     * Holds the last 250x250 JPEG encoding; a new stream is made for each picked image, so bytes
     * from an earlier pick are not appended.
     */
    public ByteArrayOutputStream bos;
    CardView crd_assignmanpower, crd_line_report, crd_machine_report;
    ImageView imageView;
    Typeface FontMedium, FontSemiBold;
    EditText txt_hdr_desc, txt_hdr_info, txt_header_mid1;
    /**
     * DeviceID is the ANDROID_ID of the device and is sent with the store code on every post.
     */
    String DeviceID, SrNo, Image;
    /**
     * The bytes actually uploaded: the scaled image compressed at quality 60, Base64-encoded in
     * the submit handler.
     */
    public byte[] bitmapdata;
    private DataHandler datHandler;
    SendBodyHouseKeeping sendBodyHouseKeeping;
    private Button btnSelect;
    private Button btn_cancel, btn_Login_Sining;
    /**
     * Non-null once any image has been picked; the submit handler tests this to decide whether to
     * attach bitmapdata. After a gallery pick it is a zero-length array, which still counts as
     * picked.
     */
    public byte[] ImageBitmap;
    ProgressDialog myProgressDialog;

    String lStrCheckListDesc = "", lStrCheckListCode = "", lStrCategoryCode = "", lStrCheckValue = "", lStrCheckRemark = null, checkListDesc = "", lStr = "", CheckListCode = "",
            pstrStoreCode = "", lStrReason = "";

    int intSno = 1;
    int shiftid = 1;
    int IntGetShift = 0;

    String lStrGetStoreCode = "";
    String lStrShift = "";
    String lStrActionPlanDesc = "", lStrIssueStatus = "", lStrEmpty = "", converted_txt = "";

    /**
     * Remembers the chooser option so onRequestPermissionsResult can carry out the same action
     * once the permission is granted.
     */
    private String userChoosenTask;
    /**
     * Request codes that onActivityResult uses to route a result to the camera or gallery handler.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontMedium = Typeface.createFromAsset(getAssets(), "Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(getAssets(), "Dosis-SemiBold.ttf");
        setContentView(R.layout.activity_imagev_view);

        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());
        // A per-device identifier from the secure settings, sent as a request parameter rather
        // than stored locally.
        DeviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        sendBodyHouseKeeping = new SendBodyHouseKeeping();
        /* Get Store Code AND Shift Id*/
        lStrGetStoreCode = getIntent().getStringExtra("StoreCode");
        // Shift and check value are used with equalsIgnoreCase below, so these extras are expected
        // to be present.
        lStrShift = getIntent().getStringExtra("Shift");
        lStrCheckListCode = getIntent().getStringExtra("CheckListCode");
        lStrCategoryCode = getIntent().getStringExtra("CategoryCode");
        lStrCheckValue = getIntent().getStringExtra("CheckValue");
        // Any shift text other than "FIRST SHIFT", for example "SECOND SHIFT", maps to 2.
        if (lStrShift.equalsIgnoreCase("FIRST SHIFT")) {
            IntGetShift = 1;
        } else {
            IntGetShift = 2;
        }
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        collapsingToolbar.setTitle("PLEASE CAPTURE IMAGE ");

        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);

        // These calls replace the styles set just above; the Plus1 styles are the ones that take
        // effect.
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

        txt_hdr_info = (EditText) findViewById(R.id.txt_hdr_info);
        txt_hdr_desc = (EditText) findViewById(R.id.txt_hdr_desc);

        txt_header_mid1 = (EditText) findViewById(R.id.txt_header_mid1);
        TextView txt_header_mid2 = (TextView) findViewById(R.id.txt_header_mid2);
        TextView txt_desc_mid1 = (TextView) findViewById(R.id.txt_desc_mid1);
        TextView txt_desc_mid2 = (TextView) findViewById(R.id.txt_desc_mid2);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_Login_Sining = (Button) findViewById(R.id.btn_Login_Sining);

        // Disabled, TYPE_NULL input and not focusable, so the user can't type into the Issue
        // Status field.
        txt_hdr_desc.setEnabled(false);
        txt_hdr_desc.setInputType(InputType.TYPE_NULL);
        txt_hdr_desc.setFocusable(false);

        txt_hdr_info.setTypeface(FontSemiBold);
        txt_hdr_desc.setTypeface(FontSemiBold);

        txt_desc_mid1.setTypeface(FontSemiBold);
        txt_header_mid1.setTypeface(FontSemiBold);
        txt_header_mid2.setTypeface(FontSemiBold);
        txt_desc_mid2.setTypeface(FontMedium);

        btn_cancel.setTypeface(FontSemiBold);
        btn_Login_Sining.setTypeface(FontSemiBold);

        // Cancel returns to the header list with the store code and shift it came with and closes
        // this screen, so it is not left on the back stack.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Cancel Clicked
                Intent intent = new Intent(getApplicationContext(), HouseKeepingHeaderListActivity.class);
                intent.putExtra("StoreCode", lStrGetStoreCode);
                intent.putExtra("Shift", lStrShift);
                startActivity(intent);
                finish();
            }
        });

        btn_Login_Sining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields are read before the check value is tested, so even a non-"U"
                // submit sends whatever text they hold.
                txt_header_mid1.setError(null);
                lStrReason = txt_header_mid1.getText().toString();
                lStrActionPlanDesc = txt_hdr_info.getText().toString();
                lStrIssueStatus = txt_hdr_desc.getText().toString();
                // Only a "U" check value requires reason, action plan and issue status; the first
                // empty one gets an error and the rest are not checked on this click.
                if (lStrCheckValue.equalsIgnoreCase("U")) {
                    if (lStrReason.equalsIgnoreCase("")) {
                        txt_header_mid1.setError("Enter Reason");
                    } else if (lStrActionPlanDesc.equalsIgnoreCase("")) {
                        txt_hdr_info.setError("Enter Action Plan Desc");
                    } else if (lStrIssueStatus.equalsIgnoreCase("")) {
                        txt_hdr_desc.setError("Enter Issue Status");
                    } else {
                        txt_header_mid1.setError(null);
                        txt_hdr_info.setError(null);
                        txt_hdr_desc.setError(null);
                        // Length checks run in the same order after all three are non-empty; 100
                        // characters passes, 101 shows the error and moves focus to that field.
                        if (txt_header_mid1.getText().toString().length() > 100) {
                            txt_header_mid1.setError("Reason should be less than or equal to 100 character");
                            txt_header_mid1.requestFocus();
                        } else {
                            if (txt_hdr_info.getText().toString().length() > 100) {
                                txt_hdr_info.setError("Action Plan Desc should be less than or equal to 100 character");
                                txt_hdr_info.requestFocus();
                            } else {
                                if (txt_hdr_desc.getText().toString().length() > 100) {
                                    txt_hdr_desc.setError("Issue Status should be less than or equal to 100 character");
                                    txt_hdr_desc.requestFocus();
                                } else {
                                    if (connectionDetector.isConnectingToInternet()) {
                                        sendBodyHouseKeeping.setCategoryCode(lStrCategoryCode);
                                        sendBodyHouseKeeping.setCheckListCode(lStrCheckListCode);
                                        sendBodyHouseKeeping.setCheckValue(lStrCheckValue);
                                        sendBodyHouseKeeping.setIssueRemark(lStrReason);
                                        sendBodyHouseKeeping.setActionPlanDesc(lStrActionPlanDesc);
                                        sendBodyHouseKeeping.setIssueStatus(lStrIssueStatus);
                                        // The image is attached only when one was picked;
                                        // otherwise the image is set to null so a value from an
                                        // earlier attempt on this shared body is cleared.
                                        if (ImageBitmap != null) {
                                            sendBodyHouseKeeping.setSrNo(intSno);
                                            String strData = new String(ImageBitmap);
                                            // Base64.DEFAULT inserts line breaks into the output,
                                            // so the server receives a multi-line string.
                                            String strImage = Base64.encodeToString(bitmapdata, Base64.DEFAULT);
                                            sendBodyHouseKeeping.setImage(strImage);
                                        } else {
                                            sendBodyHouseKeeping.setSrNo(intSno);
                                            sendBodyHouseKeeping.setImage(null);
                                        }
                                        SendHouseKeepingList();
                                    } else {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Any other check value skips validation and goes straight to the connectivity
                    // check and send.
                    if (connectionDetector.isConnectingToInternet()) {
                        sendBodyHouseKeeping.setCategoryCode(lStrCategoryCode);
                        sendBodyHouseKeeping.setCheckListCode(lStrCheckListCode);
                        sendBodyHouseKeeping.setCheckValue(lStrCheckValue);
                        sendBodyHouseKeeping.setIssueRemark(lStrReason);
                        sendBodyHouseKeeping.setActionPlanDesc(lStrActionPlanDesc);
                        sendBodyHouseKeeping.setIssueStatus(lStrIssueStatus);
                        if (ImageBitmap != null) {
                            sendBodyHouseKeeping.setSrNo(intSno);
                            String strData = new String(ImageBitmap);
                            String strImage = Base64.encodeToString(bitmapdata, Base64.DEFAULT);
                            sendBodyHouseKeeping.setImage(strImage);
                        } else {
                            sendBodyHouseKeeping.setSrNo(intSno);
                            sendBodyHouseKeeping.setImage(null);
                        }
                        SendHouseKeepingList();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.floating_action_button);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
    }

    /**
     * Loads a fixed remote placeholder picture into the backdrop view with Glide, cropped to fill
     * it.
     */
    private void loadBackdrop() {
        Glide.with(this).load("https://www.cctvcambridge.org/sites/default/files/styles/400x300/public/nouser2_0_1219.png?itok=C_EMr-XP").centerCrop().into(imageView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Fires after the permission dialog opened by Utility.checkPermission; on grant it
            // carries out the choice saved in userChoosenTask. A denial or empty result does
            // nothing.
            case Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if ("Take Photo".equals(userChoosenTask))
                        cameraIntent();
                    else if ("Choose from Gallery".equals(userChoosenTask))
                        galleryIntent();
                }
                break;
        }
    }

    private void selectImage() {
        // The item strings double as keys: the same literals are compared here and in
        // onRequestPermissionsResult, so renaming one breaks both.
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The permission check runs for every item, Cancel included; when it reports
                // false, the action waits for onRequestPermissionsResult.
                boolean result = Utility.checkPermission(ImagevViewActivity.this);

                if (items [ item ].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();

                } else if (items [ item ].equals("Choose from Gallery")) {
                    userChoosenTask = "Choose from Gallery";
                    if (result)
                        galleryIntent();

                } else if (items [ item ].equals("Cancel")) {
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

    /**
     * Without EXTRA_OUTPUT the camera app returns only a small bitmap in the "data" extra, which
     * onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker leaves the earlier image and flags untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    private void onCaptureImageResult(Intent data) {
        // The returned thumbnail is compressed at quality 90 into ImageBitmap, which makes an
        // image count as picked.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        ImageBitmap = bytes.toByteArray();
        // A copy is saved to the root of external storage under the current time in milliseconds,
        // for example 1700000000000.jpg. Any failure is only printed and the upload path
        // continues.
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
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
        Bitmap myThumbnail = null;

        // Scales to exactly 250x250 without keeping the aspect ratio and without filtering, so a
        // 160x120 capture is stretched to a square.
        myThumbnail = Bitmap.createScaledBitmap(thumbnail, 250, 250, false);
        bos = new ByteArrayOutputStream();

        if (myThumbnail != null) {
            // Quality 60 keeps the Base64 upload small; the logged length is the byte count before
            // encoding.
            myThumbnail.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            bitmapdata = bos.toByteArray();
            Log.w("Image Conversion", String.valueOf(bitmapdata.length));
        }
        // Shows the scaled square, not the full capture, so the preview matches what will be
        // uploaded.
        imageView.setImageBitmap(myThumbnail);
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm = null;
        if (data != null) {
            try {
                // Decodes the full picked image into memory; on an IOException bm stays null.
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // No Uri or a failed decode returns here, leaving any earlier image, bitmapdata and
        // ImageBitmap in place.
        if (bm == null) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap myThumbnail = null;
        // Scale down to a small thumbnail before compressing it for upload
        myThumbnail = Bitmap.createScaledBitmap(bm, 250, 250, false);
        bos = new ByteArrayOutputStream();
        if (myThumbnail != null) {
            myThumbnail.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            bitmapdata = bos.toByteArray();
            Log.w("Image Conversion", String.valueOf(bitmapdata.length));
        }
        // bytes is never written, so this sets a zero-length array; being non-null is what lets
        // submit attach bitmapdata.
        ImageBitmap = bytes.toByteArray();
        imageView.setImageBitmap(myThumbnail);
    }

    public void SendHouseKeepingList() {
        // The dialog can't be cancelled, so the user waits until the callback dismisses it;
        // onDestroy dismisses it too if the screen closes first.
        myProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Sending Data To Server...");
        myProgressDialog.show();
        // Posts the shared body with the store code and device ID; the body must be fully set
        // before this call, since it is read when the request is built.
        RestAdapter.getRestAdapter().create(ApiService.class).postHouseKeeping(lStrGetStoreCode,DeviceID, sendBodyHouseKeeping, new Callback<SendBodyHouseKeeping>() {
            @Override
            public void success(SendBodyHouseKeeping houseKeeping, Response response) {
                myProgressDialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), HouseKeepingHeaderListActivity.class);
                intent.putExtra("StoreCode", lStrGetStoreCode);
                intent.putExtra("Shift", lStrShift);
                startActivity(intent);
                finish();
                Toast.makeText(getApplicationContext(), "HouseKeeping CheckList Submitted Sucessfully", Toast.LENGTH_LONG).show();
            }


            @Override
            public void failure(RetrofitError error) {
                // Tries to read the error body as an ErrorResponse; with no usable body, for
                // example on a network failure, it is null and only the dialog is dismissed.
                ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                if (errorResponse != null) {
                    myProgressDialog.dismiss();
                    if (errorResponse.getMessage() != null) {
                        String str = errorResponse.getMessage();
                        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
                        // Only this exact message text, compared ignoring case, sends the user to
                        // the login screen; other server messages are just toasted.
                        if (str.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), NewLoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                // Runs for every failure, so the dialog is closed even when the error body
                // couldn't be read.
                myProgressDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back behaves like Cancel, reopening the header list with the same store code and shift
        // before this screen closes.
        Intent intent = new Intent(getApplicationContext(), HouseKeepingHeaderListActivity.class);
        intent.putExtra("StoreCode", lStrGetStoreCode);
        intent.putExtra("Shift", lStrShift);
        startActivity(intent);
        finish();
        super.onBackPressed();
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
