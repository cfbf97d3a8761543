/*
 * Holds the single Message string that postCompanyResponse hands to its callback.
 */
package mellero.monish.audithosuekeeping.Model;

public class ConnectionStringResponse {
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
