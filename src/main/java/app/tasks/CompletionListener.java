/*
 * Single-method callback receiving a task; CompletionDispatcher implements it.
 */
package app.tasks;

public interface CompletionListener {
    void onComplete(Task2 task);
}
