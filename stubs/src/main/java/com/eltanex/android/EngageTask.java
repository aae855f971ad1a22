// Stand-in for the EltaNex SDK's engage task, which the tree lacks: a queued call on the engage object.
package com.eltanex.android;

interface EngageTask extends QueuedTask {
    void executeOn(AbstractEltaNexEngage engage);
}
