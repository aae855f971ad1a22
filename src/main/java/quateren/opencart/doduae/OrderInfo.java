/*
 * Declares an empty OrderInfo class with no fields or methods.
 */
package quateren.opencart.doduae;

public class OrderInfo {}
