package com.taltanix.daijia.driver.jzhuayudaijia.mvp.dj;

import android.content.Context;

import com.taltanix.daijia.driver.jzhuayudaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.jzhuayudaijia.rxhttp.MySubscriber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dispatchstub.DispatchServer;
import rx.Observable;

import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.SEED_DRIVER_TOKEN;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.idleUntil;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.startDispatchServer;
import static org.junit.Assert.assertEquals;

/**
 * Calls DJModel directly against the dispatch server, with no view involved.
 */
@RunWith(RobolectricTestRunner.class)
public class DJModelTest {
    // the seed's daijia order (new, status 1)
    private static final long ORDER = 1001;

    private DispatchServer server;
    private Context context;
    private DJModel model;

    @Before
    public void setUp() throws Exception {
        server = startDispatchServer();
        context = RuntimeEnvironment.getApplication();
        model = new DJModel(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void acceptsFindsAndMovesTheEnd() {
        await(model.requestAcceptOrder(ORDER, SEED_DRIVER_TOKEN));
        assertEquals(Integer.valueOf(2), server.status("daijia", ORDER));

        await(model.requestChangeEnd(ORDER, SEED_DRIVER_TOKEN, "West Gate", 30.5, 114.25));
        DJOrder order = await(model.requestFindOne(ORDER));
        assertEquals(ORDER, order.id);
        assertEquals(2, order.status);
        assertEquals("West Gate", order.toPlace);
        // A delta of 0 is safe because 30.5 and 114.25 are exact binary fractions, so they survive
        // the round trip unchanged.
        assertEquals(30.5, order.endLat, 0);
        assertEquals(114.25, order.endLng, 0);
    }

    @Test
    public void arriveBeforeAcceptReachesOnErrorWithResyncCode() {
        // 0 means no answer yet, and onNext writes 1. That way neither silence nor a success can
        // pass for the -10 resync code.
        final int[] code = {0};
        model.requestArriveAppoint(ORDER, SEED_DRIVER_TOKEN).subscribe(new MySubscriber<Object>(context, true, true,
                new HaveErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        code[0] = 1;
                    }

                    @Override
                    public void onError(int errCode) {
                        code[0] = errCode;
                    }
                }));
        idleUntil(() -> code[0] != 0);
        assertEquals(-10, code[0]);
        // A refused arrival leaves the server at status 1.
        assertEquals(Integer.valueOf(1), server.status("daijia", ORDER));
    }

    /** Runs the main looper (where the model delivers) until the observable has answered. */
    private static <T> T await(Observable<T> observable) {
        // Arrays are used because lambdas can only capture effectively final locals.
        final Object[] box = new Object[1];
        final int[] done = {0};
        // -1 on error and 1 on completion; only completion passes. The last onNext value is kept,
        // and it stays null if the stream completes empty.
        observable.subscribe(t -> box[0] = t, e -> done[0] = -1, () -> done[0] = 1);
        idleUntil(() -> done[0] != 0);
        assertEquals("request failed", 1, done[0]);
        @SuppressWarnings("unchecked") T t = (T) box[0];
        return t;
    }
}
