/*
 * Creates java.util.Timer objects whose names add a per-name count, so the first "poll" timer is
 * "poll(0)" and the next is "poll(1)".
 */
package com.bratenor.cross.factories.time;

import com.bratenor.ext.util.base.BaseUtilExt;

import java.util.Map;
import java.util.Timer;

public class WeFiUtilTimer extends java.util.Timer {


    private static Map<String,Integer> m_counter = BaseUtilExt.createMap();

    private WeFiUtilTimer(String arg_name) {
        super(arg_name);

    }

    /**
     * Returns the count before incrementing it, so numbering for each name starts at 0.
     */
    private static Integer getCount(String key)
    {
        Integer count = m_counter.get(key);
        if(count == null) count = 0;
        m_counter.put(key, count+1);
        return count;

    }
    
    public static WeFiUtilTimer create(String arg_name)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(arg_name).append("(").append(getCount(arg_name)).append(")");
        return new WeFiUtilTimer(sb.toString());
    }
}
