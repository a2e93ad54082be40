/*
 * Converts latitude/longitude positions into Web-Mercator tile ids and gathers the tiles covering
 * a circle around a point. CreateTilesGridInRadius measures the center tile's size, then samples
 * rings of eight points at growing distances and turns each point into an id with CalculatePid. A
 * map keyed by id drops repeats before the ids are copied into the returned list.
 */
package com.bratenor.types.loc;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.lang.util.WfHashMapIterator;

import java.util.ArrayList;
import java.util.Map;

public class WfTileUtils {

    private WfTileUtils()
    {
    }

    private static int CalcTileX(double lon, int zoom) {
        // Splits longitudes -180..180 into 2^zoom columns; lon 0 at zoom 1 gives floor(2 * 0.5) =
        // 1.
        return (int) Math.floor(Math.pow(2, zoom) * ((lon / 360.0) + 0.5));
    }

    private static double ToRadians (double val) {
    	return WfEarthUtils.deg2rad(val);
    }
    private static double deg2rad(double angle)
    {
        // angle - degrees
        return WfEarthUtils.deg2rad(angle);
    }
    
    private static int CalcTileY(double lat, int zoom){
        double latR = ToRadians(lat);
        // Mercator projection ln(tan φ + sqrt(tan² φ + 1)); |merc/2π − 0.5| gives a 0..1 row
        // fraction from the north, so lat 0 at zoom 1 gives row 1.
        double mercartor = Math.log(Math.tan(latR)
                + Math.sqrt(Math.pow(Math.tan(latR), 2) + 1));
        double tiley = Math.abs(mercartor / Math.PI / 2.0 - 0.5);
        return (int) Math.floor(Math.pow(2, zoom)* tiley);
    }
    private static int CalculatePid(double lat, double lon, int zoom){
        int x = CalcTileX(lon, zoom);
        int y = CalcTileY(lat, zoom);
        // Packs the tile into one int: zoom 1, y 1, x 1 give 1 + 100 + 10000 = 10101; the fields
        // stay apart only while zoom and y are below 100.
        return zoom + (100*y) + (10000*x);
    }

    private static WfHashMapIterator<Integer, Integer> CreateHashIterator(Map<Integer, Integer> aMap) {
        return new WfHashMapIterator<Integer, Integer>(aMap);
    }

    private static Integer CreatePidFromPointInXDistance(double aLatitude, double aLongitude, double aBearing, double aDistance, int aZoom) {
        // Spherical destination-point formula: moves aDistance from the start along bearing
        // aBearing in degrees, with R = 6378800, then returns the end point's tile id.
        double brng = deg2rad(aBearing);
        double R = 6378800; //Radius of the Earth
        double lat2 = 0.0;
        double lon2 = 0.0;
        aLatitude = aLatitude * (Math.PI/180);
        lat2 = Math.asin( Math.sin(aLatitude)*Math.cos(aDistance/R) +	Math.cos(aLatitude)*Math.sin(aDistance/R)*Math.cos(brng) );
        double lon1 = 0;
        lon1 = aLongitude * (Math.PI/180);
        lon2 = lon1 + Math.atan2(Math.sin(brng)*Math.sin(aDistance/R)*Math.cos(aLatitude), Math.cos(aDistance/R)-Math.sin(aLatitude)*Math.sin(lat2));
        lon2 = lon2/(Math.PI/180);
        lat2 = lat2/(Math.PI/180);
        Integer pid = CalculatePid(lat2, lon2, aZoom);
    	return (pid);
    }

    // Adds the tiles of the 8 points at the given distance from the center, one every 45 degrees of bearing.
    private static void CreateTilesByRadius(double aLatitude, double aLongitude, double aDistance, int aZoom, Map<Integer, Integer> aTiles){
    	// Bearings 0, 45, …, 315; points landing in the same tile collapse into one entry because
    	// the pid is both key and value.
    	for(double i = 0; i <= 315; i =i+45){
        	Integer pid = CreatePidFromPointInXDistance(aLatitude, aLongitude, i, aDistance, aZoom);
        	aTiles.put(pid,pid);
    	}
    }

    // Returns a list of Tiles Grid that covers a square.
    // This is done by adding Tiles from the outer side of the radius to the inner side.
    public static ArrayList<Integer> CreateTilesGridInRadius(double aLatitude, double aLongitude, int aZoom, double aRadiusInMeters){
    	int x = CalcTileX(aLongitude, aZoom);
    	int y = CalcTileY(aLatitude, aZoom);
    	WfGeoSquare square = GetGeoSquareByTile(x, y, aZoom);
    	double centerDistance = Math.sqrt(2);
    	// Opposite-corner distance of the center tile divided by √2 approximates the tile's side
    	// and becomes the step between rings.
    	double diagonalDistInMeters = CalcDistanceBetweenTwoPoints(square.GetMinLat(),square.GetMinLong(), square.GetMaxLat(), square.GetMaxLong())/centerDistance;
    	Integer pid = CalculatePid(aLatitude, aLongitude, aZoom);
    	Map<Integer, Integer> tiles =  BaseUtilExt.<Integer, Integer>createMap(0);
        // The center tile is always included, so a radius of 0 or less returns just this id.
        tiles.put(pid,pid);
    	double currTotalWidthInMeters =diagonalDistInMeters;
    	double currInnerGridRadiusInMeters =0;
    	// Rings fall at step, 2·step, …, with the last one clamped to the radius: step 100 and
    	// radius 250 give rings at 100, 200 and 250, then the inner radius reaches 350 and the
    	// loop ends.
    	while (currInnerGridRadiusInMeters < aRadiusInMeters){
        	if((aRadiusInMeters - currTotalWidthInMeters) < 0){
        		currTotalWidthInMeters = aRadiusInMeters;
        		currInnerGridRadiusInMeters = currTotalWidthInMeters;
        	}
        	CreateTilesByRadius(aLatitude, aLongitude, currTotalWidthInMeters, aZoom, tiles);
        	currInnerGridRadiusInMeters+=diagonalDistInMeters;
        	currTotalWidthInMeters += diagonalDistInMeters;
    	}
    	ArrayList<Integer> tilesAsList = new ArrayList<Integer>(0);
    	FromMapToList(tiles, tilesAsList );
    	return tilesAsList;
    }

    private static void FromMapToList(Map<Integer, Integer> aMap, ArrayList<Integer> aList){
    	WfHashMapIterator<Integer, Integer> iter = CreateHashIterator(aMap);
    	while(iter.hasNext()) {
    		Integer pid = iter.next().getValue();
    		aList.add(pid);
    	}
    }
    
    private static double CalcDistanceBetweenTwoPoints(double aLat1,double aLon1,double aLat2,double aLon2){
        // 57.3 approximates degrees per radian (180/π ≈ 57.296); the law-of-cosines arc is scaled
        // by 3437.7387 * 1.852 * 1000, and CreateTilesGridInRadius treats the result as meters.
        double toRadians = 57.3;
        double lat1 = (aLat1/ toRadians);
        double lon1 = (aLon1/ toRadians);
        double lat2 = (aLat2/toRadians);
        double lon2 = (aLon2 / toRadians);

        return Math.acos(Math.sin(lat1)*Math.sin(lat2)+Math.cos(lat1)*Math.cos(lat2)*Math.cos(lon1-lon2))* 3437.7387 * 1.852 * 1000;
    }

    private static WfGeoSquare GetGeoSquareByTile(long xtile, long ytile, int zoom) {
        // Inverse Mercator, latitude = atan(sinh(π(1 − 2y/2^zoom))), written with exponentials;
        // the south edge uses ytile + 1 because rows grow southward. At zoom 1, x 1, y 1 the
        // square spans latitude about -85.05 to 0 and longitude 0 to 180.
        double minLat = WfEarthUtils.rad2deg(Math.atan((Math.exp(2*Math.PI*(-1)*((ytile+1)/Math.pow(2,zoom) - 0.5)) - Math.exp(2*Math.PI*((ytile+1)/Math.pow(2,zoom) - 0.5)))/2.0));
        double minLon = ((xtile/Math.pow(2,zoom))-0.5)*360;
        double maxLat = WfEarthUtils.rad2deg(Math.atan((Math.exp(2*Math.PI*(-1)*(ytile/Math.pow(2,zoom) - 0.5)) - Math.exp(2*Math.PI*(ytile/Math.pow(2,zoom) - 0.5)))/2.0));
        double maxLon = ((( xtile + 1 )/Math.pow(2,zoom))-0.5)*360;

        return WfGeoSquare.Create(minLat, maxLat, minLon, maxLon);
    }

}
