/*
 * Pairs an SrNo string with an Image string; both are private and stay null until set.
 */
package mellero.monish.audithosuekeeping.Model;

public class CheckIssue {


    private String SrNo;
    private String Image;

    public String getSrNo() {
        return SrNo;
    }

    public void setSrNo(String srNo) {
        SrNo = srNo;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }


}
