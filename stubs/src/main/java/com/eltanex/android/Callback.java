// Stand-in for the EltaNex SDK's callback type, which the tree lacks (EltaNexEngage only names it).
package com.eltanex.android;

public interface Callback {
}
