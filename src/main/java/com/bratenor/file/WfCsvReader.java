package com.bratenor.file;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

/* 
	Notes:
    A field may be enclosed in quotes even if not necessary.
	A field containing inner quotes must start and end with quotes. 
	A double-quote character may be embedded in a quoted field 
	by using two double quotes. Empty fields are also allowed.
    A quoted field may span multiple physical lines.
*/


public class WfCsvReader 
{
	public enum TState {FIRST_CHAR,IN_VALUE,IN_QUOTED_VALUE,AFTER_FIRST_QUOTE};

	private WfTextFileReader mReader;
	private TState mState;
	private StringBuilder mToken;
	private String mLastLine;

//ctor
	private WfCsvReader ()
	{
		mState =TState.FIRST_CHAR;
	}
	
	private void AddValue (ArrayList<String> values)
	{
		String value;
		
		value = mToken.toString();
		
		values.add(value);
		
		mToken.setLength(0/*erase all*/);
	}

	private void Construct (FileMgrItf aFileMgr)
	{
		mReader = WfTextFileReader.Create (aFileMgr);
		
		mToken = new StringBuilder();
	}
	
	public static WfCsvReader Create (FileMgrItf aFileMgr)
	{
		WfCsvReader pNew;
		
		pNew = new WfCsvReader();
		
		pNew.Construct(aFileMgr);
		
		return pNew;
	}

	private boolean ParseRecordComplete (ArrayList<String> fields,String line) throws IOException
	{
		int len;
		char ch;
		
		len = line.length();
		
		for (int i=0;i<len;i++)
		{
			ch = line.charAt(i);
			
			switch (mState)
			{
				case FIRST_CHAR:
				{
					if (ch == ',')
					{
						/* an empty value is found. The state doesn't need to be changed. */							
						AddValue (fields);
					}
					else if (ch == '"')
					{ 
						/* a quoted value has started */
						mState = TState.IN_QUOTED_VALUE;
					}
					else
					{/* this char is the first char of a regular value */
						mToken.append(ch);
						mState=TState.IN_VALUE;
					}	
					
					break;
				}

				case IN_VALUE:
				{
					/* first char of the value was seen, so we are inside the value */
					
					if (ch == ',')
					{
						/* this charecter indicates the end of the value. */
						AddValue (fields);

						mState = TState.FIRST_CHAR;							
					}
					else
					{/* the char is added to the value. */
						mToken.append(ch);
					}	

					break;
				}
				
				case IN_QUOTED_VALUE:
				{
					/* we are inside a quotedvalue */
					
					if (ch == '"')
					{/* the char may be a closing quote */
						mState = TState.AFTER_FIRST_QUOTE;
					}
					else
					{/* so far we didn't find end of quoted value! */
						mToken.append(ch);
					}
					
					break;
				}
				
				case AFTER_FIRST_QUOTE:
				{
					if (ch == '"')
					{/* two consecutive quotes mean that the quote char is embedded in the value.*/
						mToken.append(ch);
						mState = TState.IN_QUOTED_VALUE;
					}						
					else if (ch == ',')
					{/* end of value detected */
						AddValue (fields);
						mState = TState.FIRST_CHAR;
					}
					else
					{/*a weird case (the char neither quote nor comma) - an illegal value! */
						mToken.append(ch);
						mState = TState.IN_VALUE;
					}					
					
					break;
				}
				
				default:
				{
					throw new IOException(getClass().getSimpleName() + ": Internal error - unknown parse state: " + mState);
				}
				
				
			}
			
		}
		
		
		switch (mState)
		{
			case IN_QUOTED_VALUE:
			{
				/* this mode isn't expected at this point,since a quoted value must end with a quote char*/
				/* this isn't an error (since this value may continue in the next line if there was a '\n' in the file) */
				/* In that case the next line of the file will become part of the value */
				mToken.append('\n');
				return false;/*record was not complete*/
			}

			case FIRST_CHAR:
			case IN_VALUE:
			case AFTER_FIRST_QUOTE:
			{
				AddValue (fields);
				return true;/*record read completely*/
			}
			
			
			default:
			{
				throw new IOException(getClass().getSimpleName() + ": Internal error - unknown parse state when ending: " + mState);
			}
		}		
	}

	
	public void Close () throws IOException
	{
		mReader.Close();	
	}

	public String GetLastReadLine ()
	{
		return mLastLine;
	}
	
	public void Open (String path) throws IOException
	{
		mReader.Open(path);
	}
	
	public ArrayList<String> ReadRecord () throws IOException
	{
		String line;
		ArrayList<String>fields;
		boolean recordReadComplete;
		
		line = mReader.ReadLine();
		
		if (line == null)
		{
			/* EOF is detected */
			return null;							
		}

		/*else*/

		mLastLine = line;
		
		fields = new ArrayList<>();

		mState = TState.FIRST_CHAR;
		mToken.setLength(0/*erase all*/);
		
		recordReadComplete = false;
		
		while (!recordReadComplete)
		{
			recordReadComplete = ParseRecordComplete (fields,line);
			
			if (recordReadComplete)
			{
				break;/*completely read one record*/
			}
			/*else*/

			/*read next line*/
			line = mReader.ReadLine();
			
			if (line == null)
			{/*this is a problem! (a CSV record can't end with '\n' inside a value), because one line must add the last value. So in this state,end of file means an error*/
				throw new EOFException();
			}
			/*else*/

		 	/*record continues on the next line */
			mLastLine =  line;			
		}
		
		return fields;
	}
}
