/*
 * Declares three string constants that name the directory, multiple and single selection modes.
 */
package quateren.opencart.doduae;

public class Actions {
    public static final String DIR = "com.android.doduae.fileselector.dir";
    public static final String MULTIPLE = "com.android.doduae.fileselector.multiple";
    public static final String SINGLE = "com.android.doduae.fileselector.single";
}
