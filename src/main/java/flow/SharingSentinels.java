/*
 * Two named marker symbols. ValueFlowSlot stores NONE in a slot it has just allocated.
 */
package flow;

import symbols.NamedSymbol;

public final class SharingSentinels {
    public static final NamedSymbol noneMarker = new NamedSymbol("NONE");
    public static final NamedSymbol pendingMarker = new NamedSymbol("PENDING");
}
