/*
 * A concrete BaseScreenView subclass that adds no fields or methods of its own.
 */
package app.base;

import app.screen.BaseScreenView;

public final class EmptyBaseScreen extends BaseScreenView {

}
