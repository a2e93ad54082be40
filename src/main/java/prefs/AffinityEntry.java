/*
 * Pairs a TAffinity value with a text label in two public fields.
 */
package prefs;

import com.bratenor.types.TAffinity;

public final class AffinityEntry 
{
    public TAffinity affinity;
    public String label;
    
    public AffinityEntry() 
    {
    }    
}
