/*
 * Carries nine strings: a message, a user code and ID, first, last and user names, and work email,
 * mobile and extension. Each is read and written through a plain getter and setter with no checks
 * or conversion.
 */
package mellero.monish.audithosuekeeping.Model;

public class LoginResponse {
    /**
     * Every field starts null and keeps whatever a setter stores, including null or empty text.
     */
    private String Message;
    private String UserCode;
    /**
     * UserID is kept as a String, like UserCode, so no numeric parsing happens here; any
     * conversion is left to the reader.
     */
    private String UserID;
    private String FirstName;
    private String LastName;
    private String UserName;
    private String UserWorkEmail;
    private String UserWorkMobile;
    /**
     * The extension is stored apart from the mobile number, and the class never combines or
     * formats the two.
     */
    private String UserWorkExtension;


    public String getMessage() {
        return Message;
    }

    public void setMessage(String value) {
        this.Message = value;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String value) {
        this.UserCode = value;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String value) {
        this.UserID = value;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String value) {
        this.FirstName = value;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String value) {
        this.LastName = value;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String value) {
        this.UserName = value;
    }

    public String getUserWorkEmail() {
        return UserWorkEmail;
    }

    public void setUserWorkEmail(String value) {
        this.UserWorkEmail = value;
    }

    public String getUserWorkMobile() {
        return UserWorkMobile;
    }

    public void setUserWorkMobile(String value) {
        this.UserWorkMobile = value;
    }

    public String getUserWorkExtension() {
        return UserWorkExtension;
    }

    public void setUserWorkExtension(String value) {
        this.UserWorkExtension = value;
    }

}
