package suggestion;

import cache.bravero.CacheItem;
import cache.bravero.TLocationType;
import cache.bravero.WifiPlace;

import com.bratenor.types.hes.TCategory;
import com.bratenor.types.hes.TEncMode;

import java.util.ArrayList;

/**
 * The predefined hot spots that the Wi-Fi tile cache marks on its first prioritisation (built once
 * per process by WfWiFiTileLocalCache and kept in instance).
 */
public final class SuggestionFinisher {
    public static SuggestionFinisher instance;

    public ArrayList<CacheItem> places;

    /** Adds one hot spot: its place (name, position, address) and the network it offers. */
    public void addPlace(String name, double lat, double lon, String country, String city, String street,
                         String zipcode, TLocationType locType, String ssid, TEncMode encMode, TCategory category) {
        WifiPlace place = WifiPlace.create(name, lat, lon, country, null, city, street, zipcode, locType);
        places.add(CacheItem.create(ssid, encMode, category, false, place, 0L));
    }
}
