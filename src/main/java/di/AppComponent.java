/*
 * Wires part of the application's object graph in its constructor. The given modules and loaders
 * are turned into providers, most wrapped in Scopes.single, and exposed as fields. Providers are
 * built in dependency order, because later factories take earlier providers as arguments. The same
 * module or loader often feeds several factories, told apart by a trailing int kind.
 */
package di;

import app.core.TaggedHolder2;
import app.messaging.MultiDelegate;
import app.network.BaseModule;
import app.network.ProviderFactory;

import composites.CompositeFactory;

import di.factories.ServiceFactory;
import di.factories.StreamFactory;

import domain.SyncFactory;

import inject.Scopes;
import inject.Source;

import modules.BaseFactory;
import modules.BouncyCastleAdapterFactory;
import modules.DelegateFactory;
import modules.LoaderFactory;
import modules.ProviderClassLoader;
import modules.TaggedFactory;

public final class AppComponent {
    public final Source applicationProvider;
    public final Source settingsProvider;
    public final Source cacheProvider;
    public final Source clientProvider;
    public final Source configProvider;
    public final Source repositoryProvider;
    public final Source sessionProvider;
    public final Source eventProvider;
    public final Source trackerProvider;
    public final Source loggerProvider;
    public final Source adsProvider;
    public final Source mediationProvider;
    public final BouncyCastleAdapterFactory retryPolicy;
    public final Source analyticsProvider;
    public final Source storageProvider;
    public final Source syncProvider;
    public final Source contextProvider;

    public AppComponent(ProviderClassLoader providerClassLoader, ProviderClassLoader providerClassLoader2, BaseModule baseModule, ProviderClassLoader providerClassLoader3, MultiDelegate multiDelegate, ProviderClassLoader providerClassLoader4, ProviderClassLoader providerClassLoader5, ProviderClassLoader providerClassLoader6, ProviderClassLoader providerClassLoader7, TaggedHolder2 taggedHolder2) {
        // applicationProvider is assigned first because the settings, session, analytics and three
        // loader factories all read it, so it must stay ahead of them.
        this.applicationProvider = Scopes.single(new BaseFactory(baseModule, 1));
        this.settingsProvider = Scopes.single(new ServiceFactory(this.applicationProvider, 3));
        // Kept local because only the cache factory below consumes it.
        Source loaderProvider = Scopes.single(new ProviderFactory(providerClassLoader, 3));
        this.cacheProvider = Scopes.single(new ServiceFactory(providerClassLoader, loaderProvider, 5));
        this.clientProvider = Scopes.single(new BouncyCastleAdapterFactory(providerClassLoader2, 1));
        this.configProvider = Scopes.single(new BouncyCastleAdapterFactory(providerClassLoader2, 0));
        // The third adapter from providerClassLoader2 is not exposed. It only feeds the repository
        // composite, together with the client and config providers built just above.
        Source extraProvider = Scopes.single(new BouncyCastleAdapterFactory(providerClassLoader2, 2));
        this.repositoryProvider = Scopes.single(new CompositeFactory(this.clientProvider, this.configProvider, extraProvider));
        this.sessionProvider = Scopes.single(new StreamFactory(providerClassLoader3, this.applicationProvider));
        this.eventProvider = Scopes.single(new DelegateFactory(multiDelegate, 0));
        this.trackerProvider = Scopes.single(new DelegateFactory(multiDelegate, 1));
        this.loggerProvider = Scopes.single(new TaggedFactory(taggedHolder2, 0));
        this.adsProvider = Scopes.single(new ServiceFactory(providerClassLoader4, this.loggerProvider, 4));
        this.mediationProvider = Scopes.single(new TaggedFactory(taggedHolder2, 1));
        // Three loaders come from providerClassLoader5 with kinds 0, 1 and 2, each given the
        // application provider. They feed analytics, storage and sync respectively.
        Source firstLoader = Scopes.single(new LoaderFactory(providerClassLoader5, this.applicationProvider, 0));
        // retryPolicy is the only dependency not wrapped in Scopes.single. This one instance is
        // handed to both the analytics and the sync factories.
        this.retryPolicy = new BouncyCastleAdapterFactory(providerClassLoader6, 3);
        this.analyticsProvider = Scopes.single(new CompositeFactory(firstLoader, this.applicationProvider, this.retryPolicy, 2));
        Source secondLoader = Scopes.single(new LoaderFactory(providerClassLoader5, this.applicationProvider, 1));
        this.storageProvider = Scopes.single(new ServiceFactory(secondLoader, 2));
        Source thirdLoader = Scopes.single(new LoaderFactory(providerClassLoader5, this.applicationProvider, 2));
        this.syncProvider = Scopes.single(new SyncFactory(thirdLoader, this.retryPolicy));
        // Uses kind 0 of the same baseModule whose kind 1 built applicationProvider.
        this.contextProvider = Scopes.single(new BaseFactory(baseModule, 0));
    }
}
