/*
 * Holds one downloadable order item: its order, date added, file name, size, extension and URL,
 * all kept as strings.
 */
package quateren.opencart.doduae;

class DownloadableProductInfo {
    String orderId, dateAdded, fileName, size, extension, url;
    DownloadableProductInfo(String orderId,String dateAdded,String fileName,String size,String extension,String url){
        this.orderId = orderId;
        this.fileName = fileName;
        this.size = size;
        this.dateAdded = dateAdded;
        this.extension =extension;
        this.url = url;
    }
}
