package app.update;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.ads.mf;
import com.google.android.gms.tasks.TaskCompletionSource;

import ads.runtime.AdEvent;
import ads.runtime.AdEventListener;

import transcode.EventHandler;

import remote.ApiOptions;
import remote.RemoteCall;

import engine.Resource;

import load.Options;

import bitmap.BitmapDrawableResource;

import content.PathItem;

import animation.FloatValue;

import utils.PathMeasureUtil;

import session.AdSession;

import config.AdSessionOptions;

import publisher.AdContext;

import events.AdEventsRecorder;

import registry.Registrar;

import telemetry.Api;
import telemetry.Client;
import telemetry.ServiceProxy;

import binder.BaseProxy;
import binder.Codes;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a single value whose type depends on the constructor used; each method works on one
 * of those types.
 */
public class ContextHolder implements EventHandler, AdEventListener, RemoteCall,
        com.google.android.gms.common.api.internal.f_2 {
    /**
     * Varies based on usage.
     */
    public Object value;

    /**
     * Holds a {@link Context}.
     *
     * @param context Context
     */
    public ContextHolder(Context context) {
        this.value = context;
    }

    /**
     * Holds a {@link mf}.
     *
     * @param manager instance of {@link mf}
     */
    public ContextHolder(mf manager) {
        this.value = manager;
    }

    /**
     * Holds an {@link AdSession}.
     *
     * @param session Ad Session
     */
    public ContextHolder(AdSession session) {
        this.value = session;
    }

    /**
     * Holds {@link AdSessionOptions}.
     *
     * @param adSessionOptions Ad Session Options
     */
    public ContextHolder(AdSessionOptions adSessionOptions) {
        this.value = adSessionOptions;
    }

    /**
     * Holds {@link Resources}.
     *
     * @param resources Resources
     */
    public ContextHolder(Resources resources) {
        this.value = resources;
    }

    /**
     * Create a context holder for the
     * {@link com.google.android.gms.common.api.internal.m_2}.
     *
     * @param managerHandler instance of {@link com.google.android.gms.common.api.internal.m_2}
     */
    public ContextHolder(com.google.android.gms.common.api.internal.m_2 managerHandler) {
        this.value = managerHandler;
    }

    /**
     * Create a context holder for the {@link TelemetryData}.
     *
     * @param telemetryData instance of {@link TelemetryData}
     */
    public ContextHolder(TelemetryData telemetryData) {
        this.value = telemetryData;
    }

    /**
     * Kind 3 holds a list, kind 9 holds nothing, any other kind holds a deque.
     */
    public ContextHolder(int kind) {
        switch (kind) {
            case 9:
                break;
            case 3:
                value = new ArrayList();
                break;
            default:
                value = new ArrayDeque();
        }
    }

    @Override
    public void handleEvent(AdEvent event) {
        ((mf) value).b(event);
    }

    /**
     * Walks the held list from last to first and trims the path once per visible item; null or
     * hidden items are skipped.
     */
    public void applyPathEffects(Path path) {
        for (int i = ((List) value).size() - 1; i >= 0; i--) {
            PathItem pathItem = (PathItem) ((List) value).get(i);
            ThreadLocal<PathMeasure> threadLocal = PathMeasureUtil.measures;
            if (pathItem != null && !pathItem.hidden) {
                // Start and end are percentages and offset is in degrees, so 50 becomes 0.5 and 90
                // becomes 0.25.
                PathMeasureUtil.trimPath(path,
                        ((FloatValue)pathItem.start).getValue() / 100.0f,
                        ((FloatValue)pathItem.end).getValue() / 100.0f,
                        ((FloatValue)pathItem.offset).getValue() / 360.0f);
            }
        }
    }

    /**
     * Publishes the loaded event of the held {@link AdSession}, at most once.
     */
    public void publishLoadedEvent() {
        Object held = value;
        AdSession current = (AdSession) held;
        if (!current.started) {
            throw new IllegalStateException("AdSession is not started");
        } else if (current.finished) {
            throw new IllegalStateException("AdSession is finished");
        } else {
            Registrar.register((AdSession) held);
            AdSession session = (AdSession) value;
            if (session.loadedEventSent) {
                throw new IllegalStateException("Loaded event can only be sent once");
            }
            AdContext context = session.context;
            AdEventsRecorder.INSTANCE.record(context.getMediaHandle(), "publishLoadedEvent");
            // Set only after the event is recorded, so a failure while recording leaves the event
            // unsent.
            session.loadedEventSent = true;
        }
    }

    @Override
    public Resource<BitmapDrawable> transform(Resource<Bitmap> bitmapResource, Options options) {
        return BitmapDrawableResource.obtain((Resources) value, bitmapResource);
    }

    @Override
    public void accept(Object clientObject, Object sourceObject) throws RemoteException {
        Parcelable telemetryData = (TelemetryData) value;
        com.google.android.gms.common.internal.b_2 client = (Client) clientObject;
        TaskCompletionSource source = (TaskCompletionSource) sourceObject;
        com.google.android.gms.common.api.a_2<ApiOptions> api = Api.API;
        BaseProxy service = (ServiceProxy) client.getService();
        Parcel parcel = service.obtainParcel();
        int code = Codes.value;
        // A leading 0 marks absent telemetry data, 1 marks data that follows.
        if (telemetryData == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            telemetryData.writeToParcel(parcel, 0);
        }
        try {
            // No reply parcel is passed, and the final flag 1 marks the call as one-way.
            service.remote.transact(1, parcel, null, 1);
        } finally {
            // The parcel is recycled even when the transaction throws, and then the task is not
            // completed.
            parcel.recycle();
        }
        source.setResult(null);
    }

    @Override
    public boolean isConnected() {
        return ((com.google.android.gms.common.api.internal.m_2) value).g();
    }
}
