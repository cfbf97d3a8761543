package mellero.monish.audithosuekeeping.Model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's settings and login values as strings across app starts. A key never stored
 * reads as "".
 */
public class DataHandler {
    private final SharedPreferences preferences;

    public DataHandler(Context context) {
        preferences = context.getSharedPreferences("AuditHouseKeeping", Context.MODE_PRIVATE);
    }

    public void addData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getData(String key) {
        return preferences.getString(key, "");
    }
}
