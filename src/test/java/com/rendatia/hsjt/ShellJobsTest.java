/*
 * Smoke tests for the app shell, driven through the shared helpers of AppTestBase. They cover the
 * splash leading into the five-tab main screen, how tabs and tiles behave for a guest and for a
 * logged-in nurse, the two-press Back exit, and the wait and reload dialogs. The dialog tests
 * point the static Config.BASE_URL at a refused port or at a local non-JSON server, then back at
 * the test server, so the order of URL changes and clicks matters.
 */
package com.rendatia.hsjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.rendatia.bhbase.component.Config;
import com.rendatia.hsjt.activity.LoginActivity;
import com.rendatia.hsjt.activity.NgMainTabActivity;
import com.rendatia.hsjt.activity.NurseHomeActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs S1 to S4: launch, tabs, leaving with Back, and the wait and reload dialogs of any request. */
public class ShellJobsTest extends AppTestBase {

	/**
	 * Opens the splash, checks that it shows some text containing "护士", then advances the main
	 * looper's clock by three seconds so the splash can hand over to the main tab activity
	 * returned by next.
	 */
	static NgMainTabActivity launch() {
		NurseHomeActivity splash = start(NurseHomeActivity.class);
		ArrayList<android.view.View> splashTexts = new ArrayList<>();
		// findViewsWithText with FIND_VIEWS_WITH_TEXT collects views whose text contains the given
		// string, so a partial match is enough here.
		splash.findViewById(R.id.view_container).findViewsWithText(splashTexts, "护士", android.view.View.FIND_VIEWS_WITH_TEXT);
		assertFalse(splashTexts.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return next(splash, NgMainTabActivity.class);
	}

	static TabHost tabs(Activity a) {
		return (TabHost) a.findViewById(android.R.id.tabhost);
	}

	@Test
	public void s1_launchShowsSplashThenFiveTabs() {
		NgMainTabActivity main = launch();
		TabWidget widget = tabs(main).getTabWidget();
		List<String> labels = new ArrayList<>();
		// Each tab indicator holds its label in R.id.tab_indicator_tv, so the labels are read in
		// tab order from the TabWidget.
		for (int i = 0; i < widget.getTabCount(); i++) {
			labels.add(((TextView) widget.getChildTabViewAt(i).findViewById(R.id.tab_indicator_tv)).getText().toString());
		}
		assertEquals(Arrays.asList("首页", "名师传承", "在线考试", "滴滴护士", "我的"), labels);
		assertEquals("首页", title(main));
	}

	@Test
	public void s2_tabsTilesAndTheGuestGate() {
		// Starting without login makes this a guest, so the fourth tab and the xuanshang tile both
		// redirect to login.
		NgMainTabActivity main = start(NgMainTabActivity.class);
		tab(main, 1);
		assertEquals("名师传承", title(main));
		tab(main, 2);
		assertEquals("在线考试", title(main));
		tab(main, 4);
		// A guest opening the last tab is sent to LoginActivity, and the main screen also finishes
		// itself.
		assertEquals(LoginActivity.class.getName(), nextIntent(main).getComponent().getClassName());
		assertTrue(main.isFinishing());

		// A fresh main activity is needed because the previous one is finishing.
		main = start(NgMainTabActivity.class);
		click(main, R.id.moni_rela);
		assertEquals("CloudHealthMain", tabs(main).getCurrentTabTag());
		click(main, R.id.mingshi_rela);
		assertEquals("FamilyMain", tabs(main).getCurrentTabTag());
		tab(main, 0);
		click(main, R.id.xuanshang_rela);
		assertEquals(LoginActivity.class.getName(), nextIntent(main).getComponent().getClassName());

		// After login the same xuanshang tile that redirected the guest switches to the
		// DynamicMain tab.
		login("13800000001", "123456");
		main = start(NgMainTabActivity.class);
		click(main, R.id.xuanshang_rela);
		assertEquals("DynamicMain", tabs(main).getCurrentTabTag());
		assertEquals("滴滴护士", title(main));
		tab(main, 4);
		assertEquals("我的", title(main));
	}

	@Test
	public void s3_backTwiceLeaves() {
		NgMainTabActivity main = start(NgMainTabActivity.class);
		// Both key presses happen back to back without advancing the clock, so the second one
		// falls inside the exit window that the first press opened.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void s4_failedRequestOffersAReloadThatRepostsIt() throws Exception {
		// Binding port 0 picks a free port, and closing the socket right away leaves a URL on
		// which connections are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			Config.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		}
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.ng_user, "13800000001");
		type(login, R.id.ng_pwd, "123456");
		click(login, R.id.ngLogin);
		// The waiting dialog must be captured before the request fails, because it is then
		// replaced as the latest dialog by the reload dialog.
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ui_httpreload_rl) != null);
		Dialog reload = ShadowDialog.getLatestDialog();
		assertFalse(waiting.isShowing());
		assertTrue(reload.isShowing());

		// Switching the base URL before the reload is tapped means the repost reaches the working
		// test server. The login toast then shows that the same credentials were sent again.
		Config.BASE_URL = server.baseUrl();
		reload.findViewById(R.id.ui_httpreload_rl).performClick();
		assertFalse(reload.isShowing());
		// The latest dialog is now the new waiting dialog of the reposted request.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		toast("登录成功");
	}

	@Test
	public void s4_aReplyThatIsNotJsonOffersTheReload() throws Exception {
		// a Wi-Fi login page answers in the server's place
		HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path returns HTTP 200 with an HTML body whose length matches the declared content
		// length, so the transport succeeds and only JSON parsing can fail.
		portal.createContext("/", ex -> {
			byte[] page = "<html>请先登录 Wi-Fi</html>".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		portal.start();
		try {
			Config.BASE_URL = "http://127.0.0.1:" + portal.getAddress().getPort() + "/";
			LoginActivity login = start(LoginActivity.class);
			type(login, R.id.ng_user, "13800000001");
			type(login, R.id.ng_pwd, "123456");
			click(login, R.id.ngLogin);
			idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ui_httpreload_rl) != null);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// The portal is stopped with no delay even when an assertion fails, so its port does
			// not stay bound.
			portal.stop(0);
		}
	}
}
