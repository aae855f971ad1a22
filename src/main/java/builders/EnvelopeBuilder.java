/*
 * Builds an Envelope from a shape style and an initial section state and keeps it in the public
 * delegate field.
 */
package builders;

import envelope.Envelope;
import envelope.EnvelopeSection;
import style.ShapeStyle;

public final class EnvelopeBuilder {
    public final Envelope delegate;

    public EnvelopeBuilder(ShapeStyle shapeStyle, EnvelopeSection.State initialSectionState) {
        this.delegate = new Envelope(shapeStyle, initialSectionState);
    }
}
