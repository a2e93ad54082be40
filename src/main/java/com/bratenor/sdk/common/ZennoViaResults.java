package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

/**
 * This enum represents various results of WeFi API calls.
 */

public enum ZennoViaResults implements Parcelable {
	/**
	 * Successful operation.
	 */
	OK(0x0), 
	
	/**
	 * Bind request is currently residing in the client queue, and will be sent to the service once binding will be succeeded.
	 */
	BIND_REQUEST_IN_CLIENT_QUEUE(0x1), 

	/**
	 * Service binding is in progress.
	 */
	BIND_IN_PROGRESS(0x2), 

	/**
	 * Service binding is successful.
	 */
	BINDING_SUCCESSFULL(0x3), 

	/**
	 * Service binding has failed.
	 */
	BINDING_FAILED(0x4), 

	/**
	 * Service is not currently installed and running.
	 */
	SERVICE_NOT_FOUND(0x5),

	/**
	 * WeFi sevice is not initiated.
	 */
	NOT_INITIALIZED(0x6), 

	/**
	 * WeFi sevice is currently being initiated. i.e.- Initialization was called, but not yet finished.
	 * This status indicates that the initialization operation was received on the client side, and is pending to be sent to the service.
	 */
	INIT_IN_PROGRESS_ON_CLIENT(0x7), 
	
	/**
	 * WeFi sevice is currently being initiated. i.e.- Initialization was called, but not yet finished.
	 * This status indicates that the initialization operation was received on the service side, but it not completed yet. 
	 */
	INIT_IN_PROGRESS_ON_SERVICE(0x8), 
	
	/**
	 * WeFi sevice is already initiated.
	 */
	ALREADY_INITIALIZED(0x9), 

	/**
	 * A general initialization error has occurred, and WeFi is not in an initiated state.
	 */
	INIT_ERROR(0xA), 

	/**
	 * Request is placed successfully in the client queue, and will be sent to the service once the binding will be succeeded.
	 */
	IN_CLIENT_QUEUE(0xB), 

	/**
	 * Starting a service negotiation.
	 */
	STARTING_SERVICE_NEGOTIATION(0xC), 

	/**
	 * Operation is placed successfully in the service queue, waiting for WeFi to finish initializing.
	 */
	IN_SERVICE_QUEUE(0xD), 

	/**
	 * Operation was ignored.
	 */
	IGNORED(0xE), 

	/**
	 * Given key is invalid.
	 */
	INVALID_KEY(0xF), 

	/**
	 * Given key has expired.
	 */
	KEY_EXPIRED(0x10), 

	/**
	 * Given key's level is too low.
	 */
	KEY_LEVEL_TOO_LOW(0x11), 

	/**
	 * A null parameter was encountered.
	 */
	NULL_PARAMETER(0x12), 

	/**
	 * Given action does not change the WeFi object, i.e. same relevant parameters were given to the operation, thus it was dismissed.
	 */
	REDUNDANT_ACTION(0x13),

  /**
   * General Error registering client
   */
  ERROR_REGISTERING_CLIENT(0x14),

	/**
	 * EULA is not accepted 
	 */
	EULA_NOT_ACCEPTED(0x15), 

	/**
	 * Client is invalid.
	 */
	INVALID_CLIENT(0x16),

	/**
	 * General error.
	 */
	GENERAL_ERROR(0x17),
	
	/**
	 * Initialization failed because current carrier/SIM is disallowed
	 */
	INIT_FAILED_NOT_ALLOWED_BY_CARRIER(0x18),
	
	/**
	 * Initialization failed because WeFi is already installed 
	 */
	INIT_FAILED_WEFI_ALREADY_INSTALLED(0x19),

	/**
	 * Failed to search files matching filter 
	 */
	SEARCH_FILES_NOT_FOUND(0x1A),
	
	/**
	 * Given search filter is invalid 
	 */
	INVALID_SEARCH_FILTER(0x1B),

	/**
	 * Initialization failed because this is not the master WeFi app 
	 */
	INIT_FAILED_NOT_MASTER_WEFI_APP(0x1C),
	
	/**
	 * No internet connection 
	 */
	NO_INTERNET(0x1D),

	/**
	 * Network error 
	 */
	NETWORK_ERROR(0x1E),
	
	/**
	 * Floodgate limit reached
	 */
	FLOODGATE_LIMT_REACHED(0x1F),

	/**
	 * Location services are not available
	 */
	NO_LOCATION_SERVICES(0x20),

	/**
	 * No location is available
	 */
	NO_LOCATION_AVAILABLE(0x21),

	/**
	 * Network location service is disabled
	 */
	NETWORK_SERVICE_LOCATION_DISABLED(0x22),

	/**
   * WIFI_NOT_CONNECTED error code
   */
  WIFI_NOT_CONNECTED(0x23),

  /**
   * WIFI_NETWORK_SWITCHED error code
   */
  WIFI_NETWORK_SWITCHED(0x24),

  /**
   * some other client requested dormant mode
   */
  INIT_FAILED_DORMANT_MODE(0x25),

	/**
   * Server error
   */
  SERVER_ERROR(0x26),

  /**
   * OFFLINE USER CACHE General Error
   */
  USER_CACHE_OFFLINE_ERROR(0x27),

	/**
	 * WeFiResult is not supported by this version.
	 */
	NOT_SUPPORTED(0x8000);
	
	/**
	 * This is the numeric code written to parcels and mapped back through readInt. Each code must
	 * stay unique and match its case in the switch.
	 */
	private final int m_Value;
	
	/**
	 * Codes run contiguously from 0x0 to 0x27, and NOT_SUPPORTED alone sits apart at 0x8000.
	 */
	ZennoViaResults(int value) {
		this.m_Value = value;
	}


	/**
	 * Unknown codes decode to NOT_SUPPORTED without any logging. The parcel CREATOR uses this
	 * path.
	 */
	public static ZennoViaResults fromRawValue(int value){
		return readInt(value);
	}

	/**
	 * Unlike fromRawValue, unknown codes become GENERAL_ERROR and are logged. NOT_SUPPORTED's own
	 * code 0x8000 has no case in readInt, so fromInt(0x8000) also yields GENERAL_ERROR with a log
	 * entry.
	 */
	public static ZennoViaResults fromInt(int value) {
		ZennoViaResults $this = readInt(value);
		if ($this == NOT_SUPPORTED) {
			$this = GENERAL_ERROR;
			WeLog.ex(new Exception("ZennoViaResults unknown value"), "Value=", value);
		}

		return $this;
	}

	/**
	 * Every constant needs a case here. A constant added without one decodes as NOT_SUPPORTED, so
	 * it does not survive a round trip through a parcel.
	 */
	private static ZennoViaResults readInt(int value) {
		// This is the fallback for any code without a case, including negative values and 0x8000.
		ZennoViaResults $this = NOT_SUPPORTED;

		switch(value){
		case 0x0:
			$this = ZennoViaResults.OK;
			break;
		case 0x1:
			$this = ZennoViaResults.BIND_REQUEST_IN_CLIENT_QUEUE;
			break;
		case 0x2:
			$this = ZennoViaResults.BIND_IN_PROGRESS;
			break;
		case 0x3:
			$this = ZennoViaResults.BINDING_SUCCESSFULL;
			break;
		case 0x4:
			$this = ZennoViaResults.BINDING_FAILED;
			break;
		case 0x5:
			$this = ZennoViaResults.SERVICE_NOT_FOUND;
			break;			
		case 0x6:
			$this = ZennoViaResults.NOT_INITIALIZED;
			break;
		case 0x7:
			$this = ZennoViaResults.INIT_IN_PROGRESS_ON_CLIENT;
			break;
		case 0x8:
			$this = ZennoViaResults.INIT_IN_PROGRESS_ON_SERVICE;
			break;
		case 0x9:
			$this = ZennoViaResults.ALREADY_INITIALIZED;
			break;
		case 0xA:
			$this = ZennoViaResults.INIT_ERROR;
			break;
		case 0xB:
			$this = ZennoViaResults.IN_CLIENT_QUEUE;
			break;
		case 0xC:
			$this = ZennoViaResults.STARTING_SERVICE_NEGOTIATION;
			break;
		case 0xD:
			$this = ZennoViaResults.IN_SERVICE_QUEUE;
			break;
		case 0xE:
			$this = ZennoViaResults.IGNORED;
			break;
		case 0xF:
			$this = ZennoViaResults.INVALID_KEY;
			break;
		case 0x10:
			$this = ZennoViaResults.KEY_EXPIRED;
			break;
		case 0x11:
			$this = ZennoViaResults.KEY_LEVEL_TOO_LOW;
			break;
		case 0x12:
			$this = ZennoViaResults.NULL_PARAMETER;
			break;
		case 0x13:
			$this = ZennoViaResults.REDUNDANT_ACTION;
			break;
		case 0x14:
			$this = ZennoViaResults.ERROR_REGISTERING_CLIENT;
			break;
		case 0x15:
			$this = ZennoViaResults.EULA_NOT_ACCEPTED;
			break;
		case 0x16:
			$this = ZennoViaResults.INVALID_CLIENT;
			break;
		case 0x17:
			$this = ZennoViaResults.GENERAL_ERROR;
			break;
		case 0x18:
			$this = ZennoViaResults.INIT_FAILED_NOT_ALLOWED_BY_CARRIER;
			break;
		case 0x19:
			$this = ZennoViaResults.INIT_FAILED_WEFI_ALREADY_INSTALLED;
			break;
		case 0x1A:
			$this = ZennoViaResults.SEARCH_FILES_NOT_FOUND;
			break;
		case 0x1B:
			$this = ZennoViaResults.INVALID_SEARCH_FILTER;
			break;
		case 0x1C:
			$this = ZennoViaResults.INIT_FAILED_NOT_MASTER_WEFI_APP;
			break;
		case 0x1D:
			$this = ZennoViaResults.NO_INTERNET;
			break;
		case 0x1E:
			$this = ZennoViaResults.NETWORK_ERROR;
			break;
		case 0x1F:
			 $this = ZennoViaResults.FLOODGATE_LIMT_REACHED;
			 break;
		case 0x20:
			$this = ZennoViaResults.NO_LOCATION_SERVICES;
			break;
		case 0x21:
			$this = ZennoViaResults.NO_LOCATION_AVAILABLE;
			break;
		case 0x22:
			$this = ZennoViaResults.NETWORK_SERVICE_LOCATION_DISABLED;
			break;
		case 0x23:
			$this = ZennoViaResults.WIFI_NOT_CONNECTED;
			break;
		case 0x24:
			$this = ZennoViaResults.WIFI_NETWORK_SWITCHED;
			break;
		case 0x25:
			$this = ZennoViaResults.INIT_FAILED_DORMANT_MODE;
			break;
		case 0x26:
			$this = ZennoViaResults.SERVER_ERROR;
			break;
		case 0x27:
            $this = ZennoViaResults.USER_CACHE_OFFLINE_ERROR;
            break;
		default:
			break;
		}
		return $this;
	}

	public static final Parcelable.Creator<ZennoViaResults> CREATOR = new Parcelable.Creator<ZennoViaResults>() {
		public ZennoViaResults createFromParcel(Parcel in) {
			// A code with no matching constant arrives as NOT_SUPPORTED instead of failing.
			return ZennoViaResults.fromRawValue(in.readInt());
		}

		public ZennoViaResults[] newArray(int size) {
			return new ZennoViaResults[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so the content flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The explicit code is written, not the ordinal, so reordering or inserting constants
		// leaves existing codes unchanged.
		dest.writeInt(m_Value);
	}
}
