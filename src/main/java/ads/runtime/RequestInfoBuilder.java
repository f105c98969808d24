/*
 * Collects request details under this object's lock and turns them into one RequestInfo.
 * populateDeviceInfo records device type, orientation and start time, markLoadTime records the
 * load time, and the setters record content and page details. build() fills in whichever of the
 * first two was skipped, then hands this builder to RequestInfo. build() works once; later calls
 * return null.
 */
package ads.runtime;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.zzt;

import java.util.List;

public final class RequestInfoBuilder implements RequestInfoCollector {
    /**
     * loadTime stays -1 until markLoadTime runs; build() treats any negative value as not yet
     * recorded.
     */
    public long startTime = 0, loadTime = -1;
    public final Context context;
    public boolean testMode = false, built = false, initialized = false;
    /**
     * orientation keeps 2 until populateDeviceInfo runs, and also stays 2 there when resources or
     * their configuration are null.
     */
    public int requestType = 2, orientation = 2, deviceType = 0;
    public String contentUrl = "", contentTitle = "",
            pageUrl = "", pageTitle = "";
    public final int flags;

    public RequestInfoBuilder(Context context, int flags) {
        this.context = context;
        this.flags = flags;
    }


    @Override
    public final synchronized boolean isInitialized() {
        return this.initialized;
    }


    @Override
    public final RequestInfoCollector initialize() {
        populateDeviceInfo();
        return this;
    }


    public final synchronized RequestInfoBuilder populateDeviceInfo() {
        this.deviceType = zzt.zzq().zzl(this.context);
        final Resources resources = this.context.getResources();
        int orientation = 2;
        if (resources != null) {
            final Configuration configuration = resources.getConfiguration();
            if (configuration != null) {
                // Landscape is reported as 4, any other orientation as 3.
                orientation = configuration.orientation == 2 ? 4 : 3;
            }
        }
        this.orientation = orientation;
        // startTime and loadTime both come from zzt.zzB().b(), so the two are read from the same
        // source.
        this.startTime = zzt.zzB().b();
        this.initialized = true;
        return this;
    }


    @Override
    public final RequestInfoCollector markLoaded() {
        markLoadTime();
        return this;
    }


    public final synchronized RequestInfoBuilder markLoadTime() {
        this.loadTime = zzt.zzB().b();
        return this;
    }


    @Override
    public final synchronized RequestInfo build() {
        // Marking built before filling the gaps means a second call returns null, e.g. build()
        // gives a RequestInfo and the next build() gives null.
        if (this.built) {
            return null;
        }
        this.built = true;
        // Callers may skip initialize() and markLoaded(); the missing values are recorded now, so
        // the load time is then taken at build time.
        if (!this.initialized) {
            populateDeviceInfo();
        }
        if (this.loadTime < 0) {
            markLoadTime();
        }
        return new RequestInfo(this);
    }

    @Override
    public final RequestInfoCollector setAppInfo(zze zze) {
        synchronized (this) {
            // The binder must be a ResponseInfoBinder or the cast throws; a null or empty url or
            // title leaves the earlier value.
            IBinder iBinder = zze.zze;
            if (iBinder != null) {
                ResponseInfoBinder responseBinder = (ResponseInfoBinder) iBinder;
                String url = responseBinder.contentUrl;
                if (!TextUtils.isEmpty(url)) {
                    this.contentUrl = url;
                }
                String title = responseBinder.contentTitle;
                if (!TextUtils.isEmpty(title)) {
                    this.contentTitle = title;
                }
            }
            return this;
        }
    }

    @Override
    public final RequestInfoCollector setContentInfo(com.google.android.gms.internal.ads.xl response) {
        synchronized (this) {
            // setContentInfo and setAppInfo write the same two fields, so the last call carrying a
            // non-empty value wins.
            if (!TextUtils.isEmpty(((com.google.android.gms.internal.ads.vl) response.e).b)) {
                this.contentUrl = ((com.google.android.gms.internal.ads.vl) response.e).b;
            }
            // Only the first sl with a non-empty c0 sets the title; if none has one, the title is
            // unchanged.
            for (com.google.android.gms.internal.ads.sl next : (List<com.google.android.gms.internal.ads.sl>) response.d) {
                if (!TextUtils.isEmpty(next.c0)) {
                    this.contentTitle = next.c0;
                    break;
                }
            }
            return this;
        }
    }

    @Override
    public final RequestInfoCollector setContentUrl(String url) {
        synchronized (this) {
            // This writes pageUrl, not contentUrl, which hasPageUrl checks.
            this.pageUrl = url;
        }
        return this;
    }

    @Override
    public final RequestInfoCollector setPageTitle(String title) {
        synchronized (this) {
            this.pageTitle = title;
        }
        return this;
    }

    @Override
    public final RequestInfoCollector setRequestType(int requestType) {
        synchronized (this) {
            this.requestType = requestType;
        }
        return this;
    }

    @Override
    public final RequestInfoCollector setTestMode(boolean testMode) {
        synchronized (this) {
            this.testMode = testMode;
        }
        return this;
    }

    @Override
    public final boolean hasPageUrl() {
        // False for both null and empty pageUrl, since TextUtils.isEmpty treats both as empty.
        return !TextUtils.isEmpty(this.pageUrl);
    }
}
