/*
 * Counts the bytes that Hessian calls made through this factory's proxies write and read, and lets
 * callers read the totals through the proxied interface itself. create wraps each proxy in a
 * CountingProxy, which answers a no-argument getHessianTrafficCounters call from the factory
 * without contacting the server; every other call goes on to the Hessian proxy. Outgoing bytes are
 * counted by the stream filter that getHessianOutput puts under the Hessian writer, and incoming
 * ones by the filter CountingProxy puts around each response stream. Both totals live on the
 * factory, are shared by all its proxies and are guarded by the factory's lock.
 */
package com.bratenor.cross.factories.hessian;

import com.caucho.hessian.client.HessianConnection;
import com.caucho.hessian.client.HessianProxy;
import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.io.AbstractHessianOutput;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;

/**
 * Hessian proxy factory that counts the bytes its proxies send and receive; a proxy answers
 * getHessianTrafficCounters() itself with {sent, received}.
 */
public class WfHessianProxyFactory extends HessianProxyFactory {

	/**
	 * Running totals since the factory was made; nothing here resets them, and they are changed
	 * and read only under the factory's lock.
	 */
	private long mSentBytes;
	private long mReceivedBytes;

	public boolean isTrafficCount() {
		return true;
	}

	/**
	 * Returns a new array {sent, received} on each call, so the caller's snapshot does not change
	 * as counting goes on.
	 */
	synchronized long[] getTrafficCounters() {
		return new long[] { mSentBytes, mReceivedBytes };
	}

	@Override
	public AbstractHessianOutput getHessianOutput(OutputStream os) {
		return super.getHessianOutput(new FilterOutputStream(os) {
			@Override
			public void write(int b) throws IOException {
				out.write(b);
				// Counted after the write returns, so a write that throws adds nothing.
				countSent(1);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				countSent(len);
			}
		});
	}

	private synchronized void countSent(int len) {
		mSentBytes += len;
	}

	private synchronized InputStream countReceived(InputStream is) {
		return new FilterInputStream(is) {
			@Override
			public int read() throws IOException {
				int b = in.read();
				// A result of -1 marks end of stream and is not counted.
				if (b >= 0)
					countReceivedBytes(1);
				return b;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				int n = in.read(b, off, len);
				// n is -1 at end of stream or 0 for a zero-length request, so only positive counts
				// are added.
				if (n > 0)
					countReceivedBytes(n);
				return n;
			}
		};
	}

	private synchronized void countReceivedBytes(int len) {
		mReceivedBytes += len;
	}

	@Override
	public Object create(Class<?> api, URL url, ClassLoader loader) {
		// A JDK dynamic proxy for api whose handler is the counting proxy, so each interface call
		// goes through CountingProxy.invoke.
		return Proxy.newProxyInstance(loader, new Class[] { api }, new CountingProxy(url, this, api));
	}

	private static class CountingProxy extends HessianProxy {
		private final WfHessianProxyFactory mFactory;

		CountingProxy(URL url, WfHessianProxyFactory factory, Class<?> api) {
			super(url, factory, api);
			mFactory = factory;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// Matched by name and zero arguments, so any api interface declaring this method, as
			// ClientRequestProxy does, gets the counters locally.
			if ("getHessianTrafficCounters".equals(method.getName()) && (args == null || args.length == 0))
				return mFactory.getTrafficCounters();
			return super.invoke(proxy, method, args);
		}

		@Override
		protected InputStream getInputStream(HessianConnection conn) throws IOException {
			// Every response stream the proxy reads is wrapped, so received bytes are counted as
			// Hessian parses them.
			return mFactory.countReceived(super.getInputStream(conn));
		}
	}
}
