/*
 * InputStream wrapper that counts calls to read().
 */
package com.bratenor.cross.factories.hessian;

import java.io.IOException;
import java.io.InputStream;

public class CountableInputStream extends InputStream{

	public CountableInputStream(InputStream is) {
		m_is = is;
	}

	@Override
	public void close() throws IOException {
		m_is.close();
	}
	
	private InputStream m_is;
	
	public long getRecievedBytes() {
		return m_recievedBytes;
	}
	private long m_recievedBytes = 0L;
	
	@Override
	public int read() throws IOException
	{
		int res = m_is.read();
		// Counted even when read returns -1 at the end. InputStream's default bulk reads go
		// through read(), so they are counted byte by byte.
		m_recievedBytes++;
		return res;
	}
	
}
