/*
 * Callback that receives a single string result when a task finishes.
 */
package quateren.opencart.doduae;

public interface AsyncResponse {
    void processFinish(String output);
}
