/*
 * Defines the binder IPC contract between an SDK client and a remote service. Every call sends a
 * callback binder and a client identity, plus call-specific arguments, and gets back one
 * ZennoViaResults object. Stub is the service-side base class: its onTransact checks the interface
 * token, reads the arguments for one of 54 transaction codes, calls the matching abstract method,
 * and writes a no-exception header followed by the result. Proxy is the client side: it writes the
 * token and arguments in exactly the order the matching Stub case reads them, makes a blocking
 * transact, rethrows any remote exception, decodes the result and recycles its parcels. _Parcel
 * supplies the null-aware encoding both sides share, Stub.asInterface chooses between the local
 * Stub and a new Proxy, and every call on Default returns null.
 */
package com.bratenor.sdk.common;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * WeFi SDK client can communicate with ZennoVia Service
 * through this interface
 */
public interface IZennoViaRemoteService extends android.os.IInterface {

	/**
	 * Interface token. Every Proxy call writes it first, every Stub call case checks it with
	 * enforceInterface before reading any argument, and the INTERFACE_TRANSACTION case returns it.
	 * Client and service must be built with the same string; if they differ, every call fails the
	 * token check before it reaches a method.
	 */
	String DESCRIPTOR = "com.bratenor.sdk.common.IZennoViaRemoteService";

	/**
	 * WiFi SDK initialization.
	 *
	 * @param callback
	 *            callback that receives the result and later events
	 * @param identity
	 *            SDK client identity
	 * @param linkerKey
	 *            SDK client linker key
	 * @param sdkVersion
	 *            version of the calling SDK
	 * @param callingAppInfo
	 *            info on the calling application
	 * @param withLocation
	 *            location flag passed to the service
	 */
	ZennoViaResults wefiInit(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String linkerKey, WeFiSdkClientVersion sdkVersion, ZennoViaCallingAppInfo callingAppInfo, boolean withLocation ) throws RemoteException;

	/**
	 * WiFi SDK de-init
	 */
	ZennoViaResults unregisterCallback(IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws RemoteException;

	/**
	 * Get Internet over WiFi.
	 */
	ZennoViaResults getInternetOverWiFi(IZennoViaCallback callback, WeFiSdkClientIdentity identity, boolean withReconnect) throws RemoteException;

	/**
	 * Release Internet over WiFi.
	 */
	ZennoViaResults releaseInternetOverWiFi(IZennoViaCallback callback, WeFiSdkClientIdentity identity, boolean withReconnect) throws RemoteException;

	/**
	 * Turn On	Wi-Fi
	 */
	ZennoViaResults turnWiFiOn(IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws RemoteException;

	
	/**
	 * Turn Off	Wi-Fi
	 */
	ZennoViaResults turnWiFiOff(IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws RemoteException;
	
	/**
	 * Turn Auto Mode On
	 */
	ZennoViaResults turnAutoModeOn(IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws RemoteException;
	
	/**
	 * Turn Auto Mode Off
	 */
	ZennoViaResults turnAutoModeOff(IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws RemoteException;

	/**
	 * Connect with No Password to the provided SSID.<br>
	 */
	ZennoViaResults connect(IZennoViaCallback callback, WeFiSdkClientIdentity identity, WeFiAPInfo ssidInfo) throws RemoteException;

	/**
	 * Connect to a password protected SSID.<br>
	 */
	ZennoViaResults connectWithPassword(IZennoViaCallback callback, WeFiSdkClientIdentity identity, WeFiAPInfo ssidInfo, String str_password) throws RemoteException;

	/**
	 * Forces an immediate scan.<br>
	 */
	ZennoViaResults scanRefresh(IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws RemoteException;

	/**
	 * Get WeFi basic state info<br>
	 */
	ZennoViaResults getWeFiBasicState(IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws RemoteException;
	/**
	 * Get WeFi version
	 */
	ZennoViaResults weFiSdkServiceVersion(IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws RemoteException;
	
	/**
	 * Retrieve WeFi extended state info<br>
	 */
	ZennoViaResults getWeFiExtendedState(IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws RemoteException;

	/**
	 * Request WeFi performance measurement
	 */
	ZennoViaResults measurementRequest(IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws RemoteException;

	/*
	 * removeProfiles
	 */
	ZennoViaResults removeProfiles(IZennoViaCallback callback, WeFiSdkClientIdentity identity, RemoveProfilesType whatToRemove) throws RemoteException;

	/**
	 * Forget Access Point<br>
	 */
	ZennoViaResults forgetAp(IZennoViaCallback callback, WeFiSdkClientIdentity identity, WeFiAPInfo apInfo) throws RemoteException;

	
	/**
	 * Open file command
	 */
	ZennoViaResults openFile(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String reportByteArray, boolean encryptFile) throws RemoteException;

	
	/**
	 * forceServerTalk
	 */
	ZennoViaResults forceServerTalk(IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws RemoteException;
	


	/**
	 * Quit WeFi application
	 */
	ZennoViaResults quitWeFi(IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws RemoteException;

	/* 
	 * killWeFiProcess - kill WeFi process
	 */
	ZennoViaResults killWeFiProcess(IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws RemoteException;

	
	/*
	 * internalCmd
	 */
	ZennoViaResults internalCmd(IZennoViaCallback callback, WeFiSdkClientIdentity identity, WeFiInternalCmds internalCmd) throws RemoteException;


	/*
	 * Send UGM Web Venue Update
	 */
	ZennoViaResults ugmWebVenueUpdate(IZennoViaCallback callback, WeFiSdkClientIdentity identity, ZennoViaWifiInfoRequest params, WeFiApAffinity apAffinity, ZennoViaUgmCategory ugmCategory, UgmDialogType withOrWithoutDialog) throws RemoteException;

	/*
	 * send SDK statistics events
	 */
	ZennoViaResults sendStatisticsEvent(IZennoViaCallback callback, WeFiSdkClientIdentity identity, WeFiStatEventsITF statEvent) throws RemoteException;

	/**
	 * send Log File
	 */
	ZennoViaResults sendLogFile(IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws RemoteException;
	

	/*
	 * Set Client Property
	 */
	ZennoViaResults setClientProperty(IZennoViaCallback callback, WeFiSdkClientIdentity identity, SettingsProperties propertyType, WeFiSettingsData propertyData) throws RemoteException;

	/*
	 * Filter WeFi Scan List
	 */
	ZennoViaResults filterWeFiScanList(IZennoViaCallback callback, WeFiSdkClientIdentity identity, List<WeFiAPInfo> apInfoList) throws RemoteException;
	
	/*
	 * Reset WeFi cache
	 */
	ZennoViaResults resetWefiCache(IZennoViaCallback callback, WeFiSdkClientIdentity identity, boolean bAddNetwork) throws RemoteException;
	
	/*
	 * Save Realm credentials
	 */
	ZennoViaResults saveRealmCredentials(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String realmName, String userName, String password, boolean forceConnect) throws RemoteException;
	
	/*
	 * set Operation mode
	 */
	ZennoViaResults setOperationMode(IZennoViaCallback callback, WeFiSdkClientIdentity identity, ProvisionClientMode simFieldName) throws RemoteException;
	
	/*
	 * retrieve network info
	 */
	ZennoViaResults retrieveNetworkInfo(IZennoViaCallback callback, WeFiSdkClientIdentity identity, ZennoViaWifiInfoRequest wifiParams) throws RemoteException;
	
	/*
	 * search networks in vicinity
	 */
	ZennoViaResults searchNetworksInVicinity(IZennoViaCallback callback, WeFiSdkClientIdentity identity, ZennoViaSearchFilter filter, boolean bQueryThread) throws RemoteException;
	
	/*
	 * prioritize Networks
	 */
	ZennoViaResults prioritizeNetworks(IZennoViaCallback callback, WeFiSdkClientIdentity identity, List<ZennoViaNetworkInfo> networks) throws RemoteException;
	
	/*
	 * update the data count
	 */
	ZennoViaResults updateDataCount(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String sBssid, String sNetworkName, long lDataCount) throws RemoteException;
	
	/*
	 * setMockCellLocation
	 */
	ZennoViaResults setMockCellLocation(IZennoViaCallback callback, WeFiSdkClientIdentity identity, WeFiLocation wefiLocation) throws RemoteException;

	/*
	 * send all errors
	 */
	ZennoViaResults sendAllErrors(IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws RemoteException;

	/*
	 * 	set user preference
	 */
	ZennoViaResults setUserPreference(IZennoViaCallback callback, WeFiSdkClientIdentity identity, WeFiSpotPreference weFiSpotPreference) throws RemoteException;
	
	/*
	 * 	notify spoc clicked
	 */
	ZennoViaResults notifySpocClicked(IZennoViaCallback callback, WeFiSdkClientIdentity identity, WeFiSpocButton spocButton) throws RemoteException;
	

	/*
	 * set Accept Terms Auto Login Callable
	 */
	ZennoViaResults setAcceptTermsAutoLoginCallable(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String clientGuid, boolean force) throws RemoteException;
	
	/*
	 * set Ad ID
	 */
	ZennoViaResults setAdId(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String adID) throws RemoteException;
	
	/*
	 * set DC level
	 */
	ZennoViaResults setDcLevel(IZennoViaCallback callback, WeFiSdkClientIdentity identity, int intValue) throws RemoteException;
	
	/*
	 * set Is Collect Encrypted
	 */
	ZennoViaResults setIsCollectEncrypted(IZennoViaCallback callback, WeFiSdkClientIdentity identity, boolean isEncrypted) throws RemoteException;
	
	/*
	 * set Stay Connected Status
	 */
	ZennoViaResults setStayConnectedStatus(IZennoViaCallback callback, WeFiSdkClientIdentity identity, boolean stayConnectedEnabled) throws RemoteException;
	
	/*
	 * set Subscriber Type
	 */
	ZennoViaResults setSubscriberType(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String subscriberType) throws RemoteException;
	
	/*
	 * set Device Tag
	 */
	ZennoViaResults setDeviceTag(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String deviceTag) throws RemoteException;
	
	/*
	 * setSpeedTest
	 */
	ZennoViaResults setSpeedTest(IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws RemoteException;
	
	/*
	 * setSpeedTestDownload
	 */
	ZennoViaResults setSpeedTestDownload(IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws RemoteException;
	
	/*
	 * setSpeedTestUpload
	 */
	ZennoViaResults setSpeedTestUpload(IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws RemoteException;
	
	/*
	 * setSpeedTestPing
	 */
	ZennoViaResults setSpeedTestPing(IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws RemoteException;
	
	/*
	 * set Encrypt Secret
	 */
	ZennoViaResults setEncryptSecret(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String encryptSecret) throws RemoteException;
	
	/*
	 * Add beacon
	 */
	ZennoViaResults addBeacon(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String sBssid, String sRssi) throws RemoteException;
	
	/*
	 * set user data
	 */
	ZennoViaResults setUserData(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String userData) throws RemoteException;
	
	/*
	 * subscribe To Suggested Networks
	 */
	ZennoViaResults subscribeToSuggestedNetworks(IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws RemoteException;

	/*
	 * set setUserMdm
	 */
	ZennoViaResults setUserMdm(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String userMdm) throws RemoteException;

	/** Local wrapper for the abstract Android Parcel class */
	static class _Parcel {

		/**
		 * Reads one object in the presence-flag format that writeTypedObject produces: an int
		 * flag, then the object's own fields only when the flag is non-zero. A zero flag yields
		 * null and leaves the creator unused, so a null argument survives the round trip. The flag
		 * is consumed even for null; if it were not, every later read from the same parcel would
		 * start one int too early.
		 */
		private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c)
	    {
	        // Any non-zero value counts as present, not only the 1 written by writeTypedObject.
	        if (parcel.readInt() != 0) {
	            return c.createFromParcel(parcel);
	        }
	        else {
	            return null;
	        }
	    }

		/**
		 * Encodes a list as a count followed by each element in presence-flag format, so single
		 * elements may be null. A null list is written as count -1, which
		 * Parcel.createTypedArrayList on the Stub side turns back into null rather than an empty
		 * list; an empty list writes 0 and comes back empty. Example: [a, null, b] is written as
		 * 3, 1, a's fields, 0, 1, b's fields.
		 */
		private static <T extends Parcelable> void writeTypedList(Parcel parcel, List<T> val, int parcelableFlags)
	    {
	        if (val == null) {
	            // -1 is what tells a null list apart from an empty one, whose count is 0.
	            parcel.writeInt(-1);
	            return;
	        }
	        // The size is read once and written before the elements. The list must not change
	        // while this loop runs, or the count already in the parcel would disagree with the
	        // elements that follow it.
	        final int N = val.size();
	        parcel.writeInt(N);
	        for (int i=0; i<N; i++) {
	            writeTypedObject(parcel, val.get(i), parcelableFlags);
	        }
	    }

		/**
		 * Writes flag 1 followed by the object's writeToParcel output, or just 0 for null; this is
		 * the exact inverse of readTypedObject. The flags value is passed through unchanged, so
		 * PARCELABLE_WRITE_RETURN_VALUE reaches the result's writeToParcel when Stub writes a
		 * reply.
		 */
		private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T val, int parcelableFlags)
	    {
	        if (val != null) {
	            parcel.writeInt(1);
	            val.writeToParcel(parcel, parcelableFlags);
	        } else {
	            parcel.writeInt(0);
	        }
	    }

		/**
		 * Raw-typed entry point used by every Stub case and every Proxy method. It returns Object,
		 * so each caller casts to the type its creator builds. Passing the creator of a different
		 * type than the one written would misread every remaining byte of the parcel.
		 */
		public static Object readParcelable(Parcel parcel, Parcelable.Creator c) {
			return readTypedObject(parcel,c);
		}

		/**
		 * Raw-typed wrapper that always uses flags 0. Proxy uses it for the two list arguments, in
		 * filterWeFiScanList and prioritizeNetworks; the Stub reads those lists back with
		 * createTypedArrayList.
		 */
		public static void writeParcelableList(Parcel parcel, List val) {
			writeTypedList(parcel, val, 0);
		}

		/**
		 * Used for every single-object argument, with flags 0, and for every reply result, with
		 * PARCELABLE_WRITE_RETURN_VALUE.
		 */
		public static void writeParcelable(Parcel parcel, Parcelable val, int parcelableFlags) {
			writeTypedObject(parcel, val, parcelableFlags);
		}

	}

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.bratenor.sdk.common.IZennoViaRemoteService
	{
		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			// Registers this object under DESCRIPTOR, so queryLocalInterface on this binder inside
			// the same process returns it. That registration is what lets asInterface skip the
			// Proxy for in-process callers.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Transaction codes shared by onTransact and Proxy. They start at 1, the value of
		 * Binder.FIRST_CALL_TRANSACTION, and the default branch treats only codes from
		 * FIRST_CALL_TRANSACTION to LAST_CALL_TRANSACTION as calls. The numbering does not follow
		 * the interface's declaration order: connectWithPassword is 9 while connect is 11. A
		 * client and a service built with different numbers would run a different method on the
		 * same bytes, so existing codes must keep their values.
		 */
		static final int TRANSACTION_wefiInit = 1;
		static final int TRANSACTION_unregisterCallback = 2;
		static final int TRANSACTION_getInternetOverWiFi = 3;
		static final int TRANSACTION_releaseInternetOverWiFi = 4;
		static final int TRANSACTION_turnWiFiOn = 5;
		static final int TRANSACTION_turnWiFiOff = 6;
		static final int TRANSACTION_turnAutoModeOn = 7;
		static final int TRANSACTION_turnAutoModeOff = 8;
		static final int TRANSACTION_connectWithPassword = 9;
		static final int TRANSACTION_scanRefresh = 10;
		static final int TRANSACTION_connect = 11;
		static final int TRANSACTION_getWeFiBasicState = 12;
		static final int TRANSACTION_weFiSdkServiceVersion = 13;
		static final int TRANSACTION_getWeFiExtendedState = 14;
		static final int TRANSACTION_measurementRequest = 15;
		static final int TRANSACTION_removeProfiles = 16;
		static final int TRANSACTION_forgetAp = 17;
		static final int TRANSACTION_openFile = 18;
		static final int TRANSACTION_forceServerTalk = 19;
		static final int TRANSACTION_quitWeFi = 20;
		static final int TRANSACTION_killWeFiProcess = 21;
		static final int TRANSACTION_internalCmd = 22;
		static final int TRANSACTION_ugmWebVenueUpdate = 23;
		static final int TRANSACTION_sendStatisticsEvent = 24;
		static final int TRANSACTION_sendLogFile = 25;
		static final int TRANSACTION_setClientProperty = 26;
		static final int TRANSACTION_filterWeFiScanList = 27;
		static final int TRANSACTION_resetWefiCache = 28;
		static final int TRANSACTION_saveRealmCredentials = 29;
		static final int TRANSACTION_setOperationMode = 30;
		static final int TRANSACTION_retrieveNetworkInfo = 31;
		static final int TRANSACTION_searchNetworksInVicinity = 32;
		static final int TRANSACTION_prioritizeNetworks = 33;
		static final int TRANSACTION_updateDataCount = 34;
		static final int TRANSACTION_setMockCellLocation = 35;
		static final int TRANSACTION_sendAllErrors = 36;
		static final int TRANSACTION_setUserPreference = 37;
		static final int TRANSACTION_notifySpocClicked = 38;
		static final int TRANSACTION_setAcceptTermsAutoLoginCallable = 39;
		static final int TRANSACTION_setAdId = 40;
		static final int TRANSACTION_setDcLevel = 41;
		static final int TRANSACTION_setIsCollectEncrypted = 42;
		static final int TRANSACTION_setStayConnectedStatus = 43;
		static final int TRANSACTION_setSubscriberType = 44;
		static final int TRANSACTION_setDeviceTag = 45;
		static final int TRANSACTION_setSpeedTest = 46;
		static final int TRANSACTION_setSpeedTestDownload = 47;
		static final int TRANSACTION_setSpeedTestUpload = 48;
		static final int TRANSACTION_setSpeedTestPing = 49;
		static final int TRANSACTION_setEncryptSecret = 50;
		static final int TRANSACTION_addBeacon = 51;
		static final int TRANSACTION_setUserData = 52;
		static final int TRANSACTION_subscribeToSuggestedNetworks = 53;
		static final int TRANSACTION_setUserMdm = 54;
	
		/**
		 * Cast an IBinder object into an com.bratenor.sdk.common.IZennoViaRemoteService interface,
		 * generating a proxy if needed.
		 */
		public static com.bratenor.sdk.common.IZennoViaRemoteService asInterface(android.os.IBinder obj)
		{
			// A null binder gives null rather than a Proxy wrapped around nothing, so callers must
			// check the result before calling through it.
			if ((obj==null)) {
				return null;
			}
			// queryLocalInterface returns the object registered by attachInterface only when the
			// binder lives in this process and the descriptor matches; for a binder from another
			// process it returns null.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof com.bratenor.sdk.common.IZennoViaRemoteService))) {
				// In-process case: the Stub itself is returned, so calls run directly on the
				// caller's thread with no parcel marshalling. Arguments and results are then the
				// same object references on both sides, not copies made through writeToParcel and
				// createFromParcel.
				return ((com.bratenor.sdk.common.IZennoViaRemoteService)iin);
			}
			// Cross-process case: calls go through a Proxy that marshals the arguments and blocks
			// in transact. A new Proxy is created on each asInterface call; it holds only the
			// binder, so two Proxies for the same binder behave the same.
			return new com.bratenor.sdk.common.IZennoViaRemoteService.Stub.Proxy(obj);
		}
		@Override public android.os.IBinder asBinder()
		{
			// The Stub is itself the Binder object that other processes address, so asBinder
			// returns this instance.
			return this;
		}
		/**
		 * Service-side dispatcher. Each call case runs the same steps: enforce the token, read the
		 * arguments in the order the Proxy wrote them, call the abstract method, write the
		 * no-exception header, then write the result with its presence flag. Returning true tells
		 * Binder the code was handled. Object arguments are not checked here, so an implementation
		 * receives null wherever the client passed null. If the implementation throws, no header
		 * is written here and the exception leaves onTransact.
		 */
		@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			switch (code)
			{
			
			// Answers the Binder descriptor query with the token and no enforceInterface check;
			// this request carries no token and no arguments.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
	
			// Code 1. Request layout after the token: callback binder, identity, linkerKey string,
			// WeFiSdkClientVersion, ZennoViaCallingAppInfo, then the location flag as an int.
			case TRANSACTION_wefiInit:
			{
				// enforceInterface reads the token the Proxy wrote first and throws
				// SecurityException when it differs from DESCRIPTOR, so a parcel built for another
				// interface stops before any argument is read.
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				// The callback arrives as a strong binder reference, and asInterface wraps it as
				// an IZennoViaCallback. A client that passed null writes a null binder in this
				// slot.
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				// The identity uses presence-flag format and is read through
				// WeFiSdkClientIdentity.CREATOR; when the client sent null it arrives here as
				// null.
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				String _arg2;
				// readString returns null when the client wrote a null string, so linkerKey may be
				// null.
				_arg2 = data.readString();
				WeFiSdkClientVersion _arg3;
				// The version and app-info objects each carry their own presence flag, so either
				// one may arrive as null independently of the other.
				_arg3 = (WeFiSdkClientVersion) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientVersion.CREATOR);
				ZennoViaCallingAppInfo _arg4;
				_arg4 = (ZennoViaCallingAppInfo) _Parcel.readParcelable(data, com.bratenor.sdk.common.ZennoViaCallingAppInfo.CREATOR);
				boolean _arg5;
				// Booleans travel as ints: the Proxy writes 1 or 0, and any non-zero value reads
				// as true. This read must come last, after the two objects, to match the write
				// order in Proxy.wefiInit.
				_arg5 = (0!=data.readInt());
				// For a call from another process this runs on one of the service's binder
				// threads, so an implementation can see calls from several clients at the same
				// time.
				ZennoViaResults _result = this.wefiInit(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
				// The no-exception header must come before the result, because Proxy's
				// readException consumes it and only then reads the result.
				reply.writeNoException();
				// PARCELABLE_WRITE_RETURN_VALUE tells the result's writeToParcel that it is being
				// written as a return value. A null result is sent as flag 0 and reaches the
				// caller as null.
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 2. Only the common pair, callback then identity, follows the token; nothing
			// comes after it.
			case TRANSACTION_unregisterCallback:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				// The callback object built above may be a new instance on each call, so comparing
				// callbacks from different calls is only meaningful through their asBinder()
				// values.
				ZennoViaResults _result = this.unregisterCallback(_arg0, _arg1);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 3. After the common pair comes one boolean int, which the Proxy writes from its
			// third parameter.
			case TRANSACTION_getInternetOverWiFi:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				boolean _arg2;
				// Example: a client passing true writes int 1 here, and 0 != 1 makes the third
				// argument true.
				_arg2 = (0!=data.readInt());
				ZennoViaResults _result = this.getInternetOverWiFi(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 4. Same wire layout as code 3, the common pair plus one boolean int; the two
			// requests differ only in their transaction code.
			case TRANSACTION_releaseInternetOverWiFi:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				boolean _arg2;
				// The boolean is the last value in the request; nothing follows it in the parcel.
				_arg2 = (0!=data.readInt());
				ZennoViaResults _result = this.releaseInternetOverWiFi(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 5. The request holds only the common pair.
			case TRANSACTION_turnWiFiOn:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				// On the wire this request differs from turnWiFiOff only in its code, 5 versus 6.
				ZennoViaResults _result = this.turnWiFiOn(_arg0, _arg1);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 6, the counterpart of code 5, with the same layout.
			case TRANSACTION_turnWiFiOff:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				ZennoViaResults _result = this.turnWiFiOff(_arg0, _arg1);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 7. Codes 7 and 8 are the on/off pair for auto mode, laid out like codes 5 and
			// 6.
			case TRANSACTION_turnAutoModeOn:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				// Example layout: token, callback binder, int 1 and the identity's fields, or int
				// 0 alone when the identity was null.
				ZennoViaResults _result = this.turnAutoModeOn(_arg0, _arg1);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 8. The request holds only the common pair.
			case TRANSACTION_turnAutoModeOff:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				ZennoViaResults _result = this.turnAutoModeOff(_arg0, _arg1);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 9. The access point object comes before the password string. Swapping these two
			// reads would hand the password's string bytes to WeFiAPInfo.CREATOR.
			case TRANSACTION_connectWithPassword:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				WeFiAPInfo _arg2;
				// The access point has its own presence flag and arrives as null when the client
				// sent none.
				_arg2 = (WeFiAPInfo) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiAPInfo.CREATOR);
				String _arg3;
				// The password is a plain string; a null password written by the client reads back
				// as null.
				_arg3 = data.readString();
				ZennoViaResults _result = this.connectWithPassword(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 10. The request holds only the common pair.
			case TRANSACTION_scanRefresh:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				ZennoViaResults _result = this.scanRefresh(_arg0, _arg1);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 11, although connect is declared before connectWithPassword and scanRefresh in
			// the interface. Dispatch depends only on the constant values, not on the order of the
			// cases.
			case TRANSACTION_connect:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				WeFiAPInfo _arg2;
				// A single WeFiAPInfo follows the common pair, with the same encoding as the first
				// object argument of connectWithPassword.
				_arg2 = (WeFiAPInfo) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiAPInfo.CREATOR);
				ZennoViaResults _result = this.connect(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 12. The request holds only the common pair; any state information comes back
			// inside the returned ZennoViaResults.
			case TRANSACTION_getWeFiBasicState:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				ZennoViaResults _result = this.getWeFiBasicState(_arg0, _arg1);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 13. The request holds only the common pair.
			case TRANSACTION_weFiSdkServiceVersion:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				ZennoViaResults _result = this.weFiSdkServiceVersion(_arg0, _arg1);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 14. The request holds only the common pair, like code 12.
			case TRANSACTION_getWeFiExtendedState:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				ZennoViaResults _result = this.getWeFiExtendedState(_arg0, _arg1);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 15. The request holds only the common pair.
			case TRANSACTION_measurementRequest:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				ZennoViaResults _result = this.measurementRequest(_arg0, _arg1);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 16. One RemoveProfilesType object follows the common pair.
			case TRANSACTION_removeProfiles:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				RemoveProfilesType _arg2;
				// The selector is read through its CREATOR like any other object, so it arrives as
				// null whenever the client sends none.
				_arg2 = (RemoveProfilesType) _Parcel.readParcelable(data,RemoveProfilesType.CREATOR);
				ZennoViaResults _result = this.removeProfiles(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 17. One WeFiAPInfo follows the common pair, the same layout as connect.
			case TRANSACTION_forgetAp:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				WeFiAPInfo _arg2;
				// The access point is decoded with WeFiAPInfo.CREATOR; a zero presence flag gives
				// null.
				_arg2 = (WeFiAPInfo) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiAPInfo.CREATOR);
				ZennoViaResults _result = this.forgetAp(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 18. A string follows the common pair, then a boolean int.
			case TRANSACTION_openFile:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				String _arg2;
				// The string comes first and the boolean second; reading the int first would
				// misread the string's length field as the flag.
				_arg2 = data.readString();
				boolean _arg3;
				_arg3 = (0!=data.readInt());
				ZennoViaResults _result = this.openFile(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 19. The request holds only the common pair.
			case TRANSACTION_forceServerTalk:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				ZennoViaResults _result = this.forceServerTalk(_arg0, _arg1);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 20. The request holds only the common pair.
			case TRANSACTION_quitWeFi:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				ZennoViaResults _result = this.quitWeFi(_arg0, _arg1);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 21. The request holds only the common pair. The reply is still written after
			// the method returns, so a caller receives a result only if the service process is
			// still alive at that point.
			case TRANSACTION_killWeFiProcess:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				ZennoViaResults _result = this.killWeFiProcess(_arg0, _arg1);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 22. One WeFiInternalCmds object follows the common pair.
			case TRANSACTION_internalCmd:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				WeFiInternalCmds _arg2;
				// The command object is decoded with its own CREATOR and may be null.
				_arg2 = (WeFiInternalCmds) _Parcel.readParcelable(data,com.bratenor.sdk.common.WeFiInternalCmds.CREATOR);
				ZennoViaResults _result = this.internalCmd(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 23. Four objects follow the common pair, each with its own presence flag, so
			// any of them may be null independently.
			case TRANSACTION_ugmWebVenueUpdate:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				ZennoViaWifiInfoRequest _arg2;
				// Read order is request, affinity, category, dialog type, matching the Proxy's
				// write order; each object's CREATOR must match its position in the parcel.
				_arg2 = (ZennoViaWifiInfoRequest) _Parcel.readParcelable(data,com.bratenor.sdk.common.ZennoViaWifiInfoRequest.CREATOR);
				WeFiApAffinity _arg3;
				_arg3 = (WeFiApAffinity) _Parcel.readParcelable(data,com.bratenor.sdk.common.WeFiApAffinity.CREATOR);
				ZennoViaUgmCategory _arg4;
				_arg4 = (ZennoViaUgmCategory) _Parcel.readParcelable(data,com.bratenor.sdk.common.ZennoViaUgmCategory.CREATOR);
				UgmDialogType _arg5;
				_arg5 = (UgmDialogType) _Parcel.readParcelable(data,com.bratenor.sdk.common.UgmDialogType.CREATOR);
				// All six arguments are passed on in the order they were read.
				ZennoViaResults _result = this.ugmWebVenueUpdate(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 24. One WeFiStatEventsITF object follows the common pair.
			case TRANSACTION_sendStatisticsEvent:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				WeFiStatEventsITF _arg2;
				// The event is decoded through WeFiStatEventsITF.CREATOR; a zero flag gives null.
				_arg2 = (WeFiStatEventsITF) _Parcel.readParcelable(data,com.bratenor.sdk.common.WeFiStatEventsITF.CREATOR);
				ZennoViaResults _result = this.sendStatisticsEvent(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 25. The request holds only the common pair.
			case TRANSACTION_sendLogFile:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				ZennoViaResults _result = this.sendLogFile(_arg0, _arg1);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 26. Two objects follow the common pair: the property type, then its data.
			case TRANSACTION_setClientProperty:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				SettingsProperties _arg2;
				// The type must be read before the data; the two are separate objects, each with
				// its own presence flag.
				_arg2 = (SettingsProperties) _Parcel.readParcelable(data, com.bratenor.sdk.common.SettingsProperties.CREATOR	);
				WeFiSettingsData _arg3;
				_arg3 = (WeFiSettingsData) _Parcel.readParcelable(data,com.bratenor.sdk.common.WeFiSettingsData.CREATOR);
				ZennoViaResults _result = this.setClientProperty(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 27. A list of WeFiAPInfo follows the common pair.
			case TRANSACTION_filterWeFiScanList:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				List<WeFiAPInfo> _arg2;
				// createTypedArrayList reads the count written by writeParcelableList. Count -1
				// gives a null list; otherwise each element's presence flag gives either an
				// element or a null entry. Example: 2, 1, fields, 0 gives a two-entry list whose
				// second entry is null.
				_arg2 = data.createTypedArrayList(WeFiAPInfo.CREATOR);
				ZennoViaResults _result = this.filterWeFiScanList(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 28. One boolean int follows the common pair.
			case TRANSACTION_resetWefiCache:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				boolean _arg2;
				// Example: false is written as 0 and reads back as false; any non-zero int would
				// read as true.
				_arg2 = (0!=data.readInt());
				ZennoViaResults _result = this.resetWefiCache(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 29. Three strings follow the common pair, then a boolean int.
			case TRANSACTION_saveRealmCredentials:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				String _arg2;
				// The three strings are read in the order realm name, user name, password. All
				// three have the same type, so a reordering on either side would silently swap
				// values instead of failing.
				_arg2 = data.readString();
				String _arg3;
				_arg3 = data.readString();
				String _arg4;
				_arg4 = data.readString();
				boolean _arg5;
				// The force flag is read last, after all three strings.
				_arg5 = (0!=data.readInt());
				ZennoViaResults _result = this.saveRealmCredentials(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
	
			// Code 30. One ProvisionClientMode object follows the common pair.
			case TRANSACTION_setOperationMode:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				ProvisionClientMode _arg2;
				// The mode is read through ProvisionClientMode.CREATOR and may be null.
				_arg2 = (ProvisionClientMode) _Parcel.readParcelable(data,ProvisionClientMode.CREATOR);
				ZennoViaResults _result = this.setOperationMode(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
	
			// After identity comes one ZennoViaWifiInfoRequest object.
			case TRANSACTION_retrieveNetworkInfo:
			{
				// Code 31, with the common pair read first as in every call case.
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				ZennoViaWifiInfoRequest _arg2;
				// The request object is decoded with ZennoViaWifiInfoRequest.CREATOR, the same
				// type that code 23 reads as its third argument.
				_arg2 = (ZennoViaWifiInfoRequest) _Parcel.readParcelable(data,com.bratenor.sdk.common.ZennoViaWifiInfoRequest.CREATOR);
				ZennoViaResults _result = this.retrieveNetworkInfo(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 32. A filter object follows the common pair, then a boolean int.
			case TRANSACTION_searchNetworksInVicinity:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				ZennoViaSearchFilter _arg2;
				// The filter has its own presence flag, so it can be null while the boolean that
				// follows is still read.
				_arg2 = (ZennoViaSearchFilter) _Parcel.readParcelable(data,com.bratenor.sdk.common.ZennoViaSearchFilter.CREATOR);
				boolean _arg3;
				// The boolean comes after the filter, in the order the Proxy writes them.
				_arg3 = (0!=data.readInt());
				ZennoViaResults _result = this.searchNetworksInVicinity(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// After identity comes a list of ZennoViaNetworkInfo in the writeParcelableList layout.
			// The order of elements is preserved.
			case TRANSACTION_prioritizeNetworks:
			{
				// Code 33, with the token check first as in every call case.
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				List<ZennoViaNetworkInfo> _arg2;
				// Decoded with the same count-then-flagged-elements layout as code 27, here with
				// ZennoViaNetworkInfo elements.
				_arg2 = data.createTypedArrayList(ZennoViaNetworkInfo.CREATOR);
				ZennoViaResults _result = this.prioritizeNetworks(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
	
			// Code 34. Two strings follow the common pair, then a 64-bit long.
			case TRANSACTION_updateDataCount:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				String _arg2;
				_arg2 = data.readString();
				String _arg3;
				_arg3 = data.readString();
				long _arg4;
				// readLong consumes 8 bytes. This is the only long argument in the protocol, so it
				// is the only place where a writeLong and a readLong must pair up.
				_arg4 = data.readLong();
				ZennoViaResults _result = this.updateDataCount(_arg0, _arg1, _arg2, _arg3, _arg4);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 35. One WeFiLocation object follows the common pair.
			case TRANSACTION_setMockCellLocation:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				WeFiLocation _arg2;
				// The location is decoded through WeFiLocation.CREATOR and may be null.
				_arg2 = (WeFiLocation) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiLocation.CREATOR);
				ZennoViaResults _result = this.setMockCellLocation(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 36. The request holds only the common pair.
			case TRANSACTION_sendAllErrors:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				ZennoViaResults _result = this.sendAllErrors(_arg0, _arg1);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 37. One WeFiSpotPreference object follows the common pair.
			case TRANSACTION_setUserPreference:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				WeFiSpotPreference _arg2;
				// The preference is decoded through its CREATOR; a zero flag gives null.
				_arg2 = (WeFiSpotPreference) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSpotPreference.CREATOR);
				ZennoViaResults _result = this.setUserPreference(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 38. One WeFiSpocButton object follows the common pair.
			case TRANSACTION_notifySpocClicked:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				WeFiSpocButton _arg2;
				// The button object has its own presence flag and may arrive as null.
				_arg2 = (WeFiSpocButton) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSpocButton.CREATOR);
				ZennoViaResults _result = this.notifySpocClicked(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 39. A string follows the common pair, then a boolean int, the same shape as
			// code 18.
			case TRANSACTION_setAcceptTermsAutoLoginCallable:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				String _arg2;
				// The string is read before the boolean, matching the Proxy's write order.
				_arg2 = data.readString();
				boolean _arg3;
				_arg3 = (0!=data.readInt());
				ZennoViaResults _result = this.setAcceptTermsAutoLoginCallable(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 40. One string follows the common pair.
			case TRANSACTION_setAdId:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				String _arg2;
				// readString gives null when the client wrote null.
				_arg2 = data.readString();
				ZennoViaResults _result = this.setAdId(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 41. One raw int follows the common pair.
			case TRANSACTION_setDcLevel:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				int _arg2;
				// The int is passed on unchanged, with no range check on either side; negative
				// values reach the implementation as they are.
				_arg2 = data.readInt();
				ZennoViaResults _result = this.setDcLevel(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 42. One boolean int follows the common pair.
			case TRANSACTION_setIsCollectEncrypted:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				boolean _arg2;
				// Any non-zero int read here becomes true.
				_arg2 = (0!=data.readInt());
				ZennoViaResults _result = this.setIsCollectEncrypted(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 43. One boolean int follows the common pair, the same layout as code 42.
			case TRANSACTION_setStayConnectedStatus:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				boolean _arg2;
				_arg2 = (0!=data.readInt());
				ZennoViaResults _result = this.setStayConnectedStatus(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 44. One string follows the common pair.
			case TRANSACTION_setSubscriberType:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				String _arg2;
				_arg2 = data.readString();
				ZennoViaResults _result = this.setSubscriberType(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 45. One string follows the common pair, the same layout as code 44.
			case TRANSACTION_setDeviceTag:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				String _arg2;
				_arg2 = data.readString();
				ZennoViaResults _result = this.setDeviceTag(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 46. The request holds only the common pair.
			case TRANSACTION_setSpeedTest:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				ZennoViaResults _result = this.setSpeedTest(_arg0, _arg1);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 47. The request holds only the common pair.
			case TRANSACTION_setSpeedTestDownload:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				ZennoViaResults _result = this.setSpeedTestDownload(_arg0, _arg1);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 48. The request holds only the common pair.
			case TRANSACTION_setSpeedTestUpload:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				ZennoViaResults _result = this.setSpeedTestUpload(_arg0, _arg1);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 49. The request holds only the common pair. Codes 46 to 49 share one layout and
			// differ only in their code.
			case TRANSACTION_setSpeedTestPing:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				ZennoViaResults _result = this.setSpeedTestPing(_arg0, _arg1);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 50. One string follows the common pair.
			case TRANSACTION_setEncryptSecret:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				String _arg2;
				// The value is read as a plain string, exactly as the Proxy wrote it.
				_arg2 = data.readString();
				ZennoViaResults _result = this.setEncryptSecret(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 51. Two strings follow the common pair.
			case TRANSACTION_addBeacon:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				String _arg2;
				// The first string is read into the third argument and the second into the fourth;
				// both are text, so the signal value also travels as a string, not a number.
				_arg2 = data.readString();
				String _arg3;
				_arg3 = data.readString();
				ZennoViaResults _result = this.addBeacon(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 52. One string follows the common pair.
			case TRANSACTION_setUserData:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				String _arg2;
				_arg2 = data.readString();
				ZennoViaResults _result = this.setUserData(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Code 53. The request holds only the common pair.
			case TRANSACTION_subscribeToSuggestedNetworks:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				ZennoViaResults _result = this.subscribeToSuggestedNetworks(_arg0, _arg1);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}	
	
			// Code 54, the highest code defined; any code above it reaches the default branch.
			case TRANSACTION_setUserMdm:
			{
				data.enforceInterface(DESCRIPTOR);
				com.bratenor.sdk.common.IZennoViaCallback _arg0;
				_arg0 = com.bratenor.sdk.common.IZennoViaCallback.Stub.asInterface(data.readStrongBinder());
				com.bratenor.sdk.common.WeFiSdkClientIdentity _arg1;
				_arg1 = (com.bratenor.sdk.common.WeFiSdkClientIdentity) _Parcel.readParcelable(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
				String _arg2;
				// One string is read after the common pair, the same layout as code 52.
				_arg2 = data.readString();
				ZennoViaResults _result = this.setUserMdm(_arg0, _arg1, _arg2);
				reply.writeNoException();
				_Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}			
	
			default:
			{
				// unknown call codes still have their interface token checked
				if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
					data.enforceInterface(DESCRIPTOR);
				}
				// A code outside the call range skips the token check and goes straight to
				// Binder's own handling.
				break;
			}
			}
			// Reached only for codes that no case above returned for. Binder.onTransact handles
			// its own system codes and reports any other code as not handled.
			return super.onTransact(code, data, reply, flags);
		}
	
	/**
	 * Client-side implementation that forwards each call over mRemote. It keeps no state besides
	 * the binder, and each call obtains its own pair of parcels, so calls on one Proxy share no
	 * parcel. Each call blocks its thread until the service replies.
	 */
	public static class Proxy implements com.bratenor.sdk.common.IZennoViaRemoteService
		{
			/**
			 * Set only in the constructor; no method replaces it.
			 */
			private android.os.IBinder mRemote;
			public Proxy(android.os.IBinder remote)
			{
				mRemote = remote;
			}
			@Override public android.os.IBinder asBinder()
			{
				// Returns the remote binder, not this Proxy. Writing the result into a parcel or
				// comparing it therefore works on the service's binder identity.
				return mRemote;
			}
			/**
			 * Reports the local token without contacting the service.
			 */
			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}
	
			
	
			/**
			 * WiFi SDK initialization.
			 */
	@Override public ZennoViaResults wefiInit(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity, String linkerKey, WeFiSdkClientVersion sdkVersion, ZennoViaCallingAppInfo callingAppInfo, boolean withLocation) throws android.os.RemoteException
			{
				// Both parcels come from Android's Parcel pool and must be returned with recycle;
				// the finally block does that on every path, including when transact or
				// readException throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					// The token must be written first, because Stub's enforceInterface reads it
					// before anything else.
					_data.writeInterfaceToken(DESCRIPTOR);
					// writeStrongInterface writes callback.asBinder(), or a null binder when
					// callback is null; this gives the service a reference through which it can
					// call back into this process.
					_data.writeStrongInterface(callback);
					// Object arguments are written with flags 0 and a presence flag, so a null
					// identity is sent as a single int 0.
					_Parcel.writeParcelable(_data, identity, 0);
					// The key is written as a plain string, in the third slot that Stub reads with
					// readString.
					_data.writeString(linkerKey);
					_Parcel.writeParcelable(_data, sdkVersion, 0);
					_Parcel.writeParcelable(_data, callingAppInfo, 0);
					// The boolean is sent as 1 or 0, matching the non-zero test in Stub.
					_data.writeInt(((withLocation)?(1):(0)));
					// Flags 0 make this a two-way call: the thread blocks until the service writes
					// its reply. If the service process has died, transact throws a
					// RemoteException instead of returning.
					mRemote.transact(Stub.TRANSACTION_wefiInit, _data, _reply, 0);
					// Throws when the service wrote an exception header instead of the
					// no-exception marker, so the result is read only after a normal return.
					_reply.readException();
					// A null result from the service arrives as flag 0 and is returned as null;
					// callers must check it.
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				}
				finally {
					// When an exception has left _result unassigned, both parcels are still
					// released, and the caller sees the exception rather than a null.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
	
			/**
			 * WiFi SDK de-init
			 */
	@Override public ZennoViaResults unregisterCallback(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					// After the token and callback, only the identity is sent; the reply is read
					// the same way as in wefiInit.
					_Parcel.writeParcelable(_data, identity, 0);
					mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
	
			/**
			 * Get Internet over WiFi.
			 */
	@Override public ZennoViaResults getInternetOverWiFi(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity, boolean withConnect) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// The boolean is the only value after the identity and is written as 1 or 0.
					_data.writeInt(((withConnect)?(1):(0)));
					// The code comes from Stub's constants, so client and service in the same
					// build always agree on it.
					mRemote.transact(Stub.TRANSACTION_getInternetOverWiFi, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
	
			/**
			 * Release Internet over WiFi.
			 */
	@Override public ZennoViaResults releaseInternetOverWiFi(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity, boolean withReconnect) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// Same bytes as getInternetOverWiFi; only the transaction code passed to
					// transact tells the service which method to run.
					_data.writeInt(((withReconnect)?(1):(0)));
					mRemote.transact(Stub.TRANSACTION_releaseInternetOverWiFi, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
	
			/**
			 * Turn On	Wi-Fi
			 */
	@Override public ZennoViaResults turnWiFiOn(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// Calls that carry only callback and identity differ on the wire solely in the
					// code passed here.
					mRemote.transact(Stub.TRANSACTION_turnWiFiOn, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
	
	
			/**
			 * Turn Off	Wi-Fi
			 */
	@Override public ZennoViaResults turnWiFiOff(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// Code 6 selects turnWiFiOff; everything else in the request matches
					// turnWiFiOn.
					mRemote.transact(Stub.TRANSACTION_turnWiFiOff, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			
			/**
			 * Turn Auto Mode On
			 */
	@Override public ZennoViaResults turnAutoModeOn(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws android.os.RemoteException
				{
					android.os.Parcel _data = android.os.Parcel.obtain();
					android.os.Parcel _reply = android.os.Parcel.obtain();
					ZennoViaResults _result;
					try {
						_data.writeInterfaceToken(DESCRIPTOR);
						_data.writeStrongInterface(callback);
						_Parcel.writeParcelable(_data, identity, 0);
						// Code 7 selects turnAutoModeOn.
						mRemote.transact(Stub.TRANSACTION_turnAutoModeOn, _data, _reply, 0);
						_reply.readException();
						_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					}
					finally {
						_reply.recycle();
						_data.recycle();
					}
					return _result;
				}
			
			/**
			 * Turn Auto Mode Off
			 */
	@Override public ZennoViaResults turnAutoModeOff(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws android.os.RemoteException
				{
					android.os.Parcel _data = android.os.Parcel.obtain();
					android.os.Parcel _reply = android.os.Parcel.obtain();
					ZennoViaResults _result;
					try {
						_data.writeInterfaceToken(DESCRIPTOR);
						_data.writeStrongInterface(callback);
						_Parcel.writeParcelable(_data, identity, 0);
						// Code 8 selects turnAutoModeOff.
						mRemote.transact(Stub.TRANSACTION_turnAutoModeOff, _data, _reply, 0);
						_reply.readException();
						_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					}
					finally {
						_reply.recycle();
						_data.recycle();
					}
					return _result;
				}

	
			/**
			 * Connect to a password protected SSID.<br>
			 */
	@Override public ZennoViaResults connectWithPassword(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity, WeFiAPInfo ssidInfo, String str_password) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// The access point is written before the password, the order Stub reads them;
					// with a null ssidInfo only an int 0 is written here.
					_Parcel.writeParcelable(_data, ssidInfo, 0);
					// The password is written as a plain string and read back on the service side
					// with readString.
					_data.writeString(str_password);
					// Code 9, which Stub reads into connectWithPassword's third and fourth
					// arguments.
					mRemote.transact(Stub.TRANSACTION_connectWithPassword, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
	
			/**
			 * Forces an immediate scan.<br>
			 */
	@Override public ZennoViaResults scanRefresh(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// Code 10 selects scanRefresh; the request carries only the common pair.
					mRemote.transact(Stub.TRANSACTION_scanRefresh, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
	
			/**
			 * Connect with No Password to the provided SSID.<br>
			 */
	@Override public ZennoViaResults connect(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity, WeFiAPInfo ssidInfo) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// The access point is written with its presence flag; a null ssidInfo is sent
					// as int 0 and the service receives null.
					_Parcel.writeParcelable(_data, ssidInfo, 0);
					// Code 11 is sent even though this method sits between codes 10 and 12 in the
					// file; only the constant value matters.
					mRemote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
	
			/**
			 * Get WeFi basic state info<br>
			 */
	@Override public ZennoViaResults getWeFiBasicState(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// Code 12; any state comes back only inside the decoded ZennoViaResults.
					mRemote.transact(Stub.TRANSACTION_getWeFiBasicState, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
	
			/**
			 * Get WeFi version
			 */
	@Override public ZennoViaResults weFiSdkServiceVersion(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// Code 13; the request is the common pair only.
					mRemote.transact(Stub.TRANSACTION_weFiSdkServiceVersion, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			
			
			/**
			 * Retrieve WeFi extended state info<br>
			 */
	@Override public ZennoViaResults getWeFiExtendedState(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// Code 14; same request layout as getWeFiBasicState.
					mRemote.transact(Stub.TRANSACTION_getWeFiExtendedState, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			
			/**
			 * Request WeFi performance measurement
			 */
	@Override public ZennoViaResults measurementRequest(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// Code 15; the request is the common pair only.
					mRemote.transact(Stub.TRANSACTION_measurementRequest, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
	
	
							/**
							 * Sends the common pair followed by one RemoveProfilesType object and
							 * returns the decoded result. Layout and clean-up are the same as in
							 * the other calls.
							 */
							@Override
							public ZennoViaResults removeProfiles(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity,
									RemoveProfilesType whatToRemove)
									throws android.os.RemoteException {
								android.os.Parcel _data = android.os.Parcel.obtain();
								android.os.Parcel _reply = android.os.Parcel.obtain();
								ZennoViaResults _result;
								try {
								
									_data.writeInterfaceToken(DESCRIPTOR);
									_data.writeStrongInterface(callback);
									_Parcel.writeParcelable(_data, identity, 0);
									// The selector is a Parcelable, so it is written with a
									// presence flag like any object argument.
									_Parcel.writeParcelable(_data, whatToRemove, 0);
									mRemote.transact(Stub.TRANSACTION_removeProfiles, _data, _reply, 0);
								
									_reply.readException();
									_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
								} finally {
									_reply.recycle();
									_data.recycle();
								}
								return _result;
							
							}
	
			/**
			 * Forget Access Point<br>
			 */
	@Override public ZennoViaResults forgetAp(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity, WeFiAPInfo apInfo) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// The access point is written with a presence flag; null becomes int 0.
					_Parcel.writeParcelable(_data, apInfo, 0);
					mRemote.transact(Stub.TRANSACTION_forgetAp, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
	
	
			/**
			 * Open file command
			 */
	@Override public ZennoViaResults openFile(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity, String openFileAction, boolean bFileWeFiError) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// The string is written before the boolean, matching Stub's reads into its
					// third and fourth arguments.
					_data.writeString(openFileAction);
					// Sent as 1 or 0.
					_data.writeInt(((bFileWeFiError)?(1):(0)));
					mRemote.transact(Stub.TRANSACTION_openFile, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			
			/**
			 * forceServerTalk
			 */
	@Override public ZennoViaResults forceServerTalk(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws android.os.RemoteException
				{
					android.os.Parcel _data = android.os.Parcel.obtain();
					android.os.Parcel _reply = android.os.Parcel.obtain();
					ZennoViaResults _result;
					try {
						_data.writeInterfaceToken(DESCRIPTOR);
						_data.writeStrongInterface(callback);
						_Parcel.writeParcelable(_data, identity, 0);
						// Code 19; the request is the common pair only.
						mRemote.transact(Stub.TRANSACTION_forceServerTalk, _data, _reply, 0);
						_reply.readException();
						_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					}
					finally {
						_reply.recycle();
						_data.recycle();
					}
					return _result;
				}
			
			
	
			/**
			 * Quit WeFi application
			 */
	@Override public ZennoViaResults quitWeFi(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// Code 20; the request is the common pair only.
					mRemote.transact(Stub.TRANSACTION_quitWeFi, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
	
			/* 
			 * killWeFiProcess - kill WeFi process
			 */
	@Override public ZennoViaResults killWeFiProcess(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity) throws android.os.RemoteException
				{
					android.os.Parcel _data = android.os.Parcel.obtain();
					android.os.Parcel _reply = android.os.Parcel.obtain();
					ZennoViaResults _result;
					try {
						_data.writeInterfaceToken(DESCRIPTOR);
						_data.writeStrongInterface(callback);
						_Parcel.writeParcelable(_data, identity, 0);
						// If the service process ends before it writes a reply, transact throws
						// RemoteException here instead of returning a result.
						mRemote.transact(Stub.TRANSACTION_killWeFiProcess, _data, _reply, 0);
						_reply.readException();
						_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					}
					finally {
						_reply.recycle();
						_data.recycle();
					}
					return _result;
				}
	
			/*
			 * internalCmd
			 */
			@Override
			public ZennoViaResults internalCmd(
					com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity,
					WeFiInternalCmds internalCmd) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity,
							0);
					// The command object is written with flags 0 and a presence flag.
					_Parcel.writeParcelable(_data, internalCmd, 0);
					mRemote.transact(Stub.TRANSACTION_internalCmd, _data, _reply,
							0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply,
							ZennoViaResults.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
	
			/*
			 * ugmWebVenueUpdate
			 */
			@Override
			public ZennoViaResults ugmWebVenueUpdate(
					com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity,
					ZennoViaWifiInfoRequest params, WeFiApAffinity apAffinity, ZennoViaUgmCategory quick, UgmDialogType withOrWithoutDialog) throws android.os.RemoteException {			
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					// The identity is followed by four more objects, each with its own presence
					// flag.
					_Parcel.writeParcelable(_data, identity,0);
					// Written in the order request, affinity, category, dialog type; Stub reads
					// them into its third to sixth arguments in that same order.
					_Parcel.writeParcelable(_data, params,0);
					_Parcel.writeParcelable(_data, apAffinity,0);
					_Parcel.writeParcelable(_data, quick,0);
					_Parcel.writeParcelable(_data, withOrWithoutDialog,0);
					// Code 23.
					mRemote.transact(Stub.TRANSACTION_ugmWebVenueUpdate, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
		
	@Override  public ZennoViaResults sendStatisticsEvent(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity, WeFiStatEventsITF statEvent) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// The event object follows the identity with its own presence flag.
					_Parcel.writeParcelable(_data, statEvent, 0);
					mRemote.transact(Stub.TRANSACTION_sendStatisticsEvent, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
			
		
			@Override
			public ZennoViaResults sendLogFile(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					
					// Code 25; nothing is written after the identity.
					mRemote.transact(Stub.TRANSACTION_sendLogFile, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
	
			/*
			 * Set Client Property
			 */
	@Override  public ZennoViaResults setClientProperty(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity, final SettingsProperties propertyType, final WeFiSettingsData propertyValue) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// The property type is written before its data; the service pairs them by
					// position.
					_Parcel.writeParcelable(_data, propertyType, 0);
					// The data object has its own presence flag, so it can be null even when the
					// type is set.
					_Parcel.writeParcelable(_data, propertyValue, 0);
					mRemote.transact(Stub.TRANSACTION_setClientProperty, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
			
			/*
			 * Filter WeFi Scan List
			 */
	@Override public ZennoViaResults filterWeFiScanList(com.bratenor.sdk.common.IZennoViaCallback callback, WeFiSdkClientIdentity identity, List<WeFiAPInfo> apInfoList) throws android.os.RemoteException
				{
					android.os.Parcel _data = android.os.Parcel.obtain();
					android.os.Parcel _reply = android.os.Parcel.obtain();
					ZennoViaResults _result;
					try {
						_data.writeInterfaceToken(DESCRIPTOR);
						_data.writeStrongInterface(callback);
						_Parcel.writeParcelable(_data, identity, 0);
						// The list is written count first; a null list is sent as -1 and an empty
						// one as 0, and the Stub tells the two apart.
						_Parcel.writeParcelableList(_data, apInfoList);
						mRemote.transact(Stub.TRANSACTION_filterWeFiScanList, _data, _reply, 0);
						_reply.readException();
						_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					}
					finally {
						_reply.recycle();
						_data.recycle();
					}
					return _result;			
				}
	
	
			/*
			 * Reset WeFi cache
			 */
	@Override  public ZennoViaResults resetWefiCache(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity, final boolean bAddNetwork) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// Sent as 1 or 0.
					_data.writeInt((bAddNetwork?1:0));
					mRemote.transact(Stub.TRANSACTION_resetWefiCache, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
	
			/*
			 * Save Realm credentials
			 */
			@Override
			public ZennoViaResults saveRealmCredentials(
					com.bratenor.sdk.common.IZennoViaCallback callback,
					WeFiSdkClientIdentity identity, String realmName,
					String userName, String password, boolean forceConnect)
					throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity,0);
					// The realm name is written first, then the user name and the password. With
					// three strings of the same type, position is the only thing that ties each
					// string to its parameter on the Stub side.
					_data.writeString(realmName);
					_data.writeString(userName);
					_data.writeString(password);
					// The force flag follows the three strings.
					_data.writeInt((forceConnect?1:0));
					mRemote.transact(Stub.TRANSACTION_saveRealmCredentials, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
	
	
			/*
			 * 	setOperationMode
			 */
	@Override  public ZennoViaResults setOperationMode(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity, final ProvisionClientMode mode) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// The mode object is written with its presence flag.
					_Parcel.writeParcelable(_data, mode, 0);
					mRemote.transact(Stub.TRANSACTION_setOperationMode, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
	
			/*
			 * retrieve network info
			 */
			@Override
			public ZennoViaResults retrieveNetworkInfo(
					com.bratenor.sdk.common.IZennoViaCallback callback,
					WeFiSdkClientIdentity identity,
					ZennoViaWifiInfoRequest wifiParams)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// The request object is written with its presence flag; null becomes int 0.
					_Parcel.writeParcelable(_data, wifiParams, 0);
					mRemote.transact(Stub.TRANSACTION_retrieveNetworkInfo, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;	
			}
	
	
			/*
			 * search networks in vicinity
			 */
			@Override
			public ZennoViaResults searchNetworksInVicinity(
					com.bratenor.sdk.common.IZennoViaCallback callback,
					WeFiSdkClientIdentity identity,
					ZennoViaSearchFilter wifiSearchFilter, boolean fullSearch)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// The filter is written before the boolean, matching the Stub's read order.
					_Parcel.writeParcelable(_data, wifiSearchFilter, 0);
					// Sent as 1 or 0.
					_data.writeInt((fullSearch?1:0));
					mRemote.transact(Stub.TRANSACTION_searchNetworksInVicinity, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;	
			}
	
	
			/*
			 * prioritize Networks
			 */
			@Override
			public ZennoViaResults prioritizeNetworks(
					com.bratenor.sdk.common.IZennoViaCallback callback,
					WeFiSdkClientIdentity identity,
					List<ZennoViaNetworkInfo> networks)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// Uses the same list layout as filterWeFiScanList, here with
					// ZennoViaNetworkInfo elements.
					_Parcel.writeParcelableList(_data, networks);
					mRemote.transact(Stub.TRANSACTION_prioritizeNetworks, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;	

			}
	
	
			/*
			 * update the data count
			 */
			@Override
			public ZennoViaResults updateDataCount(
					com.bratenor.sdk.common.IZennoViaCallback callback,
					WeFiSdkClientIdentity identity, String sSsidBssid, String sNetworkName,
					long lDataCount)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// The two strings are written in parameter order, which is the order Stub
					// reads them.
					_data.writeString(sSsidBssid);
					_data.writeString(sNetworkName);
					// writeLong sends the full 64-bit value, for example 5000000000, which would
					// not fit in an int; Stub reads it back with readLong.
					_data.writeLong(lDataCount);
					mRemote.transact(Stub.TRANSACTION_updateDataCount, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;	
			}
	
	
			/*
			 * setMockCellLocation
			 */
			@Override
			public ZennoViaResults setMockCellLocation(
					com.bratenor.sdk.common.IZennoViaCallback callback,
					WeFiSdkClientIdentity identity, WeFiLocation wefiLocation)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// The location object is written with its presence flag.
					_Parcel.writeParcelable(_data, wefiLocation, 0);
					mRemote.transact(Stub.TRANSACTION_setMockCellLocation, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;	
			}
	
	
			/*
			 * send all errors
			 */
			@Override
			public ZennoViaResults sendAllErrors(
					com.bratenor.sdk.common.IZennoViaCallback callback,
					WeFiSdkClientIdentity identity) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// Code 36; the request is the common pair only.
					mRemote.transact(Stub.TRANSACTION_sendAllErrors, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;	
			}
			
			/*
			 * 	setUserPreference
			 */
	@Override  public ZennoViaResults setUserPreference(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity, final WeFiSpotPreference weFiSpotPreference) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// The preference object is written with its presence flag.
					_Parcel.writeParcelable(_data, weFiSpotPreference, 0);
					mRemote.transact(Stub.TRANSACTION_setUserPreference, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
	
			/*
			 * notifySpocClicked
			 */
	@Override  public ZennoViaResults notifySpocClicked(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity, final WeFiSpocButton spocButton) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// The button object is written with its presence flag.
					_Parcel.writeParcelable(_data, spocButton, 0);
					mRemote.transact(Stub.TRANSACTION_notifySpocClicked, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
	
			/*
			 * setAcceptTermsAutoLoginCallable
			 */
	@Override  public ZennoViaResults setAcceptTermsAutoLoginCallable(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity, final String target, final boolean connected) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// The string is written before the boolean, the order Stub reads them.
					_data.writeString(target);
					// Sent as 1 or 0.
					_data.writeInt((connected?1:0));
					mRemote.transact(Stub.TRANSACTION_setAcceptTermsAutoLoginCallable, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
	
			/*
			 * setAdId
			 */
	@Override  public ZennoViaResults setAdId(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity, final String adId) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// The value is written as a plain string; a null string is read back as null.
					_data.writeString(adId);
					mRemote.transact(Stub.TRANSACTION_setAdId, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
	
			/*
			 * setDcLevel
			 */
	@Override  public ZennoViaResults setDcLevel(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity, final int level) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// Written as a raw int with no encoding: for example level 3 is sent as int 3
					// and read back unchanged.
					_data.writeInt(level);
					mRemote.transact(Stub.TRANSACTION_setDcLevel, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
	
			/*
			 * setIsCollectEncrypted
			 */
	@Override  public ZennoViaResults setIsCollectEncrypted(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity, final boolean isEncrypted) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// Sent as 1 or 0.
					_data.writeInt((isEncrypted?1:0));
					mRemote.transact(Stub.TRANSACTION_setIsCollectEncrypted, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
	
			/*
			 * setStayConnectedStatus
			 */
	@Override  public ZennoViaResults setStayConnectedStatus(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity, final boolean stayConnectedEnabled) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// Sent as 1 or 0, the same layout as setIsCollectEncrypted.
					_data.writeInt((stayConnectedEnabled?1:0));
					mRemote.transact(Stub.TRANSACTION_setStayConnectedStatus, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
	
			/*
			 * setSubscriberType
			 */
	@Override  public ZennoViaResults setSubscriberType(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity, final String subscriberType) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// The value is written as a plain string.
					_data.writeString(subscriberType);
					mRemote.transact(Stub.TRANSACTION_setSubscriberType, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
	
			/*
			 * setDeviceTag
			 */
	@Override  public ZennoViaResults setDeviceTag(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity, final String tag) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// The tag is written as a plain string, the same layout as setSubscriberType.
					_data.writeString(tag);
					mRemote.transact(Stub.TRANSACTION_setDeviceTag, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
		
			/*
			 * setSpeedTest
			 */
	@Override  public ZennoViaResults setSpeedTest(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// Code 46; the request is the common pair only.
					mRemote.transact(Stub.TRANSACTION_setSpeedTest, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
	
			/*
			 * setSpeedTestDownload
			 */
	@Override  public ZennoViaResults setSpeedTestDownload(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// Code 47; same layout as setSpeedTest.
					mRemote.transact(Stub.TRANSACTION_setSpeedTestDownload, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
	
			/*
			 * setSpeedTestUpload
			 */
	@Override  public ZennoViaResults setSpeedTestUpload(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// Code 48; same layout as setSpeedTest.
					mRemote.transact(Stub.TRANSACTION_setSpeedTestUpload, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
			/*
			 * setSpeedTestPing
			 */
	@Override  public ZennoViaResults setSpeedTestPing(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// Code 49; same layout as setSpeedTest.
					mRemote.transact(Stub.TRANSACTION_setSpeedTestPing, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
	
			/*
			 * setEncryptSecret
			 */
	@Override  public ZennoViaResults setEncryptSecret(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity, final String secret) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// The value is written as a plain string in the request parcel.
					_data.writeString(secret);
					mRemote.transact(Stub.TRANSACTION_setEncryptSecret, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
	
			/*
			 * Add beacon
			 */
	@Override  public ZennoViaResults addBeacon(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity, final String beacon, final String rssi) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// The beacon string goes first and the signal string second; Stub reads them
					// in that order.
					_data.writeString(beacon);
					_data.writeString(rssi);
					mRemote.transact(Stub.TRANSACTION_addBeacon, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
	
			/*
			 * set user data
			 */
	@Override  public ZennoViaResults setUserData(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity, final String jsonUserData) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// The data is written as a single string; any structure inside it is not
					// checked here.
					_data.writeString(jsonUserData);
					mRemote.transact(Stub.TRANSACTION_setUserData, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
	
			/*
			 * subscribe To Suggested Networks
			 */
	@Override  public ZennoViaResults subscribeToSuggestedNetworks(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ZennoViaResults _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongInterface(callback);
					_Parcel.writeParcelable(_data, identity, 0);
					// Code 53; the request is the common pair only.
					mRemote.transact(Stub.TRANSACTION_subscribeToSuggestedNetworks, _data, _reply, 0);
					_reply.readException();
					_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
					
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;			
			}
	
	
			/*
			 * setUserMdm
			 */
			@Override  public ZennoViaResults setUserMdm(final com.bratenor.sdk.common.IZennoViaCallback callback, final WeFiSdkClientIdentity identity, final String jsonUserData) throws android.os.RemoteException
					{
						android.os.Parcel _data = android.os.Parcel.obtain();
						android.os.Parcel _reply = android.os.Parcel.obtain();
						ZennoViaResults _result;
						try {
							_data.writeInterfaceToken(DESCRIPTOR);
							_data.writeStrongInterface(callback);
							_Parcel.writeParcelable(_data, identity, 0);
							// The value is written as one string; Stub reads it into setUserMdm's
							// third argument.
							_data.writeString(jsonUserData);
							// Code 54, the highest code that onTransact handles.
							mRemote.transact(Stub.TRANSACTION_setUserMdm, _data, _reply, 0);
							_reply.readException();
							_result = (ZennoViaResults) _Parcel.readParcelable(_reply, ZennoViaResults.CREATOR);
							
						}
						finally {
							_reply.recycle();
							_data.recycle();
						}
						return _result;			
					}
	
		}
	
	}

	/** Default implementation that does nothing and returns null from every call. */
	class Default implements IZennoViaRemoteService
	{
		/**
		 * Every method in Default returns null without contacting any service. Code holding a
		 * Default must treat a null ZennoViaResults as "no result".
		 */
		@Override public ZennoViaResults addBeacon(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String beacon, String rssi)
		{
			return null;
		}
		@Override public IBinder asBinder()
		{
			// Returns null, so passing a Default's asBinder() to Stub.asInterface yields null, and
			// a Default cannot be written into a parcel as a binder.
			return null;
		}
		@Override public ZennoViaResults connect(IZennoViaCallback callback, WeFiSdkClientIdentity identity, WeFiAPInfo ssidInfo)
		{
			return null;
		}
		@Override public ZennoViaResults connectWithPassword(IZennoViaCallback callback, WeFiSdkClientIdentity identity, WeFiAPInfo ssidInfo, String str_password)
		{
			return null;
		}
		/**
		 * The list is not read, so a null, empty or full list gives the same null result.
		 */
		@Override public ZennoViaResults filterWeFiScanList(IZennoViaCallback callback, WeFiSdkClientIdentity identity, List<WeFiAPInfo> apInfoList)
		{
			return null;
		}
		@Override public ZennoViaResults forceServerTalk(IZennoViaCallback callback, WeFiSdkClientIdentity identity)
		{
			return null;
		}
		@Override public ZennoViaResults forgetAp(IZennoViaCallback callback, WeFiSdkClientIdentity identity, WeFiAPInfo apInfo)
		{
			return null;
		}
		@Override public ZennoViaResults getInternetOverWiFi(IZennoViaCallback callback, WeFiSdkClientIdentity identity, boolean withReconnect)
		{
			return null;
		}
		@Override public ZennoViaResults getWeFiBasicState(IZennoViaCallback callback, WeFiSdkClientIdentity identity)
		{
			return null;
		}
		@Override public ZennoViaResults getWeFiExtendedState(IZennoViaCallback callback, WeFiSdkClientIdentity identity)
		{
			return null;
		}
		@Override public ZennoViaResults internalCmd(IZennoViaCallback callback, WeFiSdkClientIdentity identity, WeFiInternalCmds internalCmd)
		{
			return null;
		}
		@Override public ZennoViaResults killWeFiProcess(IZennoViaCallback callback, WeFiSdkClientIdentity identity)
		{
			return null;
		}
		@Override public ZennoViaResults measurementRequest(IZennoViaCallback callback, WeFiSdkClientIdentity identity)
		{
			return null;
		}
		@Override public ZennoViaResults notifySpocClicked(IZennoViaCallback callback, WeFiSdkClientIdentity identity, WeFiSpocButton spocButton)
		{
			return null;
		}
		@Override public ZennoViaResults openFile(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String openFileAction, boolean bFileWeFiError)
		{
			return null;
		}
		/**
		 * Network order is ignored; the list is not read.
		 */
		@Override public ZennoViaResults prioritizeNetworks(IZennoViaCallback callback, WeFiSdkClientIdentity identity, List<ZennoViaNetworkInfo> networks)
		{
			return null;
		}
		@Override public ZennoViaResults quitWeFi(IZennoViaCallback callback, WeFiSdkClientIdentity identity)
		{
			return null;
		}
		@Override public ZennoViaResults releaseInternetOverWiFi(IZennoViaCallback callback, WeFiSdkClientIdentity identity, boolean withReconnect)
		{
			return null;
		}
		@Override public ZennoViaResults removeProfiles(IZennoViaCallback callback, WeFiSdkClientIdentity identity, RemoveProfilesType whatToRemove)
		{
			return null;
		}
		@Override public ZennoViaResults resetWefiCache(IZennoViaCallback callback, WeFiSdkClientIdentity identity, boolean bAddNetwork)
		{
			return null;
		}
		@Override public ZennoViaResults retrieveNetworkInfo(IZennoViaCallback callback, WeFiSdkClientIdentity identity, ZennoViaWifiInfoRequest wifiParams)
		{
			return null;
		}
		/**
		 * The credential strings are not stored or used anywhere.
		 */
		@Override public ZennoViaResults saveRealmCredentials(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String realmName, String userName, String password, boolean forceConnect)
		{
			return null;
		}
		@Override public ZennoViaResults scanRefresh(IZennoViaCallback callback, WeFiSdkClientIdentity identity)
		{
			return null;
		}
		@Override public ZennoViaResults searchNetworksInVicinity(IZennoViaCallback callback, WeFiSdkClientIdentity identity, ZennoViaSearchFilter filter, boolean bQueryThread)
		{
			return null;
		}
		@Override public ZennoViaResults sendAllErrors(IZennoViaCallback callback, WeFiSdkClientIdentity identity)
		{
			return null;
		}
		@Override public ZennoViaResults sendLogFile(IZennoViaCallback callback, WeFiSdkClientIdentity identity)
		{
			return null;
		}
		@Override public ZennoViaResults sendStatisticsEvent(IZennoViaCallback callback, WeFiSdkClientIdentity identity, WeFiStatEventsITF statEvent)
		{
			return null;
		}
		@Override public ZennoViaResults setAcceptTermsAutoLoginCallable(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String clientGuid, boolean force)
		{
			return null;
		}
		@Override public ZennoViaResults setAdId(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String adID)
		{
			return null;
		}
		@Override public ZennoViaResults setClientProperty(IZennoViaCallback callback, WeFiSdkClientIdentity identity, SettingsProperties propertyType, WeFiSettingsData propertyData)
		{
			return null;
		}
		/**
		 * The int is not checked or kept; any value gives null.
		 */
		@Override public ZennoViaResults setDcLevel(IZennoViaCallback callback, WeFiSdkClientIdentity identity, int intValue)
		{
			return null;
		}
		@Override public ZennoViaResults setDeviceTag(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String deviceTag)
		{
			return null;
		}
		@Override public ZennoViaResults setEncryptSecret(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String encryptSecret)
		{
			return null;
		}
		@Override public ZennoViaResults setIsCollectEncrypted(IZennoViaCallback callback, WeFiSdkClientIdentity identity, boolean isEncrypted)
		{
			return null;
		}
		@Override public ZennoViaResults setMockCellLocation(IZennoViaCallback callback, WeFiSdkClientIdentity identity, WeFiLocation wefiLocation)
		{
			return null;
		}
		@Override public ZennoViaResults setOperationMode(IZennoViaCallback callback, WeFiSdkClientIdentity identity, ProvisionClientMode mode)
		{
			return null;
		}
		@Override public ZennoViaResults setSpeedTest(IZennoViaCallback callback, WeFiSdkClientIdentity identity)
		{
			return null;
		}
		@Override public ZennoViaResults setSpeedTestDownload(IZennoViaCallback callback, WeFiSdkClientIdentity identity)
		{
			return null;
		}
		@Override public ZennoViaResults setSpeedTestPing(IZennoViaCallback callback, WeFiSdkClientIdentity identity)
		{
			return null;
		}
		@Override public ZennoViaResults setSpeedTestUpload(IZennoViaCallback callback, WeFiSdkClientIdentity identity)
		{
			return null;
		}
		@Override public ZennoViaResults setStayConnectedStatus(IZennoViaCallback callback, WeFiSdkClientIdentity identity, boolean stayConnectedEnabled)
		{
			return null;
		}
		@Override public ZennoViaResults setSubscriberType(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String subscriberType)
		{
			return null;
		}
		@Override public ZennoViaResults setUserData(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String userData)
		{
			return null;
		}
		@Override public ZennoViaResults setUserMdm(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String userMdm)
		{
			return null;
		}
		@Override public ZennoViaResults setUserPreference(IZennoViaCallback callback, WeFiSdkClientIdentity identity, WeFiSpotPreference weFiSpotPreference)
		{
			return null;
		}
		@Override public ZennoViaResults subscribeToSuggestedNetworks(IZennoViaCallback callback, WeFiSdkClientIdentity identity)
		{
			return null;
		}
		@Override public ZennoViaResults turnAutoModeOff(IZennoViaCallback callback, WeFiSdkClientIdentity identity)
		{
			return null;
		}
		@Override public ZennoViaResults turnAutoModeOn(IZennoViaCallback callback, WeFiSdkClientIdentity identity)
		{
			return null;
		}
		@Override public ZennoViaResults turnWiFiOff(IZennoViaCallback callback, WeFiSdkClientIdentity identity)
		{
			return null;
		}
		@Override public ZennoViaResults turnWiFiOn(IZennoViaCallback callback, WeFiSdkClientIdentity identity)
		{
			return null;
		}
		@Override public ZennoViaResults ugmWebVenueUpdate(IZennoViaCallback callback, WeFiSdkClientIdentity identity, ZennoViaWifiInfoRequest params, WeFiApAffinity apAffinity, ZennoViaUgmCategory ugmCategory, UgmDialogType withOrWithoutDialog)
		{
			return null;
		}
		@Override public ZennoViaResults unregisterCallback(IZennoViaCallback callback, WeFiSdkClientIdentity identity)
		{
			return null;
		}
		/**
		 * The count is not read, so even a negative value gives null.
		 */
		@Override public ZennoViaResults updateDataCount(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String sBssid, String sNetworkName, long lDataCount)
		{
			return null;
		}
		@Override public ZennoViaResults weFiSdkServiceVersion(IZennoViaCallback callback, WeFiSdkClientIdentity identity)
		{
			return null;
		}
		@Override public ZennoViaResults wefiInit(IZennoViaCallback callback, WeFiSdkClientIdentity identity, String linkerKey, WeFiSdkClientVersion sdkVersion, ZennoViaCallingAppInfo callingAppInfo, boolean withLocation)
		{
			// The callback is not kept and no result is built; the caller gets null.
			return null;
		}
	}
}
