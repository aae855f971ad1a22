/*
 * Holds one return request's summary as strings; the constructor takes date last, after name and
 * status.
 */
package quateren.opencart.doduae;

class MyReturnInfo {
    String returnId,orderId,date,name,status;
    MyReturnInfo(String returnId,String orderId,String name,String status,String date)
    {
        this.returnId = returnId;
        this.orderId = orderId;
        this.date = date;
        this.name = name;
        this.status = status;
    }
}
