// Stand-in for the EltaNex SDK's queued engage, which the tree lacks: it holds the tasks handed in
// before engage(), which engage() then runs in order.
package com.eltanex.android;

import java.util.LinkedList;
import java.util.Queue;

class QueuedEltaNexEngage extends AbstractEltaNexEngage {
    private final EltaNexConfig config;
    private final Queue<QueuedTask> tasks = new LinkedList<>();

    QueuedEltaNexEngage(EltaNexConfig config) {
        this.config = config;
    }

    Queue<QueuedTask> getQueuedTasks() {
        return tasks;
    }

    @Override
    public EltaNexConfig getEltaNexConfig() {
        return config;
    }

    @Override
    public AnalyticsCaps analytics() {
        return GetAnalytics.instance(tasks);
    }

    @Override
    public CapsUser user() {
        return UserProvider.getUserA(EltaNexEngage.getApplicationContext(), analytics());
    }
}
