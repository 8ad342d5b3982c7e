/*
 * Exercises the order features: the grab hall's three lists loaded around a located position,
 * sorting, the grab and its verification gate, the nurse's own order tabs with start, cancel and
 * finish, both detail screens, cancel with a reason, and push handling. Orders change state either
 * through the UI or through ask calls. status then reads the stored state back, so every UI step
 * is checked against the server. The helpers read rows straight from the adapter, spot a newly
 * shown popup, send raw touch events for pull-to-refresh, and wrap a server action so its requests
 * are recorded.
 */
package com.rendatia.hsjt;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rendatia.bhbase.utils.GlobalParams;
import com.rendatia.hsjt.activity.IdentInfoActivity;
import com.rendatia.hsjt.activity.MyOrderInfoActivity;
import com.rendatia.hsjt.activity.My_OrderActivity;
import com.rendatia.hsjt.activity.NgMainTabActivity;
import com.rendatia.hsjt.activity.OrderInfoActivity;
import com.rendatia.hsjt.activity.QxddInfoctivity;
import com.rendatia.hsjt.utils.SharedPreferencesUtils_Hsjt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Action;
import stubserver.Req;

/** Orders and push: O1 to O12 of shared/JOBS.md. */
@Config(shadows = AppTestBase.CityGeocoder.class)
public class OrderJobsTest extends AppTestBase {

	/**
	 * Most tests sign in as this nurse; the grab calls below name this uid.
	 */
	static final String NURSE = "13800000001";

	// ---- helpers ----

	private int status(String id) throws Exception {
		// Reads the order's stored status from its detail reply. The tests expect 1 for an open
		// order, 2 once taken, 3 once started, 4 once the customer confirms, 5 once finished and
		// -1 once cancelled.
		return data(ask("orderManage/getOrderDetails", "id", id)).get("status").getAsInt();
	}

	/** The nurse took these orders earlier (as the grab hall does). */
	private void taken(String... ids) throws Exception {
		// Each grab must answer flag 0.
		for (String id : ids) assertEquals(0, ask("orderManage/contestOrder", "uid", NURSE, "id", id).get("flag").getAsInt());
	}

	private NgMainTabActivity mainAs(String phone) {
		// All accounts share the password 123456; the main screen is the activity that login
		// starts.
		return next(login(phone, "123456"), NgMainTabActivity.class);
	}

	private NgMainTabActivity hall(String phone) {
		NgMainTabActivity main = mainAs(phone);
		openHall(main);
		return main;
	}

	private void openHall(NgMainTabActivity main) {
		// Tab 3 is the grab hall. The position is supplied only after the switch, and the tests
		// supply it again after every tab change or pull.
		tab(main, 3);
		locate(39.93, 116.36);
	}

	/** The rows as the list draws them. */
	private static List<View> rows(Activity a, int listId) {
		ListView lv = list(a, listId);
		ListAdapter ad = lv.getAdapter();
		List<View> rows = new ArrayList<>();
		// Counting starts after the header views, so index 0 of the result is the first data row.
		// Each row is built anew with a null convertView, as the list would draw it.
		for (int i = lv.getHeaderViewsCount(); i < ad.getCount(); i++) rows.add(ad.getView(i, null, lv));
		return rows;
	}

	private static List<String> names(Activity a, int listId, int nameId) {
		List<String> names = new ArrayList<>();
		for (View row : rows(a, listId)) names.add(text(row, nameId));
		return names;
	}

	private static void seeRows(Activity a, int listId, int nameId, String... expected) {
		// Waits until the names match exactly and in order; when no names are given, it waits for
		// an empty list.
		idleUntil(() -> names(a, listId, nameId).equals(Arrays.asList(expected)));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static PopupWindow popup() {
		// Robolectric's application shadow keeps the most recently shown PopupWindow.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static PopupWindow newPopup(PopupWindow before) {
		// A popup counts as new only if it differs from before and is showing, so a popup left
		// over from an earlier step cannot end the wait.
		idleUntil(() -> popup() != before && popup() != null && popup().isShowing());
		return popup();
	}

	private static void idleFor(int ms) {
		// Advances the main looper's clock by ms, which runs delayed tasks such as a popup's timed
		// close without any real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A finger pulls the list down from its top and lets go. */
	private static void pullDown(View ptr) {
		long t = SystemClock.uptimeMillis();
		float[] ys = {1, 60, 500, 500};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		// Sends four events 10 ms apart at x 10: down near the top, moves to 60 and then to 500,
		// and up at 500, a drag of 499 pixels.
		for (int i = 0; i < ys.length; i++) ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 10, ys[i], 0));
	}

	private static My_OrderActivity myOrders() {
		My_OrderActivity orders = start(My_OrderActivity.class);
		// Waits for 陈建国 in the 配诊 list, so a caller must first have taken order 1 for the
		// signed-in nurse.
		seeRows(orders, R.id.my_list1, R.id.my_username, "陈建国");
		return orders;
	}

	/** The requests the server gets for this action (it still answers them as before). */
	@SuppressWarnings("unchecked")
	private List<Req> record(String key) throws Exception {
		// The server's actions map is private, so it is read by reflection to keep the handler
		// already registered for key.
		Field f = server.getClass().getDeclaredField("actions");
		f.setAccessible(true);
		Action real = ((Map<String, Action>) f.get(server)).get(key);
		List<Req> got = new CopyOnWriteArrayList<>();
		// The replacement records each request and then passes it to the original action, so
		// replies are unchanged. The list can be read while requests are still being added.
		server.on(key, r -> {
			got.add(r);
			return real.run(r);
		});
		return got;
	}

	// ---- jobs ----

	@Test
	public void o1_grabHallThreeListsNearMeWithPullToRefresh() throws Exception {
		NgMainTabActivity main = hall(NURSE);
		// The 配诊 list shows the two open orders of that kind, 刘芳 before 陈建国.
		seeRows(main, R.id.qd_list, R.id.item_name_tv, "刘芳", "陈建国");
		View row = rows(main, R.id.qd_list).get(0);
		assertEquals("北京大学人民医院", text(row, R.id.item_address_tv));
		assertEquals("150", text(row, R.id.item_qd_money));
		// The third column must parse as a positive integer.
		assertTrue(Integer.parseInt(text(row, R.id.item_otherInfo_tv)) > 0);
		// Locating also sets the user's address to the city the geocoder returns.
		assertEquals("北京市", GlobalParams.getInstance().getUser().getAddress());

		// Each tab switch is followed by a fresh locate before its rows are checked.
		click(main, R.id.xuanshang_tv);
		locate(39.93, 116.36);
		seeRows(main, R.id.qd_list3, R.id.item_name_tv, "吴敏", "郑洁");
		click(main, R.id.taocan_tv);
		locate(39.93, 116.36);
		seeRows(main, R.id.qd_list2, R.id.item_name_tv, "孙丽", "赵大爷", "周强");
		// The type and full street address of the first 套餐 row are checked.
		assertEquals("孕妇护理", text(rows(main, R.id.qd_list2).get(0), R.id.hl_leixing_tv));
		assertEquals("北京市西城区金融街12号", text(rows(main, R.id.qd_list2).get(0), R.id.item_address_tv));

		// another nurse takes 刘芳's order; pulling the 配诊 list down locates again and reloads it
		ask("orderManage/contestOrder", "uid", "13800000002", "id", "2");
		click(main, R.id.peizhen_tv);
		// The pull, followed by a new fix, reloads the list without 刘芳's order 2.
		pullDown(main.findViewById(R.id.qd_list));
		locate(39.93, 116.36);
		seeRows(main, R.id.qd_list, R.id.item_name_tv, "陈建国");
	}

	@Test
	public void o2_sortOpenOrdersByPriceDurationTime() {
		NgMainTabActivity main = hall(NURSE);
		seeRows(main, R.id.qd_list, R.id.item_name_tv, "刘芳", "陈建国");
		// Each entry gives the label the top-right text must show, then the expected row order for
		// that sort.
		String[][] sorts = {{"价格", "陈建国", "刘芳"}, {"时长", "刘芳", "陈建国"}, {"时间", "陈建国", "刘芳"}};
		int[] ids = {R.id.qd_jiage, R.id.qd_shichang, R.id.qd_shijian};
		for (int i = 0; i < ids.length; i++) {
			// The popup seen before the click is kept, so newPopup waits for the sort menu itself.
			PopupWindow before = popup();
			click(main, R.id.prj_top_right_tv);
			PopupWindow menu = newPopup(before);
			menu.getContentView().findViewById(ids[i]).performClick();
			// Choosing an entry closes the menu at once.
			assertFalse(menu.isShowing());
			assertEquals(sorts[i][0], main.getRightText());
			seeRows(main, R.id.qd_list, R.id.item_name_tv, sorts[i][1], sorts[i][2]);
		}
	}

	@Test
	public void o3_grabFromRowApprovedPopupClosesAfterFiveSeconds() throws Exception {
		NgMainTabActivity main = hall(NURSE);
		click(main, R.id.xuanshang_tv);
		locate(39.93, 116.36);
		seeRows(main, R.id.qd_list3, R.id.item_name_tv, "吴敏", "郑洁");
		PopupWindow before = popup();
		// Clicks the grab button inside the first 悬赏 row, 吴敏's order 6.
		rows(main, R.id.qd_list3).get(0).findViewById(R.id.item_qd_tv).performClick();
		PopupWindow done = newPopup(before);
		assertTrue(done.getContentView().findViewById(R.id.qd_success_buttom).isShown());
		// The taken row leaves the list, and the server stores status 2 for order 6.
		seeRows(main, R.id.qd_list3, R.id.item_name_tv, "郑洁");
		assertEquals(2, status("6"));
		// 6000 ms of looper time passes the popup's 5-second close.
		idleFor(6000);
		assertFalse("the grab popup closes after 5 s", done.isShowing());
		// After the popup closes, the list still holds only 郑洁.
		assertEquals(Arrays.asList("郑洁"), names(main, R.id.qd_list3, R.id.item_name_tv));
	}

	@Test
	public void o3_grabGateNoneUnderReviewRejected() throws Exception {
		// none: a new account that never submitted its verification
		ask("Login/registerByPhone", "phone", "13900000009", "password", "123456");
		login("13900000009", "123456");
		NgMainTabActivity main = start(NgMainTabActivity.class);
		openHall(main);
		seeRows(main, R.id.qd_list, R.id.item_name_tv, "刘芳", "陈建国");
		// Pops every queued start, including the one from login, so the next intent checked is the
		// one caused by the grab.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// the screens started so far (login's next one) are not this test's
		}
		// Grabbing with no verification at all shows a toast and opens IdentInfoActivity.
		rows(main, R.id.qd_list).get(0).findViewById(R.id.item_qd_tv).performClick();
		toast("请您先进行认证");
		assertEquals(IdentInfoActivity.class.getName(), nextIntent(main).getComponent().getClassName());

		// under review: it has submitted (as IdentInfoActivity sends it)
		ask("doctorVerification/saveNurseVerificationInfo", "userId", "13900000009", "name", "张三", "identityCard", "110101199001011111",
				"nurseCertificateCard", "NC1", "title", "护师", "department", "内科", "hospitalName", "北京医院");
		// Once a verification has been saved but not yet judged, grabbing only shows a toast and
		// starts nothing.
		rows(main, R.id.qd_list).get(0).findViewById(R.id.item_qd_tv).performClick();
		toast("您的认证信息审核中，请耐心等待");
		assertNull(shadowOf(main).getNextStartedActivity());

		// rejected
		NgMainTabActivity rejected = hall("13800000003");
		seeRows(rejected, R.id.qd_list, R.id.item_name_tv, "刘芳", "陈建国");
		rows(rejected, R.id.qd_list).get(0).findViewById(R.id.item_qd_tv).performClick();
		toast("您的认证信息未通过，请重新认证");
		assertEquals(IdentInfoActivity.class.getName(), nextIntent(rejected).getComponent().getClassName());
		assertEquals(1, status("2"));
	}

	@Test
	public void o4_openOrderDetailAndGrabThereSecondGrabRefused() throws Exception {
		NgMainTabActivity main = hall(NURSE);
		seeRows(main, R.id.qd_list, R.id.item_name_tv, "刘芳", "陈建国");
		tapRow(list(main, R.id.qd_list), 2); // after the list's header row
		// The intent is kept so the same detail can be opened again after the order has been
		// taken.
		Intent open = nextIntent(main);
		OrderInfoActivity detail = start(OrderInfoActivity.class, open);
		idleUntil(() -> text(detail, R.id.qd_order_id).equals("HS20260001"));
		assertEquals("陈建国", text(detail, R.id.qd_order_username));
		assertEquals("北京协和医院", text(detail, R.id.qd_order_address));
		assertEquals("患者行动不便，需要轮椅", text(detail, R.id.qd_order_remark));
		assertEquals("200", text(detail, R.id.my_order_price));

		PopupWindow before = popup();
		click(detail, R.id.qd_qiangdan);
		PopupWindow done = newPopup(before);
		// After a grab the detail hides its grab button, and the hall's list drops the order.
		assertEquals(View.GONE, detail.findViewById(R.id.qd_qiangdan).getVisibility());
		seeRows(main, R.id.qd_list, R.id.item_name_tv, "刘芳");
		assertEquals(2, status("1"));

		// the same order again, from a detail opened before it was taken
		OrderInfoActivity again = start(OrderInfoActivity.class, open);
		// The stale detail still offers the grab; the server refuses it and the screen shows a
		// toast.
		click(again, R.id.qd_qiangdan);
		toast("该订单已被抢");

		// The success popup's button leads to My_OrderActivity and finishes the detail.
		done.getContentView().findViewById(R.id.qd_success_buttom).performClick();
		My_OrderActivity orders = next(detail, My_OrderActivity.class);
		assertTrue(detail.isFinishing());
		seeRows(orders, R.id.my_list1, R.id.my_username, "陈建国");
	}

	/** Answers as CityGeocoder does, and notes a lookup made on the main thread, where it freezes the screen. */
	@Implements(Geocoder.class)
	public static class MainThreadGeocoder extends CityGeocoder {
		/**
		 * The field is volatile because the lookup can run on a background thread while the test
		 * thread reads it. Each call ORs into it, so once true it stays true until a test resets
		 * it.
		 */
		static volatile boolean onMain;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			onMain |= Looper.myLooper() == Looper.getMainLooper();
			return super.getFromLocation(latitude, longitude, maxResults);
		}
	}

	@Test
	@Config(shadows = MainThreadGeocoder.class)
	public void o1_pullWhileLocatingLoadsOnceEmptyReplyEmptiesListNoFixAfterClose() throws Exception {
		// The flag is static, so it is cleared first in case an earlier test set it.
		MainThreadGeocoder.onMain = false;
		int[] tabs = {R.id.peizhen_tv, R.id.xuanshang_tv, R.id.taocan_tv};
		int[] lists = {R.id.qd_list, R.id.qd_list3, R.id.qd_list2};
		String[][] seed = {{"刘芳", "陈建国"}, {"吴敏", "郑洁"}, {"孙丽", "赵大爷", "周强"}};
		// Counts every list load from this point on.
		List<Req> loads = record("orderManage/getOrderList");
		// The hall is built through a controller rather than start, so it can be destroyed at the
		// end; the intent is the one login started.
		ActivityController<NgMainTabActivity> hall = Robolectric.buildActivity(NgMainTabActivity.class, nextIntent(login(NURSE, "123456"))).setup();
		NgMainTabActivity main = hall.get();
		tab(main, 3);
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			// Idling 50 ms lets the tab switch run before the pull.
			idleFor(50);
			pullDown(main.findViewById(lists[i])); // before the first fix
			locate(39.93, 116.36);
			seeRows(main, lists[i], R.id.item_name_tv, seed[i]);
		}
		assertFalse("the city is looked up off the main thread", MainThreadGeocoder.onMain);
		// Idling 200 ms more means a second load, if there were one, would be recorded before the
		// count.
		idleFor(200);
		// Each tab loads once, even though each had both a pull and a fix.
		assertEquals(3, loads.size());

		// other nurses take every open order: each list empties on its next pull
		for (int id = 1; id <= 7; id++) ask("orderManage/contestOrder", "uid", "13800000002", "id", "" + id);
		// Orders 1 to 7 cover every order the lists showed, so each list must become empty, which
		// seeRows checks when given no names.
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			idleFor(50);
			pullDown(main.findViewById(lists[i]));
			locate(39.93, 116.36);
			seeRows(main, lists[i], R.id.item_name_tv);
		}

		// the hall closes while locating: the late fix reaches none of its tabs
		pullDown(main.findViewById(R.id.qd_list2));
		// The hall is paused, stopped and destroyed while its pull still waits. The fix that
		// follows and 200 ms of idling must then pass without error.
		hall.pause().stop().destroy();
		locate(39.93, 116.36);
		idleFor(200);
	}

	@Test
	public void o1_hallRecreatedHoldsOneListPerTab() {
		// A controller is used again, so recreate can rebuild the activity as after a rotation.
		ActivityController<NgMainTabActivity> hall = Robolectric.buildActivity(NgMainTabActivity.class, nextIntent(login(NURSE, "123456"))).setup();
		tab(hall.get(), 3);
		locate(39.93, 116.36);
		seeRows(hall.get(), R.id.qd_list, R.id.item_name_tv, "刘芳", "陈建国");
		hall.recreate(); // the device turns
		NgMainTabActivity main = hall.get();
		tab(main, 3);
		locate(39.93, 116.36);
		seeRows(main, R.id.qd_list, R.id.item_name_tv, "刘芳", "陈建国");
		// Exactly one child may remain in content_linear2 after recreation.
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.content_linear2)).getChildCount());
	}

	@Test
	public void o5_myOrdersThreeTabs() throws Exception {
		// 13800000002 has taken nothing, so its first load shows 暂无更多数据.
		login("13800000002", "123456");
		start(My_OrderActivity.class);
		toast("暂无更多数据");

		login(NURSE, "123456");
		// Orders 1 (配诊) and 6 (悬赏) are taken here; 王奶奶 in 套餐 is a finished order this nurse
		// already holds.
		taken("1", "6");
		My_OrderActivity orders = myOrders();
		View row = rows(orders, R.id.my_list1).get(0);
		// A taken but unstarted row offers start and cancel, but not finish.
		assertEquals("未服务", text(row, R.id.my_serve_progess));
		assertEquals("就院陪诊", text(row, R.id.my_order_type));
		assertEquals(View.VISIBLE, row.findViewById(R.id.start_serve).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.cancel_order).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.finish_serve).getVisibility());
		click(orders, R.id.my_xuanshang_tv);
		seeRows(orders, R.id.my_list2, R.id.my_username, "吴敏");
		click(orders, R.id.my_taocan_tv);
		seeRows(orders, R.id.my_list3, R.id.my_username, "王奶奶");
		row = rows(orders, R.id.my_list3).get(0);
		assertEquals("已完成", text(row, R.id.my_serve_progess));
		// A finished row hides its whole button bar, RLayout.
		assertEquals(View.GONE, row.findViewById(R.id.RLayout).getVisibility());
	}

	@Test
	public void o6_startService() throws Exception {
		login(NURSE, "123456");
		taken("1");
		My_OrderActivity orders = myOrders();
		PopupWindow before = popup();
		rows(orders, R.id.my_list1).get(0).findViewById(R.id.start_serve).performClick();
		// The start popup shows its notified line, and the server stores 3.
		PopupWindow started = newPopup(before);
		assertTrue(started.getContentView().findViewById(R.id.ksfw_yijingtongzhi).isShown());
		assertEquals(3, status("1"));
		// Like the grab popup, it closes by itself within 6000 ms of looper time.
		idleFor(6000);
		assertFalse(started.isShowing());
	}

	@Test
	public void o7_cancelAfterConfirming() throws Exception {
		login(NURSE, "123456");
		taken("1");
		My_OrderActivity orders = myOrders();
		PopupWindow before = popup();
		rows(orders, R.id.my_list1).get(0).findViewById(R.id.cancel_order).performClick();
		PopupWindow ask = newPopup(before);
		// Answering no closes the popup and leaves order 1 at status 2.
		ask.getContentView().findViewById(R.id.qxdd_no).performClick();
		assertFalse(ask.isShowing());
		assertEquals(2, status("1"));

		rows(orders, R.id.my_list1).get(0).findViewById(R.id.cancel_order).performClick();
		// The earlier popup is passed as before, so the wait needs the second one.
		ask = newPopup(ask);
		ask.getContentView().findViewById(R.id.qxdd_yes).performClick();
		toast("取消成功");
		// The row is marked 已取消 in place, and the server stores -1.
		assertEquals("已取消", text(rows(orders, R.id.my_list1).get(0), R.id.my_serve_progess));
		assertEquals(-1, status("1"));
	}

	@Test
	public void o8_finishServiceAfterTheCustomerConfirmsCancelThenRefused() throws Exception {
		login(NURSE, "123456");
		taken("1");
		My_OrderActivity orders = myOrders();
		PopupWindow before = popup();
		rows(orders, R.id.my_list1).get(0).findViewById(R.id.start_serve).performClick();
		// The start popup is dismissed so that the popup from the next click can be detected.
		newPopup(before).dismiss();
		// the customer confirms in the customer's app
		assertEquals(0, ask("orderManage/confirmOrder", "id", "1").get("flag").getAsInt());

		// the row still offers cancel until reloaded: the server refuses it now
		before = popup();
		// The row still shows cancel from the old load. The server refuses the cancel, and the
		// status stays at 4.
		rows(orders, R.id.my_list1).get(0).findViewById(R.id.cancel_order).performClick();
		newPopup(before).getContentView().findViewById(R.id.qxdd_yes).performClick();
		toast("服务已开始，不能取消订单");
		assertEquals(4, status("1"));

		// A pull reloads the row, which then reads 服务中 and has no start button.
		pullDown(orders.findViewById(R.id.my_list1));
		idleUntil(() -> text(rows(orders, R.id.my_list1).get(0), R.id.my_serve_progess).equals("服务中"));
		View row = rows(orders, R.id.my_list1).get(0);
		assertEquals(View.GONE, row.findViewById(R.id.start_serve).getVisibility());
		before = popup();
		// Finishing shows the done popup, marks the row 未评价 and stores status 5.
		row.findViewById(R.id.finish_serve).performClick();
		assertTrue(newPopup(before).getContentView().findViewById(R.id.wanchengfuwu).isShown());
		assertEquals("未评价", text(rows(orders, R.id.my_list1).get(0), R.id.my_serve_progess));
		assertEquals(5, status("1"));
	}

	@Test
	public void o9_myOrderDetailStatusPanelAndButtons() throws Exception {
		login(NURSE, "123456");
		taken("1");
		My_OrderActivity orders = myOrders();
		// Index 1 is the first row after the header.
		tapRow(list(orders, R.id.my_list1), 1);
		MyOrderInfoActivity detail = next(orders, MyOrderInfoActivity.class);
		idleUntil(() -> text(detail, R.id.my_order_id).equals("HS20260001"));
		assertEquals("未服务", text(detail, R.id.my_order_type));
		assertEquals("北京协和医院", text(detail, R.id.my_order_address));
		assertTrue(detail.findViewById(R.id.my_startserve).isShown());
		assertTrue(detail.findViewById(R.id.cancel_order).isShown());
		assertFalse(detail.findViewById(R.id.my_finish_serve).isShown());

		PopupWindow before = popup();
		// Starting from the detail stores 3. Cancelling at status 3 still succeeds, unlike at
		// status 4 in o8.
		click(detail, R.id.my_startserve);
		newPopup(before).dismiss();
		assertEquals(3, status("1"));
		before = popup();
		click(detail, R.id.cancel_order);
		newPopup(before).getContentView().findViewById(R.id.qxdd_yes).performClick();
		// The detail relabels itself 已取消 and hides start, and the list row behind it is marked the
		// same way.
		idleUntil(() -> text(detail, R.id.my_order_type).equals("已取消"));
		assertFalse(detail.findViewById(R.id.my_startserve).isShown());
		assertEquals(-1, status("1"));
		assertEquals("已取消", text(rows(orders, R.id.my_list1).get(0), R.id.my_serve_progess));

		// a rated order: the rating panel
		click(orders, R.id.my_taocan_tv);
		seeRows(orders, R.id.my_list3, R.id.my_username, "王奶奶");
		// 王奶奶's finished and rated order shows the rating panel with 4.5 stars and no finish
		// button.
		tapRow(list(orders, R.id.my_list3), 1);
		MyOrderInfoActivity rated = next(orders, MyOrderInfoActivity.class);
		idleUntil(() -> text(rated, R.id.my_order_type).equals("已完成"));
		assertTrue(rated.findViewById(R.id.my_orderlist_pj_rrl).isShown());
		assertEquals(4.5f, ((RatingBar) rated.findViewById(R.id.ratingBar)).getRating(), 0.01f);
		assertFalse(rated.findViewById(R.id.my_finish_serve).isShown());
	}

	@Test
	public void o10_cancelWithReasonMarksTheRowOfItsOwnTab() throws Exception {
		login(NURSE, "123456");
		// Taking orders 1, 3 and 6 gives one row in 配诊, 吴敏 in 悬赏, and 赵大爷 beside 王奶奶 in 套餐.
		taken("1", "3", "6");
		My_OrderActivity orders = myOrders();
		click(orders, R.id.my_xuanshang_tv);
		seeRows(orders, R.id.my_list2, R.id.my_username, "吴敏");
		click(orders, R.id.my_taocan_tv);
		seeRows(orders, R.id.my_list3, R.id.my_username, "赵大爷", "王奶奶");

		// serveType "2" (悬赏) and "3" (套餐): the cancelled row of that tab shows 已取消, 配诊's row stays
		Intent intent = null;
		// Each case is {serveType, order id}: order 6 is the first row of 悬赏 and order 3 the first
		// row of 套餐, matched by index with lists.
		String[][] cases = {{"2", "6"}, {"3", "3"}};
		int[] lists = {R.id.my_list2, R.id.my_list3};
		for (int i = 0; i < cases.length; i++) {
			// position 0 matches the first row, which is the row checked below.
			intent = new Intent(RuntimeEnvironment.getApplication(), QxddInfoctivity.class)
					.putExtra("id", cases[i][1]).putExtra("position", 0).putExtra("serveType", cases[i][0]);
			QxddInfoctivity cancel = start(QxddInfoctivity.class, intent);
			// The reason list holds four choices.
			assertEquals(4, ((ListView) cancel.findViewById(R.id.text_list)).getAdapter().getCount());
			click(cancel, R.id.qxdd_info_yes);
			// The screen closes itself once the cancel succeeds.
			idleUntil(cancel::isFinishing);
			assertEquals(-1, status(cases[i][1]));
			assertEquals("已取消", text(rows(orders, lists[i]).get(0), R.id.my_serve_progess));
			// The 配诊 row of order 1 must stay 未服务, so only the named tab's row changes.
			assertEquals("未服务", text(rows(orders, R.id.my_list1).get(0), R.id.my_serve_progess));
		}
		// After both cancels, the latest toast is the success message.
		toast("取消成功");

		// the same order again: the server refuses and the screen closes
		QxddInfoctivity again = start(QxddInfoctivity.class, intent);
		click(again, R.id.qxdd_info_yes);
		toast("该订单不能取消");
		assertTrue(again.isFinishing());
	}

	@Test
	public void o5_reloadWithNoOrdersShowsNoRows() throws Exception {
		login(NURSE, "123456");
		taken("1");
		My_OrderActivity orders = myOrders();
		// another nurse, who has taken no order, signs in on this phone; the list is pulled again
		login("13800000002", "123456");
		// The pull loads for the account now signed in, which has no orders, so the list ends up
		// empty.
		pullDown(orders.findViewById(R.id.my_list1));
		toast("暂无更多数据");
		assertEquals(0, rows(orders, R.id.my_list1).size());
	}

	@Test
	public void o9_orderDetailGrabByRejectedNurseOpensVerificationOnce() throws Exception {
		NgMainTabActivity main = hall("13800000003");
		seeRows(main, R.id.qd_list, R.id.item_name_tv, "刘芳", "陈建国");
		// Index 2 is 陈建国's order 1, which comes after the header and 刘芳.
		tapRow(list(main, R.id.qd_list), 2);
		OrderInfoActivity detail = start(OrderInfoActivity.class, nextIntent(main));
		idleUntil(() -> text(detail, R.id.qd_order_id).equals("HS20260001"));
		click(detail, R.id.qd_qiangdan);
		toast("您的认证信息未通过，请重新认证");
		assertEquals(IdentInfoActivity.class.getName(), nextIntent(detail).getComponent().getClassName());
		// nextIntent consumed the single IdentInfoActivity start, and nothing else was started, so
		// the screen opens only once.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void o11_pushClientIdUploadedOncePerAccount() throws Exception {
		// Records every upload of the push client id.
		List<Req> uploads = record("gettuiManage/saveTargetInfo");
		ActivityController<NgMainTabActivity> main = Robolectric.buildActivity(NgMainTabActivity.class, nextIntent(login(NURSE, "123456"))).setup();
		// Waits until the client id is stored; by then exactly one upload naming NURSE must have
		// gone out.
		idleUntil(() -> !SharedPreferencesUtils_Hsjt.getGetuiClientID(RuntimeEnvironment.getApplication()).isEmpty());
		assertEquals(1, uploads.size());
		assertEquals(NURSE, uploads.get(0).str("userId"));
		main.pause().stop().destroy();

		// the app opened again: the id is not sent twice
		main = Robolectric.buildActivity(NgMainTabActivity.class).setup();
		// Twenty rounds of 20 ms looper time plus 20 ms of real sleep give background work about
		// 400 ms in which a duplicate upload would show up.
		for (int i = 0; i < 20; i++) {
			idleFor(20);
			Thread.sleep(20);
		}
		assertEquals(1, uploads.size());
		main.pause().stop().destroy();

		// A different account signing in must cause one more upload, carrying its own userId.
		mainAs("13800000002");
		idleUntil(() -> uploads.size() >= 2);
		assertEquals(2, uploads.size());
		assertEquals("13800000002", uploads.get(1).str("userId"));
	}

	@Test
	public void o12_pushOrderStatusPopupReloadsMyOrders() throws Exception {
		NgMainTabActivity main = mainAs(NURSE);
		taken("1");
		// Order 1 is taken and started before the list loads, yet the row reads 未服务 in the
		// assertion below.
		ask("orderManage/startOrder", "id", "1");
		My_OrderActivity orders = myOrders();
		assertEquals("未服务", text(rows(orders, R.id.my_list1).get(0), R.id.my_serve_progess));
		// The confirm changes only the server; the list learns of it only when the push arrives.
		ask("orderManage/confirmOrder", "id", "1");

		PopupWindow before = popup();
		// The broadcast goes to the app's own package, with an action extra of 10001 and a UTF-8
		// JSON payload naming order 1 and type 3.
		Intent push = new Intent("com.igexin.sdk.action.YOUR_GETUI_APP_ID").setPackage(main.getPackageName());
		push.putExtra("action", 10001);
		push.putExtra("payload", "{\"orderId\":\"1\",\"type\":3}".getBytes(UTF_8));
		main.sendBroadcast(push);
		PopupWindow hint = newPopup(before);
		assertEquals("用户已确认服务", text(hint.getContentView(), R.id.pop_order_status_hin_tv));
		// Tapping the popup's layout closes it. The order list then reloads to 服务中 and shows the
		// finish button.
		hint.getContentView().findViewById(R.id.pop_status_layout).performClick();
		assertFalse(hint.isShowing());
		idleUntil(() -> text(rows(orders, R.id.my_list1).get(0), R.id.my_serve_progess).equals("服务中"));
		assertEquals(View.VISIBLE, rows(orders, R.id.my_list1).get(0).findViewById(R.id.finish_serve).getVisibility());
	}
}
