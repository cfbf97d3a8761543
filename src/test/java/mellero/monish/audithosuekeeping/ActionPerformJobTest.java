/*
 * Exercises the closing of open issues: answers with a reason and photo are seeded through the
 * app's service, the action perform screens are walked from the menu, and the server's stored
 * answer is checked after closing. One test views an issue's details and then closes it with a
 * remark and camera photo; the other checks that closing without the action taken is refused and
 * leaves the issue open.
 */
package mellero.monish.audithosuekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import org.junit.Test;

import mellero.monish.audithosuekeeping.View.ImageIssueCloseActivity;
import mellero.monish.audithosuekeeping.View.IssueClosedActivity;
import mellero.monish.audithosuekeeping.View.IssueClosedBeforeActivity;
import mellero.monish.audithosuekeeping.View.IssueSelectionActivity;
import mellero.monish.audithosuekeeping.View.MenuActivity;

/** Action perform, closing the day's open issues. */
public class ActionPerformJobTest extends AppTestBase {

    @Test
    public void closesAnOpenIssueWithAPhoto() throws Exception {
        MenuActivity menu = logInToMenu();
        // One housekeeping and one safety issue of ST01; only the safety one is closed below, so
        // the other must stay OPEN.
        answered("HouseKeeping", "ST01", "HC02", "HK201", "A", "Bins overflowing", true);
        answered("Safety", "ST01", "SC02", "SF202", "U", "Wires hanging", true);
        click(menu, R.id.lyt_issueClosed);
        IssueSelectionActivity select = nextScreen(IssueSelectionActivity.class);
        assertEquals("Action Perform CheckList", text(select, R.id.txtHeading));
        pickStore(select, "Pro");
        click(select, R.id.btn_tab_safety);
        click(select, R.id.btn_Viewlist);

        IssueClosedActivity list = nextScreen(IssueClosedActivity.class);
        waitUntil(() -> rows(list) == 2);
        View issue = row(list, "No exposed wiring");
        // IssueCloseAdapter's own caption, unlike the verify list's Details / Verify OK.
        assertEquals("Issue Details", text(issue, R.id.btn_ok));
        click(issue, R.id.btn_ok);
        IssueClosedBeforeActivity details = nextScreen(IssueClosedBeforeActivity.class);
        // The status shown for the value U seeded above.
        assertEquals("UNACCEPTABLE", text(details, R.id.txt_status));
        waitUntil(() -> text(details, R.id.txt_header_mid1).equals("Wires hanging"));
        // answered sets the plan to Plan: plus the reason and the status to Open.
        assertEquals("Plan: Wires hanging", text(details, R.id.txt_hdr_info));
        assertEquals("Open", text(details, R.id.txt_hdr_desc));
        assertNotNull(((ImageView) details.findViewById(R.id.backdrop)).getDrawable());

        // The list screen stays alive under the details, so its row is tapped again to close the
        // issue.
        click(row(list, "No exposed wiring"), R.id.btn_notOk);
        ImageIssueCloseActivity close = nextScreen(ImageIssueCloseActivity.class);
        type(close, R.id.txt_header_mid1, "Cable replaced");
        // An empty gallery pick first, then the camera photo that the server stores as AfterImage.
        pickNothing(close, R.id.floating_action_button);
        addPhoto(close, R.id.floating_action_button, true);
        click(close, R.id.btn_Login_Sining);
        IssueClosedActivity after = nextScreen(IssueClosedActivity.class);
        assertEquals("Issue Submitted Sucessfully", lastToast());
        // The closed issue no longer shows on the list opened after submitting.
        waitUntil(() -> rows(after) == 0);
        JsonObject closed = server.answer("safety", "ST01", "SF202");
        assertEquals("CLOSED", closed.get("State").getAsString());
        assertEquals("Closed", closed.get("IssueStatus").getAsString());
        assertEquals("Cable replaced", closed.get("IssueClosedRemarks").getAsString());
        assertTrue(closed.get("AfterImage").getAsString().length() > 100);
        // Closing one type's issue leaves the other type's issue open.
        assertEquals("OPEN", server.answer("housekeeping", "ST01", "HK201").get("State").getAsString());

        after.onBackPressed();
        // Back from the list leads to the selection screen, not the menu.
        assertTrue(nextScreen() instanceof IssueSelectionActivity);
    }

    @Test
    public void closingNeedsTheActionTaken() throws Exception {
        logInToMenu();
        answered("HouseKeeping", "ST01", "HC02", "HK201", "A", "Bins overflowing", false);
        ImageIssueCloseActivity close = open(ImageIssueCloseActivity.class, new Intent().putExtra("StoreCode", "ST01")
                .putExtra("Shift", "FIRST SHIFT").putExtra("CheckListCode", "HK201").putExtra("CategoryCode", "HC02")
                .putExtra("Date", today).putExtra("Type", "HouseKeeping"));
        // The action taken field is left empty.
        click(close, R.id.btn_Login_Sining);
        assertEquals("Enter Reason", error(close, R.id.txt_header_mid1));
        // Gives any request time to reach the server before checking the issue is still OPEN.
        Thread.sleep(200);
        assertEquals("OPEN", server.answer("housekeeping", "ST01", "HK201").get("State").getAsString());
    }
}
