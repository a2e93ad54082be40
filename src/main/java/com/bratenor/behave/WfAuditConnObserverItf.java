package com.bratenor.behave;

import com.bratenor.types.hes.TConnType;

/**
 * Told when the behaviour manager opens a parent audit session for a connection.
 */
public interface WfAuditConnObserverItf {
	void AuditConn_OnParentConnIdCreated(TConnType connType, long wifiAuditSessId);
}
