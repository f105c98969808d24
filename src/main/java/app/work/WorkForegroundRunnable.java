/*
 * Starts constraint tracking for one work item. It looks the WorkSpec up in the work database, and
 * only if it exists and has constraints does it record it in the dispatcher's id map and tracked
 * set under the dispatcher's lock. It then hands the whole tracked set to the constraints tracker.
 */
package app.work;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundDispatcher;

import workmodel.WorkSpec;

public class WorkForegroundRunnable implements Runnable {

    public final SystemForegroundDispatcher dispatcher;

    public final WorkDatabase database;

    public final String workSpecId;

    public WorkForegroundRunnable(SystemForegroundDispatcher dispatcher, WorkDatabase workDatabase, String workSpecId) {
        this.dispatcher = dispatcher;
        this.database = workDatabase;
        this.workSpecId = workSpecId;
    }

    @Override
    public void run() {
        // The database read happens before the lock is taken, so the lock is held only for the
        // in-memory updates.
        WorkSpec workSpec = this.database.workSpecDao().getWorkSpec(this.workSpecId);
        if (workSpec != null && workSpec.hasConstraints()) {
            synchronized (this.dispatcher.mLock) {
                SystemForegroundDispatcher dispatcher = this.dispatcher;
                dispatcher.mWorkSpecById.put(this.workSpecId, workSpec);
                this.dispatcher.mTrackedWorkSpecs.add(workSpec);
                SystemForegroundDispatcher dispatcher2 = this.dispatcher;
                dispatcher2.mConstraintsTracker.replace(dispatcher2.mTrackedWorkSpecs);
            }
        }
    }
}
