/*
 * Shared static values: a base URL, a key name, an app code and two font file names.
 */
package mellero.monish.audithosuekeeping.Model;

public class Constants {
    /**
     * BASE_URL is not final, so any code can reassign it while the app runs.
     */
    public static String BASE_URL ="";
    public static final String Key_Server = "Cookie";
    public static final String APP_CODE = "ME20";


    public static final String Dosis_SemiBold = "Dosis-SemiBold.ttf";
    public static final String Dosis_Medium = "Dosis-Medium.ttf";

}
