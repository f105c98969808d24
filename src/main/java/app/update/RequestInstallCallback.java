/*
 * Carries what an install request needs once the update service calls back: the owning
 * AppUpdateService, the task source to complete and the package name.
 */
package app.update;

import internal.ServiceCallbackStub;

import app.tasks.TaskCompletionSource2;

import logging.Logger;

/**
 * Callback for an install request sent to the update service.
 */
public final class RequestInstallCallback extends ServiceCallbackStub {
    public final AppUpdateService serviceOwner;
    public final Logger logger;
    public final AppUpdateService manager;
    public final TaskCompletionSource2 task;
    public final String packageName;

    public RequestInstallCallback(AppUpdateService serviceOwner, TaskCompletionSource2 taskCompletionSource, String str) {
        this.serviceOwner = serviceOwner;
        // Each callback gets its own logger tagged OnRequestInstallCallback.
        Logger brandingLogger = new Logger("OnRequestInstallCallback");
        // serviceOwner and manager refer to the same AppUpdateService object.
        this.manager = serviceOwner;
        this.logger = brandingLogger;
        this.task = taskCompletionSource;
        this.packageName = str;
    }
}
