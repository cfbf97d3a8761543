/*
 * Holds five strings for a checklist entry: its code, a housekeeping text, a check value, an
 * issues text and a count. Each sits behind a plain getter and setter.
 */
package mellero.monish.audithosuekeeping.Model;

public class SliderMessage {
    private String CheckListCode;
    private String Housekeeping;
    private String CheckValue;
    private String Issues;
    /**
     * Count is kept as text, so callers must parse it before doing arithmetic; null or non-numeric
     * values are not guarded here.
     */
    private String Count;

    public String getCount() {
        return Count;
    }

    public void setCount(String value) {
        this.Count = value;
    }

    public String getIssues() {
        return Issues;
    }

    public void setIssues(String value) {
        this.Issues = value;
    }

    public String getCheckValue() {
        return CheckValue;
    }

    public void setCheckValue(String value) {
        this.CheckValue = value;
    }

    public String getCheckListCode() {
        return CheckListCode;
    }

    public void setCheckListCode(String value) {
        this.CheckListCode = value;
    }

    public String getHousekeeping() {
        return Housekeeping;
    }

    public void setHousekeeping(String value) {
        this.Housekeeping = value;
    }

}
