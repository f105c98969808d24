/*
 * Callback receiving a successful task's result, typed by ResultT.
 */
package app.tasks;

public interface SuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
