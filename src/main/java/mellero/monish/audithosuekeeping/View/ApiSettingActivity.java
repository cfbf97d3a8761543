package mellero.monish.audithosuekeeping.View;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import mellero.monish.audithosuekeeping.Model.ConnectionDetector;
import mellero.monish.audithosuekeeping.Model.Constants;
import mellero.monish.audithosuekeeping.Model.DataHandler;
import mellero.monish.audithosuekeeping.R;

public class ApiSettingActivity extends AppCompatActivity {
    Typeface FontMedium;
    Typeface FontSemiBold;
    TextView ipaddress;
    TextView txt_ipaddress;
    TextView apiname;
    TextView txt_api_name;
    TextView handlername;
    TextView txt_Handler;
    ImageView Img_Handler;
    ImageView Img_api_name;
    ImageView Img_ipaddress;
    EditText edt_Handler;
    EditText edt_api_name;
    EditText edt_ipaddress;
    Button btnSave;
    Button btnCancel;
    String lStrHandlerName;
    String lStrWebServiceLink;
    String lStrIpAdress;
    String lStrAPIName;
    TextView txt_version;
    TextView txtHeading;
    TextView txt_versionname;
    /**
     * The scheme prefix placed in front of the IP address when Save builds the link.
     */
    String lStrHTTP = "http://";
    ImageView img_Overflow,img_Home,img_action_overflow;
    TextView txt_version_code;
    TextView txt_vcode;
    TextView txt_apilink;
    TextView txt_currnetApilink;

    Boolean mBlIsLoginSuccessful = false;
    private View popupView;
    private PopupWindow pw;
    private DataHandler mDataHolder;

    private ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both font files must be present in assets, otherwise Typeface.createFromAsset fails
        // before the layout is even set.
        FontMedium = Typeface.createFromAsset(getAssets(), "Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(getAssets(), "Dosis-SemiBold.ttf");

        // Must come before the findViewById calls below, which return null until a layout is set.
        setContentView(R.layout.activity_api_setting);

        mDataHolder = new DataHandler(getApplicationContext());

        btnSave = (Button) findViewById(R.id.btnSave);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);
        img_Home = (ImageView) findViewById(R.id.img_Home);
        Img_Handler = (ImageView) findViewById(R.id.Img_Handler);
        Img_api_name = (ImageView) findViewById(R.id.Img_api_name);
        Img_ipaddress = (ImageView) findViewById(R.id.Img_ipaddress);
        ipaddress = (TextView) findViewById(R.id.ipaddress);
        txt_ipaddress = (TextView) findViewById(R.id.txt_ipaddress);
        apiname = (TextView) findViewById(R.id.apiname);
        txt_api_name = (TextView) findViewById(R.id.txt_api_name);
        handlername = (TextView) findViewById(R.id.handlername);
        txt_Handler = (TextView) findViewById(R.id.txt_Handler);
        txt_version = (TextView) findViewById(R.id.txt_version);
        txtHeading = (TextView) findViewById(R.id.txtHeading);
        txt_versionname = (TextView) findViewById(R.id.txt_versionname);
        txt_version_code = (TextView) findViewById(R.id.txt_version_code);
        txt_vcode = (TextView) findViewById(R.id.txt_vcode);
        txt_currnetApilink = (TextView) findViewById(R.id.txt_currnetApilink);
        txt_apilink = (TextView) findViewById(R.id.txt_apilink);
        edt_ipaddress = (EditText) findViewById(R.id.edt_ipaddress);
        edt_Handler = (EditText) findViewById(R.id.edt_Handler);
        edt_api_name = (EditText) findViewById(R.id.edt_api_name);


        ipaddress.setTypeface(FontMedium);
        txt_ipaddress.setTypeface(FontMedium);
        apiname.setTypeface(FontMedium);
        txt_api_name.setTypeface(FontMedium);
        handlername.setTypeface(FontMedium);
        txt_Handler.setTypeface(FontMedium);
        txt_version.setTypeface(FontMedium);
        txt_versionname.setTypeface(FontMedium);
        txt_version_code.setTypeface(FontMedium);
        txt_vcode.setTypeface(FontMedium);
        txt_apilink.setTypeface(FontMedium);
        txt_currnetApilink.setTypeface(FontMedium);

        edt_ipaddress.setTypeface(FontMedium);
        edt_Handler.setTypeface(FontMedium);
        edt_api_name.setTypeface(FontMedium);

        btnSave.setTypeface(FontSemiBold);
        btnCancel.setTypeface(FontSemiBold);
        txtHeading.setTypeface(FontMedium);

        // The keys read here must match the keys written in btnSave, including the spelling
        // "websrevicelink", or the saved values will not be shown next time.
        lStrWebServiceLink = mDataHolder.getData("websrevicelink");
        lStrIpAdress = mDataHolder.getData("IpAddress");
        lStrAPIName = mDataHolder.getData("ApiName");
        txtHeading.setText("Api Settings");

        txt_currnetApilink.setText(lStrWebServiceLink);
        txt_ipaddress.setText(lStrIpAdress);
        edt_ipaddress.setText(lStrIpAdress);
        txt_api_name.setText(lStrAPIName);
        edt_api_name.setText(lStrAPIName);

        try {
            // Looks up this app's own package, so the exception is not expected; if it happens, it
            // is only printed and the version fields keep their layout text.
            PackageInfo packageInfo = ApiSettingActivity.this.getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;

            int verCode=packageInfo.versionCode;
            txt_versionname.setText(version);
            txt_version_code.setText(""+verCode);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Each icon switches its field to edit mode by showing the EditText and hiding both the
        // label and the icon itself.
        Img_ipaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_ipaddress.setVisibility(View.VISIBLE);
                txt_ipaddress.setVisibility(View.GONE);
                Img_ipaddress.setVisibility(View.GONE);
            }
        });

        Img_api_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_api_name.setVisibility(View.VISIBLE);
                txt_api_name.setVisibility(View.GONE);
                Img_api_name.setVisibility(View.GONE);
            }
        });

        Img_Handler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_Handler.setVisibility(View.VISIBLE);
                txt_Handler.setVisibility(View.GONE);
                Img_Handler.setVisibility(View.GONE);
            }
        });
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ApiSettingActivity.this, MenuActivity.class);
                startActivity(intent);
                finish();

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String IpAddress = edt_ipaddress.getText().toString().trim();
                String ApiName = edt_api_name.getText().toString().trim();
                String webServiceLink = lStrHTTP + IpAddress + "/" + ApiName;
                // BASE_URL changes at once for the running process, and the values stored below
                // are the ones onCreate will read back later.
                Constants.BASE_URL = webServiceLink;
                mDataHolder.addData("websrevicelink", webServiceLink);
                mDataHolder.addData("IpAddress", IpAddress);
                mDataHolder.addData("ApiName", ApiName);
                Toast.makeText(getApplicationContext(), "Settings Save SucessFully " + webServiceLink, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ApiSettingActivity.this, NewLoginActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP makes Android close any activities above an existing
                // NewLoginActivity in the task, which then receives the intent; finish() also
                // removes this screen.
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                popupView = inflater.inflate(R.layout.menu_layout, null, false);
                // A new popup is built on each tap and replaces pw, so the menu handlers dismiss
                // the most recently shown popup.
                pw = new PopupWindow(getApplicationContext());
                pw.setTouchable(true);
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);
                pw.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Only ACTION_OUTSIDE touches close the popup here; any other touch
                        // returns false and is passed on as usual.
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            pw.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // This later call replaces the setOutsideTouchable(true) above, so false is the
                // value in force when the popup is shown.
                pw.setOutsideTouchable(false);
                pw.setContentView(popupView);
                // Anchors the popup just below the tapped overflow icon, with no offset.
                pw.showAsDropDown(view, 0, 0);



            }
        });


    }
    /**
     * Clears the stored session values by writing empty strings to the four keys, then returns to
     * the login screen with the same CLEAR_TOP flag as Save.
     */
    public void clickOne(View view) {
        pw.dismiss();
        mDataHolder.addData("IsFirstTime", "");
        mDataHolder.addData("COCOde", "");
        mDataHolder.addData("SiteCOde", "");
        mDataHolder.addData("AccountPeriod", "");
        Intent intent1 = new Intent(ApiSettingActivity.this, NewLoginActivity.class);
        intent1.setFlags(intent1.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
        finish();
        Toast.makeText(ApiSettingActivity.this, "SucessFully Logout", Toast.LENGTH_LONG).show();
    }

    public void clickfive(View view) {
        // Starts a fresh copy of this same screen and finishes the current one, so the fields
        // reload from stored data.
        Intent intent3 = new Intent(ApiSettingActivity.this, ApiSettingActivity.class);
        intent3.setFlags(intent3.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent3);
        finish();
        pw.dismiss();

    }

    public void clickSix(View view) {
        // Opens NewSettingActivity, finishes this screen and then closes the popup.
        Intent intent1 = new Intent(ApiSettingActivity.this, NewSettingActivity.class);
        intent1.setFlags(intent1.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
        finish();
        pw.dismiss();
    }



}
