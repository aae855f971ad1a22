// Stand-in for the EltaNex SDK's event handler type, which the tree lacks: what AeClass hands each
// topic and its data to (SyncPiriority, GetEndPoint, MapingEventData implement it).
package com.eltanex.android;

public interface ACClass {
    void setDataWithAGInstances(EventTopic topic, Object data);
}
