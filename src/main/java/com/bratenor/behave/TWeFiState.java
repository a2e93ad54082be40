/*
 * Lists connection-search states with integer codes 0 to 4. FromIntToEnum throws WfException on
 * any other code.
 */
package com.bratenor.behave;

import com.bratenor.util.lang.xcpt.WfException;

public enum TWeFiState {
	EIdle              (0), 
	ELookingForConnection(1), 
	EInternetFoundOnWiFi(2), 
	EInternetFoundOnCell(3), 
	EInternetFoundOnWimax(4);

	private int mId;

	private TWeFiState(int id) {
		this.mId = id;
	}

	public static TWeFiState FromIntToEnum(int x) throws WfException {
		for (TWeFiState type : TWeFiState.values()) {
			if (type.mId == x) {
				return type;
			}
		}

		throw new WfException("Illegal TWeFiState: " +  x);
	}

	public int FromEnumToInt() {
		return mId;
	}
}
