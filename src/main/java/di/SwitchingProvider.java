/*
 * Serves one AppComponent provider per instance, chosen by the kind given at construction. get()
 * reads that provider's value, casts it to the type expected for that kind, and rejects null
 * through FormBindingBase.checkNotNull with a fixed message. Nothing is cached here: each get()
 * goes back to the component's provider.
 */
package di;

import android.app.Application;

import app.uxt.proto.FormBindingBase;

import domain.AdsService;
import domain.AnalyticsService;
import domain.CounterKey;
import domain.PortInStatusResult;
import domain.RepositoryService;
import domain.SettingsService;
import domain.SyncService;
import domain.TextObserver;

import io.reactivex.internal.operators.flowable.x_2;

import logging.AppLogger;

import mediation.MediationService;

import provider.SuggestionFinisher;

import ui.buttons.ButtonCache;

public final class SwitchingProvider implements SuggestionFinisher {
    /**
     * Provider selector: 0 logger, 1 ads, 2 session, 3 application, 4 analytics, 5 context, 6
     * mediation, 7 cache, 8 storage, 9 settings, 10 event, 11 tracker, 12 sync, and any other
     * value repository.
     */
    public final int kind;
    public final AppComponent component;

    public SwitchingProvider(AppComponent appComponent, int kind) {
        this.kind = kind;
        this.component = appComponent;
    }

    @Override // provider.SuggestionFinisher
    public final Object get() {
        switch (this.kind) {
            case 0:
                AppLogger logger = (AppLogger) this.component.loggerProvider.get();
                // The cast runs before the check. A value of the wrong type therefore fails with
                // ClassCastException, while a null passes the cast and is rejected here.
                FormBindingBase.checkNotNull(logger, "Cannot return null from a non-@Nullable component method");
                return logger;
            case 1:
                AdsService ads = (AdsService) this.component.adsProvider.get();
                FormBindingBase.checkNotNull(ads, "Cannot return null from a non-@Nullable component method");
                return ads;
            case 2:
                // Kinds 2 and 10 both return the x_2 type, but they read different providers:
                // session and event.
                x_2 session = (x_2) this.component.sessionProvider.get();
                FormBindingBase.checkNotNull(session, "Cannot return null from a non-@Nullable component method");
                return session;
            case 3:
                Application application = (Application) this.component.applicationProvider.get();
                FormBindingBase.checkNotNull(application, "Cannot return null from a non-@Nullable component method");
                return application;
            case 4:
                AnalyticsService analytics = (AnalyticsService) this.component.analyticsProvider.get();
                FormBindingBase.checkNotNull(analytics, "Cannot return null from a non-@Nullable component method");
                return analytics;
            case 5:
                // Kind 5 reads contextProvider but casts its value to CounterKey. That provider
                // comes from baseModule kind 0 in AppComponent.
                CounterKey counterKey = (CounterKey) this.component.contextProvider.get();
                FormBindingBase.checkNotNull(counterKey, "Cannot return null from a non-@Nullable component method");
                return counterKey;
            case 6:
                MediationService mediation = (MediationService) this.component.mediationProvider.get();
                FormBindingBase.checkNotNull(mediation, "Cannot return null from a non-@Nullable component method");
                return mediation;
            case 7:
                ButtonCache cache = (ButtonCache) this.component.cacheProvider.get();
                FormBindingBase.checkNotNull(cache, "Cannot return null from a non-@Nullable component method");
                return cache;
            case 8:
                // Kind 8 hands out the storage provider's value typed as TextObserver.
                TextObserver storage = (TextObserver) this.component.storageProvider.get();
                FormBindingBase.checkNotNull(storage, "Cannot return null from a non-@Nullable component method");
                return storage;
            case 9:
                SettingsService settings = (SettingsService) this.component.settingsProvider.get();
                FormBindingBase.checkNotNull(settings, "Cannot return null from a non-@Nullable component method");
                return settings;
            case 10:
                x_2 events = (x_2) this.component.eventProvider.get();
                FormBindingBase.checkNotNull(events, "Cannot return null from a non-@Nullable component method");
                return events;
            case 11:
                PortInStatusResult tracker = (PortInStatusResult) this.component.trackerProvider.get();
                FormBindingBase.checkNotNull(tracker, "Cannot return null from a non-@Nullable component method");
                return tracker;
            case 12:
                SyncService sync = (SyncService) this.component.syncProvider.get();
                FormBindingBase.checkNotNull(sync, "Cannot return null from a non-@Nullable component method");
                return sync;
            default:
                // The default branch also catches out-of-range kinds, so an unexpected kind yields
                // the repository rather than an error.
                RepositoryService repository = (RepositoryService) this.component.repositoryProvider.get();
                FormBindingBase.checkNotNull(repository, "Cannot return null from a non-@Nullable component method");
                return repository;
        }
    }
}
