// Stand-in for the EltaNex SDK's event topics, which the tree lacks: what an intent to its services
// carries, as ChooseIntentType, the services and EltaNexEngage name them.
package com.eltanex.android;

public enum EventTopic {
    INIT, SYNC, ERROR, EXCEPTION, EVENT, EVENT_BATCH, EVENT_LOG, EVENT_DATA, NO_DATA, PRIMARY, SECONDARY
}
