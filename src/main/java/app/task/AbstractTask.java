/*
 * Combines BaseTask with Executable for subclasses, adding no members itself.
 */
package app.task;

import jobs.BaseTask;
import jobs.Executable;

public abstract class AbstractTask
        extends BaseTask
        implements Executable {

}
