package soap.model;

/**
 * A mutable pair whose fields are stored as given, null included.
 */
public final class KeyValuePair {
    public String key;
    public String value;

    public KeyValuePair(String str, String str2) {
        this.key = str;
        this.value = str2;
    }

    public void setKey(String str) {
        this.key = str;
    }

    public void setValue(String str) {
        this.value = str;
    }
}
