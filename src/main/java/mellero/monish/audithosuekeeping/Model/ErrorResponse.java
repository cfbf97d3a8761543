/*
 * Holds only the Message string of an error reply; it is null until set.
 */
package mellero.monish.audithosuekeeping.Model;

public class ErrorResponse {


    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    private String Message;
}
