/*
 * Counts a one-shot latch down on either success or failure, so a waiting thread wakes on
 * whichever outcome arrives first.
 */
package app.tasks;

import java.util.concurrent.CountDownLatch;

public final class AwaitListener implements SuccessListener, FailureListener {
    public final CountDownLatch latch = new CountDownLatch(1);

    @Override
    public final void onFailure(Exception exc) {
        this.latch.countDown();
    }

    @Override
    public final void onSuccess(Object obj) {
        this.latch.countDown();
    }
}
