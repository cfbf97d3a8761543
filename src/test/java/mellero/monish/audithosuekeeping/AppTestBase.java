package mellero.monish.audithosuekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import com.sun.net.httpserver.HttpServer;

import mellero.monish.audithosuekeeping.Model.ApiService;
import mellero.monish.audithosuekeeping.Model.Constants;
import mellero.monish.audithosuekeeping.Model.DataHandler;
import mellero.monish.audithosuekeeping.Model.IssueClosed;
import mellero.monish.audithosuekeeping.Model.SendBodyHouseKeeping;
import mellero.monish.audithosuekeeping.View.MenuActivity;
import mellero.monish.audithosuekeeping.View.NewLoginActivity;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stubserver.ChecklistServer;

/**
 * Runs the app under Robolectric against the stand-in server, started in process on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
    protected ChecklistServer server;
    private HttpServer errorPage;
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
        if (errorPage != null) {
            errorPage.stop(0);
        }
    }

    /** Points the app at a server that answers every call with an HTML error page, as a broken proxy does. */
    protected void serveErrorPage() throws Exception {
        errorPage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        errorPage.createContext("/", exchange -> {
            byte[] page = "<html><body>500 Internal Server Error</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(500, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        errorPage.start();
        Constants.BASE_URL = "127.0.0.1:" + errorPage.getAddress().getPort() + "/checklist";
    }

    /** Lets the callbacks run until the progress dialog the screen showed last is gone. */
    protected void waitForTheDialogToClose() throws Exception {
        Dialog progress = lastDialog();
        waitUntil(() -> !progress.isShowing());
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

    protected String text(View parent, int view) {
        return ((TextView) parent.findViewById(view)).getText().toString();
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

    /** Types the start of a store's name and picks the one suggestion. */
    protected void pickStore(Activity screen, String typed) throws Exception {
        AutoCompleteTextView stores = screen.findViewById(R.id.auto_Stores);
        waitUntil(() -> stores.getAdapter() != null);
        stores.requestFocus();
        // A touch opens the suggestions
        stores.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        stores.setText(typed);
        waitUntil(() -> stores.getAdapter().getCount() == 1 && stores.isPopupShowing());
        stores.setListSelection(0);
        stores.performCompletion();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a screen's list at that position, scrolled into view. */
    protected View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected int rows(Activity screen) {
        RecyclerView.Adapter adapter = ((RecyclerView) screen.findViewById(R.id.rv)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** The list row that shows the text, as header or item, or null. */
    protected View row(Activity screen, String text) {
        for (int i = 0; i < rows(screen); i++) {
            View row = row(screen, i);
            TextView shown = row.findViewById(R.id.text_item);
            if (shown == null) {
                shown = row.findViewById(R.id.header);
            }
            if (shown.getText().toString().equals(text)) {
                return row;
            }
        }
        return null;
    }

    /** Whether the list offers the item: the adapters hide answered rows. */
    protected boolean offered(Activity screen, String item) {
        View row = row(screen, item);
        return row != null && row.findViewById(R.id.text_item).getVisibility() == View.VISIBLE;
    }

    /**
     * Taps Unacceptable on one row, then binds that row's holder to another unanswered row, as
     * scrolling does: the other row shows nothing chosen.
     */
    protected void assertRecycledRowShowsNoChoice(Activity screen, String tapped, String other) {
        RecyclerView list = screen.findViewById(R.id.rv);
        View row = row(screen, tapped);
        click(row, R.id.btn_unacceptable);
        forgetStartedScreens();
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), list.getChildAdapterPosition(row(screen, other)));
        assertEquals(R.drawable.tab_selector, shadowOf(row.findViewById(R.id.btn_unacceptable).getBackground()).getCreatedFromResId());
    }

    protected void click(View row, int button) {
        row.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds a photo as a user does: the photo button, then Take Photo or Choose from Gallery, the
     * storage grant if it is asked for, and the picture the camera or gallery hands back.
     */
    protected void addPhoto(Activity screen, int button, boolean camera) throws Exception {
        Intent pick = choosePhoto(screen, button, camera ? 0 : 1);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Intent result = new Intent();
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.getAction());
            result.putExtra("data", photo);
        } else {
            assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.PNG, 100, png);
            Uri picked = Uri.parse("content://media/external/images/media/1");
            shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
            result.setData(picked);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, result);
    }

    /**
     * Taps the photo button and the dialog's item (0 camera, 1 gallery, 2 cancel), grants storage
     * when it is asked for the first time; returns the camera or gallery the screen then starts.
     */
    protected Intent choosePhoto(Activity screen, int button, int item) {
        boolean granted = app.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        click(screen, button);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (!granted && request != null) {
            assertEquals(123, request.requestCode);
            shadowOf(app).grantPermissions(request.requestedPermissions);
            screen.onRequestPermissionsResult(123, request.requestedPermissions, new int[request.requestedPermissions.length]);
        }
        forgetStartedScreens();
        return nextPick(screen);
    }

    /** A gallery that hands back no picture: the screen keeps what it had. */
    protected void pickNothing(Activity screen, int button) {
        shadowOf(screen).receiveResult(choosePhoto(screen, button, 1), Activity.RESULT_OK, null);
    }

    /** Posts a day's answer through the app's own service, as the checklist screens do. */
    protected void answered(String type, String store, String category, String item, String value, String reason, boolean photo)
            throws Exception {
        SendBodyHouseKeeping body = new SendBodyHouseKeeping();
        body.setCategoryCode(category);
        body.setCheckListCode(item);
        body.setCheckValue(value);
        body.setIssueRemark(reason);
        body.setActionPlanDesc(reason == null ? null : "Plan: " + reason);
        body.setIssueStatus(reason == null ? null : "Open");
        if (photo) {
            Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 60, jpeg);
            body.setImage(Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT));
        }
        if (type.equals("Safety")) {
            this.<SendBodyHouseKeeping>await(callback -> service().postSafteyNewNew(store, "device", body, callback));
        } else {
            this.<SendBodyHouseKeeping>await(callback -> service().postHouseKeeping(store, "device", body, callback));
        }
    }

    /** A housekeeping issue of ST01 answered No and closed, through the app's service. */
    protected void closedIssue(String item, String reason) throws Exception {
        answered("HouseKeeping", "ST01", "HC02", item, "A", reason, true);
        IssueClosed close = new IssueClosed();
        close.setCategoryCode("HC02");
        close.setCheckListCode(item);
        close.setIssueStatus("Closed");
        close.setIssueClosedRemarks("Done: " + reason);
        close.setImage(server.answer("housekeeping", "ST01", item).get("Image").getAsString());
        this.<IssueClosed>await(callback -> service().CloseHouseKeepingIssue("ST01", today, close, callback));
    }

    protected ApiService service() {
        return mellero.monish.audithosuekeeping.util.RestAdapter.getRestAdapter().create(ApiService.class);
    }

    /** Makes a call of the app's service and waits for its answer. */
    protected <T> void await(Consumer<Callback<T>> call) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        call.accept(new Callback<T>() {
            @Override
            public void success(T answer, Response response) {
                done.set(true);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        waitUntil(done::get);
    }

    /** The camera or gallery the screen started for a result, or null; other screens started are skipped. */
    private Intent nextPick(Activity screen) {
        for (ShadowActivity.IntentForResult started; (started = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction()) || Intent.ACTION_CHOOSER.equals(started.intent.getAction())) {
                return started.intent;
            }
        }
        return null;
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
