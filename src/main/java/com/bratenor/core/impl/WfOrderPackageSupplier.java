package com.bratenor.core.impl;

import com.bratenor.types.pkg.WfPackageItf;
import com.bratenor.types.pkg.WfPackageSupplierItf;

import java.util.ArrayList;

/**
 * Wraps another supplier so that GetPackages lists the current package first.
 */
public class WfOrderPackageSupplier implements WfPackageSupplierItf {

	private WfPackageSupplierItf mRealSupplier;
	
	private WfOrderPackageSupplier(WfPackageSupplierItf realSupplier) {
		mRealSupplier = realSupplier;
	}
	
	public static WfOrderPackageSupplier Create(WfPackageSupplierItf realSupplier) {
		return new WfOrderPackageSupplier(realSupplier);
	}

	/**
	 * Two nulls count as equal; a single null never matches.
	 */
	private static boolean EqualsIgnoreCase(String s1, String s2) {
		if (s1 == null) {
			return (s2 == null) ? true : false;
		} 
		if (s2 == null)
			return false;
		return s1.equalsIgnoreCase(s2);
	}

	public WfPackageItf GetCurrentPackage() {
		return mRealSupplier.GetCurrentPackage();
	}

	public ArrayList<WfPackageItf> GetPackages() {
		ArrayList<WfPackageItf> pkgs = mRealSupplier.GetPackages();
		if (pkgs == null)	// defensive programming...
			return null;
		WfPackageItf act = mRealSupplier.GetCurrentPackage();
		if (act == null)
			return pkgs;
		String actName = act.Name();
			
		// now add the active one at the first position, and remove any other which can be the same
		
		pkgs.add(0, act);
		// index 0 holds the active package and is kept.
		for (int i = pkgs.size() - 1; i > 0; i--) {
			// Walking backwards keeps unvisited indices valid while removing. Every later entry
			// whose name matches the active one, ignoring case, is dropped, so the active package
			// appears once, at index 0.
			WfPackageItf pkg = pkgs.get(i); 
			if (EqualsIgnoreCase(pkg.Name(), actName))
				pkgs.remove(i);
		}
		return pkgs;
	}
}
