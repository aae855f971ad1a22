/*
 * Contract for an enum's name and for formatting one constant with a key.
 */
package text;

public interface NamedEnum<E extends Enum<?>> {
    String getName();
    String format(E enumConst, String key);
}
