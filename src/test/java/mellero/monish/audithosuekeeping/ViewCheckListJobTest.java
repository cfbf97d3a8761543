/*
 * Tests for reading back recorded answers. choose() logs in, records an E and a photographed A for
 * housekeeping and an unphotographed U for safety at ST01, then opens the view screen on store
 * "Pro" with a tab. The tests check how the view list marks and handles answered rows and what the
 * detail screen shows. They also check that the loading dialog closes when the details screen is
 * destroyed, that a recycled row holder is reset, and how the picked date is shown and sent.
 */
package mellero.monish.audithosuekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Calendar;

import mellero.monish.audithosuekeeping.Model.CheckList;
import mellero.monish.audithosuekeeping.Presenter.ViewListAdpater;
import mellero.monish.audithosuekeeping.View.DetailedViewActivity;
import mellero.monish.audithosuekeeping.View.MenuActivity;
import mellero.monish.audithosuekeeping.View.ViewCheckListActivity;
import mellero.monish.audithosuekeeping.View.ViewListActivity;

/** A day's answers and an issue's details. */
public class ViewCheckListJobTest extends AppTestBase {

    /**
     * Answers are recorded before the view screen opens, so the list built from that store and day
     * can show them.
     */
    private ViewCheckListActivity choose(String type) throws Exception {
        MenuActivity menu = logInToMenu();
        answered("HouseKeeping", "ST01", "HC01", "HK101", "E", null, false);
        answered("HouseKeeping", "ST01", "HC02", "HK201", "A", "Bins overflowing", true);
        answered("Safety", "ST01", "SC02", "SF202", "U", "Wires hanging", false);
        click(menu, R.id.lyt_Checklist);
        ViewCheckListActivity select = nextScreen(ViewCheckListActivity.class);
        pickStore(select, "Pro");
        // Any type other than "Safety" selects the housekeeping tab.
        click(select, type.equals("Safety") ? R.id.btn_tab_safety : R.id.btn_tab_housekeeping);
        return select;
    }

    /** Picks the day in the date picker as a user taps it. */
    private void pickDate(FragmentActivity screen, int year, int month, int day) {
        click(screen, R.id.img_SelectDate);
        DatePickerDialog picker = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("datepicker");
        assertNotNull(picker);
        // Calls the picker's day callback directly, as a tap would. The month is 0-based as in
        // Calendar, so month 2 is shown as 3.
        picker.onDayOfMonthSelected(year, month, day);
    }

    /**
     * True when the button's background was created from selected_tab_selector, the drawable used
     * for the recorded choice.
     */
    private boolean marked(View row, int button) {
        return shadowOf(row.findViewById(button).getBackground()).getCreatedFromResId() == R.drawable.selected_tab_selector;
    }

    @Test
    public void showsTheDaysHouseKeepingAnswersAndAnIssuesDetails() throws Exception {
        ViewCheckListActivity select = choose("HouseKeeping");
        Calendar today = Calendar.getInstance();
        pickDate(select, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        click(select, R.id.btn_Viewlist);

        ViewListActivity list = nextScreen(ViewListActivity.class);
        waitUntil(() -> rows(list) == 4);
        View yes = row(list, "Floors are clean and dry");
        assertTrue(marked(yes, R.id.btn_ok));
        click(yes, R.id.btn_ok);
        // In the view list an answered row's own button only toasts and cannot change the answer.
        assertEquals("You Can View CheckList Only", lastToast());
        View no = row(list, "Waste bins are emptied");
        assertTrue(marked(no, R.id.btn_notOk));
        assertFalse(marked(no, R.id.btn_ok));
        // NOT OK on the row answered A opens that issue's details.
        click(no, R.id.btn_notOk);

        DetailedViewActivity details = nextScreen(DetailedViewActivity.class);
        waitUntil(() -> text(details, R.id.txt_hdr_info).equals("Bins overflowing"));
        // The same remark appears in the middle header with a "Plan: " prefix, and the status
        // comes from the stored issue.
        assertEquals("Plan: Bins overflowing", text(details, R.id.txt_header_mid1));
        assertEquals("Open", text(details, R.id.txt_hdr_desc));
        assertNotNull(((ImageView) details.findViewById(R.id.backdrop)).getDrawable());
    }

    @Test
    public void leavingTheDetailsWhileTheyLoadTakesTheirDialogAlong() throws Exception {
        logInToMenu();
        answered("HouseKeeping", "ST01", "HC02", "HK201", "A", "Bins overflowing", false);
        ActivityController<DetailedViewActivity> details;
        // While the test holds the stand-in's lock, its answer to the details call waits
        synchronized (server) {
            details = Robolectric.buildActivity(DetailedViewActivity.class,
                    new Intent().putExtra("StoreCode", "ST01").putExtra("Shift", "FIRST SHIFT").putExtra("CheckListCode", "HK201")
                            .putExtra("CategoryCode", "HC02").putExtra("Date", today).putExtra("Type", "HouseKeeping")).setup();
            // The last dialog shown during setup is the loading dialog for the details call.
            Dialog loading = lastDialog();
            assertTrue(loading.isShowing());
            details.pause().stop().destroy();
            // Destroying the screen while its call is still held must dismiss the loading dialog.
            assertFalse(loading.isShowing());
        }
        // Once the synchronized block ends, the held answer goes out, and the late result must
        // still land in the destroyed screen's views.
        waitUntil(() -> text(details.get(), R.id.txt_hdr_info).equals("Bins overflowing"));
    }

    @Test
    public void theSafetyTabShowsTheSafetySide() throws Exception {
        ViewCheckListActivity select = choose("Safety");
        click(select, R.id.btn_Viewlist);
        ViewListActivity list = nextScreen(ViewListActivity.class);
        waitUntil(() -> rows(list) == 2);
        View unacceptable = row(list, "No exposed wiring");
        assertTrue(marked(unacceptable, R.id.btn_unacceptable));
        click(unacceptable, R.id.btn_unacceptable);
        DetailedViewActivity details = nextScreen(DetailedViewActivity.class);
        waitUntil(() -> text(details, R.id.txt_hdr_info).equals("Wires hanging"));
        // A safety issue recorded without a photo shows the noimage background.
        assertEquals(R.drawable.noimage, shadowOf(details.findViewById(R.id.backdrop).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aHolderOfAnAnsweredRowCanAnswerAnUnansweredOne() {
        CheckList yes = new CheckList();
        yes.setCheckValue("E");
        ViewListAdpater adapter = new ViewListAdpater(Arrays.asList(yes, new CheckList()), null);
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
        // One holder is created and bound twice, as a RecyclerView reuses holders.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        // Binding an E row disables NOT OK on that holder.
        assertFalse(holder.itemView.findViewById(R.id.btn_notOk).isEnabled());
        // Rebinding the same holder to a blank CheckList must re-enable every answer button.
        // Otherwise a recycled holder would leave an unanswered row locked.
        adapter.bindViewHolder(holder, 1);
        for (int button : new int[]{R.id.btn_ok, R.id.btn_notOk, R.id.btn_unacceptable}) {
            assertTrue(holder.itemView.findViewById(button).isEnabled());
        }
    }

    @Test
    public void thePickedDateIsTheOneSent() throws Exception {
        ViewCheckListActivity select = choose("HouseKeeping");
        pickDate(select, 2026, 2, 7);
        // The display is day/month/year: pickDate(2026, 2, 7) shows 7/3/2026.
        assertEquals("7/3/2026", text(select, R.id.txt_DisplayDate));
        click(select, R.id.btn_Viewlist);
        // Peeking reads the started Intent without removing it, so nextScreen can still open it.
        Intent sent = shadowOf(app).peekNextStartedActivity();
        // The extra is month-first, 3/7/2026, which is the form ChecklistServer.parseDate reads as
        // 7 March 2026.
        assertEquals("3/7/2026", sent.getStringExtra("Date"));
        ViewListActivity list = nextScreen(ViewListActivity.class);
        // Nothing was recorded for that day, so the list ends with no rows.
        waitUntil(() -> rows(list) == 0);
    }
}
