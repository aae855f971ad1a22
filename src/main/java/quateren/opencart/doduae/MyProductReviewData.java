/*
 * Holds one product review row as plain strings; key comes first in the constructor but is
 * declared last among the fields.
 */
package quateren.opencart.doduae;

class MyProductReviewData {
    String productName,date,description,productId,productType,key;
    MyProductReviewData(String key,String productName,String date,
                        String description,String productId,String productType)
    {
        this.key = key;
        this.productName = productName;
        this.date = date;
        this.description = description;
        this.productId = productId;
        this.productType = productType;
    }
}
