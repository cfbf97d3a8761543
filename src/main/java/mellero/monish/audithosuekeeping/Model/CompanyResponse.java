/*
 * Wraps a Message string together with a list of CompanyList entries.
 */
package mellero.monish.audithosuekeeping.Model;

import java.util.ArrayList;

public class CompanyResponse {

    public String Message;
    /**
     * Starts explicitly as null, so getcCompanyArryList returns null, not an empty list, until it
     * is set.
     */
    public ArrayList<CompanyList> cCompanyArryList = null;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }



    public ArrayList<CompanyList> getcCompanyArryList() {
        return cCompanyArryList;
    }

    public void setcCompanyArryList(ArrayList<CompanyList> cCompanyArryList) {
        this.cCompanyArryList = cCompanyArryList;
    }
}
