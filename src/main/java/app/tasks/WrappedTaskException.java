/*
 * Unchecked wrapper that Task2.getResult throws around a task's stored failure.
 */
package app.tasks;

public class WrappedTaskException extends TaskException {
    public WrappedTaskException(Throwable cause) {
        super(cause);
    }
}
