/*
 * Covers the way into the app and out of it: the first-run settings dialog, login validation and
 * failures, the first-login site and period choice, the version and device check on later logins,
 * and the update offer. It also covers the menu tiles and slider, the API settings screen, logout
 * from each screen's overflow menu and an expired server session. Tests share the stored key-value
 * data and the Constants.BASE_URL static through AppTestBase, and many read the keys that the
 * login and settings screens write.
 */
package mellero.monish.audithosuekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import mellero.monish.audithosuekeeping.AppUpdate.AppUpdaterActivity;
import mellero.monish.audithosuekeeping.Model.Constants;
import mellero.monish.audithosuekeeping.View.Activity.AfterClosedIssueSelectionActivity;
import mellero.monish.audithosuekeeping.View.ApiSettingActivity;
import mellero.monish.audithosuekeeping.View.Activity.AfterMainIssueClosedActivity;
import mellero.monish.audithosuekeeping.View.HouseKeepingActivity;
import mellero.monish.audithosuekeeping.View.HouseKeepingHeaderListActivity;
import mellero.monish.audithosuekeeping.View.IssueClosedActivity;
import mellero.monish.audithosuekeeping.View.SafetyListActivity;
import mellero.monish.audithosuekeeping.View.ViewListActivity;
import mellero.monish.audithosuekeeping.View.IssueSelectionActivity;
import mellero.monish.audithosuekeeping.View.MenuActivity;
import mellero.monish.audithosuekeeping.View.NewLoginActivity;
import mellero.monish.audithosuekeeping.View.NewSettingActivity;
import mellero.monish.audithosuekeeping.View.SaiftySelectionActivity;
import mellero.monish.audithosuekeeping.View.ViewCheckListActivity;
import stubserver.ChecklistServer;

/** Login, settings, update check, menu, API settings, overflow menu, session expiry. */
public class LoginJobsTest extends AppTestBase {

    /**
     * Reads the appcompat title view of an alert; it throws if the dialog has no such view, which
     * is why the wait below checks for the view before calling this.
     */
    private String alertTitle(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void settingsDialogSavesTheLinkAndRefusesEmptyFields() throws Exception {
        NewLoginActivity login = open(NewLoginActivity.class, new Intent());
        assertEquals("App Current Version :  1.0", text(login, R.id.tv_last_versioncode));
        View settings = login.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, settings.getVisibility());

        settings.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText ip = dialog.findViewById(R.id.edt_ipaddress);
        EditText api = dialog.findViewById(R.id.edt_api_name);
        // Whitespace alone counts as empty for the IP address.
        ip.setText("  ");
        dialog.findViewById(R.id.btnSave).performClick();
        assertEquals("Enter IP Address", ip.getError());
        // Only the part of link() before its first slash is typed as the IP address, and the saved
        // web-service link then comes out equal to link().
        ip.setText(link().split("/")[0]);
        dialog.findViewById(R.id.btnSave).performClick();
        assertEquals("Enter API Name", api.getError());
        api.setText("checklist");
        dialog.findViewById(R.id.btnSave).performClick();
        // The key is spelled "websrevicelink" as the app stores it.
        assertEquals(link(), data.getData("websrevicelink"));
        assertEquals("checklist", data.getData("ApiName"));

        // The next login goes to the saved link and the next start hides the button
        type(login, R.id.edt_Username, "admin");
        type(login, R.id.edt_Password, "admin123");
        click(login, R.id.btn_Login_Sining);
        assertTrue(nextScreen() instanceof NewSettingActivity);
        // A second login screen is opened on the same stored data, which now holds a link and a
        // user code.
        NewLoginActivity again = open(NewLoginActivity.class, new Intent());
        assertEquals(View.GONE, again.findViewById(R.id.fab).getVisibility());
        assertEquals("admin", text(again, R.id.edt_Username));
    }

    @Test
    public void loginRefusesMissingSettingsEmptyFieldsAndAWrongPassword() throws Exception {
        NewLoginActivity login = open(NewLoginActivity.class, new Intent());
        click(login, R.id.btn_Login_Sining);
        // The expected title keeps its leading space exactly as the screen sets it.
        assertEquals(" Please Insert Settings", alertTitle(ShadowDialog.getLatestDialog()));

        // The test sets both the stored IP and Constants.BASE_URL itself because it skips the
        // settings dialog that would set them.
        data.addData("IpAddress", link().split("/")[0]);
        Constants.BASE_URL = link();
        click(login, R.id.btn_Login_Sining);
        assertEquals("Enter UserCode", error(login, R.id.edt_Username));
        type(login, R.id.edt_Username, "admin");
        click(login, R.id.btn_Login_Sining);
        // Filling the user code clears its error, so the next click reports only the password.
        assertNull(error(login, R.id.edt_Username));
        assertEquals("Enter Password", error(login, R.id.edt_Password));

        type(login, R.id.edt_Password, "wrong");
        click(login, R.id.btn_Login_Sining);
        // The conditions are checked in order, so the title is read only from a showing dialog
        // that has a title view.
        waitUntil(() -> lastDialog() != null && lastDialog().isShowing()
                && lastDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle) != null
                && alertTitle(lastDialog()).startsWith("Login Failed"));
        TextView message = lastDialog().findViewById(android.R.id.message);
        assertEquals("The user code or password is wrong. Please try Again", message.getText().toString());
        // A refused login leaves no user code stored.
        assertEquals("", data.getData("UserCode"));
    }

    @Test
    public void anErrorPageForTheLoginLeavesTheLoginScreenOpen() throws Exception {
        data.addData("IpAddress", link().split("/")[0]);
        NewLoginActivity login = open(NewLoginActivity.class, new Intent());
        // The error page is switched on after the screen opens and before the click, so only the
        // login request gets it.
        serveErrorPage();
        type(login, R.id.edt_Username, "admin");
        type(login, R.id.edt_Password, "admin123");
        click(login, R.id.btn_Login_Sining);
        waitForTheDialogToClose();
        assertFalse(login.isFinishing());
        assertEquals("", data.getData("UserCode"));
    }

    @Test
    public void firstLoginChoosesSiteAndPeriodThenOpensTheMenu() throws Exception {
        NewSettingActivity settings = (NewSettingActivity) logIn("admin", "admin123");
        assertEquals("admin", data.getData("UserCode"));
        assertEquals("1", data.getData("UserID"));
        assertEquals("Asha Rao", data.getData("UserName"));

        Spinner sites = settings.findViewById(R.id.SPn_SiteCode);
        Spinner periods = settings.findViewById(R.id.SPn_Accounting);
        waitUntil(() -> sites.getAdapter() != null && periods.getAdapter() != null);
        // The seed gives three sites, and the first site has two accounting periods.
        assertEquals(3, sites.getAdapter().getCount());
        assertEquals(2, periods.getAdapter().getCount());

        // Choosing another site and saving before its periods arrive sends a pair the server refuses
        sites.setSelection(2);
        // The listener is called directly so the site change is handled at once; setSelection
        // alone leaves the callback to a later layout pass.
        sites.getOnItemSelectedListener().onItemSelected(sites, null, 2, 2);
        click(settings, R.id.btnSave);
        waitUntil(() -> lastToast() != null && lastToast().startsWith("Accounting period"));
        // No period of the new site was chosen, not the old site's 101
        assertEquals("Accounting period 0 does not belong to site S03.", lastToast());
        assertFalse(settings.isFinishing());
        // A refused save leaves IsFirstTime empty, so the next login would ask again.
        assertEquals("", data.getData("IsFirstTime"));

        // The new site's period list holds one entry, and choosing index 0 gives the period 301
        // asserted below.
        waitUntil(() -> periods.getAdapter().getCount() == 1);
        periods.getOnItemSelectedListener().onItemSelected(periods, null, 0, 0);
        click(settings, R.id.btnSave);
        assertTrue(nextScreen() instanceof MenuActivity);
        assertEquals("Saved", data.getData("IsFirstTime"));
        assertEquals("C02", data.getData("COCOde"));
        assertEquals("S03", data.getData("SiteCOde"));
        assertEquals("301", data.getData("AccountPeriod"));
        assertEquals("City Office", data.getData("SiteName"));
    }

    @Test
    public void laterLoginChecksCompanyAndVersionThenOpensTheMenu() throws Exception {
        logInToMenu();
        assertEquals("WELCOME TO HOUSEKEEPING & SAFETY CHECKLIST APPLICATION", lastToast());
        assertEquals("ME20", server.devices().get(0).get("AppCode").getAsString());
        assertEquals("S01", server.devices().get(0).get("SiteCode").getAsString());
    }

    /** The update check when the server offers another version. */
    public static class UpdateOfferedTest extends AppTestBase {
        @Override
        protected String seedPath() throws Exception {
            // Copies the default seed to a temporary file with VersionNo raised to 1.1; the
            // replace needs the exact text with one space after the colon, otherwise the copy is
            // unchanged and the login would not open the update screen.
            Path seed = Files.createTempFile("seed", ".json");
            String text = new String(Files.readAllBytes(Paths.get(ChecklistServer.DEFAULT_SEED)), StandardCharsets.UTF_8);
            Files.write(seed, text.replace("\"VersionNo\": 1.0", "\"VersionNo\": 1.1").getBytes(StandardCharsets.UTF_8));
            return seed.toString();
        }

        @Test
        public void anotherVersionOpensTheUpdateScreen() throws Exception {
            // These keys stand in for a finished first login, so the login goes to the version
            // check instead of the site choice.
            data.addData("IsFirstTime", "Saved");
            data.addData("AccountPeriod", "101");
            data.addData("COCOde", "C01");
            data.addData("SiteCOde", "S01");
            AppUpdaterActivity update = (AppUpdaterActivity) logIn("admin", "admin123");
            click(update, R.id.btn_update);
            // The update button starts a view intent for the download address taken from the seed.
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://127.0.0.1/app.apk", view.getDataString());
        }
    }

    @Test
    public void menuTilesOpenTheirScreensAndTheSliderMoves() throws Exception {
        MenuActivity menu = logInToMenu();
        int[] tiles = {R.id.lyt_safety, R.id.lyt_housekeeping, R.id.lyt_Checklist, R.id.lyt_issueClosed, R.id.lyt_issueClosed_after};
        Class<?>[] screens = {SaiftySelectionActivity.class, HouseKeepingActivity.class, ViewCheckListActivity.class,
                IssueSelectionActivity.class, AfterClosedIssueSelectionActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(menu, tiles[i]);
            // getNextStartedActivity takes each recorded start off the queue, so every pass checks
            // only its own tile's launch.
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        ViewPager pager = menu.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The slider has two pages and moves to the second on its own, so the page is polled.
        waitUntil(() -> pager.getCurrentItem() == 1);

        menu.onBackPressed();
        assertEquals("Are you sure you want to leave the application?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's pending work lets the finish triggered by the positive button
        // take effect before it is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void apiSettingsShowAndSaveTheLink() throws Exception {
        logInToMenu();
        NewSettingActivity settings = open(NewSettingActivity.class, new Intent());
        // Clearing the starts recorded while opening means nextScreen sees only the screen
        // launched by the overflow item.
        forgetStartedScreens();
        overflow(settings, "Api Settings");
        ApiSettingActivity api = nextScreen(ApiSettingActivity.class);
        assertEquals(link(), text(api, R.id.txt_currnetApilink));
        assertEquals(link().split("/")[0], text(api, R.id.txt_ipaddress));
        assertEquals("1.0", text(api, R.id.txt_versionname));

        // The API name field is hidden until its icon is clicked.
        click(api, R.id.Img_api_name);
        assertEquals(View.VISIBLE, api.findViewById(R.id.edt_api_name).getVisibility());
        type(api, R.id.edt_api_name, "audit");
        click(api, R.id.btnSave);
        String saved = "http://" + link().split("/")[0] + "/audit";
        assertEquals(saved, data.getData("websrevicelink"));
        NewLoginActivity login = nextScreen(NewLoginActivity.class);
        // Saving also updates Constants.BASE_URL, so the next login request uses the new link
        // without a restart.
        assertEquals(saved, Constants.BASE_URL);
        // Only the password is typed because the login screen fills the user code from the earlier
        // login.
        type(login, R.id.edt_Password, "admin123");
        click(login, R.id.btn_Login_Sining);
        assertTrue(nextScreen() instanceof MenuActivity);
    }

    @Test
    public void overflowMenuLogsOutAndOpensTheSettingsScreens() throws Exception {
        logInToMenu();
        HouseKeepingActivity screen = open(HouseKeepingActivity.class, new Intent());
        forgetStartedScreens();
        overflow(screen, "Settings");
        assertTrue(nextScreen() instanceof NewSettingActivity);
        overflow(screen, "Api Settings");
        assertTrue(nextScreen() instanceof ApiSettingActivity);

        // One set of extras is given to every screen in the list, including those that need a
        // store, shift, date or type.
        Intent extras = new Intent().putExtra("StoreCode", "ST01").putExtra("Shift", "FIRST SHIFT")
                .putExtra("Date", "12/17/2026").putExtra("Type", "HouseKeeping").putExtra("StoreDesc", "Production Hall");
        Class<?>[] screens = {HouseKeepingActivity.class, SaiftySelectionActivity.class, ViewCheckListActivity.class,
                IssueSelectionActivity.class, AfterClosedIssueSelectionActivity.class, NewSettingActivity.class,
                ApiSettingActivity.class, HouseKeepingHeaderListActivity.class, SafetyListActivity.class,
                ViewListActivity.class, IssueClosedActivity.class, AfterMainIssueClosedActivity.class};
        for (Class<?> each : screens) {
            // IsFirstTime is stored again on each pass because the previous logout cleared it.
            data.addData("IsFirstTime", "Saved");
            Activity open = open(each.asSubclass(Activity.class), extras);
            forgetStartedScreens();
            overflow(open, "Logout");
            assertTrue(each.getName(), nextScreen() instanceof NewLoginActivity);
            // Logout must empty all four keys of the site choice, not only IsFirstTime.
            for (String key : new String[]{"IsFirstTime", "COCOde", "SiteCOde", "AccountPeriod"}) {
                assertEquals("", data.getData(key));
            }
        }
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() throws Exception {
        logInToMenu();
        forgetStartedScreens();
        // With the server's sessions cleared, the picker's first request is rejected, and the
        // screen closes and returns to login with the server's session message.
        server.clearSessions();
        HouseKeepingActivity screen = open(HouseKeepingActivity.class, new Intent());
        assertTrue(nextScreen() instanceof NewLoginActivity);
        assertTrue(screen.isFinishing());
        assertEquals(ChecklistServer.INVALID_SESSION, lastToast());
    }
}
