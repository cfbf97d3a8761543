/*
 * Body that the weekly close and verify calls post and get back: the category and checklist codes
 * that pick out an issue, plus its status, closing remarks and an image, all as Strings.
 */
package mellero.monish.audithosuekeeping.Model;

public class IssueClosed {
    private String CategoryCode;

    public String getCategoryCode() {
        return CategoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        CategoryCode = categoryCode;
    }

    public String getCheckListCode() {
        return CheckListCode;
    }

    public void setCheckListCode(String checkListCode) {
        CheckListCode = checkListCode;
    }

    public String getIssueStatus() {
        return IssueStatus;
    }

    public void setIssueStatus(String issueStatus) {
        IssueStatus = issueStatus;
    }

    public String getIssueClosedRemarks() {
        return IssueClosedRemarks;
    }

    public void setIssueClosedRemarks(String issueClosedRemarks) {
        IssueClosedRemarks = issueClosedRemarks;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    /**
     * These four stay null until set, and nothing here checks their contents before they are sent.
     */
    private String CheckListCode;
    private String IssueStatus;
    private String IssueClosedRemarks;
    private String Image;
}
