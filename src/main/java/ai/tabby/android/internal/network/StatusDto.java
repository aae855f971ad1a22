/*
 * Statuses, each carrying the lowercase string that getStatus() returns, including an UNKNOWN
 * entry.
 */
package ai.tabby.android.internal.network;

public enum StatusDto {
   NEW("new"),
   PROCESSING("processing"),
   COMPLETE("complete"),
   REFUNDED("refunded"),
   CANCELLED("canceled"),
   UNKNOWN("unknown");

   private final String status;

   private StatusDto(String status) {
      this.status = status;
   }

   public final String getStatus() {
      return this.status;
   }
}
