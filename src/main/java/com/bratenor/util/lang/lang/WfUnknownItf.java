package com.bratenor.util.lang.lang;

// Base marker interface for service interfaces.
public interface WfUnknownItf
{
}
