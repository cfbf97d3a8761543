/*
 * Drives the housekeeping checklist screens against the inherited stub server and reads back what
 * the server recorded through server.answer(kind, store code, checklist code). The main test
 * follows the user's path from the menu tile to the store picker, the item list and the issue
 * screen, then back to a reloaded list. The other tests open a single screen directly with intent
 * extras to check a failed submit, issue-form validation, a store-filter race and the picker's
 * empty-store guard.
 */
package mellero.monish.audithosuekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Method;

import mellero.monish.audithosuekeeping.Model.GetStoreList;
import mellero.monish.audithosuekeeping.View.HouseKeepingActivity;
import mellero.monish.audithosuekeeping.View.HouseKeepingHeaderListActivity;
import mellero.monish.audithosuekeeping.View.ImagevViewActivity;
import mellero.monish.audithosuekeeping.View.MenuActivity;

/** The housekeeping checklist. */
public class HouseKeepingJobTest extends AppTestBase {

    @Test
    public void answersYesThenNoWithAPhoto() throws Exception {
        MenuActivity menu = logInToMenu();
        click(menu, R.id.lyt_housekeeping);
        HouseKeepingActivity select = nextScreen(HouseKeepingActivity.class);
        // Typing "Can" and picking the match makes the screen toast the chosen store's code, which
        // is ST02 for that store.
        pickStore(select, "Can");
        assertEquals("ST02", lastToast());
        click(select, R.id.btn_Viewlist);

        HouseKeepingHeaderListActivity list = nextScreen(HouseKeepingHeaderListActivity.class);
        // The list loads asynchronously, so the row count is polled; the 10 rows include category
        // headers, and row 0 is one.
        waitUntil(() -> rows(list) == 10);
        assertEquals("Floors and Walkways", text(row(list, 0), R.id.header));
        assertTrue(offered(list, "Floors are clean and dry"));

        click(row(list, "Floors are clean and dry"), R.id.btn_ok);
        waitUntil(() -> !offered(list, "Floors are clean and dry"));
        assertEquals("HouseKeeping CheckList Submitted Sucessfully", lastToast());
        // The OK button is the one that records "E", checked on the server side rather than only
        // through the toast.
        assertEquals("E", server.answer("housekeeping", "ST02", "HK101").get("CheckValue").getAsString());

        // Runs while both items are still listed, after the first answered row has left the list.
        assertRecycledRowShowsNoChoice(list, "Floor markings are visible", "Walkways are free of obstructions");
        click(row(list, "Walkways are free of obstructions"), R.id.btn_notOk);
        ImagevViewActivity issue = nextScreen(ImagevViewActivity.class);
        type(issue, R.id.txt_header_mid1, "Boxes left in the walkway");
        type(issue, R.id.txt_hdr_info, "Move the boxes to the store");
        // Cancel asks for storage too; the grant then opens nothing
        assertNull(choosePhoto(issue, R.id.floating_action_button, 2));
        // The true argument lets the photo through, unlike the cancelled attempt above, and this
        // photo is the Image checked at the end.
        addPhoto(issue, R.id.floating_action_button, true);
        click(issue, R.id.btn_Login_Sining);

        // Submitting the issue opens a new list screen, so its rows are reloaded from the server
        // and waited for again.
        HouseKeepingHeaderListActivity again = nextScreen(HouseKeepingHeaderListActivity.class);
        waitUntil(() -> rows(again) == 10);
        assertFalse(offered(again, "Walkways are free of obstructions"));
        assertTrue(offered(again, "Floor markings are visible"));
        JsonObject answer = server.answer("housekeeping", "ST02", "HK102");
        assertEquals("A", answer.get("CheckValue").getAsString());
        assertEquals("Boxes left in the walkway", answer.get("IssueRemark").getAsString());
        assertEquals("Move the boxes to the store", answer.get("ActionPlanDesc").getAsString());
        assertEquals("Open", answer.get("IssueStatus").getAsString());
        // The length check only shows that some image data arrived; its content is not compared.
        assertTrue(answer.get("Image").getAsString().length() > 100);
    }

    @Test
    public void aYesThatDoesNotReachTheServerSaysSo() throws Exception {
        logInToMenu();
        HouseKeepingHeaderListActivity list = open(HouseKeepingHeaderListActivity.class,
                new Intent().putExtra("StoreCode", "ST01").putExtra("Shift", "FIRST SHIFT"));
        waitUntil(() -> rows(list) == 10);
        server.stop();
        click(row(list, "Floors are clean and dry"), R.id.btn_ok);
        // The toast is read only after the progress dialog closes, which is when the failed
        // request has finished.
        waitForTheDialogToClose();
        assertEquals("HouseKeeping CheckList Not Submitted", lastToast());
    }

    @Test
    public void unacceptableNeedsTheReasonAndPlan() throws Exception {
        logInToMenu();
        ImagevViewActivity issue = open(ImagevViewActivity.class, new Intent().putExtra("StoreCode", "ST01")
                .putExtra("Shift", "FIRST SHIFT").putExtra("CheckListCode", "HK201").putExtra("CategoryCode", "HC02")
                .putExtra("CheckValue", "U"));
        click(issue, R.id.btn_Login_Sining);
        assertEquals("Enter Reason", error(issue, R.id.txt_header_mid1));
        type(issue, R.id.txt_header_mid1, "Bins overflowing");
        click(issue, R.id.btn_Login_Sining);
        assertEquals("Enter Action Plan Desc", error(issue, R.id.txt_hdr_info));
        // The short sleep gives any request sent by mistake time to reach the server before its
        // absence is asserted.
        Thread.sleep(200);
        assertNull(server.answer("housekeeping", "ST01", "HK201"));
    }

    @Test
    public void aLaterFilterPassLeavesTheSuggestionsOfAnEarlierOne() throws Exception {
        logInToMenu();
        AutoCompleteTextView stores = open(HouseKeepingActivity.class, new Intent()).findViewById(R.id.auto_Stores);
        waitUntil(() -> stores.getAdapter() != null);
        Filter filter = ((Filterable) stores.getAdapter()).getFilter();
        // Both methods are protected on Filter, so they are reached by reflection and made
        // accessible.
        Method perform = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        Method publish = Filter.class.getDeclaredMethod("publishResults", CharSequence.class, Class.forName("android.widget.Filter$FilterResults"));
        perform.setAccessible(true);
        publish.setAccessible(true);
        // The filter thread runs "Pro", then "Zz", before the main thread shows the first
        Object first = perform.invoke(filter, "Pro");
        perform.invoke(filter, "Zz");
        // Publishing the "Pro" results last must leave exactly the one store matching "Pro", not
        // the empty result that "Zz" would give.
        publish.invoke(filter, "Pro", first);
        assertEquals(1, stores.getAdapter().getCount());
        assertEquals("Production Hall", ((GetStoreList) stores.getAdapter().getItem(0)).getStoreDesc());
    }

    @Test
    public void viewListNeedsAStore() throws Exception {
        logInToMenu();
        HouseKeepingActivity select = open(HouseKeepingActivity.class, new Intent());
        click(select, R.id.btn_Viewlist);
        assertEquals("PLEASE SELECT STORE", lastToast());
        assertFalse(select.isFinishing());
    }
}
