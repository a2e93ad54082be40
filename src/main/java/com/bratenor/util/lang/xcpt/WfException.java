/*
 * Checked exception that can carry any error object along with its message; errorObject stays null
 * unless the two-argument constructor is used.
 */
package com.bratenor.util.lang.xcpt;

public class WfException
	extends 
	Exception 
{
	static final long serialVersionUID = 0L; 
    
    public WfException() 
    {
    	super();
    }
    
    public WfException(String str) 
    {
    	super(str);
    }
 
    public Object errorObject;   

    public WfException(String str, Object eO)
    {
     	super(str);
     	errorObject = eO;
    }  
}
