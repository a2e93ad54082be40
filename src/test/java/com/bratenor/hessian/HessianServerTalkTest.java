/*
 * Checks one Hessian round trip: the engine service is created from the start intent that
 * App.onCreate queued, a local SdkServer is started, and a register request for a device id is
 * sent to its handleMsgV10 method through a client from the global Hessian factory. The response
 * handler stores the result code and payload and releases a latch, which the test thread waits on
 * before asserting. The server is stopped in finally even when an assertion fails.
 */
package com.bratenor.hessian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.bratenor.engine.logic.EngineService;
import com.bratenor.util.lang.lang.WfUnknownItf;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;
import wefi.cl.ReqRegisterV10;
import wefi.cl.ResRegisterV10;

/** The SDK's Hessian server talk: the core's Hessian client sends a register request to the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HessianServerTalkTest {

    @Test
    public void registerRequestGetsTheServersAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(EngineService.class, shadowOf(app).getNextStartedService()).create();
        SdkServer server = new SdkServer().start(0);
        try {
            ReqRegisterV10 request = new ReqRegisterV10();
            request.setUuid("device-1");
            // A two-slot array because the anonymous handler can only capture effectively final
            // locals; slot 0 holds the result code, slot 1 the payload.
            final Object[] answer = new Object[2];
            final CountDownLatch done = new CountDownLatch(1);
            WfHesGlobals.GetFactory().AllocateHessianClient().Send(server.url(), "handleMsgV10", request,
                    new WfHesResponseHandlerItf() {
                        public void OnHessianResponse(WfHesClientItf c, THesResult r, Object res, WfUnknownItf ctx) {
                            answer[0] = r;
                            answer[1] = res;
                            done.countDown();
                        }
                    }, 10000, null, null);
            assertTrue(done.await(15, TimeUnit.SECONDS));
            assertEquals(THesResult.WF_HES_OK, answer[0]);
            assertEquals(1, ((ResRegisterV10) answer[1]).getCnc());
        } finally {
            server.stop();
        }
    }
}
