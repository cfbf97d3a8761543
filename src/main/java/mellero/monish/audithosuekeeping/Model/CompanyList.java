/*
 * One entry of the list that getCompanyResponse returns: CoCode is the kind of value getSitesd
 * sends as pstrCoCode, and CoName sits alongside it.
 */
package mellero.monish.audithosuekeeping.Model;

public class CompanyList {
    private String CoCode;
    private String CoName;

    public String getCoCode() {
        return CoCode;
    }

    public void setCoCode(String coCode) {
        this.CoCode = coCode;
    }

    public String getCoName() {
        return CoName;
    }

    public void setCoName(String coName) {
        this.CoName = coName;
    }
}
