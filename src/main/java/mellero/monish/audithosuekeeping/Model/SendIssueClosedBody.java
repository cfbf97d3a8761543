/*
 * Carries four strings, a checklist code, a category code, a remark and an image, through plain
 * getters and setters with no checks.
 */
package mellero.monish.audithosuekeeping.Model;

public class SendIssueClosedBody {
    private String CheckListCode;
    private String Remark;
    /**
     * Image holds text, not bytes, so the caller must do any encoding before setImage.
     */
    private String Image;
    private String CategoryCode;

    public String getImage() {
        return Image;
    }

    public void setImage(String value) {
        this.Image = value;
    }

    public String getCheckListCode() {
        return CheckListCode;
    }

    public void setCheckListCode(String value) {
        this.CheckListCode = value;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String value) {
        this.Remark = value;
    }

    public String getCategoryCode()
    {
        return CategoryCode;
    }

    public void setCategoryCode(String value)
    {
        this.CategoryCode=value;
    }

}
