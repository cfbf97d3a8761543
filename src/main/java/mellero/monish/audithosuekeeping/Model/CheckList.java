/*
 * Holds one checklist line of the list inside HouseKeepingCategory: its code, description, value
 * and remark, two date strings, and a category code and description. Every one of these is a
 * String, so values and dates keep whatever text form they arrive in. Two more fields,
 * headerCatDesc and rowType, are named in a different case from the rest, and nothing in this
 * class fills them.
 */
package mellero.monish.audithosuekeeping.Model;

public class CheckList {
    private String CheckListCode;
    private String CheckListDesc;
    private String CheckValue;
    private String CheckRemark;
    private String UpToDate;
    /**
     * TransDate and UpToDate are plain Strings; no date parsing, checking or ordering is done
     * here.
     */
    private String TransDate;

    public String getTransDate() {
        return TransDate;
    }

    public void setTransDate(String transDate) {
        TransDate = transDate;
    }

    public String getHeaderCatDesc() {
        return headerCatDesc;
    }

    public void setHeaderCatDesc(String headerCatDesc) {
        this.headerCatDesc = headerCatDesc;
    }

    public RowType getRowType() {
        return rowType;
    }

    public void setRowType(RowType rowType) {
        this.rowType = rowType;
    }

    public String getCategoryCode() {
        return CategoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        CategoryCode = categoryCode;
    }

    public String getCategoryDesc() {
        return CategoryDesc;
    }

    public void setCategoryDesc(String categoryDesc) {
        CategoryDesc = categoryDesc;
    }

    private String CategoryCode;
    private String CategoryDesc;


    /**
     * Both stay null until a caller sets them, so any code that switches on getRowType has to
     * handle null.
     */
    private String headerCatDesc;
    private RowType rowType;



    public String getCheckListCode() {
        return CheckListCode;
    }

    public void setCheckListCode(String checkListCode) {
        CheckListCode = checkListCode;
    }

    public String getCheckListDesc() {
        return CheckListDesc;
    }

    public void setCheckListDesc(String checkListDesc) {
        CheckListDesc = checkListDesc;
    }

    public String getCheckValue() {
        return CheckValue;
    }

    public void setCheckValue(String checkValue) {
        CheckValue = checkValue;
    }

    public String getCheckRemark() {
        return CheckRemark;
    }

    public void setCheckRemark(String checkRemark) {
        CheckRemark = checkRemark;
    }

    public String getUpToDate() {
        return UpToDate;
    }

    public void setUpToDate(String upToDate) {
        UpToDate = upToDate;
    }


}
