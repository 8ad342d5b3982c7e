/* Part of the backend's replacement (stubs/server), written for this project: it is not the real backend. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Orders: the open ones come from the seed; a nurse takes, starts, cancels and finishes them.
 * Status: 1 open, 2 taken, 3 start notified, 4 in service (the customer confirmed), 5 finished, 6 rated, -1 cancelled.
 */
class OrderActions {
	private final StubServer server;
	private final List<JsonObject> orders = new ArrayList<>();

	OrderActions(StubServer server, JsonObject seed) {
		this.server = server;
		for (JsonElement e : seed.getAsJsonArray("orders")) {
			JsonObject o = e.getAsJsonObject();
			for (String k : new String[] {"createTime", "serviceDate", "finishTime"})
				if (o.has(k)) o.addProperty(k, date(o.get(k).getAsString()));
			orders.add(o);
		}
		server.on("orderManage/getOrderList", r -> {
			String[] at = r.str("latAndlng").split(",");
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject o : orders)
				if (status(o) == 1 && o.get("toUid").getAsString().isEmpty()) {
					JsonObject c = o.deepCopy();
					c.addProperty("distance", distance(at, o));
					list.add(c);
				}
			list.sort((x, y) -> x.get("distance").getAsInt() - y.get("distance").getAsInt());
			return list;
		});
		server.on("orderManage/getOrderDetails", r -> order(r));
		server.on("orderManage/getMyOrderList", r -> {
			server.accounts.get(r.str("uid"));
			JsonArray list = new JsonArray();
			for (JsonObject o : orders)
				if (o.get("toUid").getAsString().equals(r.str("uid"))) list.add(o);
			return list;
		});
		server.on("orderManage/contestOrder", r -> {
			AccountActions.Account a = server.accounts.get(r.str("uid"));
			if (a.verification == null || !"1".equals(a.verification.get("status").getAsString())) throw refused("您还没有通过护士认证");
			JsonObject o = order(r);
			if (status(o) != 1 || !o.get("toUid").getAsString().isEmpty()) throw refused("该订单已被抢");
			o.addProperty("toUid", a.account);
			o.addProperty("toUserName", a.fullname.isEmpty() ? a.account : a.fullname);
			o.addProperty("nurseImagePath", a.imagePath);
			o.addProperty("status", 2);
			server.accounts.message(a.account, "您已抢到订单" + no(o) + "，请按时为" + o.get("fromUserName").getAsString() + "提供服务");
			return "ok";
		});
		server.on("orderManage/startOrder", r -> {
			JsonObject o = order(r);
			if (status(o) < 0 || status(o) > 3 || o.get("toUid").getAsString().isEmpty()) throw new Refused("该订单不能开始服务");
			o.addProperty("status", 3);
			server.accounts.message(o.get("toUid").getAsString(), "已通知用户开始订单" + no(o) + "的服务，请等待用户确认");
			return "ok";
		});
		// the customer's confirmation (the user-side app); the nurse may then finish the service
		server.on("orderManage/confirmOrder", r -> {
			JsonObject o = order(r);
			if (status(o) != 3) throw new Refused("该订单不能确认服务");
			o.addProperty("status", 4);
			server.accounts.message(o.get("toUid").getAsString(), "用户已确认订单" + no(o) + "的服务");
			return "ok";
		});
		server.on("orderManage/finishOrder", r -> {
			JsonObject o = order(r);
			if (status(o) != 4) throw new Refused(status(o) < 4 && status(o) >= 0 ? "用户还未确认服务，不能完成订单" : "该订单不能完成服务");
			o.addProperty("status", 5);
			o.addProperty("finishTime", AccountActions.now());
			server.accounts.message(o.get("toUid").getAsString(), "订单" + no(o) + "服务已完成，收入￥" + o.get("amount").getAsString() + "，积分+" + o.get("score").getAsString());
			return "ok";
		});
		server.on("orderManage/cancelOrder", r -> {
			JsonObject o = order(r);
			if (!o.get("toUid").getAsString().equals(r.str("uid"))) throw refused("这不是您的订单");
			if (status(o) == 4) throw refused("服务已开始，不能取消订单");
			if (status(o) < 0 || status(o) > 3) throw refused("该订单不能取消");
			o.addProperty("status", -1);
			server.accounts.message(r.str("uid"), "您已取消订单" + no(o));
			return "ok";
		});
	}

	/** The nurse's finished orders (status 5 or 6). */
	List<JsonObject> finishedBy(String account) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : orders)
			if (o.get("toUid").getAsString().equals(account) && (status(o) == 5 || status(o) == 6)) list.add(o);
		return list;
	}

	static String serviceName(JsonObject o) {
		switch (o.get("serviceType").getAsString()) {
			case "1": return "就院陪诊";
			case "2": return "关爱老人";
			case "3": return "孕妇护理";
			default: return "治疗康复";
		}
	}

	/** A refusal whose reason is in mainData too: the grab and cancel screens test mainData before the flag. */
	private static Refused refused(String reason) {
		return new Refused(reason, reason);
	}

	private JsonObject order(Req r) throws Refused {
		for (JsonObject o : orders)
			if (o.get("id").getAsString().equals(r.str("id"))) return o;
		throw new Refused("订单不存在");
	}

	private static int status(JsonObject o) {
		return o.get("status").getAsInt();
	}

	private static String no(JsonObject o) {
		return o.get("orderNumber").getAsString();
	}

	/** Metres between "lat,lng" and the order's lat/lng (0 when no location was sent). */
	private static int distance(String[] at, JsonObject o) {
		try {
			double la1 = Math.toRadians(Double.parseDouble(at[0].trim())), lo1 = Math.toRadians(Double.parseDouble(at[1].trim()));
			double la2 = Math.toRadians(o.get("lat").getAsDouble()), lo2 = Math.toRadians(o.get("lng").getAsDouble());
			double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
			return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** A seed date "+N HH:mm:ss" (or "-N ...") is N days from today; other text stays. */
	static String date(String s) {
		if (!s.startsWith("+") && !s.startsWith("-")) return s;
		String[] p = s.substring(1).split(" ");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, (s.startsWith("-") ? -1 : 1) * Integer.parseInt(p[0]));
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + p[1];
	}
}
