package com.bratenor.cross.factories.net;

import com.bratenor.net.WfHostAddressItf;
import com.bratenor.net.WfSocketItf;
import com.bratenor.net.WfSocketObserverItf;
import com.bratenor.net.type.TSocketError;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.lang.lang.WfUnknownItf;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Base for plain and TLS sockets; subclasses open m_socket in doConnect. Failures are not thrown:
 * they are recorded as the last error and signalled by the return value.
 */
public abstract class WfBaseSocket extends WeFiRunnable implements WfSocketItf
{
    public static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.SOCKET);
    public Socket m_socket;
    private WfSocketObserverItf m_observer;
    private WfUnknownItf m_context;
    private TSocketError m_lastError;
    private String m_lastErrorString;

    public WfBaseSocket(WfSocketObserverItf observer)
    {
        super(null,"WfSocket");
        m_observer = observer;

        LOG.d(this.getClass().getSimpleName(), "created");
    }

    /**
     * Stores the throwable's toString() as the error text.
     */
    private void SetLastError(TSocketError err,Throwable err_param)
    {
        SetLastError(err,err_param.toString());
    }
    private void SetLastError(TSocketError err,String err_str)
    {
        m_lastError=err;
        m_lastErrorString=err_str;
    }
    /**
     * Does nothing if no socket was created, and swallows close failures.
     */
    @Override
    public void Close()
    {
        try
        {
            if(m_socket != null)
                m_socket.close();
        }
        catch (IOException e)
        {
        }
    }
    /**
     * Maps exceptions to error kinds: unknown host to resolve, timeout to timeout,
     * ConnectException to refused, and anything else to general.
     */
    @Override
    public boolean Connect(WfHostAddressItf hostAddress, String host,int port,int timeoutMs)
    {
        LOG.ds(this.getClass().getSimpleName(), ".connect: host=", host, ", port=", port);
        boolean ret=false;
        // A null host returns false without touching the last error, so that error may come from
        // an earlier call.
        if(host!=null) {
            try {
                ret = doConnect(hostAddress, host, port, timeoutMs);
            } catch (UnknownHostException err) {
                SetLastError(TSocketError.SRT_RESOLVE, err);
            } catch (SocketTimeoutException err) {
                SetLastError(TSocketError.SRT_TIMEOUT, err);
            } catch (ConnectException err) {
                SetLastError(TSocketError.SRT_CONNECTION_REFUSED, err);
            } catch (Throwable err) {
                SetLastError(TSocketError.SRT_GENERAL_ERROR, err);
            }
        }
        return ret;
    }


    public abstract boolean doConnect(WfHostAddressItf hostAddress, String host,int port,int timeoutMs) throws IOException;
    @Override
    public TSocketError GetLastError()
    {
        return m_lastError;
    }
    @Override
    public String GetLastErrorString()
    {
        return m_lastErrorString;
    }
    /**
     * Requires a successful Connect first, since m_socket is used unguarded. Returns the bytes
     * read, 0 on end of stream or a zero-length read, and -1 on error with the last error set.
     */
    @Override
    public int Recv(byte[] buff, int start,int len)
    {
        int ret;
        try
        {
            InputStream is=m_socket.getInputStream();
            // The per-call wrapper adds no buffering, so no bytes are held back between calls.
            DataInputStream dis=new DataInputStream(is);
            ret=dis.read(buff,start,len);
            if(ret<=0)
                ret=0;
        }
        catch (SocketTimeoutException err)
        {
            TSocketError error_type=TSocketError.SRT_TIMEOUT;
            SetLastError(error_type,err);
            ret=-1;
        }
        catch(IOException err)
        {
            ret=-1;
            TSocketError error_type=TSocketError.SRT_GENERAL_ERROR;
            SetLastError(error_type,err);
        }
        return ret;
    }
    /**
     * Returns true only when all len bytes from start were written; otherwise returns false with
     * the last error set.
     */
    @Override
    public boolean Send(byte[] buff, int start,int len)
    {
        boolean ret;
        try
        {
            OutputStream os=m_socket.getOutputStream();
            os.write(buff,start,len);
            ret=true;
        }
        catch (SocketTimeoutException err)
        {
            ret=false;
            TSocketError error_type=TSocketError.SRT_TIMEOUT;
            SetLastError(error_type,err);
        }
        catch(IOException err)
        {
            ret=false;
            TSocketError error_type=TSocketError.SRT_GENERAL_ERROR;
            SetLastError(error_type,err);
        }
        return ret;
    }
    /**
     * Affects later Recv calls, which then return -1 with SRT_TIMEOUT when it expires. Zero means
     * no timeout.
     */
    @Override
    public boolean SetSoTimeout(int msec)
    {
        boolean ret;
        try
        {
            m_socket.setSoTimeout(msec);
            ret=true;
        }
        catch (SocketException err)
        {
            SetLastError(TSocketError.SRT_GENERAL_ERROR,err);
            ret=false;
        }
        return ret;
    }


    /**
     * Runs on a dedicated new thread, not the pool. m_context is set before start(), so the thread
     * sees it when onRun passes it to the observer.
     */
    @Override
    public void StartAsynchronously(WfUnknownItf context)
    {
        m_context = context;
        Thread thread = new Thread(this);
        thread.start();

    }

    @Override
    public void onRun()
    {
        m_observer.Socket_OnAsynchronousStart(m_context);
    }
}
