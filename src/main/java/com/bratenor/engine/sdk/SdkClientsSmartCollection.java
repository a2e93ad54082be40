/*
 * Registry of connected SDK clients keyed by their identity, used to deliver actions to them.
 * Clients are added with a fresh uniqueId. They are looked up one at a time for direct actions, or
 * picked by callback bit flags for broadcasts, and are dropped when a call to them throws
 * RemoteException. Adding or removing a client that subscribes to tech info also updates the
 * shared tech-application-active preference, and every map access goes through one lock.
 */
package com.bratenor.engine.sdk;

import android.os.RemoteException;
import android.os.SystemClock;

import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.sdk.callback.ServiceDisconnectAction;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.sdk.common.IZennoViaCallback;
import com.bratenor.sdk.common.ZennoViaCallingAppInfo;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;
import com.bratenor.sdk.common.WeFiSdkClientVersion;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class SdkClientsSmartCollection {
	/**
	 * Static, so all instances share one monitor. broadcast calls removeClient while already
	 * holding it, which works because Java monitors are reentrant.
	 */
	private static final Object s_lockObject = new Object();
	private static LoggerWrapper LOG = LoggerWrapper
			.getLogger(LogSection.SdkClientsCollection);

	private Map<WeFiSdkClientIdentity, SdkClient> m_clientsMap;

	public SdkClientsSmartCollection() {
		m_clientsMap = BaseUtilExt.createMap();
	}

	/* check if IsTechApplicationActive flag needs to be updated
	*/
    private void updateIsTechApplicationActive(WeFiSdkClientIdentity clntId, boolean isSet)
    {
    	// when adding or removing a client which get techInfo markes as active or inactive
    	if ((clntId.levelFlags() & WeFiCallbackBitFlags.onGetTechInfo.getValue() ) > 0)
    		EnginePrefs.getInstance().setIsTechApplicationActive(isSet);
    }
	/**
	 * adds callback
	 * 
	 * @param cb
	 * @param clntId
	 * @param certInf
	 * @param sdkClntVer
	 * @param _3rdPartyVer
	 */
	public void addCallback(IZennoViaCallback cb,
			WeFiSdkClientIdentity clntId, SdkCertificateInfo certInf,
			WeFiSdkClientVersion sdkClntVer, ZennoViaCallingAppInfo _3rdPartyVer) {
		SdkClient sdkClient = new SdkClient(cb, certInf, sdkClntVer,
				_3rdPartyVer);
		addCallback(clntId, sdkClient);
	}

	/**
	 * adds callback
	 * 
	 * @param clntId
	 * @param sdkClient
	 */
	public void addCallback(WeFiSdkClientIdentity clntId, SdkClient sdkClient) {
		
		if (clntId == null) {
			LOG.e("clntId given null inside addCallback! aborting...");
			return;
		}
		
		synchronized (s_lockObject) {
			// An identity that already has a uniqueId and is present in the map is left as it is.
			// Otherwise the identity, for example a new one with uniqueId 0, is stamped with
			// elapsedRealtime (say 123456 ms since boot) and stored.
			if (clntId.uniqueId() != 0
					&& m_clientsMap.get(clntId) != null) {
						LOG.d("Client already exists, nothing to do");
				
			} else {
				clntId.setUniqueId(SystemClock.elapsedRealtime());
				LOG.d("Adding client=", sdkClient, ", clientId=", clntId);
				m_clientsMap.put(clntId, sdkClient);
				updateIsTechApplicationActive(clntId, true);
			}
		}
	}

	/**
	 * broadcast a message to all registered clients
	 * 
	 * @param action
	 */
	public void broadcast(SdkAction action, WeFiCallbackBitFlags bitFlag) {
		synchronized (s_lockObject) {
			LOG.ds("SdkClientsSmartCollection.broadcast called ");
			final Set<WeFiSdkClientIdentity> clntIdSet = m_clientsMap.keySet();
			
			ArrayList<WeFiSdkClientIdentity> indicatedToRemove = new ArrayList<WeFiSdkClientIdentity>();
			for (final WeFiSdkClientIdentity clntId : clntIdSet) {
				// Selects clients whose level flags share a bit with bitFlag: flags 0b0110 with
				// bitFlag 0b0100 give 0b0100 > 0, so the client is called, while bitFlag 0b1000
				// gives 0 and skips it.
				if ((clntId.levelFlags() & bitFlag.getValue()) > 0 ) {
					SdkClient client = m_clientsMap.get(clntId);
					try {
						// some actions may run even without a callback
						if (client.callback() == null && !action.nullCallbackAllowed()) {
								LOG.e("SdkClientsMap.broadcast: execution not allowed! nullCallbackAllowed=" ,action.nullCallbackAllowed(),
									", callback=null, action=" ,action.getClass().getName());
								continue;
						}
						action.activate(client,clntId);
					} catch (RemoteException e) {
						indicatedToRemove.add(clntId);
					}
				}
			}
			for (WeFiSdkClientIdentity clntId : indicatedToRemove) {
				removeClient(clntId);
			}
			
			// Checked after every matching client was called, so the disconnect action reaches
			// them before the map is emptied. Clearing does not go through removeClient, so the
			// tech-application preference is not written here.
			if (action instanceof ServiceDisconnectAction){
				// remove all clients
				LOG.i("SdkClientsMap.broadcast: ServiceDisconnectAction - clear all clients");
				m_clientsMap.clear();
			}
		}
	}

	/**
	 * Runs one action for a single client and holds the lock only during the lookup. If the
	 * identity is null or unknown, the action still runs with a null client when it allows a null
	 * callback; otherwise it is only logged.
	 */
	public void executeDirectAction(WeFiSdkClientIdentity clntId,
			SdkAction action) {
		try {
			LOG.ds("SdkClientsSmartCollection.executeDirectAction called ");
			String clientIdStr = "null";
			if (clntId != null)
				clientIdStr = clntId.toString();
		
			SdkClient client = getClient(clntId);
			IZennoViaCallback callback = null;
			if (client != null && client.callback() != null) {
				callback = client.callback();
			}
			
			if (callback == null && !action.nullCallbackAllowed()) {
				LOG.e("executeDirectAction: execution not allowed! nullCallbackAllowed=" ,action.nullCallbackAllowed(),
					", SdkClient=null or callback=null, action=" ,action.getClass().getName(),
					", ClientId=" ,clientIdStr);
			} else {
				action.activate(client, clntId);
			}
		} catch (RemoteException e) {
			LOG.i("Client is dead - removing it: " + clntId.toString());
			removeClient(clntId);
		}
	}

	/**
	 * returns Sdk client
	 * 
	 * @param clntId
	 * @return the client, or null if not found
	 */
	public SdkClient getClient(WeFiSdkClientIdentity clntId) {
		SdkClient client = null;
		// An identity with no level flags, or one never stamped by addCallback (uniqueId 0), is
		// rejected without a map lookup.
		if (clntId == null || clntId.levelFlags() == 0
				|| clntId.uniqueId() == 0) {
			LOG.i("getClient: one of the values is null - clntId=", clntId);
			LOG.i("getClient: returning null");
		} else {
			synchronized (s_lockObject) {
				client = m_clientsMap.get(clntId);
			}
			LoggerWrapper logger = LOG;
			String descriptionStr = "";
			if (client != null) {
				descriptionStr = "getClient: client found ";
			} else {
				descriptionStr = "getClient: didn't find client ";
			}
			logger.i(descriptionStr, clntId);
		}
		return client;
	}

	/**
	 * returns how many clients require inet
	 * 
	 * @return
	 */
	public int numOfInetRequiring() {
		LOG.ds("SdkClientsSmartCollection.numOfInetRequiring called ");
		int inetRequiringClients = 0;
		synchronized (s_lockObject) {
			Collection<SdkClient> clntsSet = m_clientsMap.values();
			for (SdkClient sdkClient : clntsSet) {
				if (sdkClient.requiresInternet())
					inetRequiringClients++;
			}
		}
		return inetRequiringClients;
	}

	/**
	 * remove client
	 * 
	 * @param sdkClntId
	 * @return
	 */
	public SdkClient removeClient(WeFiSdkClientIdentity sdkClntId) {
		SdkClient result = null;
		synchronized (s_lockObject) {
			LOG.d("Removing client: ", sdkClntId);
			
			// The preference is written only when the identity was actually registered, so
			// removing an unknown client changes nothing and returns null.
			if (m_clientsMap.containsKey(sdkClntId))
			{
				result = m_clientsMap.remove(sdkClntId);
				updateIsTechApplicationActive(sdkClntId, false);
				
			}
		}
		return result;
	}

	/**
	 * sets if an interet requiring is needed for the client
	 * 
	 * @param sdkClntId
	 * @param requiredInternet
	 */
	public void setRequiredInternet(WeFiSdkClientIdentity sdkClntId,
			boolean requiredInternet) {
		// Goes through getClient, so identities with zero flags or uniqueId 0 are ignored; the
		// flag is written only when it changes.
		SdkClient client = getClient(sdkClntId);
		if (client != null) {
			if (client.requiresInternet() != requiredInternet)
				client.setRequiresInternet(requiredInternet);
		}
	}

	/**
	 * @return size of clients map
	 */
	public int size() {
		int size = 0;
		synchronized (s_lockObject) {
			size = m_clientsMap.size();
		}
		return size;
	}
}
