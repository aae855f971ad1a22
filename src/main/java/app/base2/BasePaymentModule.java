/*
 * Empty subclass of BaseModule that adds no members or behaviour of its own.
 */
package app.base2;

public class BasePaymentModule extends BaseModule {
}
