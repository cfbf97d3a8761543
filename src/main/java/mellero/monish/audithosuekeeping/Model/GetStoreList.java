/*
 * One entry from the store-list calls: a store code, a description and a parent id.
 */
package mellero.monish.audithosuekeeping.Model;

public class GetStoreList {
    public String StoreCode;

    public String getStoreCode() {
        return StoreCode;
    }

    public void setStoreCode(String storeCode) {
        StoreCode = storeCode;
    }

    public String getStoreDesc() {
        return StoreDesc;
    }

    public void setStoreDesc(String storeDesc) {
        StoreDesc = storeDesc;
    }

    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }

    public String StoreDesc;
    /**
     * ParentId is a primitive int, so a missing value reads as 0, not null.
     */
    public  int ParentId;
}
