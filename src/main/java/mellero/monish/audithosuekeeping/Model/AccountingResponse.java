/*
 * Holds one entry of the list that ApiService.getAccounting returns for a site: a PKId key, start
 * and end dates as Strings, and a FinPeriod label.
 */
package mellero.monish.audithosuekeeping.Model;

public class AccountingResponse {
    /**
     * PKId is boxed, so it is null when absent, and passing it to an int parameter such as
     * postCompanyResponse's pintPKId would unbox it and throw NullPointerException.
     */
    private Integer PKId;
    private String StartDate;
    private String EndDate;
    private String FinPeriod;

    public Integer getPKId() {
        return PKId;
    }

    public void setPKId(Integer pKId) {
        this.PKId = pKId;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        this.StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        this.EndDate = endDate;
    }

    public String getFinPeriod() {
        return FinPeriod;
    }

    public void setFinPeriod(String finPeriod) {
        this.FinPeriod = finPeriod;
    }
}
