/*
 * TLS socket variant. It opens a plain TCP connection by host name and layers an SSL socket from
 * the platform default factory on top. It then runs the handshake and checks the certificate
 * against the host name with the default HTTPS hostname verifier. Session and certificate details
 * are logged only after that check passes, and only at verbose log levels. Unlike the plain
 * variant, m_socket is set during doConnect and not in the constructor.
 */
package com.bratenor.cross.factories.net;

import android.util.Log;

import com.bratenor.net.WfHostAddressItf;
import com.bratenor.net.WfSocketObserverItf;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.cert.Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class WfSslSocket extends WfBaseSocket
{
	public WfSslSocket(WfSocketObserverItf observer) 
	{
		super(observer);
	}

	/**
	 * Walks the peer certificate chain of the session the handshake set up. If the peer is
	 * unverified, the exception is logged rather than passed to the caller.
	 */
	private void printServerCertificate(SSLSocket socket) 
	{
	      try 
	      {
	         Certificate[] serverCerts = socket.getSession().getPeerCertificates();
	         for (int i = 0; i < serverCerts.length; i++) 
	         {
	            Certificate myCert = serverCerts[i];
	            System.out.println();
	         }
	      } 
	      catch (SSLPeerUnverifiedException ex) 
	      {
	         LOG.e("Could not verify peer", ex);
	      }
	}
	
	/**
	 * Logs both endpoints and the negotiated cipher suite and protocol, read from the session
	 * already established by the handshake.
	 */
	private void printSocketInfo(SSLSocket s) 
	{
	      LOG.v("Socket class: ", s.getClass());
	      LOG.v("   Remote address = ", s.getInetAddress().toString());
	      LOG.v("   Remote port = ", s.getPort());
	      LOG.v("   Local socket address = ", s.getLocalSocketAddress().toString());
	      LOG.v("   Local address = ", s.getLocalAddress().toString());
	      LOG.v("   Local port = ", s.getLocalPort());
	      LOG.v("   Need client authentication = ", s.getNeedClientAuth());
	      SSLSession ss = s.getSession();
	      Log.v("   Cipher suite = ", ss.getCipherSuite());
	      Log.v("   Protocol = ", ss.getProtocol());
	}
	
	@Override
	public boolean IsSslSocket()
	{
		return true;
	}
	
	@Override
	public boolean doConnect(WfHostAddressItf hostAddress, 
			 			     String           host, 
			 			     int              port, 
			 			     int              timeout) throws IOException
	{	
	      SSLSocketFactory factory = (SSLSocketFactory)SSLSocketFactory.getDefault();   

	      // Connects in plain TCP by host name first; the SSL layer is put on top of this socket.
	      // With autoClose true, closing the SSL socket also closes this one.
	      Socket sh = new Socket();
	      sh.connect(new InetSocketAddress(host, port), timeout);
	      SSLSocket sslsocket = (SSLSocket) factory.createSocket(sh, host, port, true);
	      // Assigned before the handshake, so m_socket already refers to this socket if
	      // startHandshake or the host check throws.
	      m_socket = sslsocket;
	      
	      // The handshake runs here so the session checked below is complete. A failure reaches
	      // the caller as an IOException.
	      sslsocket.startHandshake();

	      HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
	      // On a mismatch the socket is closed first, with close errors only logged, and then an
	      // IOException subtype is thrown. So doConnect either returns true or throws.
	      if (!verifier.verify(host, sslsocket.getSession()))
	      {
	    	  try
	    	  {
	    		  sslsocket.close();
	    	  }
	    	  catch (IOException ex)
	    	  {
	    		  LOG.ex(ex);
	    	  }
	    	  throw new SSLPeerUnverifiedException("Host name does not match the server certificate: " + host);
	      }

	      // The dump runs only when the minimum log level is at most 2. Any Throwable from it is
	      // logged and swallowed, so diagnostics cannot fail a connection that has already passed
	      // the checks.
	      if (LoggerWrapper.getMinLogLevel() <= 2)
	      {
	    	  try
	    	  {
			      printServerCertificate(sslsocket);
			      printSocketInfo(sslsocket);
	    	  }
	    	  catch (Throwable ex)
	    	  {
	    		  LOG.ex(ex);
	    	  }
	      }
	      
	      return true;
	}
		
}
