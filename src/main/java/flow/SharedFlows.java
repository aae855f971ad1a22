/*
 * Creates a BufferedSharedFlow after filling in defaulted arguments and rejecting invalid
 * combinations. The class also holds the NO_VALUE marker symbol.
 */
package flow;

import helpers.StringConcat;
import kotlinx.coroutines.channels.BufferOverflow;
import symbols.NamedSymbol;

public final class SharedFlows {
    public static final NamedSymbol noValueMarker = new NamedSymbol("NO_VALUE");

    public static BufferedSharedFlow createSharedFlow(int replay, int extraBufferCapacity, BufferOverflow onBufferOverflow, int defaultsMask) {
        // Each bit of defaultsMask replaces one argument with its default: bit 1 sets replay to 0,
        // bit 2 sets extraBufferCapacity to 0, and bit 4 sets onBufferOverflow to SUSPEND.
        // Defaults are applied before validation.
        if ((defaultsMask & 1) != 0) {
            replay = 0;
        }
        if ((defaultsMask & 2) != 0) {
            extraBufferCapacity = 0;
        }
        if ((defaultsMask & 4) != 0) {
            onBufferOverflow = BufferOverflow.SUSPEND;
        }
        if (replay < 0) {
            String replayMessage = StringConcat.concat("replay cannot be negative, but was ", replay);
            throw new IllegalArgumentException(replayMessage.toString());
        }
        if (extraBufferCapacity < 0) {
            String capacityMessage = StringConcat.concat("extraBufferCapacity cannot be negative, but was ", extraBufferCapacity);
            throw new IllegalArgumentException(capacityMessage.toString());
        }
        // A non-suspending overflow policy needs buffer room. For example, replay 0 and extra 0
        // with DROP_OLDEST throws, while replay 1 with DROP_OLDEST is accepted.
        if (replay <= 0 && extraBufferCapacity <= 0 && onBufferOverflow != BufferOverflow.SUSPEND) {
            throw new IllegalArgumentException(("replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy " + onBufferOverflow).toString());
        }
        int bufferCapacity = extraBufferCapacity + replay;
        // the sum overflows for very large capacities
        if (bufferCapacity < 0) {
            // Example: replay 1 plus extra Integer.MAX_VALUE wraps to Integer.MIN_VALUE, and that
            // negative sum is clamped here to Integer.MAX_VALUE.
            bufferCapacity = Integer.MAX_VALUE;
        }
        return new BufferedSharedFlow<>(replay, bufferCapacity, onBufferOverflow);
    }
}
