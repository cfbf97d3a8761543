/*
 * An end-to-end Robolectric test of the safety checklist: from the menu through store selection
 * into the list, and an E answer posted straight from a row. A U answer then opens an issue form
 * that posts a remark, an action plan and a gallery photo. After each post it checks both the
 * refreshed list and the answer that server.answer holds for store ST04.
 */
package mellero.monish.audithosuekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;

import mellero.monish.audithosuekeeping.View.MenuActivity;
import mellero.monish.audithosuekeeping.View.SafetyImagevViewActivity;
import mellero.monish.audithosuekeeping.View.SafetyListActivity;
import mellero.monish.audithosuekeeping.View.SaiftySelectionActivity;

/** The safety checklist. */
public class SafetyJobTest extends AppTestBase {

    @Test
    public void answersYesThenUnacceptableWithAPhotoFromTheGallery() throws Exception {
        MenuActivity menu = logInToMenu();
        click(menu, R.id.lyt_safety);
        SaiftySelectionActivity select = nextScreen(SaiftySelectionActivity.class);
        click(select, R.id.btn_Viewlist);
        // Asking for the list before any store is picked only toasts.
        assertEquals("SELECT STORE", lastToast());
        // A picked store whose name is then edited is no longer picked
        pickStore(select, "Pro");
        type(select, R.id.auto_Stores, "Boiler");
        click(select, R.id.btn_Viewlist);
        assertEquals("SELECT STORE", lastToast());
        // The rejected request leaves the selection screen open.
        assertFalse(select.isFinishing());
        pickStore(select, "Boi");
        click(select, R.id.btn_Viewlist);

        SafetyListActivity list = nextScreen(SafetyListActivity.class);
        // Rows load after the screen opens, so the count is polled until all nine are there.
        waitUntil(() -> rows(list) == 9);
        click(row(list, "Fire extinguishers are charged"), R.id.btn_ok);
        // Once posted, an answered item is no longer offered in the list.
        waitUntil(() -> !offered(list, "Fire extinguishers are charged"));
        assertEquals("Safety CheckList Submitted Sucessfully", lastToast());
        // ChecklistServer.post stores CheckValue trimmed and upper-cased, so E is read back as E.
        assertEquals("E", server.answer("safety", "ST04", "SF101").get("CheckValue").getAsString());

        assertRecycledRowShowsNoChoice(list, "Panels are closed and labelled", "No exposed wiring");
        // Unacceptable opens a separate issue form instead of posting at once.
        click(row(list, "No exposed wiring"), R.id.btn_unacceptable);
        SafetyImagevViewActivity issue = nextScreen(SafetyImagevViewActivity.class);
        type(issue, R.id.txt_header_mid1, "Cable insulation torn");
        type(issue, R.id.txt_hdr_info, "Replace the cable");
        addPhoto(issue, R.id.floating_action_button, false);
        click(issue, R.id.btn_Login_Sining);

        // Submitting the form returns to a newly opened list, which must reload its nine rows.
        SafetyListActivity again = nextScreen(SafetyListActivity.class);
        waitUntil(() -> rows(again) == 9);
        assertFalse(offered(again, "No exposed wiring"));
        assertTrue(offered(again, "Panels are closed and labelled"));
        JsonObject answer = server.answer("safety", "ST04", "SF202");
        assertEquals("U", answer.get("CheckValue").getAsString());
        assertEquals("Cable insulation torn", answer.get("IssueRemark").getAsString());
        assertEquals("Replace the cable", answer.get("ActionPlanDesc").getAsString());
        // IssueStatus is whatever the form posted, kept unchanged in the stored body.
        assertEquals("Open", answer.get("IssueStatus").getAsString());
        assertTrue(answer.get("Image").getAsString().length() > 100);
    }
}
