/* Part of the backend's replacement (stubs/server), written for this project: it is not the real backend. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Accounts: login, register, profile, uploads, verification, feedback, push target, messages and wallet. */
class AccountActions {
	/** One account; its key is the phone or the third-party id. */
	static class Account {
		String account = "", password = "", type = "", fullname = "", gender = "", imagePath = "", inviterPhone = "";
		String title = "", department = "", hospital = "", clientId = "", appID = "";
		JsonObject verification, card;
		List<JsonObject> entries = new ArrayList<>();
		List<JsonObject> messages = new ArrayList<>();
	}

	private final StubServer server;
	private final Map<String, Account> accounts = new LinkedHashMap<>();
	private final List<JsonObject> feedback = new ArrayList<>();
	private int messageIds;

	AccountActions(StubServer server, JsonObject seed) {
		this.server = server;
		for (JsonElement e : seed.getAsJsonArray("accounts")) {
			Account a = StubServer.GSON.fromJson(e, Account.class);
			for (JsonObject en : a.entries)
				en.addProperty("createTime", OrderActions.date(en.get("createTime").getAsString()));
			accounts.put(a.account, a);
		}
		server.on("Login/mobileLogin", this::login);
		server.on("Login/registerByPhone", r -> {
			if (accounts.containsKey(r.str("phone"))) throw new Refused("该手机号已注册");
			Account a = new Account();
			a.account = r.str("phone");
			a.password = r.str("password");
			accounts.put(a.account, a);
			return "ok";
		});
		server.on("Login/resetPassword", r -> {
			Account a = accounts.get(r.str("userId"));
			if (a == null) throw new Refused("该手机号未注册");
			a.password = r.str("password");
			return "ok";
		});
		server.on("Login/getPersonalInfo", r -> {
			Account a = get(r.str("userId"));
			JsonObject o = new JsonObject();
			o.addProperty("fullname", a.fullname);
			o.addProperty("gender", a.gender);
			o.addProperty("imagePath", a.imagePath);
			o.addProperty("mobilePhone", a.type.isEmpty() ? a.account : "");
			o.addProperty("title", a.title);
			o.addProperty("department", a.department);
			o.addProperty("hospital", a.hospital);
			return o;
		});
		server.on("Login/updatePersonalInfo", r -> {
			Account a = get(r.str("userId"));
			if (r.body.has("fullname")) a.fullname = r.str("fullname");
			if (r.body.has("gender")) a.gender = String.valueOf(r.num("gender", 0));
			if (r.body.has("imagePath")) a.imagePath = r.str("imagePath");
			if (r.body.has("inviterPhone")) a.inviterPhone = r.str("inviterPhone");
			return "ok";
		});
		server.on("dPExchangeManage/upExchangeFileInfo", r -> {
			get(r.str("userId"));
			try {
				return server.storeFile(Base64.getMimeDecoder().decode(r.str("dataToBase64")));
			} catch (IllegalArgumentException e) {
				throw new Refused("图片数据有误");
			}
		});
		server.on("doctorVerification/getNurseVerificationInfo", r -> {
			Account a = get(r.str("userId"));
			return a.verification == null ? "没有相关资料" : a.verification;
		});
		server.on("doctorVerification/saveNurseVerificationInfo", r -> {
			Account a = get(r.str("userId"));
			JsonObject v = new JsonObject();
			for (String k : new String[] {"name", "identityCard", "nurseCertificateCard", "title", "department", "hospitalName", "verificationImagePath"})
				v.addProperty(k, r.str(k));
			v.addProperty("status", "0");
			a.verification = v;
			a.title = r.str("title");
			a.department = r.str("department");
			a.hospital = r.str("hospitalName");
			message(a.account, "您的护士认证资料已提交，请等待审核");
			return "ok";
		});
		server.on("Common/Feedback", r -> {
			JsonObject f = new JsonObject();
			for (String k : new String[] {"patientId", "adviceContent", "contactWay", "clientType"})
				f.addProperty(k, r.str(k));
			f.addProperty("createTime", now());
			feedback.add(f);
			return "ok";
		});
		server.on("gettuiManage/saveTargetInfo", r -> {
			Account a = get(r.str("userId"));
			a.clientId = r.str("clientId");
			a.appID = r.str("appID");
			return "ok";
		});
		server.on("gettuiManage/hasUpdate", r -> {
			Account a = accounts.get(r.str("userId"));
			int unread = 0;
			if (a != null)
				for (JsonObject m : a.messages)
					if (!m.get("read").getAsBoolean()) unread++;
			JsonObject o = new JsonObject();
			o.addProperty("hasUpdate", unread > 0 ? "1" : "0");
			o.addProperty("total", String.valueOf(unread));
			return o;
		});
		server.on("gettuiManage/getMessageList", r -> {
			Account a = get(r.str("userId"));
			int start = Math.max(0, r.num("startIndex", 0)), length = r.num("length", 20);
			JsonArray data = new JsonArray();
			for (int i = a.messages.size() - 1 - start; i >= 0 && data.size() < length; i--) {
				JsonObject m = a.messages.get(i);
				m.addProperty("read", true);
				JsonObject o = new JsonObject();
				o.addProperty("id", m.get("id").getAsString());
				o.addProperty("content", m.get("content").getAsString());
				o.addProperty("createTime", m.get("createTime").getAsString());
				data.add(o);
			}
			if (data.size() == 0) return data; // "[]": no messages (My_MsgActivity shows 暂无数据)
			JsonObject o = new JsonObject();
			o.add("data", data);
			o.addProperty("total", String.valueOf(a.messages.size()));
			return o;
		});
		server.on("accountManage/bindBankCard", r -> {
			Account a = get(r.str("uid"));
			for (String k : new String[] {"userName", "bankName", "cardNumber", "phone"})
				if (r.str(k).isEmpty()) throw new Refused("银行卡信息不完整");
			a.card = new JsonObject();
			for (String k : new String[] {"userName", "bankName", "cardNumber", "phone"})
				a.card.addProperty(k, r.str(k));
			return "ok";
		});
		server.on("accountManage/getAccountInfo", r -> {
			Account a = get(r.str("uid"));
			long amount = 0, score = 0;
			for (JsonObject e : entries(a)) {
				long n = e.get("amount").getAsLong();
				String type = e.get("type").getAsString();
				if (type.equals("1")) amount += n;
				else if (type.equals("2")) amount -= n;
				else score += e.get("name").getAsString().equals("积分增加") ? n : -n;
			}
			JsonObject o = new JsonObject();
			o.addProperty("amout", String.valueOf(amount));
			o.addProperty("score", String.valueOf(score));
			return o;
		});
		server.on("accountManage/getDetailList", r -> entries(get(r.str("userId"))));
	}

	private Object login(Req r) throws Refused {
		String user = r.str("User"), pwd = r.str("Pwd"), type = r.str("type");
		if (user.isEmpty()) throw new Refused("账号不能为空");
		Account a = accounts.get(user);
		boolean thirdParty = pwd.isEmpty() && !type.isEmpty();
		if (a == null && thirdParty) {
			a = new Account();
			a.account = user;
			a.type = type;
			a.fullname = r.str("name");
			accounts.put(user, a);
		}
		if (a == null) throw new Refused("该用户不存在");
		if (thirdParty ? !type.equals(a.type) : !pwd.equals(a.password) || !a.type.isEmpty()) throw new Refused("账号或密码错误");
		return "ok";
	}

	/** The account with this id, or a refusal. */
	Account get(String id) throws Refused {
		Account a = accounts.get(id);
		if (a == null) throw new Refused("用户不存在");
		return a;
	}

	/** Sends a message to an account (read back by getMessageList and hasUpdate). */
	void message(String account, String content) {
		Account a = accounts.get(account);
		if (a == null) return;
		JsonObject m = new JsonObject();
		m.addProperty("id", String.valueOf(++messageIds));
		m.addProperty("content", content);
		m.addProperty("createTime", now());
		m.addProperty("read", false);
		a.messages.add(m);
	}

	/** The account's entries, newest first: finished orders' income and points, then its stored entries. */
	private List<JsonObject> entries(Account a) {
		List<JsonObject> list = new ArrayList<>(a.entries);
		for (JsonObject o : server.orders.finishedBy(a.account)) {
			String no = o.get("orderNumber").getAsString(), time = o.get("finishTime").getAsString();
			list.add(entry("1", OrderActions.serviceName(o), o.get("amount").getAsString(), "订单" + no + "（" + o.get("fromUserName").getAsString() + "）", time));
			list.add(entry("3", "积分增加", o.get("score").getAsString(), "完成订单" + no, time));
		}
		list.sort((x, y) -> y.get("createTime").getAsString().compareTo(x.get("createTime").getAsString()));
		return list;
	}

	private static JsonObject entry(String type, String name, String amount, String content, String time) {
		JsonObject e = new JsonObject();
		e.addProperty("type", type);
		e.addProperty("name", name);
		e.addProperty("amount", amount);
		e.addProperty("content", content);
		e.addProperty("createTime", time);
		e.addProperty("bankName", "");
		return e;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
