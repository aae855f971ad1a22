/*
 * Runnable that, when run, hands its stored event to its dispatcher together with Unit.SELF, so a
 * dispatch can be deferred to whoever runs it.
 */
package app.task;

import common.Unit;

import jobs.Dispatcher;
import jobs.Job;

public final class DispatchRunnable
        implements Runnable {

    public final Dispatcher dispatcher;
    public final Event event;

    public DispatchRunnable(Job d, Event e) {
        dispatcher = d;
        event = e;
    }

    @Override
    public void run() {
        dispatcher.dispatch(event, Unit.SELF);
    }
}
