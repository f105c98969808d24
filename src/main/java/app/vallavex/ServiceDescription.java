/*
 * Describes one service read from a package's whisperplay XML and can launch that package. The
 * constructor copies a filled AssetPackManagerFactory into final fields. getDescription converts
 * those fields into a new DescriptionEntry on every call, and reset starts the package's activity
 * or service with the stored context.
 */
package app.vallavex;

import android.content.Context;
import android.content.Intent;

import app.discovery.DescribedDiscoverable;

import app.discovery.rpc.DescriptionEntry;
import app.discovery.rpc.DeviceFlag;
import app.discovery.rpc.EncryptionType;
import app.discovery.rpc.ScopeType;

import app.platform2.AssetPackManagerFactory;

import app.cymeren.CymeRenUtil;
import app.cymeren.WhisperLog;

import flags.FlagUtils;

import java.util.List;

public class ServiceDescription implements DescribedDiscoverable {
    public final List<ScopeType> accessLevels;
    public final String description;
    public final List<DeviceFlag> flags;
    public final String packageName;
    public final String serviceId;
    public final String startAction;
    public final String startServiceName;
    public final List<EncryptionType> securityLevels;
    public final Short version;
    public final Context context;

    /**
     * Each factory field is cast to its field type, so the factory must hold a String sid, Lists
     * of scope, encryption and flag values, and a Short or null version. appData passes through
     * CymeRenUtil.truncateAppData.
     */
    public ServiceDescription(AssetPackManagerFactory assetPackManagerFactory) {
        this.serviceId = (String) ((String) assetPackManagerFactory.storage);
        this.accessLevels =  (List) assetPackManagerFactory.downloader;
        this.securityLevels =  (List) assetPackManagerFactory.verifier;
        this.flags =  (List) assetPackManagerFactory.listener;
        this.version = (Short) assetPackManagerFactory.installer;
        this.description = CymeRenUtil.truncateAppData((String) assetPackManagerFactory.locationProvider, "ServiceDescription");
        this.startAction = (String) assetPackManagerFactory.fileStorage;
        this.startServiceName = (String) assetPackManagerFactory.assetProvider;
        this.context = (Context) assetPackManagerFactory.notifier;
        this.packageName = (String) assetPackManagerFactory.extractor;
    }

    @Override
    public String getId() {
        // Builds a full DescriptionEntry only to read its sid.
        return getDescription().sid;
    }

    @Override
    public DescriptionEntry getDescription() {
        DescriptionEntry descriptionEntry = new DescriptionEntry();
        descriptionEntry.sid = this.serviceId;
        List<ScopeType> list = this.accessLevels;
        // Empty lists leave the matching field unset, and non-empty ones are packed by FlagUtils.
        // The lists must not be null, because size() is called on them.
        if (list.size() != 0) {
            descriptionEntry.setAccessLevel(FlagUtils.pack((ScopeType[]) list.toArray(new ScopeType[list.size()])));
        }
        List<EncryptionType> list2 = this.securityLevels;
        if (list2.size() != 0) {
            descriptionEntry.setSecurity(FlagUtils.pack((EncryptionType[]) list2.toArray(new EncryptionType[list2.size()])));
        }
        List<DeviceFlag> list3 = this.flags;
        if (list3.size() != 0) {
            // flags is assigned directly, so fieldSet[2] is marked by hand, while the other values
            // go through setters.
            descriptionEntry.flags = FlagUtils.pack((DeviceFlag[]) list3.toArray(new DeviceFlag[list3.size()]));
            descriptionEntry.fieldSet[2] = true;
        }
        Short s = this.version;
        // A null version leaves the entry's version unset.
        if (s != null) {
            descriptionEntry.setVersion(s.shortValue());
        }
        descriptionEntry.appData = this.description;
        return descriptionEntry;
    }

    @Override
    public String getName() {
        return this.packageName;
    }

    @Override
    public void reset() {
        // Launch order: startAction as an activity class name, else startServiceName as a service
        // class name, else the package's default launch intent. When the package has no launch
        // intent, that is only logged.
        if (this.startAction != null || this.startServiceName != null) {
            String str = this.startAction;
            if (str != null) {
                WhisperLog.logInfo("ServiceDescription", new StringBuilder("Launching ").append(this.packageName).append(" with custom action launch ").append(this.startAction).toString(), null);
                Intent intent = new Intent();
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity
                // from a context that is not an Activity.
                intent.addFlags(268435456);
                intent.setClassName(this.packageName, str);
                this.context.startActivity(intent);
                return;
            }
            WhisperLog.logInfo("ServiceDescription", new StringBuilder("Launching ").append(this.packageName).append(" with custom service launch ").append(this.startServiceName).toString(), null);
            Intent intent2 = new Intent();
            intent2.addFlags(268435456);
            intent2.setClassName(this.packageName, this.startServiceName);
            this.context.startService(intent2);
            return;
        }
        WhisperLog.logInfo("ServiceDescription", new StringBuilder("Launching ").append(this.packageName).append(" with default launch intent").toString(), null);
        Intent launchIntent = this.context.getPackageManager().getLaunchIntentForPackage(this.packageName);
        if (launchIntent == null) {
            WhisperLog.logInfo("ServiceDescription", new StringBuilder("No launch intent for ").append(this.packageName).toString(), null);
            return;
        }
        this.context.startActivity(launchIntent);
    }
}
