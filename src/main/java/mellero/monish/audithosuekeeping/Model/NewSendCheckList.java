/*
 * Holds one checklist entry: its category code and description, its own code and description, a
 * check value, a remark, an up-to-date string and a list of CheckIssue items. A RowType marks the
 * entry as a header or an ordinary row.
 */
package mellero.monish.audithosuekeeping.Model;

import java.util.List;

public class NewSendCheckList {
    private String CategoryCode;
    private String CategoryDesc;
    private String CheckListCode;
    private String CheckListDesc;
    private String CheckValue;
    private String CheckRemark;
    /**
     * UpToDate is plain text; nothing here parses it or checks it as a date.
     */
    private String UpToDate;
    /**
     * Starts null, not empty, so readers must null-check before iterating. setCheckIssue stores
     * the caller's list itself, so later changes to that list show through getCheckIssue.
     */
    private List<CheckIssue> CheckIssue = null;
    /**
     * Starts null until setRowType runs; neither ROW nor HEADER is the default.
     */
    private RowType rowType;

    public RowType getRowType() {
        return rowType;
    }

    public void setRowType(RowType rowType) {
        this.rowType = rowType;
    }

    public String getCategoryCode() {
        return CategoryCode;
    }

    public void setCategoryCode(String value) {
        this.CategoryCode = value;
    }

    public String getCategoryDesc() {
        return CategoryDesc;
    }

    public void setCategoryDesc(String value) {
        this.CategoryDesc = value;
    }

    public String getCheckListCode() {
        return CheckListCode;
    }

    public void setCheckListCode(String value) {
        this.CheckListCode = value;
    }

    public String getCheckListDesc() {
        return CheckListDesc;
    }

    public void setCheckListDesc(String value) {
        this.CheckListDesc = value;
    }

    public String getCheckValue() {
        return CheckValue;
    }

    public void setCheckValue(String value) {
        this.CheckValue = value;
    }

    public String getCheckRemark() {
        return CheckRemark;
    }

    public void setCheckRemark(String value) {
        this.CheckRemark = value;
    }

    public String getUpToDate() {
        return UpToDate;
    }

    public void setUpToDate(String value) {
        this.UpToDate = value;
    }

    public List<CheckIssue> getCheckIssue() {
        return CheckIssue;
    }

    public void setCheckIssue(List<CheckIssue> checkIssue) {
        this.CheckIssue = checkIssue;
    }

}
