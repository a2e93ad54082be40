/*
 * Read-only engine data, made up of a version plus domain and group identifiers.
 */
package com.bratenor.infra.offload;

public interface IEngineData {
    public long getVersion();
    public String getDomainId();
    public int getDomain();
    public int getGroup();
}
