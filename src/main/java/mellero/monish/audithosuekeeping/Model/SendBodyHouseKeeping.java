/*
 * Groups one checklist answer with its issue details: remark, action plan, status, an image string
 * and a serial number. Plain getters and setters store each value unchanged.
 */
package mellero.monish.audithosuekeeping.Model;

public class SendBodyHouseKeeping {
    private String CategoryCode;
    private String CheckListCode;
    private String CheckValue;
    private String IssueRemark;
    private String ActionPlanDesc;
    private String IssueStatus;
    /**
     * Image is a String, so any picture must already be text before setImage; nothing here encodes
     * it, decodes it or limits its size.
     */
    private String Image;
    /**
     * SrNo is a boxed Integer, so it starts null rather than 0 and may stay unset. Unboxing a null
     * from getSrNo into an int throws NullPointerException.
     */
    private Integer SrNo;

    public String getIssueRemark() {
        return IssueRemark;
    }

    public void setIssueRemark(String value) {
        this.IssueRemark = value;
    }

    public String getActionPlanDesc() {
        return ActionPlanDesc;
    }

    public void setActionPlanDesc(String value) {
        this.ActionPlanDesc = value;
    }

    public String getIssueStatus() {
        return IssueStatus;
    }

    public void setIssueStatus(String value) {
        this.IssueStatus = value;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String value) {
        this.Image = value;
    }

    public String getCategoryCode() {
        return CategoryCode;
    }

    public void setCategoryCode(String value) {
        this.CategoryCode = value;
    }

    public String getCheckListCode() {
        return CheckListCode;
    }

    public void setCheckListCode(String value) {
        this.CheckListCode = value;
    }

    public String getCheckValue() {
        return CheckValue;
    }

    public void setCheckValue(String value) {
        this.CheckValue = value;
    }

    public Integer getSrNo() {
        return SrNo;
    }

    public void setSrNo(Integer srNo) {
        this.SrNo = srNo;
    }
}
