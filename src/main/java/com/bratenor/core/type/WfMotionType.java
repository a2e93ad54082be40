/*
 * Lists motion types with integer values and maps an integer back to its constant through a static
 * map filled once when the class loads.
 */
package com.bratenor.core.type;

import com.bratenor.ext.util.base.BaseUtilExt;

import java.util.Map;

public enum WfMotionType
 {
    MT_IN_VEHICLE,
    MT_ON_BICYCLE,
    MT_ON_FOOT,
    MT_STILL,
    MT_UNKNOWN,
    MT_TILTING,
    MT_WALKING(7),
    MT_RUNNING(8);

    private static Map<Integer, WfMotionType> map = BaseUtilExt.createMap();

    private int value;

    /**
     * Runs after all constants are built: the first six take ordinals 0 to 5, walking and running
     * take 7 and 8, so no constant has value 6.
     */
    static 
    {
        for ( WfMotionType pageType: WfMotionType.values() ) 
        {
            map.put( pageType.value , pageType );
        }
    }

    public static WfMotionType valueOf( int inPageType )
    {
        return map.get( inPageType );
    }

    private WfMotionType( )
    {
        value = super.ordinal();
    }

    private WfMotionType( int v )
    {
        value = v;
    }

    public int getValue()
    { 
        return value; 
    }

 }
