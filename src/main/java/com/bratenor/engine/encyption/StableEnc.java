package com.bratenor.engine.encyption;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts device identifiers with an AES key made once per install and kept in the app's private
 * preferences, so one install always encrypts with the same key.
 */
public class StableEnc
{
	private static final String PREFS_NAME = "STABLE_ENC_PREFS";
	private static final String KEY_PREF = "AES_KEY";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	private final SecretKeySpec mKey;

	public StableEnc(Context context) throws GeneralSecurityException
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String stored = prefs.getString(KEY_PREF, null);
		byte[] raw;
		if (stored == null) {
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			generator.init(256);
			raw = generator.generateKey().getEncoded();
			prefs.edit().putString(KEY_PREF, Base64.encodeToString(raw, Base64.NO_WRAP)).apply();
		} else {
			raw = Base64.decode(stored, Base64.NO_WRAP);
		}
		mKey = new SecretKeySpec(raw, "AES");
	}

	public String getAndroidID(Context context)
	{
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * AES-GCM with a fresh random IV placed before the cipher text, all in Base64. Returns null for
	 * a null input or when the cipher fails.
	 */
	public String encryptAES(String plain)
	{
		if (plain == null) {
			return null;
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, mKey, new GCMParameterSpec(TAG_BITS, iv));
			byte[] enc = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
			byte[] out = new byte[iv.length + enc.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(enc, 0, out, iv.length, enc.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
			return null;
		}
	}
}
