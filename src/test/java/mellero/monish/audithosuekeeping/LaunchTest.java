/*
 * Checks that the manifest declares exactly one launcher activity in the app's own package and
 * that this activity shows the user code and password fields. It then prints the header, field
 * hints, any prefilled user code, button label and version line. It uses the Robolectric runner
 * directly, without the AppTestBase helpers, so no stub server or stored data is involved.
 */
package mellero.monish.audithosuekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        // The class is taken from the resolved manifest entry rather than named here, so the test
        // follows whichever activity is declared as launcher.
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() moves the activity through create, start and resume, so its layout is inflated
        // before views are looked up.
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        EditText userCode = activity.findViewById(R.id.edt_Username);
        EditText password = activity.findViewById(R.id.edt_Password);
        assertNotNull(userCode);
        assertNotNull(password);
        // What the login screen shows, for README's start command
        System.out.println(((TextView) activity.findViewById(R.id.txt_header)).getText() + "\n"
                + "[" + userCode.getHint() + ": " + userCode.getText() + "]  [" + password.getHint() + "]  ["
                + ((Button) activity.findViewById(R.id.btn_Login_Sining)).getText() + "]\n"
                + ((TextView) activity.findViewById(R.id.tv_last_versioncode)).getText());
    }
}
