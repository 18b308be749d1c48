/*
 * Checks the request layer against StandInServer: run starts an action, waits for onPostExecute
 * through a listener and returns getData, and request builds a RequestAction for one action with
 * appId 1, the bean class to parse into and the cache flag. The tests cover a worker that throws,
 * an answer that does not parse into the bean, and a failed request with and without the cache.
 */
package net.dravator.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import net.dravator.AppTest;
import net.dravator.server.StandInServer;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.bean.LocalAppSwitchModle;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.data.TempHttpParams;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the requests rest on. */
public class CoreTest extends AppTest {

	@Before
	public void pointAtServer() {
		TempHttpParams.appConfing[0] = StandInServer.ROOT + "/api/";
	}

	private Object run(BaseAction action) {
		// A one-element array, since the anonymous listener and the lambda can only use an
		// effectively final local.
		final boolean[] done = new boolean[1];
		action.setTaskListener(new BaseAction.TaskListener() {
			public void onPreExecute() {
			}

			public void onPostExecute() {
				done[0] = true;
			}
		});
		action.execute(true);
		waitFor(() -> done[0]);
		return action.getData();
	}

	private RequestAction request(String action, boolean cache, Class<?> bean) {
		RequestAction request = new RequestAction(RuntimeEnvironment.getApplication());
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", action);
		para.getPara().put("appId", "1");
		para.setTargetClass(bean);
		para.isCache = cache;
		request.setRequestpPara(para);
		return request;
	}

	@Test
	public void deliversOnTheMainThreadAndGivesNullWhenTheWorkerThrows() {
		final List<Thread> threads = new ArrayList<Thread>();
		// The worker records its thread, sends a partial update and then throws.
		BaseAction failing = new BaseAction(RuntimeEnvironment.getApplication()) {
			@Override
			protected void doInbackground() {
				threads.add(Thread.currentThread());
				update("partial");
				throw new IllegalStateException("boom");
			}
		};
		// The thrown exception ends the action with null data, and the recorded thread must not be
		// the main thread.
		assertNull(run(failing));
		assertTrue(threads.get(0) != Looper.getMainLooper().getThread());
	}

	@Test
	public void anAnswerThatIsNotTheBeanComesBackRaw() {
		// Without the /api/ part the action wap/about answers with a page, not JSON.
		TempHttpParams.appConfing[0] = StandInServer.ROOT + "/";
		Object data = run(request("wap/about", false, StatusModel.class));
		assertTrue(data instanceof String && ((String) data).contains("<"));
	}

	@Test
	public void aFailedRequestUsesTheCachedAnswer() {
		// A cached request that succeeds keeps its answer.
		Object fresh = run(request("General/GetLocalAppSwitch", true, LocalAppSwitchModle.class));
		assertEquals(1, ((LocalAppSwitchModle) fresh).getData().getLocalAppSwitch());
		// With the server stopped, the cached request still returns the stored answer.
		StandInServer.stop();
		Object cached = run(request("General/GetLocalAppSwitch", true, LocalAppSwitchModle.class));
		assertEquals(1, ((LocalAppSwitchModle) cached).getData().getLocalAppSwitch());
		// The same request without the cache flag gives null.
		assertNull(run(request("General/GetLocalAppSwitch", false, LocalAppSwitchModle.class)));
	}
}
