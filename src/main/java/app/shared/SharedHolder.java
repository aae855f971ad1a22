/*
 * Holds one ShapeDefaults instance, created when the class loads and shared through a static
 * field.
 */
package app.shared;

import defaults.ShapeDefaults;

public final class SharedHolder {
    public static final ShapeDefaults sharedHelper = new ShapeDefaults();
}
