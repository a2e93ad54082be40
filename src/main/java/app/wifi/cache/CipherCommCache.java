/*
 * Extends the file cache so that one cipher exists for each candidate file before the files are
 * loaded, and treats creating ciphers as slow enough to run on a worker. initCiphers must run
 * first: it creates the cipher list, the thread factory, the secret key and goodFiles.
 * searchFolder ends in getLoadMode, which loads the files at once when there are enough ciphers.
 * Otherwise it hands this object to the thread factory and returns the asynchronous mode.
 * StartLongOperation creates the missing ciphers, loads the candidates and reports the outcome to
 * the listener; loadPending is true while a load is outstanding.
 */
package app.wifi.cache;

import cache.CommCacheManager;
import cache.type.TCacheLoadMode;

import com.bratenor.enc.WfCipherItf;
import com.bratenor.enc.WfEncFactoryItf;
import com.bratenor.enc.WfEncGlobals;
import com.bratenor.enc.WfSecretKeySpecItf;
import com.bratenor.lang.thrd.ThreadsFactoryItf;
import com.bratenor.lang.thrd.ThreadsGlobals;
import com.bratenor.lang.thrd.WfAsyncItf;
import com.bratenor.logger.WfLog;
import com.bratenor.util.lang.xcpt.WfException;

import java.util.ArrayList;

public abstract class CipherCommCache extends CommFileCache implements WfAsyncItf
{
	/**
	 * Only ever grows, so ciphers made for an earlier search are reused by later ones.
	 */
	public ArrayList ciphers;
	public ThreadsFactoryItf threadsFactory;
	public boolean loadPending = true;
	public WfSecretKeySpecItf secretKey;

	public CipherCommCache(int maxFiles, CommCacheManager listener)
	{
		super(maxFiles, listener);
	}

	@Override
	public final int StartLongOperation()
	{
		// Only the shortfall is created: with 5 candidates and 3 ciphers, 2 are added. If there
		// are fewer candidates than ciphers, the count is negative and the loop does not run.
		int candidateCount = candidates == null ? 0 : candidates.size();
		int ciphersExisting = ciphers.size();
		int ciphersExpected = candidateCount - ciphersExisting;

		WfLog.Info("CommCache","Creating ciphers for cache files: " + getTypeName()
				+ " (notLoaded=" + ciphersExpected + ", total=" + candidateCount + ")");

		boolean success = true;

		WfCipherItf cipher;
		try
		{
			WfEncFactoryItf factory = WfEncGlobals.GetFactory();
			for (int n = 0; n < ciphersExpected; ++n)
			{
				// If creation fails partway, the ciphers already added stay, so the next run
				// creates only the rest.
				cipher = factory.CreateCipher("AES/CBC/PKCS5Padding");
				ciphers.add(cipher);
			}

		} catch (WfException e)
		{
			WfLog.Err("CommCache","Failed to initialize ciphers: " + e.toString());
			// On failure the candidates are not loaded, but the listener is still told, with
			// false.
			loadPending = false;
			success = false;
		}

		if (success)
		{
			WfLog.Info("CommCache", "Ciphers created for cache files: " + getTypeName());
			loadCandidates();
			loadPending = false;
		}

		if (listener != null)
			listener.onAsyncLoadComplete(this, success);
		// 0 reports success and 1 reports failure.
		return success ? 0 : 1;
	}

	@Override
	public final TCacheLoadMode getLoadMode()
	{
		loadPending = true;

		int candidateCount = candidates == null ? 0 : candidates.size();
		int ciphersExisting = ciphers.size();
		if (candidateCount > ciphersExisting)
		{
			// more files have appeared. We need more ciphers, but
			// creating them is a long operation. So we're making it
			// async.

			WfLog.Info("CommCache","Need more ciphers for files of type " + getTypeName()
					+ ". ciphers=" + ciphersExisting + ", candidates=" + candidateCount + ". Starting thread.");

			// The candidates are not loaded on this path; StartLongOperation is the method that
			// adds ciphers and calls loadCandidates.
			threadsFactory.LaunchAsyncOperation(this);
			return TCacheLoadMode.CLM_ASYNCHRONIC;
		}

		loadCandidates();
		loadPending = false;
		return TCacheLoadMode.CLM_SYNCHRONIC;
	}

	/**
	 * Must run before getLoadMode or StartLongOperation, which dereference ciphers and
	 * threadsFactory, and before searchFolder, which needs goodFiles.
	 */
	public final void initCiphers()
	{
		ciphers = new ArrayList();
		threadsFactory = ThreadsGlobals.GetFactory();

		// Key to be used for enc/decryption
		final byte key[] =
		{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0};

		WfEncFactoryItf factory = WfEncGlobals.GetFactory();
		secretKey = factory.CreateSecretKeySpec(key, 0, key.length, "AES");

		goodFiles = new ArrayList();
	}
}
