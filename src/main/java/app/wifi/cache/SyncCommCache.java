package app.wifi.cache;

import cache.CommCacheManager;
import cache.type.TCacheLoadMode;

import java.util.ArrayList;

public abstract class SyncCommCache extends CommFileCache
{
	public SyncCommCache(int maxFiles, CommCacheManager listener)
	{
		super(maxFiles, listener);
	}

	@Override
	public TCacheLoadMode getLoadMode()
	{
		// synchronic search.
		// simple implementation which simply
		// goes ahead and loads the candidates.
		loadCandidates();
		return TCacheLoadMode.CLM_SYNCHRONIC;
	}

	public void initFiles()
	{
		goodFiles = new ArrayList();
	}
}
