/*
 * Runs one startup job for a Context, chosen by kind. Kind 0 hands the context to TJTracking.a. On
 * Android 13 and later, kind 1 copies stored app locales into the platform locale manager until a
 * marker component is enabled, and it then sets ConscryptSupport.localeSyncDone. Kind 2 starts a
 * private one-thread executor and posts a kind-3 task to it, and that task, like any other kind,
 * writes through BackgroundWriter.
 */
package tasks;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import androidx.privacysandbox.ads.adservices.measurement.e_2;

import logging.AppLog;
import com.tapjoy.TJTracking;

import compat.ConscryptAdapterFactory;
import compat.ConscryptSupport;
import compat.LocaleTagParser;
import compat.UxtNetworkStats;

import app.collections.ArrayMapIterator;
import app.collections.ArrayStore;

import locales.LocaleListHolder;
import locales.PlatformLocaleList;

import writer.BackgroundWriter;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class StartupTask implements Runnable {
    public final int kind;
    public final Context context;

    public StartupTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                TJTracking.a(context);
                break;
            case 1:
                // Below Android 13 nothing is copied, but the done flag is still set after this
                // block.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ComponentName componentName = new ComponentName(
                            context,
                            "androidx.appcompat.app.AppLocalesMetadataHolderService"
                    );
                    int enabled = context.getPackageManager().getComponentEnabledSetting(componentName);
                    // The default state also counts as not enabled, so a fresh install takes this
                    // branch; once the component is enabled at the end, later runs skip the copy.
                    if (enabled != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        LocaleListHolder appLocales = null;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            ArrayStore store = ConscryptSupport.instances;
                            ArrayMapIterator iterator = new ArrayMapIterator(store);
                            // Only the first live instance with a context is consulted.
                            while (true) {
                                // Walks weakly held ConscryptSupport instances. Cleared references
                                // and instances without a context are skipped, while a missing
                                // locale service ends the search with no result.
                                if (iterator.hasNext()) {
                                    ConscryptSupport supportSingleton = (ConscryptSupport) ((WeakReference) iterator.next()).get();
                                    if (supportSingleton != null) {
                                        Context localeContext = ((UxtNetworkStats) supportSingleton).context;
                                        if (localeContext != null) {
                                            Object localeManager = localeContext.getSystemService("locale");
                                            if (localeManager == null) {
                                                break;
                                            }

                                            LocaleList localeList = ConscryptAdapterFactory.getLocales(localeManager);
                                            appLocales = new LocaleListHolder(new PlatformLocaleList(localeList));
                                            break;
                                        }
                                    }
                                } else {
                                    break;
                                }
                            }
                            // With no usable instance the platform locales count as empty, which
                            // lets the stored tags below be applied.
                            if (appLocales == null) {
                                appLocales = LocaleListHolder.EMPTY;
                            }
                        } else {
                            appLocales = ConscryptSupport.storedLocales == null ? LocaleListHolder.EMPTY : ConscryptSupport.storedLocales;
                        }

                        // Stored tags are written only when the platform reports no app locales,
                        // so locales it already holds are not replaced.
                        if (appLocales.impl.localeList.isEmpty()) {
                            String suppLangTags = androidx.core.app.f_2.e(context);
                            Object localeManager = context.getSystemService("locale");
                            if (localeManager != null) {
                                ConscryptAdapterFactory.setLocales(localeManager, LocaleTagParser.parse(suppLangTags));
                            }
                        }

                        // Enabling the component records that the copy ran, and DONT_KILL_APP
                        // keeps the running process alive through the change.
                        context.getPackageManager().setComponentEnabledSetting(
                                componentName,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP
                        );
                    }
                }

                ConscryptSupport.localeSyncDone = true;
                break;
            case 2:
                // The core size is zero, the maximum is one thread and the queue is unbounded, so
                // the pool starts a single worker for the task. With zero keep-alive, that worker
                // ends once the queue drains, and the executor is never shut down explicitly.
                ThreadPoolExecutor executor = new ThreadPoolExecutor(
                        0, 1,
                        0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue()
                );

                // Kind 3 falls to the default branch, so the write runs off the calling thread.
                executor.execute(new StartupTask(context, 3));
                break;
            default:
                // Any kind other than 0 to 2 ends here, passing a new e_2(0), the default logger
                // and false to BackgroundWriter.write.
                e_2 measurementRequest = new e_2(0);
                AppLog logger = BackgroundWriter.DEFAULT_LOGGER;
                BackgroundWriter.write(context, measurementRequest, logger, false);
        }
    }
}
