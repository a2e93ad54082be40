/*
 * Defines a one-way callback contract of 47 void methods and the Binder plumbing that carries it
 * between processes. A holder of a remote IBinder wraps it with Stub.asInterface, and the
 * resulting Proxy turns each call into a Parcel: the interface token first, then the arguments
 * through the _Parcel presence-flag helpers, sent under a fixed transaction code with FLAG_ONEWAY.
 * On the receiving side a Stub subclass gets the Parcel in onTransact, which checks the token,
 * reads the arguments back in the same order and calls the matching method. The code table, the
 * Proxy write order and the onTransact read order must stay in step.
 */
package com.bratenor.sdk.common;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public interface IZennoViaCallback extends android.os.IInterface
{
  /**
   * Identity string used three ways: Proxy writes it as the interface token, onTransact checks it
   * with enforceInterface, and attachInterface registers the Stub under it for
   * queryLocalInterface. Both processes must carry exactly the same string, or every numbered call
   * is rejected before any argument is read.
   */
  public static final java.lang.String DESCRIPTOR = "com.bratenor.sdk.common.IZennoViaCallback";
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.bratenor.sdk.common.IZennoViaCallback
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR is what lets asInterface, in the same process,
      // hand back the Stub itself. Without it, queryLocalInterface finds nothing, and even local
      // callers would be wrapped in a Proxy and pushed through Parcels.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.bratenor.sdk.common.IZennoViaCallback interface,
     * generating a proxy if needed.
     */
    public static com.bratenor.sdk.common.IZennoViaCallback asInterface(android.os.IBinder obj)
    {
      // A null binder gives null rather than a Proxy around nothing, so callers of asInterface
      // must null-check the result before invoking any callback.
      if ((obj==null)) {
        return null;
      }
      // queryLocalInterface returns the owner registered by attachInterface only when the binder
      // lives in this process and the descriptor matches. For a binder from another process it
      // returns null, which leads to the Proxy branch below.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // The instanceof test also covers a local owner registered under this descriptor that does
      // not implement the interface. That case, like any remote binder, falls through to a new
      // Proxy.
      if (((iin!=null)&&(iin instanceof com.bratenor.sdk.common.IZennoViaCallback))) {
        // Returning the local object means calls run as plain Java method calls on the caller's
        // thread. There is no Parcel and no one-way hand-off, and any exception from the
        // implementation reaches the caller directly.
        return ((com.bratenor.sdk.common.IZennoViaCallback)iin);
      }
      // Each call builds a fresh Proxy, so two lookups of the same binder yield two different
      // wrappers. Compare the asBinder() results, not the wrappers themselves.
      return new com.bratenor.sdk.common.IZennoViaCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      // The Stub is its own Binder, so the object passed to another process is this very instance.
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      // One descriptor serves two jobs here: validating incoming tokens and answering the
      // interface query.
      java.lang.String descriptor = DESCRIPTOR;
      // User call codes run from FIRST_CALL_TRANSACTION (1) to LAST_CALL_TRANSACTION. System codes
      // such as INTERFACE_TRANSACTION lie outside that range and carry no token, so they skip the
      // check; enforcing it on them would misread their data.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        // Reads the token Proxy wrote with writeInterfaceToken and throws SecurityException if it
        // names another interface. It also moves the read position past that header, so the
        // argument reads that follow start at the first argument.
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        // A peer asking which interface this binder implements gets DESCRIPTOR back. This is the
        // only branch that writes to reply.
        case INTERFACE_TRANSACTION:
        {
          // reply can be used here because this query is synchronous. The numbered calls all
          // arrive one-way from Proxy with a null reply, and none of their branches writes one.
          reply.writeString(descriptor);
          return true;
        }
        // Code 1 reads request and then status, each led by a presence int. If the sender passed a
        // null request, the data holds 0 and then status's 1 and fields, so _arg0 is null. The
        // implementation must therefore accept null arguments.
        case TRANSACTION_onRequestStatusChanged:
        {
          com.bratenor.sdk.common.WeFiRequests _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiRequests.CREATOR);
          com.bratenor.sdk.common.ZennoViaResults _arg1;
          _arg1 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.ZennoViaResults.CREATOR);
          // Every numbered branch returns true once the implementation returns, which marks the
          // code as handled. Nothing from the method's work flows back to the sender.
          this.onRequestStatusChanged(_arg0, _arg1);
          return true;
        }
        // Code 2 carries a single presence-flagged value; 0 on the wire gives a null version to
        // the implementation.
        case TRANSACTION_onWeFiSdkServiceVersionReceived:
        {
          com.bratenor.sdk.common.WeFiSdkServiceVersion _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiSdkServiceVersion.CREATOR);
          this.onWeFiSdkServiceVersionReceived(_arg0);
          return true;
        }
        // Code 3 and code 6 (onWeFiBasicStateReceived) read the same type in the same layout. Only
        // the code decides which method receives it.
        case TRANSACTION_onWeFiAutoModeChangedBasic:
        {
          com.bratenor.sdk.common.WeFiBasicState _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiBasicState.CREATOR);
          this.onWeFiAutoModeChangedBasic(_arg0);
          return true;
        }
        // Code 4 reads three presence-flagged values in the order id, result, state. Reading them
        // in another order would feed one type's bytes to another type's creator.
        case TRANSACTION_onInitReplyBasic:
        {
          com.bratenor.sdk.common.WeFiSdkClientIdentity _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
          com.bratenor.sdk.common.ZennoViaResults _arg1;
          _arg1 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.ZennoViaResults.CREATOR);
          com.bratenor.sdk.common.WeFiBasicState _arg2;
          _arg2 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiBasicState.CREATOR);
          this.onInitReplyBasic(_arg0, _arg1, _arg2);
          return true;
        }
        // Code 5 reads the end reason before the state, matching onInternetSearchEndedBasic in
        // Proxy. The extended variant, code 11, keeps the same order with a different state type.
        case TRANSACTION_onInternetSearchEndedBasic:
        {
          com.bratenor.sdk.common.WeFiSearchEndReason _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiSearchEndReason.CREATOR);
          com.bratenor.sdk.common.WeFiBasicState _arg1;
          _arg1 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiBasicState.CREATOR);
          this.onInternetSearchEndedBasic(_arg0, _arg1);
          return true;
        }
        case TRANSACTION_onWeFiBasicStateReceived:
        {
          com.bratenor.sdk.common.WeFiBasicState _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiBasicState.CREATOR);
          this.onWeFiBasicStateReceived(_arg0);
          return true;
        }
        // Code 7 reads one extended state. Several later codes share this exact payload and differ
        // only in the method they reach.
        case TRANSACTION_onWiFiStateChanged:
        {
          com.bratenor.sdk.common.WeFiExtendedState _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiExtendedState.CREATOR);
          this.onWiFiStateChanged(_arg0);
          return true;
        }
        // Code 8 reads three values: state, then prop, then data. Any of them may be null
        // independently, since each has its own presence int.
        case TRANSACTION_onWeFiSettingsChanged:
        {
          com.bratenor.sdk.common.WeFiExtendedState _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiExtendedState.CREATOR);
          com.bratenor.sdk.common.SettingsProperties _arg1;
          _arg1 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.SettingsProperties.CREATOR);
          com.bratenor.sdk.common.WeFiSettingsData _arg2;
          _arg2 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiSettingsData.CREATOR);
          this.onWeFiSettingsChanged(_arg0, _arg1, _arg2);
          return true;
        }
        // Code 9 carries the widest payload, four presence-flagged values followed by a plain
        // string.
        case TRANSACTION_onInitReplyExtended:
        {
          com.bratenor.sdk.common.WeFiSdkClientIdentity _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiSdkClientIdentity.CREATOR);
          com.bratenor.sdk.common.ZennoViaResults _arg1;
          _arg1 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.ZennoViaResults.CREATOR);
          com.bratenor.sdk.common.WeFiExtendedState _arg2;
          _arg2 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiExtendedState.CREATOR);
          com.bratenor.sdk.common.WeFiSettingsData _arg3;
          _arg3 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiSettingsData.CREATOR);
          java.lang.String _arg4;
          // deviceId is read with readString and has no presence int of its own, because the
          // string encoding already represents null. A null written by Proxy reads back as null.
          _arg4 = data.readString();
          this.onInitReplyExtended(_arg0, _arg1, _arg2, _arg3, _arg4);
          return true;
        }
        // Code 10 reads one extended state, identical in layout to code 7.
        case TRANSACTION_onWeFiAutoModeChangedExtended:
        {
          com.bratenor.sdk.common.WeFiExtendedState _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiExtendedState.CREATOR);
          this.onWeFiAutoModeChangedExtended(_arg0);
          return true;
        }
        case TRANSACTION_onInternetSearchEndedExtended:
        {
          com.bratenor.sdk.common.WeFiSearchEndReason _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiSearchEndReason.CREATOR);
          com.bratenor.sdk.common.WeFiExtendedState _arg1;
          _arg1 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiExtendedState.CREATOR);
          this.onInternetSearchEndedExtended(_arg0, _arg1);
          return true;
        }
        // Code 12 reads one extended state. Its sibling, code 13, carries no payload at all.
        case TRANSACTION_onApListRefreshed:
        {
          com.bratenor.sdk.common.WeFiExtendedState _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiExtendedState.CREATOR);
          this.onApListRefreshed(_arg0);
          return true;
        }
        case TRANSACTION_onApListRefreshedNoChange:
        {
          // No arguments follow the token, so enforceInterface is the only read done on data
          // before the call.
          this.onApListRefreshedNoChange();
          return true;
        }
        // Code 14 reads reason then state. The reason type here differs from the search-ended
        // branches, so the two cannot share a creator.
        case TRANSACTION_onConnectRequestEnded:
        {
          com.bratenor.sdk.common.WeFiConnectEndReason _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiConnectEndReason.CREATOR);
          com.bratenor.sdk.common.WeFiExtendedState _arg1;
          _arg1 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiExtendedState.CREATOR);
          this.onConnectRequestEnded(_arg0, _arg1);
          return true;
        }
        // Code 15 reads apInfo then result. Both are presence-flagged and may arrive as null.
        case TRANSACTION_onPasswordSet:
        {
          com.bratenor.sdk.common.WeFiAPInfo _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiAPInfo.CREATOR);
          com.bratenor.sdk.common.WeFiPasswordSetResult _arg1;
          _arg1 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiPasswordSetResult.CREATOR);
          this.onPasswordSet(_arg0, _arg1);
          return true;
        }
        case TRANSACTION_onWeFiExtendedStateReceived:
        {
          com.bratenor.sdk.common.WeFiExtendedState _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiExtendedState.CREATOR);
          this.onWeFiExtendedStateReceived(_arg0);
          return true;
        }
        // Code 17 reads two plain strings before the single presence-flagged value, the same order
        // onApAffinityChanged in Proxy writes them.
        case TRANSACTION_onApAffinityChanged:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.bratenor.sdk.common.WeFiApAffinity _arg2;
          _arg2 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiApAffinity.CREATOR);
          this.onApAffinityChanged(_arg0, _arg1, _arg2);
          return true;
        }
        // Code 18 has the same layout as code 1, request then status, but is dispatched to
        // onRequestError instead.
        case TRANSACTION_onRequestError:
        {
          com.bratenor.sdk.common.WeFiRequests _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiRequests.CREATOR);
          com.bratenor.sdk.common.ZennoViaResults _arg1;
          _arg1 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.ZennoViaResults.CREATOR);
          this.onRequestError(_arg0, _arg1);
          return true;
        }
        case TRANSACTION_onServiceDisconnected:
        {
          android.content.ComponentName _arg0;
          // ComponentName is a platform Parcelable. Its own CREATOR rebuilds it under the same
          // presence-int rule as the package's types.
          _arg0 = _Parcel.readTypedValue(data, android.content.ComponentName.CREATOR);
          this.onServiceDisconnected(_arg0);
          return true;
        }
        case TRANSACTION_onServerStateChanged:
        {
          com.bratenor.sdk.common.WeFiExtendedState _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiExtendedState.CREATOR);
          this.onServerStateChanged(_arg0);
          return true;
        }
        case TRANSACTION_onCommCacheStateChanged:
        {
          com.bratenor.sdk.common.CommCacheState _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.CommCacheState.CREATOR);
          this.onCommCacheStateChanged(_arg0);
          return true;
        }
        // Code 22 reads three plain strings in the order cacheId, fileName, result. None is
        // presence-flagged, and each may be null.
        case TRANSACTION_onCommCacheFileDownloaded:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.onCommCacheFileDownloaded(_arg0, _arg1, _arg2);
          return true;
        }
        case TRANSACTION_onCacheUpdateComplete:
        {
          com.bratenor.sdk.common.ZennoViaCacheDownloadResult _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.ZennoViaCacheDownloadResult.CREATOR);
          this.onCacheUpdateComplete(_arg0);
          return true;
        }
        // Code 24 reads one extended state and passes it on. The branch itself starts nothing
        // beyond the method call.
        case TRANSACTION_onMeasurementRequest:
        {
          com.bratenor.sdk.common.WeFiExtendedState _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiExtendedState.CREATOR);
          this.onMeasurementRequest(_arg0);
          return true;
        }
        // Code 25, like code 13, carries only the token.
        case TRANSACTION_onUnregister:
        {
          this.onUnregister();
          return true;
        }
        case TRANSACTION_onRealmListUpdate:
        {
          java.util.List<com.bratenor.sdk.common.WeFiOpnRealmInfo> _arg0;
          // createTypedArrayList reads the count written by writeTypedListValue, then one presence
          // int plus fields per element. A count of -1 yields a null list, 0 yields an empty list,
          // and a 0 marker inside yields a null element.
          _arg0 = data.createTypedArrayList(com.bratenor.sdk.common.WeFiOpnRealmInfo.CREATOR);
          this.onRealmListUpdate(_arg0);
          return true;
        }
        // Code 27 reads the state and then the events value. Both are presence-flagged.
        case TRANSACTION_onExtendedStateChanged:
        {
          com.bratenor.sdk.common.WeFiExtendedState _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiExtendedState.CREATOR);
          com.bratenor.sdk.common.WeFiSdkStateChangedEvents _arg1;
          _arg1 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiSdkStateChangedEvents.CREATOR);
          this.onExtendedStateChanged(_arg0, _arg1);
          return true;
        }
        case TRANSACTION_onGetOperationModeResponse:
        {
          com.bratenor.sdk.common.ZennoViaOperationModeResponse _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.ZennoViaOperationModeResponse.CREATOR);
          this.onGetOperationModeResponse(_arg0);
          return true;
        }
        // Code 29 reads a typed list in the same count-then-elements format as code 26.
        case TRANSACTION_onPrioritizeNetworksResponse:
        {
          java.util.List<com.bratenor.sdk.common.ZennoViaNetworkInfo> _arg0;
          _arg0 = data.createTypedArrayList(com.bratenor.sdk.common.ZennoViaNetworkInfo.CREATOR);
          this.onPrioritizeNetworksResponse(_arg0);
          return true;
        }
        case TRANSACTION_onZennoViaSearchResponse:
        {
          java.util.List<com.bratenor.sdk.common.ZennoViaSearchResponse> _arg0;
          _arg0 = data.createTypedArrayList(com.bratenor.sdk.common.ZennoViaSearchResponse.CREATOR);
          boolean _arg1;
          // Booleans travel as an int. Any non-zero value reads as true, while Proxy only ever
          // writes 1 or 0; the int comes after the whole list.
          _arg1 = (0!=data.readInt());
          this.onZennoViaSearchResponse(_arg0, _arg1);
          return true;
        }
        case TRANSACTION_onUpdateDataCountResponse:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          long _arg1;
          // readLong must follow readString here because Proxy wrote the nid string first and the
          // 8-byte long second. The full 64-bit count arrives without truncation.
          _arg1 = data.readLong();
          this.onUpdateDataCountResponse(_arg0, _arg1);
          return true;
        }
        case TRANSACTION_onGetSessions:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onGetSessions(_arg0);
          return true;
        }
        case TRANSACTION_onGetFileList:
        {
          java.util.List<java.lang.String> _arg0;
          // A string list arrives as a count followed by the strings. createStringArrayList
          // returns null when the count is -1, which writeStringList writes for a null list.
          _arg0 = data.createStringArrayList();
          this.onGetFileList(_arg0);
          return true;
        }
        // Code 34 reads one presence-flagged configuration value, which may be null.
        case TRANSACTION_onGetProfileList:
        {
          com.bratenor.sdk.common.WeFiWifiConfiguration _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.WeFiWifiConfiguration.CREATOR);
          this.onGetProfileList(_arg0);
          return true;
        }
        case TRANSACTION_onGetWeFiTechState:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onGetWeFiTechState(_arg0);
          return true;
        }
        // Code 36 reads a typed list in the same format as codes 26 and 29.
        case TRANSACTION_onPrefListUpdate:
        {
          java.util.List<com.bratenor.sdk.common.WeFiSpotPreference> _arg0;
          _arg0 = data.createTypedArrayList(com.bratenor.sdk.common.WeFiSpotPreference.CREATOR);
          this.onPrefListUpdate(_arg0);
          return true;
        }
        case TRANSACTION_onZennoViaCountResponse:
        {
          int _arg0;
          // countLimit and the boolean are both ints on the wire. Swapping these two reads would
          // not fail; it would silently hand each value to the other parameter.
          _arg0 = data.readInt();
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          this.onZennoViaCountResponse(_arg0, _arg1);
          return true;
        }
        case TRANSACTION_onBehaviourRequestSent:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onBehaviourRequestSent(_arg0);
          return true;
        }
        case TRANSACTION_onUxtFileUploaded:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onUxtFileUploaded(_arg0);
          return true;
        }
        // The set-prefixed codes 40 to 43 are dispatched exactly like the on-prefixed ones,
        // one-way and with no reply.
        case TRANSACTION_setAdId:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.setAdId(_arg0);
          return true;
        }
        case TRANSACTION_setDcLevel:
        {
          int _arg0;
          // dcLevel is passed through as read. This branch does no range check.
          _arg0 = data.readInt();
          this.setDcLevel(_arg0);
          return true;
        }
        case TRANSACTION_setIsCollectEncrypted:
        {
          boolean _arg0;
          // Same int-to-boolean rule as the other flags: 0 is false and anything else is true.
          _arg0 = (0!=data.readInt());
          this.setIsCollectEncrypted(_arg0);
          return true;
        }
        case TRANSACTION_setStayConnectedStatus:
        {
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.setStayConnectedStatus(_arg0);
          return true;
        }
        // Codes 44 to 47 carry the same single payload type. The code alone selects which of the
        // four methods receives it.
        case TRANSACTION_OnSpeedTestDone:
        {
          com.bratenor.sdk.common.SpeedTestData _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.SpeedTestData.CREATOR);
          this.OnSpeedTestDone(_arg0);
          return true;
        }
        case TRANSACTION_OnSpeedTestDownloadDone:
        {
          com.bratenor.sdk.common.SpeedTestData _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.SpeedTestData.CREATOR);
          this.OnSpeedTestDownloadDone(_arg0);
          return true;
        }
        case TRANSACTION_OnSpeedTestUploadDone:
        {
          com.bratenor.sdk.common.SpeedTestData _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.SpeedTestData.CREATOR);
          this.OnSpeedTestUploadDone(_arg0);
          return true;
        }
        case TRANSACTION_OnSpeedTestPingDone:
        {
          com.bratenor.sdk.common.SpeedTestData _arg0;
          _arg0 = _Parcel.readTypedValue(data, com.bratenor.sdk.common.SpeedTestData.CREATOR);
          this.OnSpeedTestPingDone(_arg0);
          return true;
        }
        default:
        {
          // Codes not matched above go to Binder's own handler, which serves system codes such as
          // dump and returns false for codes it does not know.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Each Proxy method obtains its own pooled Parcel, writes the token and the arguments in the
     * order onTransact reads them, and calls transact with FLAG_ONEWAY and a null reply. The call
     * therefore returns without waiting for the receiver, and no result comes back. The binder is
     * the only state the Proxy keeps.
     */
    public static class Proxy implements com.bratenor.sdk.common.IZennoViaCallback
    {
      /**
       * Assigned once in the constructor and never changed; all outgoing traffic goes through it.
       */
      private android.os.IBinder mRemote;
      public Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      /**
       * Returns the wrapped remote binder rather than this Proxy, so identity comparisons and
       * death notifications refer to the real endpoint.
       */
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      /**
       * Answers from the local constant without asking the remote side what it implements.
       */
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onRequestStatusChanged(com.bratenor.sdk.common.WeFiRequests request, com.bratenor.sdk.common.ZennoViaResults status) throws android.os.RemoteException
      {
        // Parcel.obtain draws from a shared pool. The finally block returns the Parcel with
        // recycle even when writing or transact throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          // The token must be written first, because the receiver's enforceInterface reads it
          // before any argument.
          _data.writeInterfaceToken(DESCRIPTOR);
          // request and status are each written as 1 plus fields, or as 0 alone for null, so
          // onTransact's readTypedValue can restore null faithfully.
          _Parcel.writeTypedValue(_data, request);
          _Parcel.writeTypedValue(_data, status);
          // With FLAG_ONEWAY and a null reply, transact returns without waiting for the receiver
          // to run the method. Nothing that method does or throws comes back here, but a failure
          // to deliver surfaces as RemoteException.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRequestStatusChanged, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onWeFiSdkServiceVersionReceived(com.bratenor.sdk.common.WeFiSdkServiceVersion version) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Code 2 carries just this one value, which may be null.
          _Parcel.writeTypedValue(_data, version);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onWeFiSdkServiceVersionReceived, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onWeFiAutoModeChangedBasic(com.bratenor.sdk.common.WeFiBasicState state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, state);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onWeFiAutoModeChangedBasic, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      /**
       * Writes id, result, state for code 4. This order is the contract with the matching branch
       * in onTransact.
       */
      @Override public void onInitReplyBasic(com.bratenor.sdk.common.WeFiSdkClientIdentity id, com.bratenor.sdk.common.ZennoViaResults result, com.bratenor.sdk.common.WeFiBasicState state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, id);
          _Parcel.writeTypedValue(_data, result);
          _Parcel.writeTypedValue(_data, state);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onInitReplyBasic, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onInternetSearchEndedBasic(com.bratenor.sdk.common.WeFiSearchEndReason reason, com.bratenor.sdk.common.WeFiBasicState state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The reason goes before the state, and onTransact's code 5 branch reads it first.
          _Parcel.writeTypedValue(_data, reason);
          _Parcel.writeTypedValue(_data, state);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onInternetSearchEndedBasic, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onWeFiBasicStateReceived(com.bratenor.sdk.common.WeFiBasicState state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, state);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onWeFiBasicStateReceived, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onWiFiStateChanged(com.bratenor.sdk.common.WeFiExtendedState state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, state);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onWiFiStateChanged, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      /**
       * Writes state, prop, data in that order for code 8. A null in any slot costs one 0 int.
       */
      @Override public void onWeFiSettingsChanged(com.bratenor.sdk.common.WeFiExtendedState state, com.bratenor.sdk.common.SettingsProperties prop, com.bratenor.sdk.common.WeFiSettingsData data) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, state);
          _Parcel.writeTypedValue(_data, prop);
          _Parcel.writeTypedValue(_data, data);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onWeFiSettingsChanged, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      /**
       * Writes four presence-flagged values and then deviceId for code 9. The string must stay
       * last because the receiver reads it last.
       */
      @Override public void onInitReplyExtended(com.bratenor.sdk.common.WeFiSdkClientIdentity id, com.bratenor.sdk.common.ZennoViaResults result, com.bratenor.sdk.common.WeFiExtendedState state, com.bratenor.sdk.common.WeFiSettingsData data, java.lang.String deviceId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, id);
          _Parcel.writeTypedValue(_data, result);
          _Parcel.writeTypedValue(_data, state);
          _Parcel.writeTypedValue(_data, data);
          // writeString has no separate presence int, yet a null deviceId is still encoded and
          // reads back as null.
          _data.writeString(deviceId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onInitReplyExtended, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onWeFiAutoModeChangedExtended(com.bratenor.sdk.common.WeFiExtendedState state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, state);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onWeFiAutoModeChangedExtended, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onInternetSearchEndedExtended(com.bratenor.sdk.common.WeFiSearchEndReason reason, com.bratenor.sdk.common.WeFiExtendedState state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, reason);
          _Parcel.writeTypedValue(_data, state);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onInternetSearchEndedExtended, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onApListRefreshed(com.bratenor.sdk.common.WeFiExtendedState state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, state);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onApListRefreshed, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      /**
       * This and onUnregister send a Parcel holding only the token. The receiver still checks it.
       */
      @Override public void onApListRefreshedNoChange() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Code 13 is sent even with an empty payload; the code alone tells the receiver which
          // method to run.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onApListRefreshedNoChange, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      /**
       * reason is written before state for code 14, matching the receiver's read order.
       */
      @Override public void onConnectRequestEnded(com.bratenor.sdk.common.WeFiConnectEndReason reason, com.bratenor.sdk.common.WeFiExtendedState state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, reason);
          _Parcel.writeTypedValue(_data, state);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onConnectRequestEnded, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onPasswordSet(com.bratenor.sdk.common.WeFiAPInfo apInfo, com.bratenor.sdk.common.WeFiPasswordSetResult result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, apInfo);
          _Parcel.writeTypedValue(_data, result);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPasswordSet, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onWeFiExtendedStateReceived(com.bratenor.sdk.common.WeFiExtendedState state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, state);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onWeFiExtendedStateReceived, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      /**
       * Two strings go out before the Parcelable affinity, and onTransact's code 17 branch reads
       * them back in that order.
       */
      @Override public void onApAffinityChanged(java.lang.String ssid, java.lang.String cellId, com.bratenor.sdk.common.WeFiApAffinity affinity) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // ssid and cellId are written with writeString, so each may be null without a presence
          // int.
          _data.writeString(ssid);
          _data.writeString(cellId);
          _Parcel.writeTypedValue(_data, affinity);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onApAffinityChanged, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onRequestError(com.bratenor.sdk.common.WeFiRequests request, com.bratenor.sdk.common.ZennoViaResults status) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, request);
          _Parcel.writeTypedValue(_data, status);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRequestError, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      /**
       * The ComponentName goes through the same presence-int path as the package's own
       * Parcelables.
       */
      @Override public void onServiceDisconnected(android.content.ComponentName componentName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, componentName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onServiceDisconnected, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onServerStateChanged(com.bratenor.sdk.common.WeFiExtendedState status) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, status);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onServerStateChanged, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onCommCacheStateChanged(com.bratenor.sdk.common.CommCacheState status) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, status);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCommCacheStateChanged, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      /**
       * Three plain strings in the order cacheId, fileName, result. Reordering them here without
       * changing onTransact would swap their values on arrival.
       */
      @Override public void onCommCacheFileDownloaded(java.lang.String cacheId, java.lang.String fileName, java.lang.String result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(cacheId);
          _data.writeString(fileName);
          _data.writeString(result);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCommCacheFileDownloaded, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onCacheUpdateComplete(com.bratenor.sdk.common.ZennoViaCacheDownloadResult status) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, status);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCacheUpdateComplete, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onMeasurementRequest(com.bratenor.sdk.common.WeFiExtendedState state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, state);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onMeasurementRequest, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      /**
       * Code 25 carries only the token, like code 13.
       */
      @Override public void onUnregister() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onUnregister, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      /**
       * Code 26 sends a list instead of a single value.
       */
      @Override public void onRealmListUpdate(java.util.List<com.bratenor.sdk.common.WeFiOpnRealmInfo> state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // writeTypedListValue writes -1 for a null list, otherwise the size and then each
          // element with its own presence int. For example, [a, null] becomes 2, 1, a's fields, 0.
          _Parcel.writeTypedListValue(_data, state);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRealmListUpdate, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onExtendedStateChanged(com.bratenor.sdk.common.WeFiExtendedState state, com.bratenor.sdk.common.WeFiSdkStateChangedEvents stateEvents) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, state);
          _Parcel.writeTypedValue(_data, stateEvents);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onExtendedStateChanged, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onGetOperationModeResponse(com.bratenor.sdk.common.ZennoViaOperationModeResponse operationModeResponse) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, operationModeResponse);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onGetOperationModeResponse, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      /**
       * Same list encoding as code 26, sent under code 29.
       */
      @Override public void onPrioritizeNetworksResponse(java.util.List<com.bratenor.sdk.common.ZennoViaNetworkInfo> networkInfos) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedListValue(_data, networkInfos);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPrioritizeNetworksResponse, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onZennoViaSearchResponse(java.util.List<com.bratenor.sdk.common.ZennoViaSearchResponse> searchResponse, boolean isInProgress) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedListValue(_data, searchResponse);
          // true is written as 1 and false as 0, after the list, since the receiver reads the list
          // first.
          _data.writeInt(((isInProgress)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_onZennoViaSearchResponse, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onUpdateDataCountResponse(java.lang.String nid, long availableBytes) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(nid);
          // availableBytes is written as a full 64-bit long after the nid string.
          _data.writeLong(availableBytes);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onUpdateDataCountResponse, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onGetSessions(java.lang.String logInfo) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(logInfo);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onGetSessions, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onGetFileList(java.util.List<java.lang.String> files) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // writeStringList writes -1 for null, otherwise the count and each string. There is no
          // per-element presence int because the string encoding carries null by itself.
          _data.writeStringList(files);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onGetFileList, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onGetProfileList(com.bratenor.sdk.common.WeFiWifiConfiguration wifiConfig) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, wifiConfig);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onGetProfileList, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onGetWeFiTechState(java.lang.String enable) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(enable);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onGetWeFiTechState, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onPrefListUpdate(java.util.List<com.bratenor.sdk.common.WeFiSpotPreference> prefList) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Same list encoding as codes 26 and 29, sent under code 36.
          _Parcel.writeTypedListValue(_data, prefList);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPrefListUpdate, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onZennoViaCountResponse(int countLimit, boolean isEnabled) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // countLimit goes first and isEnabled second, both as ints, and the receiver depends on
          // that order.
          _data.writeInt(countLimit);
          _data.writeInt(((isEnabled)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_onZennoViaCountResponse, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onBehaviourRequestSent(java.lang.String resultCode) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(resultCode);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onBehaviourRequestSent, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onUxtFileUploaded(java.lang.String fileId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(fileId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onUxtFileUploaded, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      /**
       * The set-prefixed methods send in the same one-way direction as the callbacks, using codes
       * 40 to 43.
       */
      @Override public void setAdId(java.lang.String adId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(adId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setAdId, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void setDcLevel(int dcLevel) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // dcLevel is written as-is; no range is enforced on either side.
          _data.writeInt(dcLevel);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setDcLevel, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void setIsCollectEncrypted(boolean isCollectEncryptedValue) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Encodes the flag as 1 or 0, which the receiver turns back into a boolean with a
          // non-zero test.
          _data.writeInt(((isCollectEncryptedValue)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setIsCollectEncrypted, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void setStayConnectedStatus(boolean statusValue) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((statusValue)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setStayConnectedStatus, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      /**
       * The four speed-test methods build identical Parcels and differ only in code: 44 for this
       * one, then 45, 46 and 47.
       */
      @Override public void OnSpeedTestDone(com.bratenor.sdk.common.SpeedTestData data) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, data);
          boolean _status = mRemote.transact(Stub.TRANSACTION_OnSpeedTestDone, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void OnSpeedTestDownloadDone(com.bratenor.sdk.common.SpeedTestData data) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, data);
          boolean _status = mRemote.transact(Stub.TRANSACTION_OnSpeedTestDownloadDone, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void OnSpeedTestUploadDone(com.bratenor.sdk.common.SpeedTestData data) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, data);
          boolean _status = mRemote.transact(Stub.TRANSACTION_OnSpeedTestUploadDone, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void OnSpeedTestPingDone(com.bratenor.sdk.common.SpeedTestData data) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedValue(_data, data);
          boolean _status = mRemote.transact(Stub.TRANSACTION_OnSpeedTestPingDone, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
    }
    /**
     * Codes are positional: FIRST_CALL_TRANSACTION (1) plus the method's index, so this one is 1
     * and the last is 47. Proxy sends on these values and onTransact switches on them, so both
     * sides must use the same table. Inserting an entry in the middle shifts every later code, and
     * a peer with a different numbering would call the wrong method with misaligned data.
     */
    static final int TRANSACTION_onRequestStatusChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onWeFiSdkServiceVersionReceived = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onWeFiAutoModeChangedBasic = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onInitReplyBasic = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onInternetSearchEndedBasic = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_onWeFiBasicStateReceived = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_onWiFiStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_onWeFiSettingsChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_onInitReplyExtended = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_onWeFiAutoModeChangedExtended = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_onInternetSearchEndedExtended = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_onApListRefreshed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    /**
     * Index 12 (code 13) is one of only two entries whose Parcel holds nothing past the token.
     */
    static final int TRANSACTION_onApListRefreshedNoChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_onConnectRequestEnded = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_onPasswordSet = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_onWeFiExtendedStateReceived = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_onApAffinityChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_onRequestError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_onServiceDisconnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_onServerStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION_onCommCacheStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION_onCommCacheFileDownloaded = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANSACTION_onCacheUpdateComplete = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
    static final int TRANSACTION_onMeasurementRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
    static final int TRANSACTION_onUnregister = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
    static final int TRANSACTION_onRealmListUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
    static final int TRANSACTION_onExtendedStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
    static final int TRANSACTION_onGetOperationModeResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
    static final int TRANSACTION_onPrioritizeNetworksResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
    static final int TRANSACTION_onZennoViaSearchResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
    static final int TRANSACTION_onUpdateDataCountResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 30);
    static final int TRANSACTION_onGetSessions = (android.os.IBinder.FIRST_CALL_TRANSACTION + 31);
    static final int TRANSACTION_onGetFileList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 32);
    static final int TRANSACTION_onGetProfileList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 33);
    static final int TRANSACTION_onGetWeFiTechState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 34);
    static final int TRANSACTION_onPrefListUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 35);
    static final int TRANSACTION_onZennoViaCountResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 36);
    static final int TRANSACTION_onBehaviourRequestSent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 37);
    static final int TRANSACTION_onUxtFileUploaded = (android.os.IBinder.FIRST_CALL_TRANSACTION + 38);
    /**
     * The set-prefixed methods take indices 39 to 42, between the callbacks and the speed-test
     * entries.
     */
    static final int TRANSACTION_setAdId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 39);
    static final int TRANSACTION_setDcLevel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 40);
    static final int TRANSACTION_setIsCollectEncrypted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 41);
    static final int TRANSACTION_setStayConnectedStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 42);
    static final int TRANSACTION_OnSpeedTestDone = (android.os.IBinder.FIRST_CALL_TRANSACTION + 43);
    static final int TRANSACTION_OnSpeedTestDownloadDone = (android.os.IBinder.FIRST_CALL_TRANSACTION + 44);
    static final int TRANSACTION_OnSpeedTestUploadDone = (android.os.IBinder.FIRST_CALL_TRANSACTION + 45);
    /**
     * The highest code is FIRST_CALL_TRANSACTION + 46 = 47, far below LAST_CALL_TRANSACTION. Every
     * code therefore passes the range test in onTransact and has its token enforced.
     */
    static final int TRANSACTION_OnSpeedTestPingDone = (android.os.IBinder.FIRST_CALL_TRANSACTION + 46);
  }
  /**
   * Every method returns void, which is what lets Proxy send it one-way with no reply Parcel. A
   * method returning a value would need a reply and a blocking transact.
   */
  public void onRequestStatusChanged(com.bratenor.sdk.common.WeFiRequests request, com.bratenor.sdk.common.ZennoViaResults status) throws android.os.RemoteException;
  public void onWeFiSdkServiceVersionReceived(com.bratenor.sdk.common.WeFiSdkServiceVersion version) throws android.os.RemoteException;
  public void onWeFiAutoModeChangedBasic(com.bratenor.sdk.common.WeFiBasicState state) throws android.os.RemoteException;
  public void onInitReplyBasic(com.bratenor.sdk.common.WeFiSdkClientIdentity id, com.bratenor.sdk.common.ZennoViaResults result, com.bratenor.sdk.common.WeFiBasicState state) throws android.os.RemoteException;
  public void onInternetSearchEndedBasic(com.bratenor.sdk.common.WeFiSearchEndReason reason, com.bratenor.sdk.common.WeFiBasicState state) throws android.os.RemoteException;
  public void onWeFiBasicStateReceived(com.bratenor.sdk.common.WeFiBasicState state) throws android.os.RemoteException;
  public void onWiFiStateChanged(com.bratenor.sdk.common.WeFiExtendedState state) throws android.os.RemoteException;
  public void onWeFiSettingsChanged(com.bratenor.sdk.common.WeFiExtendedState state, com.bratenor.sdk.common.SettingsProperties prop, com.bratenor.sdk.common.WeFiSettingsData data) throws android.os.RemoteException;
  public void onInitReplyExtended(com.bratenor.sdk.common.WeFiSdkClientIdentity id, com.bratenor.sdk.common.ZennoViaResults result, com.bratenor.sdk.common.WeFiExtendedState state, com.bratenor.sdk.common.WeFiSettingsData data, java.lang.String deviceId) throws android.os.RemoteException;
  public void onWeFiAutoModeChangedExtended(com.bratenor.sdk.common.WeFiExtendedState state) throws android.os.RemoteException;
  public void onInternetSearchEndedExtended(com.bratenor.sdk.common.WeFiSearchEndReason reason, com.bratenor.sdk.common.WeFiExtendedState state) throws android.os.RemoteException;
  public void onApListRefreshed(com.bratenor.sdk.common.WeFiExtendedState state) throws android.os.RemoteException;
  /**
   * Implementations get no payload for this event and must rely on their own state to act on it.
   */
  public void onApListRefreshedNoChange() throws android.os.RemoteException;
  public void onConnectRequestEnded(com.bratenor.sdk.common.WeFiConnectEndReason reason, com.bratenor.sdk.common.WeFiExtendedState state) throws android.os.RemoteException;
  public void onPasswordSet(com.bratenor.sdk.common.WeFiAPInfo apInfo, com.bratenor.sdk.common.WeFiPasswordSetResult result) throws android.os.RemoteException;
  public void onWeFiExtendedStateReceived(com.bratenor.sdk.common.WeFiExtendedState state) throws android.os.RemoteException;
  public void onApAffinityChanged(java.lang.String ssid, java.lang.String cellId, com.bratenor.sdk.common.WeFiApAffinity affinity) throws android.os.RemoteException;
  public void onRequestError(com.bratenor.sdk.common.WeFiRequests request, com.bratenor.sdk.common.ZennoViaResults status) throws android.os.RemoteException;
  public void onServiceDisconnected(android.content.ComponentName componentName) throws android.os.RemoteException;
  public void onServerStateChanged(com.bratenor.sdk.common.WeFiExtendedState status) throws android.os.RemoteException;
  public void onCommCacheStateChanged(com.bratenor.sdk.common.CommCacheState status) throws android.os.RemoteException;
  public void onCommCacheFileDownloaded(java.lang.String cacheId, java.lang.String fileName, java.lang.String result) throws android.os.RemoteException;
  public void onCacheUpdateComplete(com.bratenor.sdk.common.ZennoViaCacheDownloadResult status) throws android.os.RemoteException;
  public void onMeasurementRequest(com.bratenor.sdk.common.WeFiExtendedState state) throws android.os.RemoteException;
  public void onUnregister() throws android.os.RemoteException;
  public void onRealmListUpdate(java.util.List<com.bratenor.sdk.common.WeFiOpnRealmInfo> state) throws android.os.RemoteException;
  public void onExtendedStateChanged(com.bratenor.sdk.common.WeFiExtendedState state, com.bratenor.sdk.common.WeFiSdkStateChangedEvents stateEvents) throws android.os.RemoteException;
  public void onGetOperationModeResponse(com.bratenor.sdk.common.ZennoViaOperationModeResponse operationModeResponse) throws android.os.RemoteException;
  public void onPrioritizeNetworksResponse(java.util.List<com.bratenor.sdk.common.ZennoViaNetworkInfo> networkInfos) throws android.os.RemoteException;
  /**
   * An implementation may see this called with a null or empty list, told apart on the wire by -1
   * versus 0.
   */
  public void onZennoViaSearchResponse(java.util.List<com.bratenor.sdk.common.ZennoViaSearchResponse> searchResponse, boolean isInProgress) throws android.os.RemoteException;
  public void onUpdateDataCountResponse(java.lang.String nid, long availableBytes) throws android.os.RemoteException;
  public void onGetSessions(java.lang.String logInfo) throws android.os.RemoteException;
  public void onGetFileList(java.util.List<java.lang.String> files) throws android.os.RemoteException;
  public void onGetProfileList(com.bratenor.sdk.common.WeFiWifiConfiguration wifiConfig) throws android.os.RemoteException;
  public void onGetWeFiTechState(java.lang.String enable) throws android.os.RemoteException;
  public void onPrefListUpdate(java.util.List<com.bratenor.sdk.common.WeFiSpotPreference> prefList) throws android.os.RemoteException;
  /**
   * countLimit may arrive as any int, including negatives, since neither side checks it.
   */
  public void onZennoViaCountResponse(int countLimit, boolean isEnabled) throws android.os.RemoteException;
  public void onBehaviourRequestSent(java.lang.String resultCode) throws android.os.RemoteException;
  public void onUxtFileUploaded(java.lang.String fileId) throws android.os.RemoteException;
  public void setAdId(java.lang.String adId) throws android.os.RemoteException;
  public void setDcLevel(int dcLevel) throws android.os.RemoteException;
  public void setIsCollectEncrypted(boolean isCollectEncryptedValue) throws android.os.RemoteException;
  public void setStayConnectedStatus(boolean statusValue) throws android.os.RemoteException;
  public void OnSpeedTestDone(com.bratenor.sdk.common.SpeedTestData data) throws android.os.RemoteException;
  public void OnSpeedTestDownloadDone(com.bratenor.sdk.common.SpeedTestData data) throws android.os.RemoteException;
  public void OnSpeedTestUploadDone(com.bratenor.sdk.common.SpeedTestData data) throws android.os.RemoteException;
  public void OnSpeedTestPingDone(com.bratenor.sdk.common.SpeedTestData data) throws android.os.RemoteException;
  /** Null-aware helpers for reading and writing Parcelable values; a leading int marks presence. */
  public static class _Parcel
  {
    /**
     * Reads the presence int first and calls creator only if it is non-zero, so a 0 marker gives
     * null.
     */
    public static <T> T readTypedValue(Parcel parcel, Parcelable.Creator<T> creator)
    {
      return readTypedObject(parcel, creator);
    }
    /**
     * Proxy's entry point for list arguments. It always passes flags 0, so elements are written as
     * plain values and not as return values.
     */
    public static <T extends Parcelable> void writeTypedListValue(Parcel parcel, List<T> list)
    {
      writeTypedList(parcel, list, 0);
    }
    /**
     * Passes flags 0 to writeToParcel. The presence int written ahead of the fields is what
     * readTypedValue checks.
     */
    public static void writeTypedValue(Parcel parcel, Parcelable value)
    {
      writeTypedObject(parcel, value, 0);
    }
    /**
     * Any non-zero int counts as present, not just 1. The reader trusts position alone, so fields
     * must be consumed in exactly the writer's order, or the next int read is taken as a presence
     * flag.
     */
    private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator)
    {
      if (parcel.readInt() != 0) {
        // createFromParcel reads the value's fields from the current position. That type's own
        // code decides how far it reads, and the next argument is read from wherever it stops.
        return creator.createFromParcel(parcel);
      }
      return null;
    }
    private static <T extends Parcelable> void writeTypedList(Parcel parcel, List<T> list, int flags)
    {
      // A null list writes -1 rather than 0 so the receiver can tell null from empty: null gives
      // -1, and [] gives 0 with no elements after it.
      if (list == null) {
        parcel.writeInt(-1);
        return;
      }
      // The size is taken once before the loop. The list must not change while it is being
      // written, or the count would no longer match the elements that follow.
      int size = list.size();
      parcel.writeInt(size);
      for (int index = 0; index < size; index++) {
        // Each element goes through writeTypedObject, so a null element is kept as a 0 marker
        // instead of being dropped. The receiver gets a list of the same length with nulls in
        // place.
        writeTypedObject(parcel, list.get(index), flags);
      }
    }
    private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int flags)
    {
      // A present value gets 1 and then its fields. The 1 must come before writeToParcel because
      // the reader checks it before calling the creator.
      if (value != null) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, flags);
        return;
      }
      // Null writes only the 0 marker and no fields, so a null argument costs a single int on the
      // wire.
      parcel.writeInt(0);
    }
  }
  /** Default implementation that ignores all callbacks. */
  public static class Default implements com.bratenor.sdk.common.IZennoViaCallback
  {
    /**
     * These methods declare no RemoteException, so code holding a Default directly need not catch
     * it. A subclass overrides only the events it needs.
     */
    @Override public void OnSpeedTestDone(com.bratenor.sdk.common.SpeedTestData data) {}
    @Override public void OnSpeedTestDownloadDone(com.bratenor.sdk.common.SpeedTestData data) {}
    @Override public void OnSpeedTestPingDone(com.bratenor.sdk.common.SpeedTestData data) {}
    @Override public void OnSpeedTestUploadDone(com.bratenor.sdk.common.SpeedTestData data) {}
    /**
     * No Binder backs this object, so it cannot be written into a Parcel as a live endpoint and is
     * usable only within its own process.
     */
    @Override public IBinder asBinder()
    {
      return null;
    }
    /**
     * Arguments are accepted and dropped whatever their values, including nulls.
     */
    @Override public void onApAffinityChanged(java.lang.String ssid, java.lang.String cellId, com.bratenor.sdk.common.WeFiApAffinity affinity) {}
    @Override public void onApListRefreshed(com.bratenor.sdk.common.WeFiExtendedState state) {}
    @Override public void onApListRefreshedNoChange() {}
    @Override public void onBehaviourRequestSent(java.lang.String resultCode) {}
    @Override public void onCacheUpdateComplete(com.bratenor.sdk.common.ZennoViaCacheDownloadResult status) {}
    @Override public void onCommCacheFileDownloaded(java.lang.String cacheId, java.lang.String fileName, java.lang.String result) {}
    @Override public void onCommCacheStateChanged(com.bratenor.sdk.common.CommCacheState status) {}
    @Override public void onConnectRequestEnded(com.bratenor.sdk.common.WeFiConnectEndReason reason, com.bratenor.sdk.common.WeFiExtendedState state) {}
    @Override public void onExtendedStateChanged(com.bratenor.sdk.common.WeFiExtendedState state, com.bratenor.sdk.common.WeFiSdkStateChangedEvents stateEvents) {}
    @Override public void onGetFileList(List<java.lang.String> files) {}
    @Override public void onGetOperationModeResponse(com.bratenor.sdk.common.ZennoViaOperationModeResponse operationModeResponse) {}
    @Override public void onGetProfileList(com.bratenor.sdk.common.WeFiWifiConfiguration wifiConfig) {}
    @Override public void onGetSessions(java.lang.String logInfo) {}
    @Override public void onGetWeFiTechState(java.lang.String enable) {}
    @Override public void onInitReplyBasic(com.bratenor.sdk.common.WeFiSdkClientIdentity id, com.bratenor.sdk.common.ZennoViaResults result, com.bratenor.sdk.common.WeFiBasicState state) {}
    @Override public void onInitReplyExtended(com.bratenor.sdk.common.WeFiSdkClientIdentity id, com.bratenor.sdk.common.ZennoViaResults result, com.bratenor.sdk.common.WeFiExtendedState state, com.bratenor.sdk.common.WeFiSettingsData data, java.lang.String deviceId) {}
    @Override public void onInternetSearchEndedBasic(com.bratenor.sdk.common.WeFiSearchEndReason reason, com.bratenor.sdk.common.WeFiBasicState state) {}
    @Override public void onInternetSearchEndedExtended(com.bratenor.sdk.common.WeFiSearchEndReason reason, com.bratenor.sdk.common.WeFiExtendedState state) {}
    @Override public void onMeasurementRequest(com.bratenor.sdk.common.WeFiExtendedState state) {}
    @Override public void onPasswordSet(com.bratenor.sdk.common.WeFiAPInfo apInfo, com.bratenor.sdk.common.WeFiPasswordSetResult result) {}
    @Override public void onPrefListUpdate(List<com.bratenor.sdk.common.WeFiSpotPreference> prefList) {}
    @Override public void onPrioritizeNetworksResponse(List<com.bratenor.sdk.common.ZennoViaNetworkInfo> networkInfos) {}
    @Override public void onRealmListUpdate(List<com.bratenor.sdk.common.WeFiOpnRealmInfo> state) {}
    @Override public void onRequestError(com.bratenor.sdk.common.WeFiRequests request, com.bratenor.sdk.common.ZennoViaResults status) {}
    @Override public void onRequestStatusChanged(com.bratenor.sdk.common.WeFiRequests request, com.bratenor.sdk.common.ZennoViaResults status) {}
    @Override public void onServerStateChanged(com.bratenor.sdk.common.WeFiExtendedState status) {}
    @Override public void onServiceDisconnected(ComponentName componentName) {}
    @Override public void onUnregister() {}
    @Override public void onUpdateDataCountResponse(java.lang.String nid, long availableBytes) {}
    @Override public void onUxtFileUploaded(java.lang.String fileId) {}
    @Override public void onZennoViaCountResponse(int countLimit, boolean isEnabled) {}
    @Override public void onZennoViaSearchResponse(List<com.bratenor.sdk.common.ZennoViaSearchResponse> searchResponse, boolean isInProgress) {}
    @Override public void onWeFiAutoModeChangedBasic(com.bratenor.sdk.common.WeFiBasicState state) {}
    @Override public void onWeFiAutoModeChangedExtended(com.bratenor.sdk.common.WeFiExtendedState state) {}
    @Override public void onWeFiBasicStateReceived(com.bratenor.sdk.common.WeFiBasicState state) {}
    @Override public void onWeFiExtendedStateReceived(com.bratenor.sdk.common.WeFiExtendedState state) {}
    @Override public void onWeFiSdkServiceVersionReceived(com.bratenor.sdk.common.WeFiSdkServiceVersion version) {}
    @Override public void onWeFiSettingsChanged(com.bratenor.sdk.common.WeFiExtendedState state, com.bratenor.sdk.common.SettingsProperties prop, com.bratenor.sdk.common.WeFiSettingsData data) {}
    @Override public void onWiFiStateChanged(com.bratenor.sdk.common.WeFiExtendedState state) {}
    /**
     * The set-prefixed methods are also empty here, so a Default keeps none of the values passed
     * to them.
     */
    @Override public void setAdId(java.lang.String adId) {}
    @Override public void setDcLevel(int dcLevel) {}
    @Override public void setIsCollectEncrypted(boolean isCollectEncryptedValue) {}
    @Override public void setStayConnectedStatus(boolean statusValue) {}
  }
}
