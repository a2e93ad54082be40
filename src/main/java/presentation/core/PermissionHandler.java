/*
 * One callback type whose behavior is chosen by kind, usable both as an RxJava Consumer and as a
 * one-argument function, with accept forwarding to invoke. Kinds 0 to 3 take the Disposable of a
 * subscription and request a set of runtime permissions through the view model's activity, or
 * dispose that subscription when there is no activity or nothing left to ask for. Kind 4 emits
 * TRUE on the view model's settings subject, kind 5 asks for the battery-optimization exemption,
 * and any other kind subscribes the network client to suggested networks. Every path returns the
 * shared Unit instance.
 */
package presentation.core;

import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import app.coroutines.UnitValue;
import app.functions.Function1;
import app.preconditions.Preconditions;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import app.zennovia.ZennoviaManager;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.LambdaObserver;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import presentation.MainActivity;

public final class PermissionHandler implements Function1, Consumer<Object> {
    /**
     * Selects the branch of invoke and stays fixed for the life of the handler.
     */
    public final int kind;
    /**
     * Shared source of the activity, preferences, settings subject and network client that the
     * branches read.
     */
    public final PermissionChecker viewModel;

    public PermissionHandler(PermissionChecker permissionChecker, int i) {
        this.kind = i;
        this.viewModel = permissionChecker;
    }

    /** As the doOnSubscribe and onNext callback of a stream. */
    @Override
    public final void accept(Object obj) {
        // The value from invoke is discarded because a Consumer returns nothing.
        invoke(obj);
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 to 3 cast obj to Disposable, so passing any other type there throws
        // ClassCastException.
        switch (this.kind) {
            // Kind 0 is the combined request: background and fine location, coarse location and
            // phone state.
            case 0:
                Disposable d = (Disposable) obj;
                MainActivity mainActivity = this.viewModel.activity;
                SharedPreferences sharedPreferences = this.viewModel.preferencesProvider.preferences;
                // With no activity attached nothing can be requested, so the subscription is
                // disposed to end it.
                if (mainActivity == null) {
                    d.dispose();
                } else {
                    // When the system would show a rationale, the matching availability flag is
                    // stored as false; because of the else-if, the background flag is only written
                    // when fine location needs no rationale.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, "android.permission.ACCESS_FINE_LOCATION")) {
                        sharedPreferences.edit().putBoolean("PREF_PERMISSION_LOCATION_AVAILABLE", false).apply();
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                        sharedPreferences.edit().putBoolean("PREF_PERMISSION_BG_LOCATION_AVAILABLE", false).apply();
                    }
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, "android.permission.READ_PHONE_STATE")) {
                        sharedPreferences.edit().putBoolean("PREF_PERMISSION_PHONE_AVAILABLE", false).apply();
                    }
                    ArrayList<String> arrayList = new ArrayList<>();
                    // Up to API 29 (Q), background location is requested in the same batch as the
                    // others.
                    if (!PermissionChecker.hasPermission(mainActivity, "android.permission.ACCESS_BACKGROUND_LOCATION") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        arrayList.add("android.permission.ACCESS_BACKGROUND_LOCATION");
                    }
                    // Coarse location is added whenever fine location is missing, so both are
                    // asked for together.
                    if (!PermissionChecker.hasPermission(mainActivity, "android.permission.ACCESS_FINE_LOCATION")) {
                        arrayList.add("android.permission.ACCESS_FINE_LOCATION");
                        arrayList.add("android.permission.ACCESS_COARSE_LOCATION");
                    }
                    if (!PermissionChecker.hasPermission(mainActivity, "android.permission.READ_PHONE_STATE")) {
                        arrayList.add("android.permission.READ_PHONE_STATE");
                    }
                    // From API 30 on, background location is added only once fine location is
                    // already held. Example on API 31 with nothing granted: the list is fine,
                    // coarse and phone; a later call after those are granted yields only
                    // background.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && PermissionChecker.hasPermission(mainActivity, "android.permission.ACCESS_FINE_LOCATION") && !PermissionChecker.hasPermission(mainActivity, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                        arrayList.add("android.permission.ACCESS_BACKGROUND_LOCATION");
                    }
                    // An empty list means every permission is already held, so the call logs and
                    // disposes instead of opening a dialog.
                    if (arrayList.isEmpty()) {
                        logging.AppLog.warn(new Object[0]);
                        d.dispose();
                    } else {
                        // All branches use request code 11, so results from different kinds cannot
                        // be told apart by their code.
                        ActivityCompat.requestPermissions(mainActivity, arrayList.toArray(new String[0]), 11);
                    }
                }
                return UnitValue.INSTANCE;
            // Kind 1 is location only: phone state is never requested, and the location rationale
            // flag is written only while fine location is missing.
            case 1:
                Disposable d2 = (Disposable) obj;
                MainActivity mainActivity2 = this.viewModel.activity;
                if (mainActivity2 == null) {
                    d2.dispose();
                } else {
                    ArrayList<String> arrayList2 = new ArrayList<>();
                    if (!PermissionChecker.hasPermission(mainActivity2, "android.permission.ACCESS_FINE_LOCATION")) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity2, "android.permission.ACCESS_FINE_LOCATION")) {
                            this.viewModel.preferencesProvider.preferences.edit().putBoolean("PREF_PERMISSION_LOCATION_AVAILABLE", false).apply();
                        }
                        arrayList2.add("android.permission.ACCESS_FINE_LOCATION");
                        arrayList2.add("android.permission.ACCESS_COARSE_LOCATION");
                    }
                    // Same background rule as kind 0: on API 29 and below it goes in the same
                    // batch, from API 30 on only after fine is held.
                    if (!PermissionChecker.hasPermission(mainActivity2, "android.permission.ACCESS_BACKGROUND_LOCATION") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        arrayList2.add("android.permission.ACCESS_BACKGROUND_LOCATION");
                    }
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && PermissionChecker.hasPermission(mainActivity2, "android.permission.ACCESS_FINE_LOCATION") && !PermissionChecker.hasPermission(mainActivity2, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                        arrayList2.add("android.permission.ACCESS_BACKGROUND_LOCATION");
                    }
                    if (arrayList2.isEmpty()) {
                        logging.AppLog.warn(new Object[0]);
                        d2.dispose();
                    } else {
                        ActivityCompat.requestPermissions(mainActivity2, arrayList2.toArray(new String[0]), 11);
                    }
                }
                return UnitValue.INSTANCE;
            // Kind 2 handles the notification permission, which only has a runtime request from
            // API 33 (TIRAMISU).
            case 2:
                Disposable d3 = (Disposable) obj;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    // No runtime notification permission before API 33: report it as granted after a short delay.
                    // After 200 ms, TRUE reaches a kind-4 handler, which emits TRUE on
                    // settingsSubject.
                    Observable.just(Boolean.TRUE).delay(200L, TimeUnit.MILLISECONDS).subscribe(new LambdaObserver<Object>(new PermissionHandler(this.viewModel, 4), Preconditions.loadDataLarge, Preconditions.glideCache, Functions.emptyConsumer()));
                } else {
                    MainActivity mainActivity3 = this.viewModel.activity;
                    if (mainActivity3 == null) {
                        d3.dispose();
                    } else {
                        // A pending rationale marks notifications as unavailable in preferences
                        // before the request is made.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity3, "android.permission.POST_NOTIFICATIONS")) {
                            this.viewModel.preferencesProvider.preferences.edit().putBoolean("PREF_PERMISSION_NOTIFICATION_AVAILABLE", false).apply();
                        }
                        ArrayList<String> arrayList3 = new ArrayList<>();
                        if (!PermissionChecker.hasPermission(mainActivity3, "android.permission.POST_NOTIFICATIONS")) {
                            arrayList3.add("android.permission.POST_NOTIFICATIONS");
                        }
                        if (arrayList3.isEmpty()) {
                            logging.AppLog.warn(new Object[0]);
                            d3.dispose();
                        } else {
                            ActivityCompat.requestPermissions(mainActivity3, arrayList3.toArray(new String[0]), 11);
                        }
                    }
                }
                return UnitValue.INSTANCE;
            // Kind 3 is phone state only, following the same rationale, check, request or dispose
            // flow as kind 0.
            case 3:
                Disposable d4 = (Disposable) obj;
                MainActivity mainActivity4 = this.viewModel.activity;
                if (mainActivity4 == null) {
                    d4.dispose();
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity4, "android.permission.READ_PHONE_STATE")) {
                        this.viewModel.preferencesProvider.preferences.edit().putBoolean("PREF_PERMISSION_PHONE_AVAILABLE", false).apply();
                    }
                    ArrayList<String> arrayList4 = new ArrayList<>();
                    if (!PermissionChecker.hasPermission(mainActivity4, "android.permission.READ_PHONE_STATE")) {
                        arrayList4.add("android.permission.READ_PHONE_STATE");
                    }
                    if (arrayList4.isEmpty()) {
                        logging.AppLog.warn(new Object[0]);
                        d4.dispose();
                    } else {
                        ActivityCompat.requestPermissions(mainActivity4, arrayList4.toArray(new String[0]), 11);
                    }
                }
                return UnitValue.INSTANCE;
            // Kind 4 ignores obj and always emits TRUE on the settings subject; kind 2 uses it
            // below API 33.
            case 4:
                this.viewModel.settingsSubject.onNext(Boolean.TRUE);
                break;
            // Kind 5 ignores obj and delegates fully to the view model.
            case 5:
                this.viewModel.requestBatteryOptimizationExemption();
                break;
            // Any kind outside 0 to 5, negative values included, lands here; a thrown exception is
            // logged and swallowed, so the caller still gets Unit.
            default:
                ZennoviaManager zennoviaManager = this.viewModel.wefiManager;
                try {
                    zennoviaManager.wefiClient.subscribeToSuggestedNetworks();
                } catch (Exception e) {
                    logging.AppLog.error(new Object[0]);
                }
                return UnitValue.INSTANCE;
        }
        // Kinds 4 and 5 break out of the switch and return Unit here.
        return UnitValue.INSTANCE;
    }
}
