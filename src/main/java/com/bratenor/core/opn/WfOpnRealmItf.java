/*
 * Read-only view of a realm: its identity, display text, type, auto-login flag and credential
 * state. It has no setters, so changes go through the implementing class.
 */
package com.bratenor.core.opn;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * A base interface for Opn Realm object
 * 
 */
public interface WfOpnRealmItf extends WfUnknownItf
{
	public WfOpnRealmItf Clone();
	public WfOpnRealmCredsItf GetCredentials();
	public String GetDisplayName();
	public String GetId();
	public String GetPrompt();
	public TOpnRealmType GetType();
	public boolean HasCredentials();
	public boolean IsAutoLogin();
	public boolean IsWrongCredentials();
}
