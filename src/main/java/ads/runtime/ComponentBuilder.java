/*
 * Assembles an AdComponent from module objects that the second constructor wires together. That
 * constructor wraps the context, options and ad unit id in InstanceProviders, then builds session,
 * clock, config and service factories in dependency order, each wrapped in a CachedProvider and
 * fed to the ones after it. buildComponent passes each of the six module fields with its class to
 * e1_2.p, then casts them and hands them to AdComponentImpl.
 */
package ads.runtime;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzq;

import java.util.Objects;

public final class ComponentBuilder implements AdComponentBuilder {
    public final RootComponent parentComponent;
    public Object adUnitId;
    public Object sessionProvider;
    public Object clockProvider;
    public Object configProvider;
    public Object serviceProvider;

    public Object clientOptions;

    public Object requestParams;
    public Object adListener;

    /**
     * Only stores the root component; the module fields stay null here, and buildComponent casts
     * and passes them as they are.
     */
    public ComponentBuilder(RootComponent component) {
        this.parentComponent = component;
    }

    @Override
    public AdComponent buildComponent() {
        // The casts here and below require each field to hold the module type shown; another type
        // throws ClassCastException before AdComponentImpl is built.
        com.google.android.gms.internal.ads.e1_2.p((EventModule) this.clientOptions, EventModule.class);
        com.google.android.gms.internal.ads.e1_2.p((AdUnitModule) this.adUnitId, AdUnitModule.class);
        com.google.android.gms.internal.ads.e1_2.p((com.google.android.gms.internal.ads.fk) this.sessionProvider,
                com.google.android.gms.internal.ads.fk.class);
        com.google.android.gms.internal.ads.e1_2.p((com.google.android.gms.internal.ads.zg) this.clockProvider,
                com.google.android.gms.internal.ads.zg.class);
        com.google.android.gms.internal.ads.e1_2.p((ConfigModule) this.configProvider, ConfigModule.class);
        com.google.android.gms.internal.ads.e1_2.p((com.google.android.gms.internal.ads.ph) this.serviceProvider,
                com.google.android.gms.internal.ads.ph.class);

        // The fw, iw and b_2 instances are created anew on every buildComponent call, so two
        // components never share them.
        return new AdComponentImpl(this.parentComponent, (ConfigModule) this.configProvider, (com.google.android.gms.internal.ads.ph)
                this.serviceProvider,
                new com.google.android.gms.internal.ads.fw(3), new com.google.android.gms.internal.ads.fw(4),
                new com.google.android.gms.internal.ads.iw(4), new com.bumptech.glide.manager.b_2(3),
                (EventModule) this.clientOptions, (AdUnitModule) this.adUnitId,
                (com.google.android.gms.internal.ads.fk) this.sessionProvider,
                (com.google.android.gms.internal.ads.zg) this.clockProvider, null,
                (RequestParams) this.requestParams, (com.google.android.gms.internal.ads.fl) this.adListener);
    }

    @Override
    public AdComponentBuilder setRequestParams(RequestParams params) {
        this.requestParams = params;
        return this;
    }

    @Override
    public AdComponentBuilder setAdListener(com.google.android.gms.internal.ads.fl listener) {
        this.adListener = listener;
        return this;
    }

    public ComponentBuilder(RootComponent parentComponent, Context context, String adUnitId, zzq options) {
        this.requestParams = this;
        this.parentComponent = parentComponent;
        // Each requireNonNull runs before its value is wrapped, so a null context, options or ad
        // unit id throws NullPointerException with "instance cannot be null" and no later field is
        // set.
        Objects.requireNonNull(context, "instance cannot be null");
        // Despite its name, adListener holds the context provider here; the config and service
        // factories read it as their context source.
        this.adListener = new InstanceProvider(context);
        Objects.requireNonNull(options, "instance cannot be null");
        this.clientOptions = new InstanceProvider(options);
        Objects.requireNonNull(adUnitId, "instance cannot be null");
        this.adUnitId = new InstanceProvider(adUnitId);
        DataSource sessionFactory = new SessionFactory(this.parentComponent.sessionSource, 20);
        Object unset = CachedProvider.UNSET;
        // Wrapping happens unless the factory already is a CachedProvider, and the field keeps the
        // wrapper, so later factories receive the wrapped source.
        if (!(sessionFactory instanceof CachedProvider)) {
            sessionFactory = new CachedProvider(sessionFactory);
        }

        this.sessionProvider = sessionFactory;
        DataSource clockProvider = new ClockFactory(this.parentComponent.clockSource, 1);
        if (!(clockProvider instanceof CachedProvider)) {
            clockProvider = new CachedProvider(clockProvider);
        }

        this.clockProvider = clockProvider;
        // Config is built after session and clock because it takes both fields; moving it earlier
        // would pass nulls.
        DataSource config = (new ConfigFactory((DataSource) this.adListener, this.parentComponent.requestSource, this.parentComponent.signalSource, (DataSource) this.sessionProvider, (DataSource) this.clockProvider, SharedProviders.defaultProvider, 7));
        if (!(config instanceof CachedProvider)) {
            config = new CachedProvider(config);
        }

        this.configProvider = config;
        // Service comes last since it consumes the context, options, ad unit id, config, session
        // and clock providers.
        DataSource service = (new ServiceFactory((DataSource) this.adListener, (DataSource) this.clientOptions, (DataSource) this.adUnitId, (DataSource) this.configProvider, (DataSource) this.sessionProvider, (DataSource) this.clockProvider, this.parentComponent.serviceSource, 3));
        if (!(service instanceof CachedProvider)) {
            service = new CachedProvider(service);
        }

        this.serviceProvider = service;
    }
}
