/*
 * For API level 29 and above, replaces configured-network calls with network suggestions: adds and
 * removes go through addNetworkSuggestions and removeNetworkSuggestions, Passpoint calls go to
 * PasspointCreator, and removal by SSID goes to PartitionListRequestor. Each successful suggestion
 * is also stored as a WeFiSuggestedNetwork in a view-model list, and that list is used to evict
 * the oldest entry when the platform reports the per-app limit. Removal rebuilds a suggestion from
 * the same SSID and password, or the same EAP config, used to add it, so the removed suggestion
 * matches the added one.
 */
package com.bratenor.infra.os.factories;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.util.Log;


import com.bratenor.engine.profiles.PartitionListRequestor;
import com.bratenor.test8021x.C8021xAP;
import com.bratenor.engine.profiles.accesspoints.OpenAP;
import com.bratenor.engine.profiles.accesspoints.PasspointAP;
import com.bratenor.engine.profiles.accesspoints.ProtectedAP;
import com.bratenor.engine.profiles.passpoint.PasspointCreator;
import com.bratenor.engine.wifi.NetworkSuggestionsCreator;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.types.Bssid;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.util.types.Ssid;

import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import welbefen.database.entity.WeFiBaseEntity;
import welbefen.database.entity.WeFiSuggestedNetwork;
import welbefen.viewModels.BaseViewModel;
import welbefen.viewModels.other.OtherViewModelsHolder;

public class WeFiWiFiMgrApi29p extends WeFiWiFiMgr {
	public WeFiWiFiMgrApi29p(Context ctx) {
		super(ctx);
	}

    @Override
    public int addNetwork(Ssid ssid, TEncMode enc,
                          WeFiAPInfo.EapConfig eapConfig, String password, Bssid bssid) {

        // The suggestion is built from SSID and password only. enc, eapConfig and bssid reach only
        // the stored record.
        List<WifiNetworkSuggestion> lst = NetworkSuggestionsCreator.createWiFiNetworkSuggestion(ssid.toString(),password);
        int status = m_wifiMngr.addNetworkSuggestions(lst);

        Log.d("WeFiWiFiMgrApi29p", "Adding network: " + ssid.toString() + " result = " + status);
        Log.d("Partitions", "addNetwork suggestion for "+ ssid + " result = " + status);

        String bssidVal = null;

        if (bssid != null)
            bssidVal = bssid.toString();

        // Only a successful add is recorded in the suggested-networks list, which the limit branch
        // below reads from.
        if (status == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
            BaseViewModel dao = OtherViewModelsHolder.suggestedNetworksViewModel;
            dao.addEntity(new WeFiSuggestedNetwork(ssid.toString(), bssidVal, password, enc, eapConfig));
        }
        else if (status == WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_EXCEEDS_MAX_PER_APP){
            // extract first one:
            BaseViewModel dao = OtherViewModelsHolder.suggestedNetworksViewModel;

            WeFiBaseEntity firstEntity = null;

            try {
                // If the list is empty or the read fails, firstEntity stays null and nothing is
                // evicted or retried.
                firstEntity = (WeFiBaseEntity) dao.entities.get().remove(0);
            } catch (Exception ignored) {

            }

            WeFiSuggestedNetwork elementToRemove = (WeFiSuggestedNetwork) firstEntity;

            if (elementToRemove != null) {
                lst = NetworkSuggestionsCreator.createWiFiNetworkSuggestion(elementToRemove.ssid, elementToRemove.password);
                int removeStatus = m_wifiMngr.removeNetworkSuggestions(lst);
                if (removeStatus == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
                    // The retry is recursive, so it evicts one more entry each time the limit is
                    // hit again, until the add succeeds, the list is empty or a removal fails.
                    addNetwork(ssid, enc, eapConfig, password, bssid);
                }
            }
        }

        return status;
    }

    @Override
    public int removeNetwork(OpenAP ap) {

        // Rebuilt with an empty password so it matches the suggestion added for an open network.
        List<WifiNetworkSuggestion> lst = NetworkSuggestionsCreator.createWiFiNetworkSuggestion(ap.getSsid(),"");

        int status = m_wifiMngr.removeNetworkSuggestions(lst);

        HashCombiner.logResult(status,"Remove Status = ","openAP");


        return status;
    }

    @Override
    public int removeNetwork(ProtectedAP ap) {

        List<WifiNetworkSuggestion> lst = NetworkSuggestionsCreator.createWiFiNetworkSuggestion(ap.getSsid(), ap.getPassword());

        // lst.get(0) assumes the creator returned at least one suggestion.
        Log.d("protectedAP", "Remove Protected " + ap.getSsid() + " " + lst.get(0).toString());

        int status = m_wifiMngr.removeNetworkSuggestions(lst);

        HashCombiner.logResult(status,"Remove Status = ","protectedAP");

        return status;

    }

    @Override
    public int addNetwork(C8021xAP _8021x_AP) throws CertificateException {

        Log.d("C8021xConnection", "Start");

        WifiManager wifiManager = (WifiManager) SingleWeFiApp.getInstance().App().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiNetworkSuggestion.Builder builder = new WifiNetworkSuggestion.Builder();

        String ssid = _8021x_AP.getSsid();

        WifiNetworkSuggestion.Builder build = builder
                .setSsid(ssid)
                .setWpa2EnterpriseConfig(prepareEapConfig(_8021x_AP));

        // The builder passes through WifiSuggestionUtil.applyPriority before build, and
        // removeNetwork(C8021xAP) does the same so the two suggestions match.
        WifiNetworkSuggestion wifiNetworkSuggestion= WifiSuggestionUtil.applyPriority(build).build();

        Log.d("Partitions", "C8021xConnection " + ssid + _8021x_AP.getSsid() + "  vendor_suggest: attempt");

        ArrayList<WifiNetworkSuggestion> list = new ArrayList<>();
        list.add(wifiNetworkSuggestion);
        int status = wifiManager.addNetworkSuggestions(list);
        Log.d("Partitions", "C8021xConnection " + ssid + _8021x_AP.getSsid() + " Status = " + status);

        return status;
    }

    @Override
    public int removeNetwork(PasspointAP passpointAP) throws CertificateException {

        return PasspointCreator.removePasspointSuggestion(passpointAP);

    }

    @Override
    public int removeNetwork(C8021xAP _8021x_AP) throws CertificateException {


        Log.d("C8021xConnection", "Start");

        WifiManager wifiManager = (WifiManager) SingleWeFiApp.getInstance().App().getApplicationContext().getSystemService(Context.WIFI_SERVICE);


        WifiNetworkSuggestion.Builder builder = new WifiNetworkSuggestion.Builder();

        String ssid = _8021x_AP.getSsid();

        WifiNetworkSuggestion.Builder build = builder
                .setSsid(ssid)
                .setWpa2EnterpriseConfig(prepareEapConfig(_8021x_AP));

        WifiNetworkSuggestion wifiNetworkSuggestion= WifiSuggestionUtil.applyPriority(build).build();

        Log.d("C8021xConnection", "vendor_suggest: attempt");

        ArrayList<WifiNetworkSuggestion> list = new ArrayList<>();

        list.add(wifiNetworkSuggestion);

        int status = wifiManager.removeNetworkSuggestions(list);

        HashCombiner.logResult(status,"Status = ","C8021xConnection");

        return status;


    }

    @Override
    public int removeNetwork(String ssid) {

        // Removal by SSID is handed to PartitionListRequestor, and 0 is returned whatever the
        // outcome.
        PartitionListRequestor.getInstance().removeNetworks(new String[]{ssid}, null);

        return 0;
    }

    @Override
    public void addNetwork(PasspointAP passpointAP) {

        PasspointCreator.addPasspointSuggestion(passpointAP);

    }

    @Override
    public void addNetwork(ProtectedAP ap) {
        addNetwork(Ssid.FromString(ap.getSsid()), TEncMode.ENC_WPA, null, ap.getPassword(), Bssid.FromString(""));
    }

    @Override
    public void addNetwork(OpenAP ap) {
        // ENC_WPA is passed here, but the suggestion is built from SSID and an empty password, so
        // the mode only reaches the stored record.
        addNetwork(Ssid.FromString(ap.getSsid()), TEncMode.ENC_WPA, null, "", Bssid.FromString(""));
    }

}
