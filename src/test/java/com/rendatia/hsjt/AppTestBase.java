package com.rendatia.hsjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendatia.bhbase.component.Config;
import com.rendatia.bhbase.utils.GlobalParams;
import com.rendatia.hsjt.activity.LoginActivity;
import com.rendatia.hsjt.activity.NgMainTabActivity;
import com.rendatia.hsjt.utils.LocationSvc;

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
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The title bar's text. */
	public static String title(Activity a) {
		return text(a, R.id.prj_top_text);
	}

	/** Taps one of the main screen's five tabs. */
	public static void tab(Activity main, int index) {
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view of this class under v, v itself included. */
	public static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) return cls.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), cls);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** The list at this id (inside it, for a pull-to-refresh list), once it has an adapter. */
	public static ListView list(Activity a, int id) {
		ListView lv = find(a.findViewById(id), ListView.class);
		idleUntil(() -> lv.getAdapter() != null);
		return lv;
	}

	/** Taps the row at this position (a pull-to-refresh list's header row counted) as a finger does. */
	public static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	/** Logs in and opens the 我的 tab of the main screen the login opens, waiting for its header. */
	public static NgMainTabActivity myTab(String phone) {
		NgMainTabActivity main = next(login(phone, "123456"), NgMainTabActivity.class);
		tab(main, 4);
		idleUntil(() -> main.findViewById(R.id.tv_my_de_name) != null && text(main, R.id.tv_my_de_name).length() > 0);
		return main;
	}

	/** The device gives LocationSvc this fix; waits for a screen to start the service and runs it. */
	public static void locate(double latitude, double longitude) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Intent[] svc = new Intent[1];
		idleUntil(() -> (svc[0] = shadowOf(app).getNextStartedService()) != null
				&& LocationSvc.class.getName().equals(svc[0].getComponent().getClassName()));
		Robolectric.buildService(LocationSvc.class, svc[0]).create().startCommand(0, 1);
	}

	/** Asks the replacement server directly, as another party (the customer's app, the back office) would; returns the reply. */
	public JsonObject ask(String action, String... kv) {
		JsonObject body = new JsonObject();
		body.addProperty("actionType", action.split("/")[0]);
		body.addProperty("actionCode", action.split("/")[1]);
		for (int i = 0; i < kv.length; i += 2) {
			body.addProperty(kv[i], kv[i + 1]);
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl()).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
			return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The mainData object of a successful reply. */
	public static JsonObject data(JsonObject reply) {
		assertEquals(reply.toString(), 0, reply.get("flag").getAsInt());
		return JsonParser.parseString(reply.get("mainData").getAsString()).getAsJsonObject();
	}

	public static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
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
