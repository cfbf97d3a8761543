/*
 * Shows the details of one checklist item for a store. It reads the store, shift, checklist,
 * category, date and type from the launching Intent, styles a collapsing toolbar and three
 * read-only fields, and then asks the server for the issue details when a connection is present.
 * The "Safety" type goes to the safety endpoint and every other type goes to the housekeeping
 * endpoint. Both fetch methods fill the same views from the reply, decode a Base64 image into the
 * header, and handle an invalid-session error by opening NewSettingActivity. The progress dialog
 * is a field shared by the fetch methods and onDestroy, so onDestroy can dismiss a request still
 * running.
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

public class DetailedViewActivity extends AppCompatActivity {
    Typeface FontMedium,FontSemiBold;
    String DeviceID;
    private int REQUEST_CAMERA = 0;
    private Button btnSelect;
    String Image;
    ImageView imageView;
    public byte[] ImageBitmap;
    CardView crd_assignmanpower,crd_line_report,crd_machine_report;
    private String userChoosenTask;
    private int SELECT_FILE = 1;

    private Button btn_cancel,btn_Login_Sining;
    /**
     * Of these strings, only lStrCheckListCode and lStrCategoryCode are assigned in this class,
     * from Intent extras in onCreate, and both are passed to the fetch calls.
     */
    String lStrCheckListDesc="",lStrCheckListCode ="",lStrCategoryCode="",lStrCheckValue ="NO", lStrCheckRemark = null, checkListDesc = "", lStr = "",CheckListCode = "", pstrStoreCode = "",lStrReason="",SrNo;
    int intSno=1;

    EditText txt_hdr_info,txt_hdr_desc,txt_header_mid1;
    SendBodyHouseKeeping sendBodyHouseKeeping;
    private ConnectionDetector connectionDetector;
    private DataHandler datHandler;
    /**
     * This stays null until a fetch starts, so with no connection onDestroy finds it null and
     * skips the dismiss.
     */
    ProgressDialog myProgressDialog;
    /**
     * Set in onCreate to 1 for "FIRST SHIFT" and 2 for any other shift text; neither fetch call
     * reads it.
     */
    int IntGetShift=0;

    /**
     * All four come from Intent extras in onCreate; the store code and date are the first two
     * arguments of both fetch calls.
     */
    String lStrGetStoreCode="",lStrShift="",lStrSelectedType="",lStrSelectedDate="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontMedium = Typeface.createFromAsset(getAssets(), "Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(getAssets(), "Dosis-SemiBold.ttf");

        setContentView(R.layout.activity_detailed_view);
        datHandler =new DataHandler(getApplicationContext());
        connectionDetector=new ConnectionDetector(getApplicationContext());

        DeviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        sendBodyHouseKeeping = new SendBodyHouseKeeping();

        // getStringExtra returns null for a missing key, and Shift and Type are dereferenced
        // below, so the caller must supply both or onCreate throws a NullPointerException.
        lStrGetStoreCode= getIntent().getStringExtra("StoreCode");
        lStrShift=getIntent().getStringExtra("Shift");
        lStrCheckListCode=getIntent().getStringExtra("CheckListCode");
        lStrCategoryCode= getIntent().getStringExtra("CategoryCode");
        lStrSelectedDate=getIntent().getStringExtra("Date");
        lStrSelectedType=getIntent().getStringExtra("Type");


        // The match ignores case, so "First Shift" gives 1, while "SECOND SHIFT" or an empty
        // string gives 2.
        if (lStrShift.equalsIgnoreCase("FIRST SHIFT"))
        {
            IntGetShift =1;
        }else {
            IntGetShift =2;
        }


        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle("PLEASE CAPTURE IMAGE ");
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        // These second calls replace the text appearances set just above, so the Plus1 styles are
        // the ones in effect.
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBarPlus1);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBarPlus1);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        collapsingToolbarLayout.setExpandedTitleTypeface(FontMedium);
        collapsingToolbarLayout.setCollapsedTitleTypeface(FontMedium);
        crd_assignmanpower=(CardView)findViewById(R.id.crd_assignmanpower);
        crd_line_report=(CardView)findViewById(R.id.crd_line_report);
        crd_machine_report=(CardView)findViewById(R.id.crd_machine_report);
        imageView=(ImageView) findViewById(R.id.backdrop);

        txt_hdr_info=findViewById(R.id.txt_hdr_info);
        txt_hdr_desc=findViewById(R.id.txt_hdr_desc);
        txt_header_mid1=findViewById(R.id.txt_header_mid1);

        TextView txt_header_mid2=findViewById(R.id.txt_header_mid2);
        TextView txt_desc_mid1=findViewById(R.id.txt_desc_mid1);
        TextView txt_desc_mid2=findViewById(R.id.txt_desc_mid2);

        btn_cancel=findViewById(R.id.btn_cancel);
        btn_Login_Sining=findViewById(R.id.btn_Login_Sining);

        // The fields are disabled so the server's issue, action plan and status text is shown but
        // cannot be edited.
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
        // Cancel closes the screen without setting a result for the caller.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.floating_action_button);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // The detail request is made once, here in onCreate; without a connection only a toast
        // appears and the fields keep their layout text.
        if (connectionDetector.isConnectingToInternet()){
            // "safety" in any case picks the safety endpoint; any other type, including an empty
            // one, picks housekeeping.
            if (lStrSelectedType.equalsIgnoreCase("Safety"))
            {
                SendSafetyList();
            }else {
                SendHouseKeepingList();
            }

        }else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }


    }

//=========================================================================================================================
    private void loadBackdrop() {
        // Loading profile image
        Glide.with(this).load("https://www.cctvcambridge.org/sites/default/files/styles/400x300/public/nouser2_0_1219.png?itok=C_EMr-XP").centerCrop().into(imageView);
    }


 //====================================================================================================================

public void SendHouseKeepingList()
{
    myProgressDialog = new ProgressDialog(this,R.style.AppTheme_Dark_Dialog);
    myProgressDialog.setIndeterminate(true);
    // The dialog cannot be dismissed with Back, so it goes away only when a callback or onDestroy
    // dismisses it.
    myProgressDialog.setCancelable(false);
    myProgressDialog.setMessage("Sending Data To Server...");
    myProgressDialog.show();



    // Retrofit 1 runs this call asynchronously and delivers the callbacks on the Android main
    // thread, which is why they can touch the views directly. The arguments go in the order store,
    // date, category, checklist.
    RestAdapter.getRestAdapter().create(ApiService.class)
            .GetHHouseKeepingIssueDetNew(lStrGetStoreCode, lStrSelectedDate, lStrCategoryCode, lStrCheckListCode,new Callback<DetailedCallBack>() {
                @Override
                public void success(final DetailedCallBack detail, Response response) {
                    // The dialog is dismissed before the null check, so it closes even when the
                    // reply body is null.
                    myProgressDialog.dismiss();
                    if (detail != null) {
                        myProgressDialog.dismiss();
                        String body;
                        if (detail.getMessage() != null) {
                            body = detail.getMessage();
                        }
                        // Each view is set only when its value is non-null, so a missing field
                        // leaves whatever text the view already had.
                        if (detail.getIssueDesc() != null) {
                            body = detail.getIssueDesc();
                            txt_hdr_info.setText(body);
                        }

                        if (detail.getActionPlanDesc() != null) {
                            body = detail.getActionPlanDesc();
                            txt_header_mid1.setText(body);
                        }
                        if (detail.getIssueStatus() != null) {
                            body = detail.getIssueStatus();
                            txt_hdr_desc.setText(body);
                        }

                        // A null image changes nothing. A non-empty one is Base64-decoded with
                        // DEFAULT flags, and only an empty string shows the noimage drawable.
                        if (detail.getImage() != null) {
                            String imge = detail.getImage();
                            if (imge != null && imge.length() > 0) {
                                try {
                                    // Base64.decode throws IllegalArgumentException on malformed
                                    // input, and the catch below turns that into a printed stack
                                    // trace with the image left as it was.
                                    byte[] decodedString = Base64.decode(imge, Base64.DEFAULT);
                                    // decodeByteArray returns null when the bytes are not a known
                                    // image format, and passing null to setImageBitmap clears the
                                    // view.
                                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                    imageView.setImageBitmap(decodedByte);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else {
                                // This sets the background, not the image, so a bitmap set earlier
                                // would still be drawn on top of it.
                                imageView.setBackgroundResource(R.drawable.noimage);
                            }


                        }

                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // getBodyAs converts the error response body into ErrorResponse. With no
                    // response body, as on a network failure, it gives null and only the final
                    // dismiss below runs.
                    ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                    if (errorResponse != null) {
                        myProgressDialog.dismiss();
                        String strMessage;
                        if (errorResponse.getMessage() != null ) {
                            strMessage = errorResponse.getMessage();
                            Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
                            // The server text must match this sentence exactly, apart from case.
                            // On a match the toast is shown a second time, the settings screen
                            // opens, and finish() removes this screen so Back does not return to
                            // it.
                            if (strMessage.equalsIgnoreCase("Invalid Session. Please try to login again."))
                            {
                                Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
                                Intent i_Setting=new Intent(getApplicationContext(),NewSettingActivity.class);
                                startActivity(i_Setting);
                                finish();
                            }
                        }
                    }
                    // This dismiss runs on every failure path, including those where the error
                    // body could not be parsed.
                    myProgressDialog.dismiss();
                }
            });
}

//==========================================================================================================

    public void SendSafetyList()
    {
        // Same flow as SendHouseKeepingList with the same field-to-view mapping; only the
        // endpoint, GetSafetyIssueDetNew, differs.
        myProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Sending Data To Server...");
        myProgressDialog.show();



        RestAdapter.getRestAdapter().create(ApiService.class)
                .GetSafetyIssueDetNew(lStrGetStoreCode, lStrSelectedDate, lStrCategoryCode, lStrCheckListCode,new Callback<DetailedCallBack>() {
                    @Override
                    public void success(final DetailedCallBack detail, Response response) {
                        // The dialog closes before the null check, so a null body still clears the
                        // progress indicator.
                        myProgressDialog.dismiss();
                        if (detail!=null)
                        {
                            myProgressDialog.dismiss();
                            String body;

                            if (detail.getMessage() !=null)
                            {
                                body=detail.getMessage();
                            }

                            // As in the housekeeping path, a null value leaves that view's
                            // existing text in place.
                            if (detail.getIssueDesc() !=null)
                            {
                                body=detail.getIssueDesc();
                                txt_hdr_info.setText(body);
                            }

                            if (detail.getActionPlanDesc() !=null)
                            {
                                body=detail.getActionPlanDesc();
                                txt_header_mid1.setText(body);
                            }
                            if (detail.getIssueStatus() !=null)
                            {
                                body=detail.getIssueStatus();
                                txt_hdr_desc.setText(body);
                            }

                            // A null image leaves the header unchanged, and an empty string falls
                            // through to the noimage background.
                            if (detail.getImage() != null)
                            {
                                String imge = detail.getImage();
                                if (imge != null && imge.length() > 0)
                                {
                                    try
                                    {
                                        // Malformed Base64 throws here and is caught below, and
                                        // bytes that do not decode to an image give a null bitmap
                                        // that clears the view.
                                        byte[] decodedString = Base64.decode(imge, Base64.DEFAULT);
                                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                        imageView.setImageBitmap(decodedByte);
                                    }catch (Exception e)
                                    {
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
                        // A null result here, for example from a failure with no response body,
                        // skips straight to the final dismiss.
                        ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                        if (errorResponse != null) {
                            myProgressDialog.dismiss();
                            String strMessage;
                            if (errorResponse.getMessage() != null ) {
                                strMessage = errorResponse.getMessage();
                                Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();

                                // This is the same exact-sentence, case-insensitive session check
                                // as the housekeeping failure path, and it ends in the same
                                // navigation to NewSettingActivity.
                                if (strMessage.equalsIgnoreCase("Invalid Session. Please try to login again."))
                                {
                                    Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
                                    Intent i_Setting=new Intent(getApplicationContext(),NewSettingActivity.class);
                                    startActivity(i_Setting);
                                    finish();
                                }
                            }
                        }
                        // This dismiss is reached on every failure, whether or not an error body
                        // was parsed.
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
