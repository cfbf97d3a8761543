package mellero.monish.audithosuekeeping;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import mellero.monish.audithosuekeeping.Model.DataHandler;
import mellero.monish.audithosuekeeping.View.MenuActivity;
import mellero.monish.audithosuekeeping.View.NewLoginActivity;
import stubserver.ChecklistServer;

/**
 * Runs the app under Robolectric against the stand-in server, started in process on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ChecklistServer server;
    protected DataHandler data;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new ChecklistServer(seedPath());
        server.start(0);
        app = RuntimeEnvironment.getApplication();
        data = new DataHandler(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected String seedPath() throws Exception {
        return ChecklistServer.DEFAULT_SEED;
    }

    /** The link the login screen's settings dialog stores for the stand-in. */
    protected String link() {
        return "127.0.0.1:" + server.getPort() + "/checklist";
    }

    /** Lets the main looper run until the condition holds, while the server answers. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the next screen the app starts and opens it as Android would. */
    protected Activity nextScreen() throws Exception {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected <T extends Activity> T nextScreen(Class<T> expected) throws Exception {
        return expected.cast(nextScreen());
    }

    /** Discards the screens started so far. */
    protected void forgetStartedScreens() {
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    protected void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    protected void click(Activity screen, int view) {
        View v = screen.findViewById(view);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    protected CharSequence error(Activity screen, int field) {
        return ((TextView) screen.findViewById(field)).getError();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Logs in on the login screen with the link already saved; returns the screen it opens. */
    protected Activity logIn(String userCode, String password) throws Exception {
        data.addData("websrevicelink", link());
        data.addData("IpAddress", link().split("/")[0]);
        data.addData("ApiName", "checklist");
        NewLoginActivity login = open(NewLoginActivity.class, new Intent());
        type(login, R.id.edt_Username, userCode);
        type(login, R.id.edt_Password, password);
        click(login, R.id.btn_Login_Sining);
        return nextScreen();
    }

    /** A later login: the site and period are saved, so the login ends on the menu. */
    protected MenuActivity logInToMenu() throws Exception {
        data.addData("IsFirstTime", "Saved");
        data.addData("COCOde", "C01");
        data.addData("SiteCOde", "S01");
        data.addData("AccountPeriod", "101");
        data.addData("SiteName", "Main Plant");
        return (MenuActivity) logIn("admin", "admin123");
    }

    /** Taps an entry of the overflow menu that the screen's img_Overflow opens. */
    protected void overflow(Activity screen, String entry) {
        click(screen, R.id.img_Overflow);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        android.view.ViewGroup menu = (android.view.ViewGroup) popup.getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(entry)) {
                menu.getChildAt(i).performClick();
                return;
            }
        }
        fail("no menu entry " + entry);
    }
}
