/*
 * Callback that receives a product id, a quantity and a selected option, all as strings.
 */
package quateren.opencart.doduae;

public interface AddToCartInterface {
    void onAddtoCartListener(String productId,String qty,String selectedOption);
}
