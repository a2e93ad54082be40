/*
 * Static helpers that each set one fixed option on a WifiNetworkSuggestion builder and return that
 * builder for chaining; applyPriority always uses priority 10.
 */
package com.bratenor.infra.os.factories;

import android.net.wifi.WifiNetworkSuggestion;

public abstract class WifiSuggestionUtil {
	public static WifiNetworkSuggestion.Builder applyPriority( WifiNetworkSuggestion.Builder builder){
		return builder.setPriority(10);
	}

	public static void doNothing(){}

	public static WifiNetworkSuggestion.Builder applyAppInteractionRequired(WifiNetworkSuggestion.Builder builder) {
		return builder.setIsAppInteractionRequired(true);
	}
}
