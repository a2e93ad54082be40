/*
 * Read-only view of a package: name, domain, tag, server identity, three versions, group ids and
 * boxed features. WfPackage implements it by returning its stored fields directly.
 */
package com.bratenor.types.pkg;

import com.bratenor.lang.util.WfBox;
import com.bratenor.types.WfVersion;
import com.bratenor.types.hes.TFeature;
import com.bratenor.util.lang.lang.WfUnknownItf;

import java.util.ArrayList;

public interface WfPackageItf extends WfUnknownItf {
	public WfVersion ApplicationVersion();
	public WfVersion CrossPlatformVersion();
	public String Domain();
	public ArrayList<WfBox<TFeature>> Features();
	public ArrayList<Integer> Groups();
	public String InstallationTag();
	public String Name();
	public String ServerHostname();
	public String ServerId();
	public WfVersion WeFiEngineVersion();
}
