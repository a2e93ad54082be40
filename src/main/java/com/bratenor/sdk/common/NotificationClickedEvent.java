/*
 * Statistics event that records which notification click type occurred and the active access
 * point. It is filled by a constructor, by setParameters, or from a Parcel, and it always reports
 * NOTIFICATION_CLICKED as its type.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationClickedEvent extends WeFiStatEventsITF {

	/**
	 * Leaves both fields null until setParameters is called.
	 */
	public NotificationClickedEvent() {
	}

	public NotificationClickedEvent(WeFiNotifClickType notifClicked, WeFiAPInfo activeAp) {
		m_activeAp = activeAp;
		m_notifClicked = notifClicked;
	}

	public static final Parcelable.Creator<NotificationClickedEvent> CREATOR = new Parcelable.Creator<NotificationClickedEvent>() {
		@Override
		public NotificationClickedEvent createFromParcel(Parcel in) {
			return new NotificationClickedEvent(in);
		}

		@Override
		public NotificationClickedEvent[] newArray(int size) {
			return new NotificationClickedEvent[size];
		}
	};

	/**
	 * @return the m_activeAp
	 */
	public WeFiAPInfo getActiveAP() {
		return m_activeAp;
	}

	/**
	 * @return the m_notifClicked
	 */
	public WeFiNotifClickType getNotifType() {
		return m_notifClicked;
	}

	private WeFiAPInfo m_activeAp;
	private WeFiNotifClickType m_notifClicked;

	/**
	 * Used only by CREATOR. The field values come from readFromParcel.
	 */
	private NotificationClickedEvent(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Replaces both stored values, so it can reuse an existing instance.
	 */
	public void setParameters(WeFiNotifClickType notifClicked, WeFiExtendedState state, WeFiAPInfo activeAp) {
		m_activeAp = activeAp;
		m_notifClicked = notifClicked;
	}

	@Override
	public WeFiStatisticsEventType getType() {
		return WeFiStatisticsEventType.NOTIFICATION_CLICKED;
	}

}
