/*
 * Drives the tracking SDK against a TrackingLogServer on a free loopback port and checks the JSON
 * events the server receives. It covers the startup event with its device context, the page and
 * appduration events sent when an activity is left, batch items stamped with mac and timestamp,
 * and the fall back from TCP when the server cannot be reached. JUnit makes a new instance for
 * each test method, so each test gets its own server, its own answer queue and a fresh release()
 * and getInstance(...) of SDKDataSyncer. Answers given to the SDKHttp listener land in a bounded
 * queue that the tests poll with a timeout.
 */
package com.reyun.game.sdk;

import android.app.Activity;
import android.app.Application;

import com.reyun.game.common.DataContextUtil;
import com.reyun.game.utils.HttpNetworkUtil;
import com.reyun.game.utils.SDKActivityLifecycleCallbacks;
import com.reyun.game.utils.SDKDataSyncer;
import com.reyun.game.utils.SDKHttp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import logserver.TrackingLogServer;

import static org.junit.Assert.*;

/** @description: Tracking events and their transport, against the loopback log server */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

	private final TrackingLogServer server = new TrackingLogServer();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Capacity 10: add() throws IllegalStateException once ten answers sit unread, which the one
	 * or two requests per test never reach.
	 */
	private final BlockingQueue<String> answers = new ArrayBlockingQueue<>(10);
	/**
	 * Turns each answer into one queue entry, the body as text on success or the fixed word
	 * "failure" otherwise, so one poll can check either outcome.
	 */
	private final SDKHttp.ISDKHttpListener listener = new SDKHttp.ISDKHttpListener() {
		@Override
		public void onSuccess(int statusCode, byte[] data) {
			answers.add(new String(data));
		}

		@Override
		public void onFailure(Throwable throwable, String message) {
			answers.add("failure");
		}
	};

	/**
	 * Runs again before every test; setUseTcp(true) is repeated because
	 * fiveFailedConnectionsSwitchToHttp expects SDKConst.USE_TCP to end up false.
	 */
	public TrackingTest() throws Exception {
		SDKDataSyncer.release();
		SDKDataSyncer.getInstance("127.0.0.1", server.getPort());
		Tracking.setUseTcp(true);
	}

	/**
	 * Waits at most five seconds; on a timeout the server gives null, and building a JSONObject
	 * from null throws, so a missing event fails the test instead of hanging it.
	 */
	private JSONObject nextEvent() throws Exception {
		return new JSONObject(server.nextEvent(5000));
	}

	@Test
	public void startupCarriesTheDeviceContextThenLeavingThePageSendsPageAndAppDuration() throws Exception {
		SDKActivityLifecycleCallbacks.activityMap.clear(); // pages earlier tests left open
		// Set before init because the startup event is expected to carry this OAID in its context.
		DataContextUtil.setOaid("oaid-42", false);
		Tracking.initWithKeyAndChannelId(app, "key-1", "chan-1");
		JSONObject startup = nextEvent();
		assertEquals("startup key-1", startup.getString("what") + " " + startup.getString("appid"));
		JSONObject context = startup.getJSONObject("context");
		assertEquals("chan-1 oaid-42", context.getString("channelid") + " " + context.getString("oaid"));
		assertTrue(context.has("mac") && context.has("timestamp"));

		// setup() runs create, start, resume and visible; the following pause and stop are
		// expected to yield two events in this order: the page event naming the activity class,
		// then appduration.
		Robolectric.buildActivity(Activity.class).setup().pause().stop();
		assertEquals("android.app.Activity", nextEvent().getJSONObject("context").getString("pagename"));
		assertEquals("appduration", nextEvent().getString("what"));
	}

	@Test
	public void batchItemsGetMacAndTimeAndTheAnswerIsHandedOn() throws Exception {
		// A one-item batch with an empty context, so any mac or timestamp found later must have
		// been added by postBatchJson.
		JSONObject batch = new JSONObject().put("data", new JSONArray().put(new JSONObject().put("context", new JSONObject())));
		HttpNetworkUtil.postBatchJson(app, "receive/batch", batch, listener, SDKConst.BusinessType.Tracking);

		JSONObject item = nextEvent().getJSONArray("data").getJSONObject(0).getJSONObject("context");
		assertTrue(item.has("mac") && item.has("timestamp"));
		// The server replies with {"api":…,"length":…} followed by \r\n; the endsWith("}") check
		// means the SDK hands the reply on without those two bytes. A timeout leaves answer null
		// and the test errors on startsWith.
		String answer = answers.poll(5, TimeUnit.SECONDS);
		assertTrue(answer, answer.startsWith("{\"api\":0,") && answer.endsWith("}"));
	}

	@Test
	public void fiveFailedConnectionsSwitchToHttp() throws Exception {
		// Binding port 0 and closing the socket at once yields a local port that has no listener,
		// so connections to it are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		SDKDataSyncer.release();
		SDKDataSyncer.getInstance("127.0.0.1", closed.getLocalPort());
		HttpNetworkUtil.postJson(app, "receive/startup", new JSONObject(), listener, SDKConst.BusinessType.Tracking);

		// The long wait leaves room for several refused connections before the failure reaches the
		// listener.
		assertEquals("failure", answers.poll(40, TimeUnit.SECONDS));
		assertFalse(SDKConst.USE_TCP);
	}
}
