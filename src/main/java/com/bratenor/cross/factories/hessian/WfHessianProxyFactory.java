package com.bratenor.cross.factories.hessian;

import com.caucho.hessian.client.HessianConnection;
import com.caucho.hessian.client.HessianProxy;
import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.io.AbstractHessianOutput;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Hessian proxy factory that counts the bytes its proxies send and receive; a proxy answers
 * getHessianTrafficCounters() itself with {sent, received}.
 */
public class WfHessianProxyFactory extends HessianProxyFactory {

	private long mSentBytes;
	private final List<CountableInputStream> mReceived = new ArrayList<>();

	public boolean isTrafficCount() {
		return true;
	}

	synchronized long[] getTrafficCounters() {
		long received = 0;
		for (CountableInputStream is : mReceived)
			received += is.getRecievedBytes();
		return new long[] { mSentBytes, received };
	}

	@Override
	public AbstractHessianOutput getHessianOutput(OutputStream os) {
		return super.getHessianOutput(new FilterOutputStream(os) {
			@Override
			public void write(int b) throws IOException {
				out.write(b);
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
		CountableInputStream counted = new CountableInputStream(is);
		mReceived.add(counted);
		return counted;
	}

	@Override
	public Object create(Class<?> api, URL url, ClassLoader loader) {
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
			if ("getHessianTrafficCounters".equals(method.getName()) && (args == null || args.length == 0))
				return mFactory.getTrafficCounters();
			return super.invoke(proxy, method, args);
		}

		@Override
		protected InputStream getInputStream(HessianConnection conn) throws IOException {
			return mFactory.countReceived(super.getInputStream(conn));
		}
	}
}
