/*
 * Pairs a TEncMode value with a text label in two public fields.
 */
package prefs;

import com.bratenor.types.hes.TEncMode;

public final class EncModeEntry 
{
    public TEncMode encMode;
    public String label;
    
    public EncModeEntry() 
    {
    }    
}
