/*
 * Serves update requests for this app's package. getAppUpdateInfo sends the package name over the
 * AppUpdateService connection and returns a task for the answer. startUpdateFlow launches the
 * pending intent held by an AppUpdateInfo. registerListener hands install-state listeners to the
 * DeviceAdapter.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import app.tasks.Task2;
import app.tasks.TaskCompletionSource2;

import assets.AppUpdateException;

import install.InstallStateUpdatedListener;

public final class AppUpdateManagerImpl implements AppUpdateManager {
    public final AppUpdateService manager;

    public final DeviceAdapter listenerRegistry;

    public final Context context;

    public AppUpdateManagerImpl(AppUpdateService manager, DeviceAdapter listenerRegistry, Context context) {
        // The handler is created but not kept.
        new Handler(Looper.getMainLooper());
        this.manager = manager;
        this.listenerRegistry = listenerRegistry;
        this.context = context;
    }

    @Override
    public Task2 getAppUpdateInfo() {
        AppUpdateService manager = this.manager;
        String packageName = context.getPackageName();
        Task2 task;
        // Callers get a Task2 in both branches, so a missing connection shows up through the task,
        // carrying AppUpdateException(-9, 1), and is never thrown here.
        if (manager.connection == null) {
            // Without a service connection the task fails right away.
            AppUpdateService.logger.error("onError(%d)", -9);
            AppUpdateException exception = new AppUpdateException(-9, 1);
            task = new Task2<>();
            task.setException(exception);
        } else {
            AppUpdateService.logger.info("requestUpdateInfo(%s)", packageName);
            TaskCompletionSource2 source = new TaskCompletionSource2();
            // The same source goes to the request twice and to submit once. Its task is returned
            // without waiting, and the submitted request is left to complete it.
            manager.connection.submit(new RequestUpdateInfoTask(manager, source, packageName, source), source);
            task = source.task;
        }
        return task;
    }

    @Override
    public boolean startUpdateFlow(AppUpdateInfo info, int type,
                                   Activity activity, int requestCode) throws IntentSender.SendIntentException {
        AppUpdateOptions options = AppUpdateOptions.of(type);
        if (activity == null) {
            return false;
        }

        // Returns false when there is no intent for this update type or this info has already
        // started a flow, so each AppUpdateInfo launches at most once.
        if (info.pendingIntentFor(options) == null || info.updateFlowStarted) {
            return false;
        }

        // The flag is set before launching, so it stays set even if startIntentSenderForResult
        // throws SendIntentException.
        info.updateFlowStarted = true;

        activity.startIntentSenderForResult(info.pendingIntentFor(options).getIntentSender(), requestCode,
                null, 0, 0, 0, null);

        return true;

    }

    @Override
    public synchronized void registerListener(InstallStateUpdatedListener listener) {
        listenerRegistry.register(listener);
    }
}
