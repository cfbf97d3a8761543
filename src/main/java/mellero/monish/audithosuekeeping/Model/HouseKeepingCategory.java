/*
 * Groups the CheckList lines of one category under its code and description; the checklist and
 * issue-list calls in ApiService return lists of these.
 */
package mellero.monish.audithosuekeeping.Model;

import java.util.List;

public class HouseKeepingCategory {

    private String CategoryCode;



    private String CategoryDesc;

    public List<CheckList> getCheckList() {
        return CheckList;
    }

    public void setCheckList(List<CheckList> checkList) {
        CheckList = checkList;
    }

    /**
     * The field is named CheckList, just like its element type, and Java tells the two apart by
     * context. It starts null, not as an empty list, until set.
     */
    private List<CheckList> CheckList = null;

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



}
