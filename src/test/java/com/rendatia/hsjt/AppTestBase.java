package com.rendatia.hsjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.rendatia.bhbase.component.Config;
import com.rendatia.bhbase.utils.GlobalParams;
import com.rendatia.hsjt.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import stubserver.StubServer;

/** Each test gets a fresh replacement server on a free port of this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;

	/** Robolectric's ShadowGeocoder answers per instance, and the screens make their own: this one answers for all. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		static String city;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setLocality(city);
			return Collections.singletonList(address);
		}
	}

	@Before
	public void startServer() throws Exception {
		// The sandbox keeps static state between tests: start each one with no cached user or subscribers.
		GlobalParams.setInstance(null);
		CityGeocoder.city = "北京市";
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		server = StubServer.start(0);
		Config.BASE_URL = server.baseUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds: replies of android-async-http arrive there. */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for the activity that {@code from} starts next, checks its class and starts it. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent[] got = new Intent[1];
		idleUntil(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), got[0].getComponent().getClassName());
		return start(cls, got[0]);
	}

	public static Intent nextIntent(Activity from) {
		Intent[] got = new Intent[1];
		idleUntil(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null);
		return got[0];
	}

	/** Waits for a toast with this text. */
	public static void toast(String text) {
		idleUntil(() -> ShadowToast.showedToast(text));
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
	}

	/** Logs in through the login screen, as a user does, until it opens the next screen; returns the login activity. */
	public static LoginActivity login(String phone, String pwd) {
		ShadowToast.reset();
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.ng_user, phone);
		type(login, R.id.ng_pwd, pwd);
		click(login, R.id.ngLogin);
		toast("登录成功");
		// the profile and verification flags are fetched and stored before the next screen opens
		idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		return login;
	}
}
