/*
 * Computes the alphabet bytes once at class initialization, by wrapping the 64-character text in a
 * ByteString and keeping that object's a_5 array in a public static field.
 */
package stream;

public final class Base64 {
    // Bytes of the standard Base64 alphabet
    public static final byte[] STANDARD_ALPHABET;

    static {
        ByteString d = ByteString.d;
        STANDARD_ALPHABET = ByteString.Companion.c("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").a_5;
        ByteString.Companion.c("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
