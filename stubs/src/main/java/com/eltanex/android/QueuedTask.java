// Stand-in for the EltaNex SDK's queued task, which the tree lacks: a call made before engage().
package com.eltanex.android;

interface QueuedTask {
}
