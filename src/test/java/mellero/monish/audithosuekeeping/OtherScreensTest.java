/*
 * Robolectric tests for screens opened straight from an Intent: the settings company spinner, the
 * test menu, the sticky-header checklist table, the previous-issue photo view and the verification
 * of a closed issue. The issue-screen tests first call logInToMenu and record answers with
 * answered or closedIssue. They then open the screen with the extras from issue(), check the
 * views, and for verification also check the answer that server.answer returns.
 */
package mellero.monish.audithosuekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import mellero.monish.audithosuekeeping.View.Activity.AfterImageIssueCloseActivity;
import mellero.monish.audithosuekeeping.View.Activity.AfterMainIssueClosedActivity;
import mellero.monish.audithosuekeeping.View.CheckListViewTableActivity;
import mellero.monish.audithosuekeeping.View.PreviousIssueActivity;
import mellero.monish.audithosuekeeping.View.SettingsActivity;
import mellero.monish.audithosuekeeping.View.TestMenuActivity;
import mellero.monish.audithosuekeeping.customlist.StickyHeaderDecoration;

/** The screens that are opened by intent. */
public class OtherScreensTest extends AppTestBase {

    /**
     * Every extra is fixed except the checklist code: store ST01, FIRST SHIFT, category HC02, type
     * HouseKeeping and the base class's today. The tests pair these extras with answers recorded
     * for that store and category.
     */
    private Intent issue(String item) {
        return new Intent().putExtra("StoreCode", "ST01").putExtra("Shift", "FIRST SHIFT").putExtra("CheckListCode", item)
                .putExtra("CategoryCode", "HC02").putExtra("Date", today).putExtra("Type", "HouseKeeping");
    }

    @Test
    public void settingsFormToastsThePickedCompany() {
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        Spinner companies = settings.findViewById(R.id.Spn_Company);
        ((ArrayAdapter<String>) companies.getAdapter()).add("C01 Acme Industries");
        // Running the main looper's queued work lets posted callbacks, such as the spinner's
        // selection notice, fire before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The test expects that adding the only entry selects it and toasts its full text.
        assertEquals("C01 Acme Industries", lastToast());
    }

    @Test
    public void testMenuOpens() {
        // Checks only that the activity got through creation and has a content root.
        assertNotNull(open(TestMenuActivity.class, new Intent()).findViewById(android.R.id.content));
    }

    /** Draws the list once, as the screen does, so the decoration draws its headers. */
    private void draw(RecyclerView list) {
        // The bitmap has the list's laid-out size, so the list must already have a non-zero width
        // and height, because Bitmap.createBitmap rejects a zero dimension.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void stickyHeadersGroupTheRowsAndStayOnTop() {
        CheckListViewTableActivity table = open(CheckListViewTableActivity.class, new Intent());
        RecyclerView list = (RecyclerView) table.findViewById(R.id.fragment_checklist);
        // Opened with an empty Intent, the table fills its 50 rows without any server answer.
        assertEquals(50, list.getAdapter().getItemCount());
        // The cast expects the sticky decoration at index 1, so one other decoration must have
        // been added before it.
        StickyHeaderDecoration decor = (StickyHeaderDecoration) list.getItemDecorationAt(1);
        // Headers are hit-tested only after a draw pass has placed them.
        draw(list);
        // (10, 1) is one pixel below the list's top edge, inside the first group's header.
        View top = decor.findHeaderViewUnder(10, 1);
        assertEquals("Floors and Other Areas0", ((TextView) top).getText().toString());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // The first row starts exactly one header height down, so the header sits above the row
        // and does not cover it.
        assertEquals(top.getHeight(), first.getTop());
        // Position 1 (header id -1) gets no header; position 2 starts group 0 again under its own
        int divider = second.getTop() - first.getBottom();
        View third = list.findViewHolderForAdapterPosition(2).itemView;
        // If rows 0 and 1 are 1 pixel apart and a header is 48 pixels high, rows 1 and 2 must be 1
        // + 48 = 49 pixels apart.
        assertEquals(divider + top.getHeight(), third.getTop() - second.getBottom());

        // A tap on the header names it
        long now = SystemClock.uptimeMillis();
        // Down, a one-pixel move and up within 50 ms at the header's spot make a tap with slight
        // jitter, which must still count as a click rather than a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 11, 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 1, 0));
        assertEquals("Floors and Other Areas0 clicked", lastToast());

        // Scrolled into group 1, its header is pinned at the top
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(9, 0);
        // Layout after scrollToPositionWithOffset happens in queued work, so the looper is idled
        // before row positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 9 flush at y 0 means any header drawn at the top now belongs to row 9's group.
        assertEquals(0, list.findViewHolderForAdapterPosition(9).itemView.getTop());
        draw(list);
        assertEquals("Floors and Other Areas1", ((TextView) decor.findHeaderViewUnder(10, 1)).getText().toString());
        // A point one pixel above the bottom edge hits no header, so only the pinned header at the
        // top is found.
        assertNull(decor.findHeaderViewUnder(10, list.getHeight() - 1));

        // A row from the middle of the visible children, away from the pinned header.
        View row = list.getChildAt(list.getChildCount() / 2);
        row.findViewById(R.id.btn_notOk).performClick();
        assertEquals(R.drawable.selected_tab_selector, shadowOf(row.findViewById(R.id.btn_notOk).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.tab_selector, shadowOf(row.findViewById(R.id.btn_ok).getBackground()).getCreatedFromResId());
        // Choosing NOT OK marks that button, leaves OK unmarked and opens an AppCompat alert
        // dialog.
        assertTrue(lastDialog() instanceof android.support.v7.app.AlertDialog && lastDialog().isShowing());
    }

    @Test
    public void previousIssueShowsItsPhotoOrNoImage() throws Exception {
        logInToMenu();
        // HK201 and HK202 are recorded alike except for the last flag. The test expects HK201's
        // screen to show a drawable and HK202's to fall back to noimage.
        answered("HouseKeeping", "ST01", "HC02", "HK201", "A", "Bins overflowing", true);
        answered("HouseKeeping", "ST01", "HC02", "HK202", "A", "Scrap mixed", false);
        PreviousIssueActivity withPhoto = open(PreviousIssueActivity.class, issue("HK201"));
        // The image is set after the screen opens, so it is polled rather than checked once.
        waitUntil(() -> ((ImageView) withPhoto.findViewById(R.id.backdrop)).getDrawable() != null);
        PreviousIssueActivity without = open(PreviousIssueActivity.class, issue("HK202"));
        // With no photo the ImageView gets no drawable, only a background created from
        // R.drawable.noimage.
        waitUntil(() -> without.findViewById(R.id.backdrop).getBackground() != null
                && shadowOf(without.findViewById(R.id.backdrop).getBackground()).getCreatedFromResId() == R.drawable.noimage);
    }

    @Test
    public void verifiesWithAnImage() throws Exception {
        logInToMenu();
        closedIssue("HK201", "Bins overflowing");
        AfterImageIssueCloseActivity verify = open(AfterImageIssueCloseActivity.class, issue("HK201"));
        click(verify, R.id.btn_Login_Sining);
        // Submitting with an empty reason puts an error on the reason field and stays on the
        // screen.
        assertEquals("Enter Reason", error(verify, R.id.txt_header_mid1));
        type(verify, R.id.txt_header_mid1, "Checked on site");
        // A cancelled pick must leave the form usable; the next addPhoto on the same button then
        // attaches an image.
        pickNothing(verify, R.id.floating_action_button);
        addPhoto(verify, R.id.floating_action_button, true);
        click(verify, R.id.btn_Login_Sining);
        assertTrue(nextScreen() instanceof AfterMainIssueClosedActivity);
        JsonObject verified = server.answer("housekeeping", "ST01", "HK201");
        // ChecklistServer.verify sets State to VERIFIED for any IssueStatus other than NOT OK, and
        // here the app sent Closed.
        assertEquals("VERIFIED", verified.get("State").getAsString());
        assertEquals("Closed", verified.get("VerifyStatus").getAsString());
        assertEquals("Checked on site", verified.get("VerifyRemark").getAsString());
        // More than 100 characters rules out an empty or placeholder value for the posted photo.
        assertTrue(verified.get("VerifyImage").getAsString().length() > 100);
    }
}
