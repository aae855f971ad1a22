/*
 * Payment methods, each holding the lowercase string that getMethod() returns.
 */
package ai.tabby.android.internal.network;

public enum PaymentMethodDto {
   CARD("card"),
   COD("cod");

   private final String method;

   private PaymentMethodDto(String method) {
      this.method = method;
   }

   public final String getMethod() {
      return this.method;
   }
}
