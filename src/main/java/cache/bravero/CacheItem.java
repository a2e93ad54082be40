package cache.bravero;

import com.bratenor.types.hes.TCategory;
import com.bratenor.types.hes.TEncMode;

/**
 * One hot spot of the Wi-Fi cache: its SSID, encryption, category, whether it has a captive
 * portal, its place and when the server created it. orderKey is the position the search gave it.
 */
public final class CacheItem {
	public String ssid;
	public TEncMode encType;
	public TCategory category;
	public boolean captive;
	public WifiPlace place;
	public long gmtCreateTime;
	public int orderKey;

	public static CacheItem create(String ssid, TEncMode encType, TCategory category, boolean captive,
								   WifiPlace place, long gmtCreateTime) {
		CacheItem item = new CacheItem();
		item.ssid = ssid;
		item.encType = encType;
		item.category = category;
		item.captive = captive;
		item.place = place;
		item.gmtCreateTime = gmtCreateTime;
		return item;
	}

	@Override
	public String toString() {
		return "CacheItem{ssid=" + ssid + ", enc=" + encType + ", category=" + category
				+ ", captive=" + captive + ", name=" + (place == null ? null : place.ssid)
				+ ", orderKey=" + orderKey + ", gmtCreateTime=" + gmtCreateTime + '}';
	}
}
