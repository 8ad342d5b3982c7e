/* Part of the backend's replacement (stubs/server), written for this project: it is not the real backend. */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Teachers, their courses and the nurses' articles (from seed-teachers.json), with what users do to
 * them: follows and likes, collected courses, stored articles, article reads. The collectionManage
 * actions serve courses (type "4") here and questions (type "5") through ExamActions.
 */
public class TeacherActions {
	static class Teacher {
		String id, uid, fullname, title, hospital, department, field, imagepath, introduction;
		int upCount, fansNumber;
	}

	static class Course {
		String id, doctorId, name, describe, file, imagePath, createTime;
		int collectNumber;
	}

	static class Article {
		String id, type, title, createTime, keywords, imagePath, content;
		int hits;
	}

	static class Seed {
		List<Teacher> teachers;
		List<Course> courses;
		List<Article> articles;
	}

	final StubServer server;
	final Seed seed;
	/** user -> teacher uids followed (type "1") and liked (type "2"); user -> collected course ids; user -> stored article ids. */
	final Map<String, LinkedHashSet<String>> follows = new HashMap<>(), likes = new HashMap<>(), courses = new HashMap<>(), stores = new HashMap<>();

	public TeacherActions(StubServer s) {
		server = s;
		seed = ExamActions.load("/stubserver/seed-teachers.json", Seed.class);
		// newest first
		seed.courses.sort((a, b) -> b.createTime.compareTo(a.createTime));
		seed.articles.sort((a, b) -> b.createTime.compareTo(a.createTime));
		s.on("doctorForNurseGroup/getDoctorList", r -> teachers(r, false));
		s.on("doctorForNurseGroup/getMyAttentionDoctorList", r -> teachers(r, true));
		s.on("doctorForNurseGroup/getDoctorDetail", this::detail);
		s.on("doctorForNurseGroup/getCourseList", this::courseList);
		s.on("forum_2/addAttentionPersonal", r -> attention(r, true));
		s.on("forum_2/cancelAttentionPersonal", r -> attention(r, false));
		s.on("collectionManage/addCollection", r -> collect(r, true));
		s.on("collectionManage/cancleCollection", r -> collect(r, false));
		s.on("collectionManage/getMyCollectionList", this::collectionList);
		s.on("ebookHistory/getArticleListByTypeOrSubType", this::articles);
		s.on("ebookHistory/getArticleDetail2", this::article);
		s.on("ebookHistory/storeEbook", r -> store(r, true));
		s.on("ebookHistory/unstoreEbook", r -> store(r, false));
		s.on("ebookHistory/getMyStoreList", this::storeList);
	}

	private static LinkedHashSet<String> of(Map<String, LinkedHashSet<String>> m, String user) {
		return m.computeIfAbsent(user, k -> new LinkedHashSet<>());
	}

	/** How many users' sets hold this id. */
	private static int count(Map<String, LinkedHashSet<String>> m, String id) {
		int n = 0;
		for (LinkedHashSet<String> set : m.values()) if (set.contains(id)) n++;
		return n;
	}

	private Teacher teacherById(String id) {
		for (Teacher t : seed.teachers) if (t.id.equals(id)) return t;
		return null;
	}

	private Teacher teacherByUid(String uid) {
		for (Teacher t : seed.teachers) if (t.uid.equals(uid)) return t;
		return null;
	}

	private Map<String, String> teacherJson(Teacher t) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("id", t.id);
		m.put("uid", t.uid);
		m.put("imagepath", t.imagepath);
		m.put("fullname", t.fullname);
		m.put("title", t.title);
		m.put("hospital", t.hospital);
		m.put("department", t.department);
		m.put("field", t.field);
		m.put("upCount", String.valueOf(t.upCount + count(likes, t.uid)));
		m.put("fansNumber", String.valueOf(t.fansNumber + count(follows, t.uid)));
		return m;
	}

	/** All teachers, or those the user follows; keywords (space separated) match name, title, hospital, department or field. */
	private Object teachers(Req r, boolean followed) {
		List<Map<String, String>> all = new ArrayList<>();
		for (Teacher t : seed.teachers) {
			if (followed && !of(follows, r.str("userId")).contains(t.uid)) continue;
			String text = t.fullname + " " + t.title + " " + t.hospital + " " + t.department + " " + t.field;
			boolean match = true;
			for (String k : r.str("keywords").trim().split("\\s+")) if (!text.contains(k)) match = false;
			if (match) all.add(teacherJson(t));
		}
		List<Map<String, String>> rows = ExamActions.page(all, r);
		if (followed && rows.isEmpty()) return "[]";
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("data", rows);
		return m;
	}

	private Object detail(Req r) throws Refused {
		Teacher t = teacherById(r.str("id"));
		if (t == null) throw new Refused("名师不存在");
		Map<String, String> m = teacherJson(t);
		m.put("introduction", t.introduction);
		m.put("hasAttention", of(follows, r.str("userId")).contains(t.uid) ? "1" : "0");
		m.put("hasUp", of(likes, r.str("userId")).contains(t.uid) ? "1" : "0");
		return m;
	}

	/** type "1" follows (fansNumber), "2" likes (upCount). */
	private Object attention(Req r, boolean add) throws Refused {
		Teacher t = teacherByUid(r.str("attentionUid"));
		if (t == null) throw new Refused("名师不存在");
		boolean follow = r.str("type").equals("1");
		if (!follow && !r.str("type").equals("2")) throw new Refused("类型错误");
		LinkedHashSet<String> set = of(follow ? follows : likes, r.str("userId"));
		if (add && !set.add(t.uid)) throw new Refused(follow ? "已经关注过了" : "已经点过赞了");
		if (!add && !set.remove(t.uid)) throw new Refused(follow ? "还没有关注" : "还没有点赞");
		return (add ? "" : "取消") + (follow ? "关注成功" : "点赞成功");
	}

	private Map<String, String> courseJson(Course c, String user) {
		Teacher t = teacherById(c.doctorId);
		Map<String, String> m = new LinkedHashMap<>();
		m.put("id", c.id);
		m.put("name", c.name);
		m.put("describe", c.describe);
		m.put("url", server.baseUrl() + "files/" + c.file + ".mp4");
		m.put("imagePath", c.imagePath);
		m.put("doctorId", c.doctorId);
		m.put("fullname", t.fullname);
		m.put("title", t.title);
		m.put("department", t.department);
		m.put("hospital", t.hospital);
		m.put("collectNumber", String.valueOf(c.collectNumber + count(courses, c.id)));
		m.put("hasCollect", of(courses, user).contains(c.id) ? "1" : "0");
		m.put("createTime", c.createTime);
		return m;
	}

	/** Newest first; one teacher's when doctorUid is sent; paged when startIndex and length are sent. */
	private Object courseList(Req r) {
		Teacher t = teacherByUid(r.str("doctorUid"));
		List<Map<String, String>> all = new ArrayList<>();
		for (Course c : seed.courses) {
			if (r.str("doctorUid").isEmpty() || t != null && c.doctorId.equals(t.id)) all.add(courseJson(c, r.str("userId")));
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("data", ExamActions.page(all, r));
		return m;
	}

	private Object collect(Req r, boolean add) throws Refused {
		if (r.str("type").equals("5")) return ExamActions.BY_SERVER.get(server).collect(r, add);
		if (!r.str("type").equals("4")) throw new Refused("类型错误");
		String id = r.str("collectionId");
		boolean known = false;
		for (Course c : seed.courses) known |= c.id.equals(id);
		if (!known) throw new Refused("课程不存在");
		LinkedHashSet<String> set = of(courses, r.str("userId"));
		if (add && !set.add(id)) throw new Refused("已经收藏过了");
		if (!add && !set.remove(id)) throw new Refused("还没有收藏");
		return add ? "收藏成功" : "取消收藏成功";
	}

	/** The user's collected courses (type "4") or questions (type "5"), latest first. */
	private Object collectionList(Req r) throws Refused {
		if (r.str("type").equals("5")) return ExamActions.BY_SERVER.get(server).collectionList(r);
		if (!r.str("type").equals("4")) throw new Refused("类型错误");
		List<Map<String, String>> all = new ArrayList<>();
		for (String id : of(courses, r.str("userId"))) {
			for (Course c : seed.courses) if (c.id.equals(id)) all.add(0, courseJson(c, r.str("userId")));
		}
		List<Map<String, String>> rows = ExamActions.page(all, r);
		if (rows.isEmpty()) return "[]";
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("data", rows);
		return m;
	}

	private Article article(String id) {
		for (Article a : seed.articles) if (a.id.equals(id)) return a;
		return null;
	}

	private static Map<String, String> articleJson(Article a) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("id", a.id);
		m.put("imagePath", a.imagePath);
		m.put("title", a.title);
		m.put("createTime", a.createTime);
		m.put("keywords", a.keywords);
		return m;
	}

	/** Articles of the listed types (comma separated), newest first or, with orderBy "1", most read first; paged. */
	private Object articles(Req r) {
		List<String> types = Arrays.asList(r.str("typeList").split(","));
		List<Article> all = new ArrayList<>();
		for (Article a : seed.articles) if (r.str("typeList").isEmpty() || types.contains(a.type)) all.add(a);
		if (r.str("orderBy").equals("1")) all.sort((a, b) -> b.hits - a.hits);
		List<Map<String, String>> rows = new ArrayList<>();
		for (Article a : ExamActions.page(all, r)) rows.add(articleJson(a));
		return rows.isEmpty() ? "[]" : rows;
	}

	/** One article with its content; each read counts towards its hits. */
	private Object article(Req r) throws Refused {
		Article a = article(r.str("id"));
		if (a == null) throw new Refused("文章不存在");
		a.hits++;
		Map<String, String> m = articleJson(a);
		m.put("type", a.type);
		m.put("content", a.content);
		m.put("hits", String.valueOf(a.hits));
		m.put("hasStore", of(stores, r.str("userId")).contains(a.id) ? "1" : "0");
		return m;
	}

	private Object store(Req r, boolean add) throws Refused {
		Article a = article(r.str("id"));
		if (a == null) throw new Refused("文章不存在");
		LinkedHashSet<String> set = of(stores, r.str("userId"));
		if (add && !set.add(a.id)) throw new Refused("已经收藏过了");
		if (!add && !set.remove(a.id)) throw new Refused("还没有收藏");
		return add ? "收藏成功" : "取消收藏成功";
	}

	/** The user's stored articles of the asked types, latest stored first. */
	private Object storeList(Req r) {
		List<String> types = Arrays.asList(r.str("ebookTypes").split(","));
		List<Map<String, String>> all = new ArrayList<>();
		for (String id : of(stores, r.str("userId"))) {
			Article a = article(id);
			if (r.str("ebookTypes").isEmpty() || types.contains(a.type)) all.add(0, articleJson(a));
		}
		List<Map<String, String>> rows = ExamActions.page(all, r);
		if (rows.isEmpty()) return "[]";
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ebookList", rows);
		return m;
	}
}
