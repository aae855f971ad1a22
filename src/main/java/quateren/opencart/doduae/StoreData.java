/*
 * Holds one store's name, id, code and parent title; they are set only by the constructor and read
 * through getters.
 */
package quateren.opencart.doduae;

public class StoreData {
    private String mStoreName;
    private String mStoreId;
    private String mStoreCode;
    private String mParentTitle;

    public String getStoreId() {
        return mStoreId;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public String getStoreCode() {
        return mStoreCode;
    }

    /**
     * Parameter order is name, id, code, then parent title; swapping id and code compiles, since
     * all four are strings.
     */
    public StoreData(String storeName, String storeId, String storeCode, String parentTitle) {
        this.mStoreName = storeName;
        this.mStoreId = storeId;
        this.mStoreCode = storeCode;
        this.mParentTitle = parentTitle;
    }

    public String getmParentTitle() {
        return mParentTitle;
    }
}
