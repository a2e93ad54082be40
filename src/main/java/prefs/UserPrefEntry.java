/*
 * Pairs a TUserPreference value with a text label in two public fields.
 */
package prefs;

import com.bratenor.types.core.TUserPreference;

public final class UserPrefEntry 
{
    public TUserPreference pref;
    public String label;
    
    public UserPrefEntry() 
    {
    }    
}
