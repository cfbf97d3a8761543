/*
 * Exercises the verification of closed issues end to end: issues are answered and closed through
 * the app's own service, the menu, selection, list and verify screens are walked, and the server's
 * stored answers are checked afterwards. One test passes one issue as OK and sends another back
 * open with a remark and gallery photo, one checks that an HTML error page leaves the verify
 * screen open, and one checks that Not OK needs a reason.
 */
package mellero.monish.audithosuekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import org.junit.Test;

import mellero.monish.audithosuekeeping.View.Activity.AfterClosedIssueSelectionActivity;
import mellero.monish.audithosuekeeping.View.Activity.AfterIssueClosedBeforeActivity;
import mellero.monish.audithosuekeeping.View.Activity.AfterMainIssueClosedActivity;
import mellero.monish.audithosuekeeping.View.Activity.VerifyNotOkActivity;
import mellero.monish.audithosuekeeping.View.IssueClosedActivity;
import mellero.monish.audithosuekeeping.View.MenuActivity;

/** Action closed, verifying closed issues. */
public class ActionClosedJobTest extends AppTestBase {
    @Test
    public void verifiesOneIssueOkAndOneNotOk() throws Exception {
        MenuActivity menu = logInToMenu();
        // Both housekeeping issues of ST01 are answered and closed before any screen opens, so
        // both wait for verification.
        closedIssue("HK201", "Bins overflowing");
        closedIssue("HK202", "Scrap mixed");
        click(menu, R.id.lyt_issueClosed_after);
        AfterClosedIssueSelectionActivity select = nextScreen(AfterClosedIssueSelectionActivity.class);
        pickStore(select, "Pro");
        click(select, R.id.btn_tab_housekeeping);
        click(select, R.id.btn_Viewlist);

        AfterMainIssueClosedActivity list = nextScreen(AfterMainIssueClosedActivity.class);
        // The double space before the store name is part of the expected heading.
        assertEquals("View Issue Close CheckList For  Production Hall", text(list, R.id.txtHeading));
        waitUntil(() -> rows(list) == 3);
        View first = row(list, "Waste bins are emptied");
        // VerifyIssueCloseAdapter's caption for the second button of a child row.
        assertEquals("Not OK", text(first, R.id.btn_notOk));
        click(first, R.id.btn_ok);
        AfterIssueClosedBeforeActivity verify = nextScreen(AfterIssueClosedBeforeActivity.class);
        // The date the list was opened for travels on to the detail screen as the Date extra.
        assertEquals(today, verify.getIntent().getStringExtra("Date"));
        // closedIssue stores the remark as Done: plus the reason, so this wait confirms the
        // server's answer has loaded.
        waitUntil(() -> text(verify, R.id.txtActionTaken).equals("Done: Bins overflowing"));
        assertEquals("Bins overflowing", text(verify, R.id.txt_Reason));
        assertNotNull(((ImageView) verify.findViewById(R.id.backdrop)).getDrawable());
        assertNotNull(((ImageView) verify.findViewById(R.id.img_after)).getDrawable());
        // On this screen btn_notOk records the OK verification, as the VERIFIED and OK values
        // checked below show.
        click(verify, R.id.btn_notOk);
        AfterMainIssueClosedActivity afterOk = nextScreen(AfterMainIssueClosedActivity.class);
        // One issue fewer than the three rows before.
        waitUntil(() -> rows(afterOk) == 2);
        JsonObject verified = server.answer("housekeeping", "ST01", "HK201");
        assertEquals("VERIFIED", verified.get("State").getAsString());
        assertEquals("OK", verified.get("IssueStatus").getAsString());

        click(row(afterOk, "Scrap is segregated"), R.id.btn_notOk);
        VerifyNotOkActivity notOk = nextScreen(VerifyNotOkActivity.class);
        waitUntil(() -> text(notOk, R.id.txt_Reason).equals("Scrap mixed"));
        type(notOk, R.id.txt_header_mid1, "Scrap still mixed");
        // An empty gallery result must leave the screen as it was before the real photo is added.
        pickNothing(notOk, R.id.txtImage);
        addPhoto(notOk, R.id.txtImage, false);
        click(notOk, R.id.btn_notOk);
        AfterMainIssueClosedActivity afterNotOk = nextScreen(AfterMainIssueClosedActivity.class);
        // With both issues handled nothing is left to verify.
        waitUntil(() -> rows(afterNotOk) == 0);
        JsonObject reopened = server.answer("housekeeping", "ST01", "HK202");
        assertEquals("OPEN", reopened.get("State").getAsString());
        assertEquals("Scrap still mixed", reopened.get("VerifyRemark").getAsString());
        // Over 100 characters shows an encoded picture reached the server, not an empty value.
        assertEquals(true, reopened.get("VerifyImage").getAsString().length() > 100);

        // The reopened issue must be offered again on the action perform list for the same store,
        // shift and date.
        IssueClosedActivity open = open(IssueClosedActivity.class, new Intent().putExtra("StoreCode", "ST01")
                .putExtra("Shift", "FIRST SHIFT").putExtra("Date", today).putExtra("Type", "HouseKeeping"));
        waitUntil(() -> rows(open) == 2);
        assertNotNull(row(open, "Scrap is segregated"));
    }

    @Test
    public void anErrorPageForAnAnswerLeavesTheScreensOpen() throws Exception {
        logInToMenu();
        // From here every service call gets an HTML page with status 500.
        serveErrorPage();
        Intent issue = new Intent().putExtra("StoreCode", "ST01").putExtra("Shift", "FIRST SHIFT").putExtra("CheckListCode", "SF202")
                .putExtra("CategoryCode", "SC02").putExtra("Date", today).putExtra("Type", "Safety").putExtra("CheckValue", "U");
        open(AfterMainIssueClosedActivity.class, issue);
        // The progress dialog closing shows the failed call's callback has run.
        waitForTheDialogToClose();
        AfterIssueClosedBeforeActivity verify = open(AfterIssueClosedBeforeActivity.class, issue);
        waitForTheDialogToClose();
        click(verify, R.id.btn_notOk);
        waitForTheDialogToClose();
        // The screen must survive the failed submit instead of finishing.
        assertFalse(verify.isFinishing());
    }

    @Test
    public void notOkNeedsAReason() throws Exception {
        logInToMenu();
        closedIssue("HK201", "Bins overflowing");
        VerifyNotOkActivity notOk = open(VerifyNotOkActivity.class, new Intent().putExtra("StoreCode", "ST01")
                .putExtra("Shift", "FIRST SHIFT").putExtra("CheckListCode", "HK201").putExtra("CategoryCode", "HC02")
                .putExtra("Date", today).putExtra("Type", "HouseKeeping").putExtra("CheckValue", "A"));
        // Submitting with the reason field empty sets an error on it.
        click(notOk, R.id.btn_notOk);
        assertEquals("Enter Reason", error(notOk, R.id.txt_header_mid1));
        // Gives any request time to reach the server before checking the issue is still CLOSED.
        Thread.sleep(200);
        assertEquals("CLOSED", server.answer("housekeeping", "ST01", "HK201").get("State").getAsString());
    }
}
