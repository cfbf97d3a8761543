/*
 * Shows the main menu, where five tiles each open another screen and a two-page pager at the
 * bottom advances on its own. Most views are filled by ButterKnife through
 * MenuActivity_ViewBinding, but the two issue-closed-after views are looked up by hand. So
 * onCreate must set the layout, find those views, bind, and only then style the text. A Timer
 * started in onCreate drives the pager from a background thread and is cancelled in onDestroy.
 * Back presses open a confirm dialog instead of leaving at once.
 */
package mellero.monish.audithosuekeeping.View;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mellero.monish.audithosuekeeping.Adapter.ImagePagerAdapter;
import mellero.monish.audithosuekeeping.Model.SliderMessage;
import mellero.monish.audithosuekeeping.R;
import mellero.monish.audithosuekeeping.View.Activity.AfterClosedIssueSelectionActivity;
import mellero.monish.audithosuekeeping.widget.CirclePageIndicator;

public class MenuActivity extends AppCompatActivity {

    /**
     * Not covered by the binding class; it is set by findViewById in onCreate and stays null until
     * then.
     */
    LinearLayout lyt_issueClosed_after;
    TextView txt_issueClosed_after;
    @BindView(R.id.lyt_safety)
    LinearLayout lytSafety;
    @BindView(R.id.img_safety)
    ImageView imgSafety;

    @BindView(R.id.lyt_housekeeping)
    LinearLayout lytHousekeeping;

    @BindView(R.id.lyt_issueClosed)
    LinearLayout lyt_issueClosed;

    @BindView(R.id.img_housekeeping)
    ImageView imgHousekeeping;


    Typeface FontMedium,FontSemiBold;

    @BindView(R.id.lyt_Checklist)
    LinearLayout lytChecklist;


    @BindView(R.id.txt_safety)
    TextView txtSafety;
    @BindView(R.id.txt_housekeeping)
    TextView txtHousekeeping;
    @BindView(R.id.img_Checklist)
    ImageView imgChecklist;
    @BindView(R.id.txt_Checklist)
    TextView txtChecklist;
    @BindView(R.id.img_CmpName)
    ImageView imgCmpName;
    @BindView(R.id.img_issueClosed)
    ImageView img_issueClosed;
    @BindView(R.id.txt_issueClosed)
    TextView txt_issueClosed;

    /**
     * Pages shown by the bottom pager, built once in onCreate with two fixed entries.
     */
    private List<SliderMessage> images;


    private ViewPager viewPager;
    private ImagePagerAdapter imagePagerAdapter;
    private CirclePageIndicator pagerIndicator;
    /**
     * Drives the pager's auto-advance; it is created in onCreate and cancelled in onDestroy.
     */
    private Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The font files must exist in the app's assets folder; createFromAsset fails otherwise.
        FontMedium = Typeface.createFromAsset(MenuActivity.this.getAssets(), "Dosis-Medium.ttf");
        FontSemiBold = Typeface.createFromAsset(MenuActivity.this.getAssets(), "Dosis-SemiBold.ttf");
        setContentView(R.layout.activity_menu);
        // These two views are not in the binding class, so they are found here. This must come
        // after setContentView and before their typeface is set below, or they would be null.
        lyt_issueClosed_after =(LinearLayout)findViewById(R.id.lyt_issueClosed_after);
        txt_issueClosed_after = (TextView)findViewById(R.id.txt_issueClosed_after);

        // Fills every @BindView field from the content view; the typeface calls below depend on
        // it.
        ButterKnife.bind(this);

        txtSafety.setTypeface(FontSemiBold);
        txtHousekeeping.setTypeface(FontSemiBold);
        txtChecklist.setTypeface(FontSemiBold);
        txt_issueClosed.setTypeface(FontSemiBold);
        txt_issueClosed_after.setTypeface(FontSemiBold);


        /* Safety checklist */
        lytSafety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tile starts a new activity on top of the menu, and the menu stays beneath
                // it in the back stack.
                Intent i = new Intent(getApplicationContext(), SaiftySelectionActivity.class);
                startActivity(i);
            }
        });


        /* house Keeping checklist */
        lytHousekeeping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), HouseKeepingActivity.class);
                startActivity(i);
            }
        });

       /* view checklist */
        lytChecklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ViewCheckListActivity.class);
                startActivity(i);
            }
        });

         /* Action perform */
        lyt_issueClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), IssueSelectionActivity.class);
                startActivity(i);
            }
        });

        /* action closed */

        lyt_issueClosed_after.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), AfterClosedIssueSelectionActivity.class);
                startActivity(i);
            }
        });


        /* bottom slider */
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        images = new ArrayList<>();
        // Builds exactly two slider entries with fixed text: index 0 for housekeeping and index 1
        // for safety.
        for (int i = 0; i < 2; i++) {
            SliderMessage slider = new SliderMessage();
            if (i==0)
            {
                slider.setCount("149 Issues Pending");
                slider.setHousekeeping("House Keeping Checklist");
            }   else
            {
                slider.setCount("200 Issues Pending");
                slider.setHousekeeping("Safety Checklist");
            }


            images.add(slider);
        }


        imagePagerAdapter = new ImagePagerAdapter(MenuActivity.this, images);
        viewPager.setAdapter(imagePagerAdapter);
        pagerIndicator.setViewPager(viewPager);

        // Auto start of viewpager
        timer = new Timer();
        // The first tick comes after 3 s, then one every 5 s; ticks run on the timer's own thread.
        timer.scheduleAtFixedRate(new SliderTimer(), 3000, 5000);



    }

    @Override
    public void onBackPressed() {

        // Replaces the default back action, so leaving needs a confirmed YES.
        backButtonHandler();

    }

    public void backButtonHandler(){
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(MenuActivity.this);
        alertDialog.setTitle("HOUSEKEEPING & SAFETY CHECKLIST");
        alertDialog.setMessage("Are you sure you want to leave the application?");
        alertDialog.setIcon(R.mipmap.ic_launcher);

        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // YES ends this activity; NO only dismisses the dialog and stays on the menu.
                finish();
            }
        });

        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Stops further ticks so the task no longer touches the pager after the activity is
        // destroyed.
        timer.cancel();
    }

    private class SliderTimer extends TimerTask {

        @Override
        public void run() {
            // The ViewPager must be changed on the UI thread, so the step is posted there from the
            // timer thread.
            MenuActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Advances one page and wraps at the end: with 2 pages, page 0 moves to 1 and
                    // page 1 moves back to 0.
                    if (viewPager.getCurrentItem() < imagePagerAdapter.getCount() - 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                }
            });
        }
    }
}
