/* Part of the backend's replacement (stubs/server), written for this project: it is not the real backend. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * Online exam actions: the exam date, levels, chapters, past papers and their questions (from
 * seed-exam.json), the answers users submit, and each user's collected questions (collection
 * type "5", reached through TeacherActions' collectionManage actions).
 */
public class ExamActions {
	/** The exam part of each running server, for the collection actions that TeacherActions dispatches. */
	static final Map<StubServer, ExamActions> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static class Q {
		String id, premise, qustion, qustionType, answerNo, describe, mainLearn;
		List<String> answers;
		transient String level, group;
	}

	/** A chapter (name) or a paper's section (type), with its level. */
	static class Group {
		String level, name, type, premise;
		List<Q> questions;
	}

	static class Paper {
		String name;
		List<Group> sections;
	}

	static class Seed {
		String testTime;
		List<String> levels;
		List<Group> chapters;
		List<Paper> papers;
	}

	final Seed seed;
	final Map<String, Q> byId = new LinkedHashMap<>();
	/** user -> question id -> last answer right or wrong. */
	final Map<String, Map<String, Boolean>> answered = new HashMap<>();
	/** user -> collected question ids, in the order collected. */
	final Map<String, LinkedHashSet<String>> collected = new HashMap<>();
	final Random random = new Random();

	public ExamActions(StubServer s) {
		seed = load("/stubserver/seed-exam.json", Seed.class);
		for (Group c : seed.chapters) index(c, c.name);
		for (Paper p : seed.papers) for (Group g : p.sections) index(g, g.type);
		BY_SERVER.put(s, this);
		s.on("getSystemDictionary/getTestTime", r -> testTime());
		s.on("getSystemDictionary/getLevel", r -> seed.levels);
		s.on("questionManager/getQuestionType", this::chapters);
		s.on("questionManager/getSimulationName", this::paperNames);
		s.on("questionManager/getSimulationType", this::sections);
		s.on("questionManager/getQuestionList", this::chapterQuestions);
		s.on("questionManager/getSimulationQuestion", this::sectionQuestions);
		s.on("questionManager/randomQuestionList", this::random);
		s.on("questionManager/saveQuestions", this::save);
		s.on("questionManager/collectAllQuestion", this::collectAll);
		s.on("questionManager/findQuestion", this::find);
	}

	static <T> T load(String resource, Class<T> c) {
		return StubServer.GSON.fromJson(new InputStreamReader(ExamActions.class.getResourceAsStream(resource), StandardCharsets.UTF_8), c);
	}

	/** Rows startIndex .. startIndex+length (all when absent). */
	static <T> List<T> page(List<T> all, Req r) {
		int start = Math.max(0, r.num("startIndex", 0));
		int length = r.num("length", -1);
		int end = length < 0 ? all.size() : Math.min(all.size(), start + length);
		return start >= end ? new ArrayList<>() : new ArrayList<>(all.subList(start, end));
	}

	private void index(Group g, String name) {
		for (Q q : g.questions) {
			q.level = g.level;
			q.group = name;
			if (q.premise == null) q.premise = g.premise == null ? "A1型题" : g.premise;
			byId.put(q.id, q);
		}
	}

	/** The seeded exam date, moved on by whole years until it lies ahead. */
	private Object testTime() {
		LocalDateTime t = LocalDateTime.parse(seed.testTime, TIME);
		while (t.isBefore(LocalDateTime.now())) t = t.plusYears(1);
		Map<String, String> m = new LinkedHashMap<>();
		m.put("time", t.format(TIME));
		return m;
	}

	private Object chapters(Req r) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Group c : seed.chapters) {
			if (!c.level.equals(r.str("type"))) continue;
			Map<String, String> m = new LinkedHashMap<>();
			m.put("name", c.name);
			m.put("count", String.valueOf(c.questions.size()));
			out.add(m);
		}
		return out.isEmpty() ? "[]" : out;
	}

	/** The papers with a section at the level asked for. */
	private Object paperNames(Req r) {
		List<String> out = new ArrayList<>();
		for (Paper p : seed.papers) {
			for (Group g : p.sections) {
				if (g.level.equals(r.str("level"))) {
					out.add(p.name);
					break;
				}
			}
		}
		return out.isEmpty() ? "[]" : out;
	}

	private Object sections(Req r) {
		String user = r.str("userId");
		List<Map<String, String>> out = new ArrayList<>();
		for (Paper p : seed.papers) {
			if (!p.name.equals(r.str("name"))) continue;
			for (Group g : p.sections) {
				if (!g.level.equals(r.str("level"))) continue;
				int done = 0;
				for (Q q : g.questions) if (answers(user).containsKey(q.id)) done++;
				Map<String, String> m = new LinkedHashMap<>();
				m.put("type", g.type);
				m.put("count", String.valueOf(g.questions.size()));
				m.put("completeCount", String.valueOf(done));
				out.add(m);
			}
		}
		return out.isEmpty() ? "[]" : out;
	}

	private Object chapterQuestions(Req r) {
		for (Group c : seed.chapters) {
			if (c.name.equals(r.str("type")) && (r.str("level").isEmpty() || c.level.equals(r.str("level")))) return json(c.questions, r.str("userId"));
		}
		return "[]";
	}

	private Object sectionQuestions(Req r) {
		for (Paper p : seed.papers) {
			if (!p.name.equals(r.str("name"))) continue;
			for (Group g : p.sections) {
				if (g.type.equals(r.str("type")) && g.level.equals(r.str("level"))) return json(g.questions, r.str("userId"));
			}
		}
		return "[]";
	}

	/** A random draw of "size" questions whose level contains the one asked ("初级" matches "初级护士"). */
	private Object random(Req r) {
		List<Q> pool = new ArrayList<>();
		for (Q q : byId.values()) if (q.level.contains(r.str("level"))) pool.add(q);
		Collections.shuffle(pool, random);
		int size = r.num("size", 10);
		return json(pool.subList(0, Math.min(size <= 0 ? 10 : size, pool.size())), r.str("userId"));
	}

	/** Records each answer as right or wrong against the question's own answer. */
	private Object save(Req r) throws Refused {
		JsonArray list = r.arr("answers");
		if (list == null) throw new Refused("没有答案");
		Map<String, Boolean> mine = answers(r.str("userId"));
		int right = 0, wrong = 0;
		for (JsonElement e : list) {
			if (!e.isJsonObject()) continue;
			JsonObject a = e.getAsJsonObject();
			Q q = byId.get(new Req(a).str("testQuestionId"));
			if (q == null) continue;
			boolean ok = q.answerNo.equals(new Req(a).str("myAnswerNo"));
			mine.put(q.id, ok);
			if (ok) right++; else wrong++;
		}
		return "提交成功，答对" + right + "题，答错" + wrong + "题";
	}

	private Object collectAll(Req r) {
		int n = 0;
		for (String id : r.str("collectIds").split(",")) {
			if (byId.containsKey(id.trim()) && collection(r.str("userId")).add(id.trim())) n++;
		}
		return n == 0 ? "没有新的错题需要收藏" : "已收藏" + n + "道错题";
	}

	/** The user's answered questions: status "0" wrong, "1" right, else all; by type (chapter or section) and level when given. */
	private Object find(Req r) {
		List<Q> out = new ArrayList<>();
		for (Map.Entry<String, Boolean> e : answers(r.str("userId")).entrySet()) {
			Q q = byId.get(e.getKey());
			if (r.str("status").equals("0") && e.getValue() || r.str("status").equals("1") && !e.getValue()) continue;
			if (!r.str("type").isEmpty() && !q.group.equals(r.str("type"))) continue;
			if (!r.str("level").isEmpty() && !q.level.contains(r.str("level"))) continue;
			out.add(q);
		}
		return out.isEmpty() ? "[]" : json(out, r.str("userId"));
	}

	/** collectionManage/addCollection and cancleCollection with type "5". */
	Object collect(Req r, boolean add) throws Refused {
		String id = r.str("collectionId");
		if (!byId.containsKey(id)) throw new Refused("题目不存在");
		if (add) {
			collection(r.str("userId")).add(id);
			return "收藏成功";
		}
		collection(r.str("userId")).remove(id);
		return "取消收藏成功";
	}

	/** collectionManage/getMyCollectionList with type "5": latest first, paged. */
	Object collectionList(Req r) {
		List<Q> all = new ArrayList<>();
		for (String id : collection(r.str("userId"))) all.add(0, byId.get(id));
		List<Q> rows = page(all, r);
		if (rows.isEmpty()) return "[]";
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("data", json(rows, r.str("userId")));
		return m;
	}

	private Map<String, Boolean> answers(String user) {
		return answered.computeIfAbsent(user, k -> new LinkedHashMap<>());
	}

	private LinkedHashSet<String> collection(String user) {
		return collected.computeIfAbsent(user, k -> new LinkedHashSet<>());
	}

	/** Questions as the screens read them, numbered from 1; isCollect follows the user's collection. */
	private List<Map<String, Object>> json(List<Q> qs, String user) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Q q : qs) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", q.id);
			m.put("no", String.valueOf(out.size() + 1));
			m.put("premise", q.premise);
			m.put("qustion", q.qustion);
			m.put("qustionType", q.qustionType == null ? "1" : q.qustionType);
			m.put("answerNo", q.answerNo);
			m.put("describe", q.describe);
			m.put("mainLearn", q.mainLearn == null ? q.group : q.mainLearn);
			m.put("isCollect", String.valueOf(collection(user).contains(q.id)));
			List<Map<String, String>> options = new ArrayList<>();
			for (int i = 0; i < q.answers.size(); i++) {
				Map<String, String> o = new LinkedHashMap<>();
				o.put("id", q.id + (i + 1));
				o.put("answerNo", String.valueOf((char) ('A' + i)));
				o.put("answer", q.answers.get(i));
				options.add(o);
			}
			m.put("answerList", options);
			out.add(m);
		}
		return out;
	}
}
