package com.bratenor.lang.util.regex;

/**
 * Unchecked exception thrown to indicate a syntax error in a
 * regular-expression pattern.
 */
public class PatternSyntaxException extends IllegalArgumentException {
    /**
     * Fixed serialization version for this exception class.
     */
    static final long serialVersionUID = 0L;

	private String mDesc;
	private String mRegex;
    private	int	mIndex;

    /**
     * Constructs a new instance of {@code PatternSyntaxException} given a
     * brief description, an invalid pattern and the index of the
     * error in the pattern.
     *
     * @param desc  A brief description of the detected
     *        syntax error
     * @param regexOrNull  The invalid pattern containing the detected
     *        syntax error; may be null indicating that the pattern is not
     *        available
     * @param index  The index of the error in the pattern;
     *        negative if not applicable
     */
    public PatternSyntaxException(String desc, String regexOrNull, int index) {
    	// No message goes to the superclass; getMessage builds the full text from the stored
    	// fields.
    	super();
    	mDesc = desc;
    	mRegex = regexOrNull;
    	mIndex = index;
    }

    /**
     * Retrieves a brief description of the error.
     *
     * @return  A detail message describing the detected syntax error;
     *          never null
     */
    private String Desc() {
        // A null description falls back to a generic text, so the message never starts with
        // "null".
        return mDesc == null ? "Bad regular expression syntax" : mDesc;
    }
    
    /**
     * Retrieves the invalid pattern.
     *
     * @return  The invalid pattern, or null if it is not available
     */
    private String Regex() {
        return mRegex;
    }

    public final String GetFullName()
    {
    	// The literal text "$WEFI_PKG_NAME." is prefixed to the simple class name, e.g.
    	// "$WEFI_PKG_NAME.PatternSyntaxException".
    	return "$WEFI_PKG_NAME." + this.getClass().getSimpleName();
    }
    
    /**
     * Returns a multi-line string containing a description of the syntax
     * error and its index, the erroneous regular-expression pattern, and a
     * visual indication of the error index within the pattern.
     *
     *  @return  The full detail message
     */
    @Override
    public String getMessage() {
        StringBuilder sb = new StringBuilder(Desc());
        String regex = Regex();
        // The index is reported only when it falls inside the pattern; a negative or out-of-range
        // index gives no " near index" text and no caret line.
        boolean withIndex = (regex != null) && (mIndex >= 0) && (mIndex < regex.length());
        if( withIndex )
        {
        	sb.append(" near index ");
        	sb.append(mIndex);
        }
        sb.append("\n");
        // StringBuilder appends a null pattern as the text "null".
        sb.append(regex);
        if( withIndex )
        {
        	sb.append("\n");
	        // append spaces and '^' at the right position
	        for (int i = 0; i < (mIndex - 1); i++)
	            sb.append(' ');
	        // With mIndex 3, two spaces are written before the caret; with mIndex 0 or 1, none.
	        sb.append('^');
        }
        return sb.toString();
    }

}
