/*
 * Drives the 我的 tab and the screens it opens for several nurse accounts, and checks the names,
 * sums, lists, toasts and stored flags they show. Each test first signs a phone number in through
 * myTab; the screens it starts afterwards rely on that sign-in. Server state is changed between
 * checks with serveOrder, which steps one order through four orderManage calls. Balances, points
 * and messages read after a serveOrder call therefore include one more finished order.
 */
package com.rendatia.hsjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.rendatia.hsjt.activity.IdentInfoActivity;
import com.rendatia.hsjt.activity.My_CollectActivity;
import com.rendatia.hsjt.activity.My_MoneyActivity;
import com.rendatia.hsjt.activity.My_MsgActivity;
import com.rendatia.hsjt.activity.My_OrderActivity;
import com.rendatia.hsjt.activity.My_SettingsActivity;
import com.rendatia.hsjt.activity.collection.MyInformationActivity;
import com.rendatia.hsjt.activity.collection.MyTeacherActivity;
import com.rendatia.hsjt.activity.collection.MyVideoActivity;
import com.rendatia.hsjt.activity.NgMainTabActivity;
import com.rendatia.hsjt.activity.PersonalInformationActivity;
import com.rendatia.hsjt.activity.UserGuideActivity;
import com.rendatia.hsjt.activity.wallet.AccountDetailsActivity;
import com.rendatia.hsjt.activity.wallet.AddBankCardActivity;
import com.rendatia.hsjt.activity.wallet.BankCardWithdrawalActivity;
import com.rendatia.hsjt.activity.wallet.BindingBankCardsActivity;
import com.rendatia.hsjt.activity.wallet.ChooseBankCardActivity;
import com.rendatia.hsjt.activity.wallet.PayTreasureTransferActivity;
import com.rendatia.hsjt.activity.wallet.TransactionDetailsActivity;
import com.rendatia.hsjt.activity.wallet.WithdrawalAmountActivity;
import com.rendatia.hsjt.activity.wallet.WithdrawalOptionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

/** Jobs M1 to M7 and S6: the 我的 tab, wallet, bank card, messages, the order and collection hubs, the unread flag. */
public class MyJobsTest extends AppTestBase {

	/** Clicks a view and returns the activity that this starts. */
	static <T extends Activity> T open(Activity a, int id, Class<T> cls) {
		// The click must come first, because next looks for the activity that click started.
		click(a, id);
		return next(a, cls);
	}

	/** Order {@code id} taken, served, confirmed by the customer and finished, for this nurse. */
	void serveOrder(String nurse, int id) throws Exception {
		// Every step must answer flag 0, so a refused step fails the test at once rather than
		// leaving the order half served.
		for (String code : new String[] {"contestOrder", "startOrder", "confirmOrder", "finishOrder"})
			assertEquals(0, ask("orderManage/" + code, "uid", nurse, "id", String.valueOf(id)).get("flag").getAsInt());
	}

	@Test
	public void m1_headerFromProfileAndMenuOpensEachScreen() {
		// The header name arrives from a load, so the test waits for it; the phone line is checked
		// once the name is in.
		NgMainTabActivity main = myTab("13800000001");
		idleUntil(() -> text(main, R.id.tv_my_de_name).equals("王丽"));
		assertEquals("13800000001", text(main, R.id.tv_my_de_hope));
		// Each row pairs a menu view with the activity it must open. Only the class of the started
		// intent is compared; the target screen is never built.
		Object[][] rows = {{R.id.rl_perfectInfo, PersonalInformationActivity.class}, {R.id.my_money_tv, My_MoneyActivity.class},
				{R.id.my_order_tv, My_OrderActivity.class}, {R.id.my_indent_tv, IdentInfoActivity.class},
				{R.id.my_message_tv, My_MsgActivity.class}, {R.id.my_collect_tv, My_CollectActivity.class},
				{R.id.my_guide_tv, UserGuideActivity.class}, {R.id.my_settings_tv, My_SettingsActivity.class}};
		for (Object[] row : rows) {
			click(main, (Integer) row[0]);
			Intent i = nextIntent(main);
			assertEquals(((Class<?>) row[1]).getName(), i.getComponent().getClassName());
		}
		// IdentInfoActivity is started directly, with the type extra set to its own name, and must
		// show the same profile name once its load returns.
		IdentInfoActivity ident = start(IdentInfoActivity.class, new Intent(main, IdentInfoActivity.class).putExtra("type", "IdentInfoActivity"));
		idleUntil(() -> text(ident, R.id.perfectInfo_head).equals("王丽"));
	}

	@Test
	public void m2_balanceAndPointsComputedFromEntries() throws Exception {
		myTab("13800000001");
		My_MoneyActivity money = start(My_MoneyActivity.class);
		// a finished order (220, 22 points), a withdrawal of 100 and 5 points spent
		idleUntil(() -> text(money, R.id.tv_money_amout).equals("120"));
		assertEquals("17", text(money, R.id.tv_money_socre));

		// Serving order 1 adds 200 to the balance (320 − 120) and 20 points (37 − 17), the same
		// one-in-ten ratio as the earlier 220 and 22.
		serveOrder("13800000001", 1);
		// A new My_MoneyActivity is started so that its figures come from a load made after the
		// order was served.
		My_MoneyActivity again = start(My_MoneyActivity.class);
		idleUntil(() -> text(again, R.id.tv_money_amout).equals("320"));
		assertEquals("37", text(again, R.id.tv_money_socre));
	}

	@Test
	public void m3_statementAndEachEntryType() throws Exception {
		myTab("13800000001");
		My_MoneyActivity money = start(My_MoneyActivity.class);
		// The money screen's top-right text opens the statement.
		AccountDetailsActivity details = open(money, R.id.prj_top_right_tv, AccountDetailsActivity.class);
		ListView lv = list(details, R.id.lv_account_details_list);
		// The four entries are income, points earned, points spent and a withdrawal; getView(1) is
		// the second of them, the 22 points.
		assertEquals(4, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("+22积分", ((TextView) row.findViewById(R.id.tv_detail_amount)).getText().toString());
		// points spent show as a deduction, as on the detail screen
		assertEquals("-5积分", ((TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.tv_detail_amount)).getText().toString());

		// newest first: the order's income, its points, points spent, a withdrawal
		String[][] want = {{"关爱老人", "220", "到账时间"}, {"积分增加", "+ 22", "增加时间"}, {"积分兑换", "-5", "扣减时间"}, {"提现", "100", "招商银行"}};
		TransactionDetailsActivity t = null;
		// Each row opens its own TransactionDetailsActivity. The title view and the type view both
		// show the entry name. The third column is a label that must appear somewhere on that
		// screen.
		for (int i = 0; i < want.length; i++) {
			tapRow(lv, i);
			t = next(details, TransactionDetailsActivity.class);
			assertEquals("交易详情", title(t));
			assertEquals(want[i][0], text(t, R.id.tv_trans_deatil_title));
			assertEquals(want[i][0], text(t, R.id.tv_trans_deatil_type));
			assertEquals(want[i][1], text(t, R.id.tv_trans_deatil_amount));
			ArrayList<View> found = new ArrayList<>();
			// findViewsWithText searches the whole window, so the label may sit in any view of the
			// detail screen.
			t.getWindow().getDecorView().findViewsWithText(found, want[i][2], View.FIND_VIEWS_WITH_TEXT);
			assertFalse(want[i][2], found.isEmpty());
		}
		// a withdrawal is expected to arrive a day after it was made
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// After the loop t is the last detail opened, the withdrawal. Its expected arrival must be
		// exactly 86400000 ms (24 × 60 × 60 × 1000) after its creation time, with both times
		// parsed by the same pattern.
		assertEquals(f.parse(text(t, R.id.tv_trans_deatil_createTime)).getTime() + 86400000L, f.parse(text(t, R.id.tv_trans_deatil_yujiTime)).getTime());
	}

	@Test
	public void m4_withdrawalOptionsAlipayAndAmount() {
		myTab("13800000001");
		My_MoneyActivity money = start(My_MoneyActivity.class);
		WithdrawalOptionActivity option = open(money, R.id.tv_withdrawal_option, WithdrawalOptionActivity.class);
		// This option only shows a toast and starts no screen.
		click(option, R.id.tv_pay_weixin);
		assertEquals("暂没开通功能", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(option).getNextStartedActivity());
		PayTreasureTransferActivity zfb = open(option, R.id.tv_pay_treasure, PayTreasureTransferActivity.class);
		// An account made only of spaces counts as empty.
		type(zfb, R.id.et_account_zfb, "   ");
		click(zfb, R.id.bt_Transfer_no);
		assertEquals("请输入支付宝帐号或手机号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(zfb).getNextStartedActivity());
		// The spaces around the account are dropped before it reaches WithdrawalAmountActivity, as
		// the assertion below expects.
		type(zfb, R.id.et_account_zfb, " wangli@example.com ");
		WithdrawalAmountActivity amount = open(zfb, R.id.bt_Transfer_no, WithdrawalAmountActivity.class);
		assertEquals("提现", title(amount));
		assertEquals("wangli@example.com", text(amount, R.id.tv_zfb_account));
	}

	@Test
	public void m5_bindBankCardChecksAndBind() throws Exception {
		myTab("13800000002");
		BindingBankCardsActivity bind = start(BindingBankCardsActivity.class);
		// Each step fills one more field. The last step gives a four-digit phone, which fails the
		// phone-format check rather than the empty check.
		String[][] steps = {{"", "", "", ""}, {"李娜", "", "", ""}, {"李娜", "中国银行", "", ""}, {"李娜", "中国银行", "6217000010001234", ""},
				{"李娜", "中国银行", "6217000010001234", "1234"}};
		String[] msgs = {"请输入真实姓名", "请输入银行卡类型", "请输入卡号", "请输入预留手机号", "请输入正确手机号"};
		int[] ids = {R.id.et_bindbackcard_name, R.id.et_bindbackcard_bankName, R.id.et_bindbackcard_cardNumber, R.id.et_bindbackcard_phone};
		// All four fields are retyped at every step, so earlier values are overwritten; the latest
		// toast must then be msgs[s].
		for (int s = 0; s < steps.length; s++) {
			for (int k = 0; k < ids.length; k++) type(bind, ids[k], steps[s][k]);
			click(bind, R.id.bt_bindbankcard_submit);
			assertEquals(msgs[s], ShadowToast.getTextOfLatestToast());
		}
		// The server's account record is read by reflection, so the card is checked in stored
		// state both before and after binding.
		Object account = ((Map<?, ?>) field(field(server, "accounts"), "accounts")).get("13800000002");
		assertNull(field(account, "card"));
		// Only the phone changes here; the other three fields keep the values from the fifth step.
		type(bind, R.id.et_bindbackcard_phone, "13912345678");
		click(bind, R.id.bt_bindbankcard_submit);
		toast("绑定成功");
		assertEquals("6217000010001234", ((com.google.gson.JsonObject) field(account, "card")).get("cardNumber").getAsString());

		// The other three card screens are only started, and their titles compared.
		Object[][] others = {{AddBankCardActivity.class, "银行卡"}, {BankCardWithdrawalActivity.class, "提现"}, {ChooseBankCardActivity.class, "选择银行卡"}};
		for (Object[] o : others)
			assertEquals(o[1], title(start((Class<? extends Activity>) o[0])));
	}

	@Test
	public void m6_messagesTheServerSent() throws Exception {
		NgMainTabActivity main = myTab("13800000002");
		// Serving order 2 for this nurse produces the four messages counted below; the newest is
		// the finish and the oldest is the grab.
		serveOrder("13800000002", 2);
		My_MsgActivity msg = open(main, R.id.my_message_tv, My_MsgActivity.class);
		ListView lv = list(msg, R.id.my_message_lv);
		// newest first, after the list's header row
		assertEquals(4, lv.getAdapter().getCount() - 1);
		// Index 1 is the first row after the header, which holds the newest message; index 4 holds
		// the oldest.
		assertTrue(((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_my_message_cent)).getText().toString()
				.startsWith("订单HS20260002服务已完成"));
		assertTrue(((TextView) lv.getAdapter().getView(4, null, lv).findViewById(R.id.tv_my_message_cent)).getText().toString()
				.startsWith("您已抢到订单HS20260002"));
	}

	@Test
	public void m7_orderHubAndCollectionHub() {
		NgMainTabActivity main = myTab("13800000001");
		// The order hub opens on its 配诊 view.
		My_OrderActivity orders = open(main, R.id.my_order_tv, My_OrderActivity.class);
		assertEquals("我的订单", title(orders));
		assertEquals(View.VISIBLE, orders.findViewById(R.id.my_peizhen_view).getVisibility());
		click(orders, R.id.my_taocan_tv);
		// Idling the main looper lets the tab switch run before visibility is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, orders.findViewById(R.id.my_taocan_view).getVisibility());
		assertFalse(orders.findViewById(R.id.my_peizhen_view).getVisibility() == View.VISIBLE);
		// the 套餐 tab lists the nurse's finished elder-care order (after the list's header row)
		ListView lv = list(orders, R.id.my_list3);
		// The row count minus the header must reach exactly one.
		idleUntil(() -> lv.getAdapter().getCount() - 1 == 1);

		// Each collection entry must start its own screen.
		My_CollectActivity collect = open(main, R.id.my_collect_tv, My_CollectActivity.class);
		open(collect, R.id.tv_wo_de_zixun, MyInformationActivity.class);
		open(collect, R.id.tv_wo_de_shipin, MyVideoActivity.class);
		open(collect, R.id.tv_wo_de_mingshi, MyTeacherActivity.class);
	}

	@Test
	public void m2m3m6_anAccountWithNoRecordsShowsNoData() throws Exception {
		// The test expects this account to have no entries, no points and no messages.
		myTab("13800000003");
		My_MoneyActivity money = start(My_MoneyActivity.class);
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the reply is in (the layout's own text is "0")
		assertEquals("0", text(money, R.id.tv_money_amout));
		assertEquals("0", text(money, R.id.tv_money_socre));
		AccountDetailsActivity details = open(money, R.id.prj_top_right_tv, AccountDetailsActivity.class);
		// With no entries the statement shows a toast and never sets an adapter on its list.
		toast("暂无数据");
		assertNull(((ListView) details.findViewById(R.id.lv_account_details_list)).getAdapter());
		// Clearing the recorded toasts means the next 暂无数据 check needs a new toast, not the one
		// already shown.
		ShadowToast.reset();
		// another nurse's messages are not this one's
		serveOrder("13800000001", 4);
		start(My_MsgActivity.class);
		toast("暂无数据");
	}

	@Test
	public void s6_unreadFlagOnTabAndMenuClearedOnceRead() throws Exception {
		// Taking order 3 before the main screen opens leaves this nurse with a message not yet
		// read.
		ask("orderManage/contestOrder", "uid", "13800000001", "id", "3");
		NgMainTabActivity main = myTab("13800000001");
		// The hint view of the tab at index 4 is the dot this test watches.
		View dot = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).findViewById(R.id.tab_indicator_hint_tv);
		idleUntil(() -> dot.getVisibility() == View.VISIBLE);
		// The unread state is kept as the string "1" in the newmessage preferences.
		assertEquals("1", main.getSharedPreferences("newmessage", 0).getString("newmessage", ""));
		TextView row = (TextView) main.findViewById(R.id.my_message_tv);
		// While a message is unread, the message row's left icon is the list_wodexiaoxi1 image.
		assertEquals(R.mipmap.list_wodexiaoxi1, shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId());

		My_MsgActivity msg = open(main, R.id.my_message_tv, My_MsgActivity.class);
		// Opening the messages restores the plain icon and stores "0" at once.
		assertEquals(R.mipmap.list_wodexiaoxi, shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId());
		assertEquals("0", main.getSharedPreferences("newmessage", 0).getString("newmessage", ""));
		list(msg, R.id.my_message_lv);
		// read on the server too: the next main screen stores "0" and shows no dot
		main.getSharedPreferences("newmessage", 0).edit().putString("newmessage", "1").commit();
		NgMainTabActivity again = start(NgMainTabActivity.class);
		idleUntil(() -> "0".equals(again.getSharedPreferences("newmessage", 0).getString("newmessage", "")));
		// The dot on the new screen must be GONE, not merely invisible.
		assertEquals(View.GONE, ((TabHost) again.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4)
				.findViewById(R.id.tab_indicator_hint_tv).getVisibility());
	}
}
