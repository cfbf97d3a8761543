/*
 * Collects one safety checklist answer for a store and shift, optionally with a photo, and posts
 * it to the server. onCreate reads the store, shift, checklist, category and check value from the
 * launching intent, then wires three buttons. The floating button opens a camera-or-gallery
 * chooser, cancel returns to SafetyListActivity, and submit validates and fills the shared
 * sendBodyHouseKeeping body before SendHouseKeepingList sends it. Both image paths scale the
 * picture to 250 by 250, keep its JPEG bytes in bitmapdata and set ImageBitmap, which submit tests
 * to decide whether to attach a Base64 image. Cancel, back and a successful send each return to
 * SafetyListActivity with StoreCode and Shift.
 */
package mellero.monish.audithosuekeeping.View;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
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

public class SafetyImagevViewActivity extends AppCompatActivity {
    private Button btnSelect;
    /**
     * JPEG bytes of the 250 by 250 scaled image at quality 60; this, not ImageBitmap, is what
     * submit Base64-encodes and uploads.
     */
    public byte[] bitmapdata;
    public ByteArrayOutputStream bos;
    private Uri fileUri;
    ImageView imageView;
    CardView crd_assignmanpower, crd_line_report, crd_machine_report;
    private String userChoosenTask;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to
     * route camera and gallery results to their handlers.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private DataHandler datHandler;
    private ConnectionDetector connectionDetector;
    private Button btn_cancel, btn_Login_Sining;
    /**
     * Null until an image is captured or picked; submit only tests it for null. After a capture it
     * holds the full quality-90 bytes, after a gallery pick a zero-length array.
     */
    public byte[] ImageBitmap;
    String DeviceID;
    String lStrCheckListDesc = "", lStrCheckListCode = "", lStrCategoryCode = "", lStrCheckValue = "",
            lStrCheckRemark = null, checkListDesc = "", lStr = "", CheckListCode = "", pstrStoreCode = "", lStrReason = "";
    Typeface FontMedium, FontSemiBold;
    /**
     * intSno stays 1 throughout this class and is sent as the serial number; IntGetShift is
     * derived from the Shift extra in onCreate.
     */
    int intSno = 1, shiftid = 1, IntGetShift = 0;
    String lStrGetStoreCode = "", lStrShift = "",
            lStrActionPlanDesc = "",
            lStrIssueStatus = "",
            lStrEmpty = "",
            converted_txt="";
    EditText txt_hdr_info, txt_hdr_desc, txt_header_mid1;
    ProgressDialog myProgressDialog;
    /**
     * One request body reused across submit taps; each submit overwrites the eight values set on
     * it before sending.
     */
    SendBodyHouseKeeping sendBodyHouseKeeping;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontMedium = Typeface.createFromAsset(getAssets(), "Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(getAssets(), "Dosis-SemiBold.ttf");
        setContentView(R.layout.activity_imagev_view);
        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());
        // ANDROID_ID identifies the device to the server and is passed as the second argument of
        // postSafteyNewNew.
        DeviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        sendBodyHouseKeeping = new SendBodyHouseKeeping();

        lStrGetStoreCode = getIntent().getStringExtra("StoreCode");
        lStrShift = getIntent().getStringExtra("Shift");
        lStrCheckListCode = getIntent().getStringExtra("CheckListCode");
        lStrCategoryCode = getIntent().getStringExtra("CategoryCode");
        lStrCheckValue = getIntent().getStringExtra("CheckValue");

        // Case-insensitive match, so "First Shift" gives 1 and any other text, such as "SECOND
        // SHIFT", gives 2.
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
        // These later calls replace the ExpandedAppBar and CollapsedAppBar appearances set just
        // above, so the Plus1 styles are the ones in effect.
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
        // The issue-status field is disabled and unfocusable, so the user cannot type into it;
        // with check value U an empty one still blocks submit.
        txt_hdr_desc.setEnabled(false);
        txt_hdr_desc.setInputType(InputType.TYPE_NULL);
        txt_hdr_desc.setFocusable(false);
        txt_header_mid1 = (EditText) findViewById(R.id.txt_header_mid1);
        TextView txt_header_mid2 = (TextView) findViewById(R.id.txt_header_mid2);
        TextView txt_desc_mid1 = (TextView) findViewById(R.id.txt_desc_mid1);
        TextView txt_desc_mid2 = (TextView) findViewById(R.id.txt_desc_mid2);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_Login_Sining = (Button) findViewById(R.id.btn_Login_Sining);

        txt_hdr_info.setTypeface(FontSemiBold);
        txt_hdr_desc.setTypeface(FontSemiBold);
        txt_desc_mid1.setTypeface(FontSemiBold);
        txt_header_mid1.setTypeface(FontSemiBold);
        txt_header_mid2.setTypeface(FontSemiBold);
        txt_desc_mid2.setTypeface(FontMedium);
        btn_cancel.setTypeface(FontSemiBold);
        btn_Login_Sining.setTypeface(FontSemiBold);

        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {

                // Cancel discards the entered text and any image, reopening the list with the same
                // store and shift.
                Intent intent = new Intent(
                        getApplicationContext(),
                        SafetyListActivity.class);
                intent.putExtra("StoreCode", lStrGetStoreCode);
                intent.putExtra("Shift", lStrShift);
                startActivity(intent);
                finish();
            }
        });
        btn_Login_Sining.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v) {
                // Clears a stale reason error before reading; the other two errors are cleared
                // only once all three fields pass the empty check.
                txt_header_mid1.setError(null);
                lStrReason = txt_header_mid1.getText().toString();
                lStrActionPlanDesc = txt_hdr_info.getText().toString();
                lStrIssueStatus = txt_hdr_desc.getText().toString();


                // Check value U requires all three texts, tested in the order reason, action plan,
                // issue status with only the first empty one flagged, then each capped at 100
                // characters; e.g. a 101-character reason shows an error and takes focus, and
                // nothing is sent.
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
                        if (txt_header_mid1.getText().toString().length() > 100) {
                            txt_header_mid1
                                    .setError("Reason should be less than or equal to 100 character");
                            txt_header_mid1.requestFocus();
                        } else if (txt_hdr_info.getText().toString().length() > 100) {
                            txt_hdr_info
                                    .setError("Action Plan Desc should be less than or equal to 100 character");
                            txt_hdr_info.requestFocus();
                        } else if (txt_hdr_desc.getText().toString().length() > 100) {
                            txt_hdr_desc
                                    .setError("Issue Status should be less than or equal to 100 character");
                            txt_hdr_desc.requestFocus();
                        } else {

                            // Connectivity is tested just before sending; when offline a toast
                            // appears and the entered data stays on screen for another try.
                            if (connectionDetector.isConnectingToInternet()) {
                                sendBodyHouseKeeping.setCategoryCode(lStrCategoryCode);
                                sendBodyHouseKeeping.setCheckListCode(lStrCheckListCode);
                                sendBodyHouseKeeping.setCheckValue("U");
                                sendBodyHouseKeeping.setIssueRemark(lStrReason);
                                sendBodyHouseKeeping.setActionPlanDesc(lStrActionPlanDesc);
                                sendBodyHouseKeeping.setIssueStatus(lStrIssueStatus);
                                // ImageBitmap is the presence test, while bitmapdata supplies the
                                // uploaded bytes; without any image the body carries a null image.
                                if (ImageBitmap != null) {
                                    sendBodyHouseKeeping.setSrNo(intSno);
                                    // Base64.DEFAULT wraps lines every 76 characters; the encoded
                                    // string is about four thirds the length of bitmapdata.
                                    String image_str = Base64.encodeToString(bitmapdata, Base64.DEFAULT);
                                    sendBodyHouseKeeping.setImage(image_str);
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
                } else {
                    // Any other check value skips validation and is sent as "A" with whatever the
                    // three fields hold, including empty text.
                    if (connectionDetector.isConnectingToInternet()) {
                        sendBodyHouseKeeping.setCategoryCode(lStrCategoryCode);
                        sendBodyHouseKeeping.setCheckListCode(lStrCheckListCode);
                        sendBodyHouseKeeping.setCheckValue("A");
                        sendBodyHouseKeeping.setIssueRemark(lStrReason);
                        sendBodyHouseKeeping.setActionPlanDesc(lStrActionPlanDesc);
                        sendBodyHouseKeeping.setIssueStatus(lStrIssueStatus);
                        if (ImageBitmap != null) {
                            sendBodyHouseKeeping.setSrNo(intSno);
                            String image_str = Base64.encodeToString(bitmapdata, Base64.DEFAULT);
                            sendBodyHouseKeeping.setImage(image_str);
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
            public void onClick(View view) {
                selectImage();
            }
        });
    }

    private void loadBackdrop() {
        Glide.with(this).load("https://www.cctvcambridge.org/sites/default/files/styles/400x300/public/nouser2_0_1219.png?itok=C_EMr-XP")
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the read-storage request code is handled; on a grant the action stored in
        // userChoosenTask is resumed, and on a denial nothing happens.
        switch (requestCode) {
            case Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if ("Take Photo".equals(userChoosenTask)) {
                        cameraIntent();
                    } else if ("Choose from Gallery".equals(userChoosenTask)) {
                        galleryIntent();
                    }
                }
                break;
        }
    }

    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The permission check runs before the item is known, even for Cancel; when it
                // returns false nothing starts here and userChoosenTask lets
                // onRequestPermissionsResult resume the choice after a grant.
                boolean result = Utility.checkPermission(SafetyImagevViewActivity.this);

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

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser lets the user pick any app that returns image content; the result comes back
        // under SELECT_FILE.
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results fall through, so any earlier preview, ImageBitmap and bitmapdata stay
        // as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
            }
        }
    }

    private void onCaptureImageResult(Intent data) {
        // The capture intent sets no output file, so the camera returns a small bitmap in the
        // "data" extra.
        Bitmap bm = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        ImageBitmap = bytes.toByteArray();

        // The quality-90 bytes are also written to external storage under a millisecond-timestamp
        // name; write errors are only printed and do not stop the preview or upload.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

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

        Bitmap user_image = null;

        // Scales to exactly 250 by 250 without filtering, so non-square photos are stretched; this
        // copy feeds both the preview and bitmapdata.
        user_image = Bitmap.createScaledBitmap(bm, 250, 250, false);

        bos = new ByteArrayOutputStream();
        if (user_image != null) {
            // Quality 60 keeps the upload small, and the logged length is the byte count before
            // Base64 encoding.
            user_image.compress(Bitmap.CompressFormat.JPEG, 60, bos);

            bitmapdata = bos.toByteArray();

            Log.w("Image Conversion",
                    String.valueOf(bitmapdata.length));
        }

        imageView.setImageBitmap(user_image);
    }

    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm = null;
        if (data != null) {
            try {
                // Decodes the full picture behind the returned content URI; a read error is
                // printed and leaves bm null, ending the method below.
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A pick that gives no picture is ignored, and any earlier one stays
        if (bm == null) {
            return;
        }

        Bitmap bbitmap = null;

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // Same 250 by 250 unfiltered scaling as the camera path, so both sources upload the same
        // size.
        bbitmap = Bitmap.createScaledBitmap(bm, 250,
                250, false);
        bos = new ByteArrayOutputStream();
        if (bbitmap != null) {
            bbitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            bitmapdata = bos.toByteArray();

            Log.w("Image Conversion",
                    String.valueOf(bitmapdata.length));
        }

        // The stream was never written, so ImageBitmap becomes a zero-length but non-null array,
        // which is enough for submit to attach bitmapdata.
        ImageBitmap = stream.toByteArray();
        imageView.setImageBitmap(bbitmap);
    }

    public void SendHouseKeepingList() {
        // The dialog cannot be cancelled by the user, so it stays until one of the callbacks or
        // onDestroy dismisses it.
        myProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Sending Data To Server...");
        myProgressDialog.show();

        // Posts the body with the store code and device id; the result arrives later in success or
        // failure, not as a return value.
        RestAdapter.
                getRestAdapter().
                create(ApiService.class).
                postSafteyNewNew(lStrGetStoreCode, DeviceID, sendBodyHouseKeeping,
                new Callback<SendBodyHouseKeeping>() {

                    @Override
                    public void success(SendBodyHouseKeeping result, Response response) {
                        // Success dismisses the dialog, reopens the list for the same store and
                        // shift, and closes this screen before the confirmation toast.
                        myProgressDialog.dismiss();
                        Intent i = new Intent(getApplicationContext(),SafetyListActivity.class);
                        i.putExtra("StoreCode", lStrGetStoreCode);
                        i.putExtra("Shift", lStrShift);
                        startActivity(i);
                        finish();
                        Toast.makeText(getApplicationContext(),"Safety CheckList Submitted Sucessfully",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The error body is parsed as ErrorResponse; when that yields null no
                        // message is shown and only the final dismiss runs.
                        ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                        if (errorResponse != null) {
                            myProgressDialog.dismiss();
                            if (errorResponse.getMessage() != null) {
                                String lStrCommMsg = errorResponse.getMessage();
                                Toast.makeText(getApplicationContext(), lStrCommMsg,
                                        Toast.LENGTH_SHORT).show();

                                // Only this exact message, compared ignoring case, sends the user
                                // to NewLoginActivity; any other message leaves the form open for
                                // another submit.
                                if (lStrCommMsg
                                        .equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                                    Toast.makeText(getApplicationContext(), lStrCommMsg,
                                            Toast.LENGTH_SHORT).show();
                                    Intent mainIntent = new Intent(
                                            getApplicationContext(),
                                            NewLoginActivity.class);
                                    startActivity(mainIntent);
                                    finish();
                                }
                            }
                        }
                        // Dismisses on every failure path, whether or not an error body was
                        // parsed.
                        myProgressDialog.dismiss();
                    }
                });
    }

    /**
     * Deletes the external image whose _ID equals the given string, then also deletes the last row
     * of a full query of external images.
     */
    public void deleteImageFromGallery(String uri) {
        ContentResolver contentResolver = getContentResolver();
        contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,

                MediaStore.Images.Media._ID + "=?", new String[]{uri});
        Uri u = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID};
        Log.i("InfoLog", "on activityresult Uri u " + u.toString());
        Cursor c = null;
        if (u != null) {
            c = managedQuery(u, projection, null, null, null);
        }
        try {
            // Projection index 3 is _ID, so the row at the last cursor position is deleted by its
            // id; the logged count is the rows removed.
            if ((c != null) && (c.moveToLast())) {
                int y = getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=" + c.getString(3), null);
                Log.v("Monish", "Number of column deleted : " + y);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
    @Override
    public void onBackPressed()
    {
        // Back behaves like cancel, reopening the list with the same store and shift instead of
        // returning to whatever screen came before.
        Intent mainIntent = new Intent( getApplicationContext(), SafetyListActivity.class);
        mainIntent.putExtra("StoreCode",lStrGetStoreCode);
        mainIntent.putExtra("Shift",lStrShift);
        startActivity(mainIntent);
        finish();
        // finish has already closed this screen, so the superclass call only repeats the close.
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
