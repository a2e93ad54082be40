/*
 * Supplies the package currently in use, plus a list of all packages, both as WfPackageItf.
 */
package com.bratenor.types.pkg;

import com.bratenor.util.lang.lang.WfUnknownItf;

import java.util.ArrayList;

public interface WfPackageSupplierItf extends WfUnknownItf {
    public WfPackageItf GetCurrentPackage();
    public ArrayList<WfPackageItf> GetPackages();
}
