/*
 * Forwards activity lifecycle callbacks to a delegate held only weakly, so registering this
 * wrapper with the Application doesn't keep the delegate reachable. All seven callbacks follow the
 * same steps. If the delegate is still reachable, the call is forwarded; otherwise this wrapper
 * unregisters itself once. Any Exception from either path is swallowed.
 */
package ads.runtime;

import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Wraps a delegate callbacks implementation to handle the case that it is gc'd. */
public final class WeakActivityCallbacks implements ActivityLifecycleCallbacks {

  /**
   * The Application holds the wrapper, and the wrapper holds only this weak reference.
   */
  public final WeakReference callbacksRef;

  public final Application application;

  /**
   * Prevents repeated unregister calls from callbacks that arrive after the delegate is gone.
   */
  public boolean unregistered = false;

  public WeakActivityCallbacks(
      Application application, ActivityLifecycleCallbacks callbacks) {
    // No strong reference to callbacks is kept here, so something else must hold it for it to keep
    // receiving events.
    this.callbacksRef = new WeakReference(callbacks);
    this.application = application;
  }

  @Override
  public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    try {
      // The referent is read once into a local, so it can't be cleared between the null check and
      // the call.
      ActivityLifecycleCallbacks callbacks = (ActivityLifecycleCallbacks) this.callbacksRef.get();
      if (callbacks != null) {
        callbacks.onActivityCreated(activity, savedInstanceState);
      } else if (!this.unregistered) {
        // The event that finds the delegate gone is not forwarded anywhere; it only triggers the
        // unregister.
        this.application.unregisterActivityLifecycleCallbacks(this);
        this.unregistered = true;
      }
    } catch (Exception ignored) {
    }
  }

  @Override
  public final void onActivityDestroyed(Activity activity) {
    // Exceptions from the delegate or from unregistering are ignored, so none reaches the caller.
    try {
      ActivityLifecycleCallbacks callbacks = (ActivityLifecycleCallbacks) this.callbacksRef.get();
      if (callbacks != null) {
        callbacks.onActivityDestroyed(activity);
      } else if (!this.unregistered) {
        this.application.unregisterActivityLifecycleCallbacks(this);
        this.unregistered = true;
      }
    } catch (Exception ignored) {
    }
  }

  @Override
  public final void onActivityPaused(Activity activity) {
    try {
      // Same weak lookup and one-time unregister as onActivityCreated.
      ActivityLifecycleCallbacks callbacks = (ActivityLifecycleCallbacks) this.callbacksRef.get();
      if (callbacks != null) {
        callbacks.onActivityPaused(activity);
      } else if (!this.unregistered) {
        this.application.unregisterActivityLifecycleCallbacks(this);
        this.unregistered = true;
      }
    } catch (Exception ignored) {
    }
  }

  @Override
  public final void onActivityResumed(Activity activity) {
    try {
      // Same steps as onActivityPaused, for resume events.
      ActivityLifecycleCallbacks callbacks = (ActivityLifecycleCallbacks) this.callbacksRef.get();
      if (callbacks != null) {
        callbacks.onActivityResumed(activity);
      } else if (!this.unregistered) {
        this.application.unregisterActivityLifecycleCallbacks(this);
        this.unregistered = true;
      }
    } catch (Exception ignored) {
    }
  }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    try {
      // outState is passed through unchanged to the delegate.
      ActivityLifecycleCallbacks callbacks = (ActivityLifecycleCallbacks) this.callbacksRef.get();
      if (callbacks != null) {
        callbacks.onActivitySaveInstanceState(activity, outState);
      } else if (!this.unregistered) {
        this.application.unregisterActivityLifecycleCallbacks(this);
        this.unregistered = true;
      }
    } catch (Exception ignored) {
    }
  }

  @Override
  public final void onActivityStarted(Activity activity) {
    try {
      // Same steps as the other callbacks, for start events.
      ActivityLifecycleCallbacks callbacks = (ActivityLifecycleCallbacks) this.callbacksRef.get();
      if (callbacks != null) {
        callbacks.onActivityStarted(activity);
      } else if (!this.unregistered) {
        this.application.unregisterActivityLifecycleCallbacks(this);
        this.unregistered = true;
      }
    } catch (Exception ignored) {
    }
  }

  @Override
  public final void onActivityStopped(Activity activity) {
    try {
      // Same steps as the other callbacks, for stop events.
      ActivityLifecycleCallbacks callbacks = (ActivityLifecycleCallbacks) this.callbacksRef.get();
      if (callbacks != null) {
        callbacks.onActivityStopped(activity);
      } else if (!this.unregistered) {
        this.application.unregisterActivityLifecycleCallbacks(this);
        this.unregistered = true;
      }
    } catch (Exception ignored) {
    }
  }
}
