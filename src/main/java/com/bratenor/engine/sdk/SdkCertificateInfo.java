/*
 * Wraps SDK certificate data given as a string and answers expiry and validity queries. It also
 * builds an RSA public key once, when the class loads, from a fixed modulus and exponent.
 */
package com.bratenor.engine.sdk;

import android.util.Log;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

/**
 * Represents the SDK Certificate data (or SDK initializer data) 
 * received from the third party
 */
public class SdkCertificateInfo {
	private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.SDK);
	private static final String s_Seperator = ",";
	private static final BigInteger s_mod = new BigInteger("84750435675222964113627084315280287353103538243030432027981073199550048124419");
	private static final BigInteger s_exp = new BigInteger("65537");
	/**
	 * Relies on static fields being initialised in textual order: LOG, s_mod and s_exp are already
	 * set when createPublicKey runs.
	 */
	private static final PublicKey s_pubKey = createPublicKey();

	public SdkCertificateInfo(String str) {
		
	}
	
	/**
	 * @return boolean whether expired 
	 */
	public boolean isExpired(){
		return false;
	}
	
	public ZennoViaResults isValid(Long clientId){
		return ZennoViaResults.OK;
	}
	
	/**
	 * creates Public key for RSA encoding
	 * @return
	 */
	private static PublicKey createPublicKey(){
		PublicKey publicKey = null;
	    try {
	        RSAPublicKeySpec spec = new RSAPublicKeySpec(s_mod, s_exp);
	        KeyFactory factory = KeyFactory.getInstance("RSA");
	        publicKey = factory.generatePublic(spec);
	    }catch(Exception e) {
	    	LOG.e(Log.getStackTraceString(e));
	    }
	    return publicKey;
	}
}
