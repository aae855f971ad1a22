/*
 * Gender categories, each paired with the capitalized string that getString() returns.
 */
package ai.tabby.android.internal.network;

public enum GenderDto {
   MALE("Male"),
   FEMALE("Female"),
   KIDS("Kids"),
   OTHER("Other");

   private final String string;

   private GenderDto(String string) {
      this.string = string;
   }

   public final String getString() {
      return this.string;
   }
}
