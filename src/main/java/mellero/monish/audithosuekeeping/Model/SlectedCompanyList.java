/*
 * Holds a site's code and name together with a company code, as three strings that start null and
 * pass through plain accessors.
 */
package mellero.monish.audithosuekeeping.Model;

public class SlectedCompanyList {
    private String SiteCode;
    private String SiteName;
    /**
     * Nothing here checks that CoCode matches the site.
     */
    private String CoCode;

    public String getSiteCode() {
        return SiteCode;
    }

    public void setSiteCode(String value) {
        this.SiteCode = value;
    }

    public String getSiteName() {
        return SiteName;
    }

    public void setSiteName(String value) {
        this.SiteName = value;
    }

    public String getCoCode()
    {
        return CoCode;
    }

    public void setCoCode(String value)
    {
        this.CoCode=value;
    }

}
