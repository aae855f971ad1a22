/*
 * Immutable label, value and code triple, used as a child entry in the navigation drawer.
 */
package app.ui;

public final class SimpleOption {
    public final String code;
    public final String hint; // Always null
    public final String label;
    public final String value;

    public SimpleOption(String label, String value, String code) {
        this.label = label;
        this.hint = null;
        this.value = value;
        this.code = code;
    }
}
