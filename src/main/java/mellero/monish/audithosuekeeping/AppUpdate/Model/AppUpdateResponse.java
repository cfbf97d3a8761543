/*
 * Receives the server's answer to ApiService.AppVersionCheck: the app's code and name, its version
 * number and date, and its AppUrl.
 */
package mellero.monish.audithosuekeeping.AppUpdate.Model;

public class AppUpdateResponse {

    private String AppCode;
    private String AppName;
    /**
     * VersionNo is a boxed Float, so it is null when the answer has no version, and unboxing it
     * for a numeric comparison would then throw NullPointerException.
     */
    private Float VersionNo;
    private String VersionDate;
    private String AppUrl;

    public String getAppCode() {
        return AppCode;
    }

    public void setAppCode(String appCode) {
        AppCode = appCode;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public Float getVersionNo() {
        return VersionNo;
    }

    public void setVersionNo(Float versionNo) {
        VersionNo = versionNo;
    }

    public String getVersionDate() {
        return VersionDate;
    }

    public void setVersionDate(String versionDate) {
        VersionDate = versionDate;
    }

    public String getAppUrl() {
        return AppUrl;
    }

    public void setAppUrl(String appUrl) {
        AppUrl = appUrl;
    }
}
