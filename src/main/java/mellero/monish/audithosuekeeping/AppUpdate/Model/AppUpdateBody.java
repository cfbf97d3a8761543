/*
 * Carries the device and user details that ApiService.AppVersionCheck posts as its request body to
 * ask the server about the app's version. Every value is a String, coordinates included. The
 * fields are private, so code outside reads and writes each one only through its own getter and
 * setter, and any field left unset is null in the object that gets sent.
 */
package mellero.monish.audithosuekeeping.AppUpdate.Model;

public class AppUpdateBody {
    private String Version_Release;
    private String Serial;
    private String Manufacturer;
    private String Brand;

    public String getVersion_Release() {
        return Version_Release;
    }

    public void setVersion_Release(String version_Release) {
        Version_Release = version_Release;
    }

    public String getSerial() {
        return Serial;
    }

    public void setSerial(String serial) {
        Serial = serial;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    /**
     * Model is declared between the accessors rather than with the other fields; where it sits in
     * the class has no effect on how it is read or written.
     */
    private String Model;

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    private String sdk;

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getManufacturer() {
        return Manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        Manufacturer = manufacturer;
    }

    public String getAppCode() {
        return AppCode;
    }

    public void setAppCode(String appCode) {
        AppCode = appCode;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getSiteCode() {
        return SiteCode;
    }

    public void setSiteCode(String siteCode) {
        SiteCode = siteCode;
    }

    public String getField1() {
        return Field1;
    }

    public void setField1(String field1) {
        Field1 = field1;
    }

    /**
     * AppCode is separate from Constants.APP_CODE, and nothing in this class fills it in, so a
     * caller has to set it before posting.
     */
    private String AppCode;

    private String DeviceId;
    private String UserCode;
    /**
     * Latitude and Longitude are Strings, not numbers, so the caller formats the coordinates
     * itself and no range is checked here.
     */
    private String Latitude;
    private String Longitude;
    private String Address;
    private String SiteCode;
    private String Field1;

}
