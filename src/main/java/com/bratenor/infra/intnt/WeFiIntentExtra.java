/*
 * Holds one named Intent extra whose value is an int, boolean, String or Parcelable, fixed by
 * which constructor is called, and writes it into an Intent with setExtra.
 */
package com.bratenor.infra.intnt;

import android.content.Intent;
import android.os.Parcelable;

public class WeFiIntentExtra {

	public enum ExtraType {
		INT, PARCELABLE, BOOLEAN, STRING
	}

	private String m_name; // Name of the extra
	private int m_intValue; // Value of the extra
	private boolean m_booleanValue; // Value of the extra
	/**
	 * Selects which value field setExtra reads; the other value fields keep their Java defaults.
	 */
	private ExtraType m_extraType; // Type of the extra
	private String m_stringValue; // Value of the extra
	private Parcelable m_parcelableValue; // Value of the extra

	public WeFiIntentExtra(String name, int value) {
		m_name = name;
		m_intValue = value;
		m_extraType = ExtraType.INT;
	}

	public WeFiIntentExtra(String name, boolean value) {
		m_name = name;
		m_booleanValue = value;
		m_extraType = ExtraType.BOOLEAN;
	}

	public WeFiIntentExtra(String name, String value) {
		m_name = name;
		m_stringValue = value;
		m_extraType = ExtraType.STRING;
	}

	public WeFiIntentExtra(String name, Parcelable value) {
		m_name = name;
		m_parcelableValue = value;
		m_extraType = ExtraType.PARCELABLE;
	}

	/**
	 * Each putExtra call passes a field whose declared type picks the Intent overload, so a null
	 * String or Parcelable value still goes through the matching typed overload.
	 */
	public void setExtra(Intent in) {
		switch (m_extraType) {
		case INT:
			in.putExtra(m_name, m_intValue);
			break;

		case PARCELABLE:
			in.putExtra(m_name, m_parcelableValue);
			break;

		case BOOLEAN:
			in.putExtra(m_name, m_booleanValue);
			break;

		case STRING:
			in.putExtra(m_name, m_stringValue);
			break;

		}
	}
}
