/*
 * Holds the detail of one checklist issue as returned by the issue-detail calls in ApiService: its
 * status, description, action plan, remark, closing remark, an image, an after image and a
 * message.
 */
package mellero.monish.audithosuekeeping.Model;

public class DetailedCallBack {
    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getIssueCloseRemark() {
        return IssueCloseRemark;
    }



    public void setIssueCloseRemark(String issueCloseRemark) {
        IssueCloseRemark = issueCloseRemark;
    }

    public String getAfterImage() {
        return AfterImage;
    }

    public void setAfterImage(String afterImage) {
        AfterImage = afterImage;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    /**
     * These fields are public and also have getters and setters, so code can read or change them
     * directly and bypass the accessors.
     */
    public String IssueStatus;
    public String IssueDesc;
    public String ActionPlanDesc;
    public String Remark;
    public String AfterImage;




    public String IssueCloseRemark;


    public String Image;
    /**
     * Message has accessors like the other fields and is null until set.
     */
    public String Message;


    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }



    public String getIssueDesc() {
        return IssueDesc;
    }

    public void setIssueDesc(String issueDesc) {
        IssueDesc = issueDesc;
    }

    public String getActionPlanDesc() {
        return ActionPlanDesc;
    }

    public void setActionPlanDesc(String actionPlanDesc) {
        ActionPlanDesc = actionPlanDesc;
    }

    public String getIssueStatus() {
        return IssueStatus;
    }

    public void setIssueStatus(String issueStatus) {
        IssueStatus = issueStatus;
    }
}
