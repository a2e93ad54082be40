/*
 * Static wrappers over typed Android calls. They read Parcelables from Bundles by key and class,
 * build empty PackageManager flag objects, probe for an activity or package, allow WebView
 * darkening and register back-gesture callbacks at two priorities. The flag factories produce
 * values that the probes take, for example packageInfoFlags() passed into checkGsfPackage.
 */
package presentation.payment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.webkit.WebSettings;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.braze.ui.contentcards.handlers.IContentCardsUpdateHandler;
import com.braze.ui.contentcards.handlers.IContentCardsViewBindingHandler;

import presentation.ui.model.CreditCard;



public abstract class CompatUtils {

	/**
	 * Returns null when the Bundle has no entry under this key or the entry is not of the
	 * requested class. A null Bundle throws NullPointerException.
	 */
	public static Object getViewBindingHandlerState(Bundle savedInstanceState) {
		return savedInstanceState.getParcelable(
				"VIEW_BINDING_HANDLER_SAVED_INSTANCE_STATE_KEY",
				IContentCardsViewBindingHandler.class
		);
	}

	public static Object getLayoutManagerState(Bundle savedInstanceState) {
		return savedInstanceState.getParcelable(
				"LAYOUT_MANAGER_SAVED_INSTANCE_STATE_KEY",
				Parcelable.class
		);
	}

	/**
	 * of(0L) requests no optional flags, so the lookups fetch only the default information; the
	 * three factories below follow the same pattern.
	 */
	public static PackageManager.ApplicationInfoFlags applicationInfoFlags() {
		return PackageManager.ApplicationInfoFlags.of(0L);
	}

	public static PackageManager.ComponentInfoFlags componentInfoFlags() {
		return PackageManager.ComponentInfoFlags.of(0L);
	}

	public static PackageManager.PackageInfoFlags packageInfoFlags() {
		return PackageManager.PackageInfoFlags.of(0L);
	}

	public static PackageManager.ResolveInfoFlags resolveInfoFlags() {
		return PackageManager.ResolveInfoFlags.of(0L);
	}

	/**
	 * A plain cast: an argument that does not implement OnBackInvokedCallback throws
	 * ClassCastException.
	 */
	public static OnBackInvokedCallback toBackInvokedCallback(Object adapter) {
		return (OnBackInvokedCallback) adapter;
	}

	public static Object getCreditCard(Bundle args) {
		return args.getParcelable("CREDIT_CARD", CreditCard.class);
	}

	public static Object getIntentFromBundle(Bundle bundle, String key) {
		return bundle.getParcelable(key, Intent.class);
	}

	/**
	 * The returned ActivityInfo is discarded, so the call acts only as an existence check that
	 * throws NameNotFoundException when the component is unknown.
	 */
	public static void getActivityInfoOrThrow(PackageManager pm, ComponentName name, PackageManager.ComponentInfoFlags flags) throws PackageManager.NameNotFoundException {
		pm.getActivityInfo(name, flags);
	}

	/**
	 * Uses the same probe pattern for the package named in the literal: a normal return means it
	 * is installed, and an absent package surfaces as NameNotFoundException.
	 */
	public static void checkGsfPackage(PackageManager pm, PackageManager.PackageInfoFlags flags) throws PackageManager.NameNotFoundException {
		pm.getPackageInfo("com.google.android.gsf", flags);
	}

	/**
	 * Permits the WebView to darken web content algorithmically when a dark theme applies.
	 */
	public static void enableAlgorithmicDarkening(WebSettings settings) {
		settings.setAlgorithmicDarkeningAllowed(true);
	}

	public static void registerDefaultCallbackAdapter(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback adapter) {
		// Priority 0 is OnBackInvokedDispatcher.PRIORITY_DEFAULT.
		dispatcher.registerOnBackInvokedCallback(0, adapter);
	}

	public static void registerPriorityCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
		// 1000000 equals PRIORITY_OVERLAY, so this callback is offered the back event before
		// callbacks registered at default priority.
		dispatcher.registerOnBackInvokedCallback(1000000, callback);
	}

	public static Object getUpdateHandlerState(Bundle savedInstanceState) {
		return savedInstanceState.getParcelable(
				"UPDATE_HANDLER_SAVED_INSTANCE_STATE_KEY",
				IContentCardsUpdateHandler.class
		);
	}

	public static void registerPriorityCallbackAdapter(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback adapter) {
		// Performs the same registration as registerPriorityCallback, at overlay priority.
		dispatcher.registerOnBackInvokedCallback(1000000, adapter);
	}
}
