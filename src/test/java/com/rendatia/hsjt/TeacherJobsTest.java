/*
 * End-to-end tests for the home, teachers, article, collection and city screens, run against the
 * shared test server from AppTestBase. Each test starts activities, acts through clicks, simulated
 * pull gestures or intents, and waits with see or idleUntil until the expected text renders before
 * asserting. Login state and server-side state (stored articles, likes, follows, collections)
 * carry from one screen to the next within a test, so later visits check what earlier clicks
 * changed. Several tests recreate an activity through its ActivityController to check which
 * sub-tab is restored.
 */
package com.rendatia.hsjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rendatia.bhbase.service.LoginService;
import com.rendatia.bhbase.utils.GlobalParams;
import com.rendatia.hsjt.activity.DocIntroduceActivity;
import com.rendatia.hsjt.activity.LoginActivity;
import com.rendatia.hsjt.activity.MainMapActivity;
import com.rendatia.hsjt.activity.My_CollectActivity;
import com.rendatia.hsjt.activity.NgMainTabActivity;
import com.rendatia.hsjt.activity.RecomTeaActivity;
import com.rendatia.hsjt.activity.TeacherDetailsAtivity;
import com.rendatia.hsjt.activity.collection.MyInformationActivity;
import com.rendatia.hsjt.activity.collection.MyTeacherActivity;
import com.rendatia.hsjt.activity.collection.MyVideoActivity;
import com.rendatia.hsjt.activity.mingshi.MingShiVideoDetailActivity;
import com.rendatia.hsjt.entity.main.MainDailyHotPostDetailActivity;
import com.rendatia.hsjt.entity.mingshi.MingShiCourseEntry;
import com.rendatia.hsjt.entity.mingshi.MingShiDetailEntry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

/** Jobs T1 to T14: home, teachers, courses and videos, articles, my collections, city. */
public class TeacherJobsTest extends AppTestBase {

	/**
	 * The nurse's phone number serves both as the login name and as the userId in direct server
	 * queries.
	 */
	static final String PWD = "123456", NURSE = "13800000001";

	/** Whether a shown TextView under v reads text. */
	static boolean shows(View v, String text) {
		// isShown also fails when any ancestor is hidden, so a hidden container prunes its whole
		// subtree from the search.
		if (!v.isShown()) return false;
		// Matching is on the whole text, not a substring. For example, see(post, "收藏") does not
		// accept "已收藏", and "120" does not match "1200".
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
			}
		}
		return false;
	}

	static boolean shows(Activity a, String text) {
		// Idling 20 ms of looper time first lets posted UI updates run, so repeated calls from see
		// make progress between checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return shows(a.getWindow().getDecorView(), text);
	}

	static void see(Activity a, String text) {
		idleUntil(() -> shows(a, text));
	}

	/** Drags a pull-to-refresh view down (refresh) or, scrolled to its end, up (next page). */
	static void pull(View p, boolean down) {
		AbsListView list = find(p, AbsListView.class);
		ScrollView scroll = find(p, ScrollView.class);
		// For a next-page pull, the list or scroll view is first moved to its end; otherwise the
		// upward drag would just scroll the content instead of triggering loading.
		if (!down && list != null) list.setSelection(list.getCount() - 1);
		if (!down && scroll != null) scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		// The 50 ms idle lets the selection or scroll settle before the gesture begins.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// A pull down starts 5 px below the top and moves +100 px per step. For example, it goes y
		// = 5, 105, 205, 305, 405. A pull up starts 5 px above the bottom and moves −100 px per
		// step.
		float y0 = down ? 5 : p.getHeight() - 5, dy = down ? 100 : -100;
		// All events share one down time, with moves at t+10 through t+40 and the release at t+50
		// on the last position, at a fixed x of 20.
		long t = SystemClock.uptimeMillis();
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y0, 0));
		for (int i = 1; i <= 4; i++) {
			p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 20, y0 + dy * i, 0));
		}
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, y0 + dy * 4, 0));
	}

	/**
	 * Starts cls with a single string extra, as the detail screens expect for their id or docid.
	 */
	static <T extends Activity> T open(Class<T> cls, String key, String value) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value));
	}

	static void clickThenToast(Activity a, int id, String text) {
		// Clearing recorded toasts first means toast(text) can only match a toast raised by this
		// click.
		ShadowToast.reset();
		click(a, id);
		toast(text);
	}

	/** The teachers tab, on one of its sub-tabs (R.id.mingshi_tv, shipin_tv, zixun_tv). */
	static NgMainTabActivity teachersTab(int subTab) {
		// Tab index 1 is the teachers tab. The sub-tab id is then clicked within it.
		NgMainTabActivity main = start(NgMainTabActivity.class);
		tab(main, 1);
		click(main, subTab);
		return main;
	}

	static String loginClass(Activity from) {
		// Returns the target class of whatever intent the activity sent next; callers compare it
		// with LoginActivity.
		return nextIntent(from).getComponent().getClassName();
	}

	@Test
	public void t1_homeBannerHotArticlesTeachers() {
		// As a guest, the home screen still loads articles, teachers and the banner.
		NgMainTabActivity main = start(NgMainTabActivity.class);
		// the three most read articles, most read first
		see(main, "护考冲刺：高频考点汇总");
		see(main, "夜班护士如何保持良好状态");
		// Only three articles are expected, so the one shown third in later lists is absent here.
		assertFalse(shows(main, "新护士入职第一个月要注意什么"));
		see(main, "王丽华");
		see(main, "陈志刚");
		ViewPager banner = (ViewPager) main.findViewById(R.id.forum_main_image);
		// The banner is expected to have moved one page after 11 seconds of looper time and
		// another page 5 seconds later.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(1, banner.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(2, banner.getCurrentItem());

		// A guest tapping a teacher is redirected to login, and the home screen finishes.
		tapRow((AdapterView<?>) main.findViewById(R.id.gird_doctor), 1);
		assertEquals(LoginActivity.class.getName(), loginClass(main));
		assertTrue(main.isFinishing());

		// After login the teacher grid holds a different second entry, which opens the teacher's
		// detail.
		login(NURSE, PWD);
		main = start(NgMainTabActivity.class);
		see(main, "李敏");
		tapRow((AdapterView<?>) main.findViewById(R.id.gird_doctor), 1);
		DocIntroduceActivity doc = next(main, DocIntroduceActivity.class);
		see(doc, "李敏");
		see(doc, "重症医学科");
	}

	@Test
	public void t2_articleDetailStoreAndUnstore() {
		NgMainTabActivity main = start(NgMainTabActivity.class);
		see(main, "护考冲刺：高频考点汇总");
		tapRow((AdapterView<?>) main.findViewById(R.id.list_everyTip), 0);
		MainDailyHotPostDetailActivity post = next(main, MainDailyHotPostDetailActivity.class);
		see(post, "护考冲刺：高频考点汇总");
		see(post, "2026-10-18 09:00:00");
		// The article body goes into the WebView through loadDataWithBaseURL, so its HTML is read
		// from the shadow.
		assertTrue(shadowOf((WebView) post.findViewById(R.id.post_content_web)).getLastLoadDataWithBaseURL().data.contains("高频考点"));

		login(NURSE, PWD);
		MainDailyHotPostDetailActivity unstored = open(MainDailyHotPostDetailActivity.class, "id", "514");
		// Waiting for the title ensures the detail, including the stored state, has arrived before
		// the label is read.
		idleUntil(() -> text(unstored, R.id.post_title_tv).length() > 0);
		assertEquals("收藏", text(unstored, R.id.store_tv));
		clickThenToast(unstored, R.id.store_linear, "收藏成功");
		see(unstored, "已收藏");
		// the server keeps it: a new visit shows it stored, and unstores it
		post = open(MainDailyHotPostDetailActivity.class, "id", "514");
		see(post, "已收藏");
		clickThenToast(post, R.id.store_linear, "取消收藏成功");
		see(post, "收藏");
		// A third visit confirms the unstore reached the server; the exact-match check alone would
		// not show that.
		post = open(MainDailyHotPostDetailActivity.class, "id", "514");
		see(post, "护考冲刺：高频考点汇总");
		assertEquals("收藏", text(post, R.id.store_tv));
	}

	@Test
	public void t3_teachersTabSubTabsAndMoreTile() {
		NgMainTabActivity main = start(NgMainTabActivity.class);
		see(main, "王丽华");
		// The more tile switches to the FamilyMain tab and lands on the news sub-tab.
		click(main, R.id.more_btn);
		see(main, "静脉输液十大常见问题及处理");
		assertEquals("FamilyMain", ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		// Each sub-tab hides the others' content, which the assertFalse checks confirm through the
		// isShown-based search.
		click(main, R.id.mingshi_tv);
		see(main, "省人民医院");
		assertFalse(shows(main, "静脉输液十大常见问题及处理"));
		click(main, R.id.shipin_tv);
		see(main, "小儿头皮静脉穿刺技巧");
		assertFalse(shows(main, "省人民医院"));
		click(main, R.id.zixun_tv);
		see(main, "静脉输液十大常见问题及处理");
	}

	@Test
	public void t3_subTabsAfterRecreation() {
		// An ActivityController is kept so the same activity can be recreated; after recreate,
		// c.get() returns the new instance.
		ActivityController<NgMainTabActivity> c = Robolectric.buildActivity(NgMainTabActivity.class).setup();
		tab(c.get(), 1);
		click(c.get(), R.id.shipin_tv);
		see(c.get(), "小儿头皮静脉穿刺技巧");
		// turned: the teachers tab opens on 名师 again, the restored video grid hides
		c.recreate();
		see(c.get(), "省人民医院");
		assertFalse(shows(c.get(), "小儿头皮静脉穿刺技巧"));
	}

	@Test
	public void t4_teacherListRefreshLikeFollow() {
		login(NURSE, PWD);
		NgMainTabActivity main = teachersTab(R.id.mingshi_tv);
		// Initially the row shows a follow count of 120.
		see(main, "120");
		View pullView = main.findViewById(R.id.hulimingshi_List);
		AdapterView<?> list = find(pullView, AdapterView.class);
		View row = list.getChildAt(1);
		ShadowToast.reset();
		// Row index 1 is used, as in the later tap, so the follow and like land on the teacher
		// opened afterwards.
		row.findViewById(R.id.collect_linear).performClick();
		toast("关注成功");
		ShadowToast.reset();
		row.findViewById(R.id.zan_linear).performClick();
		toast("点赞成功");
		// the rows show the server's counts once pulled down
		pull(pullView, true);
		see(main, "121");
		see(main, "37");
		tapRow(list, 1);
		DocIntroduceActivity doc = next(main, DocIntroduceActivity.class);
		see(doc, "王丽华");
		assertEquals("121", text(doc, R.id.doc_collect_tv));
	}

	@Test
	public void t5_teacherDetailProfileLikeFollow() {
		login(NURSE, PWD);
		DocIntroduceActivity doc = open(DocIntroduceActivity.class, "docid", "2");
		see(doc, "李敏");
		see(doc, "副主任护师");
		see(doc, "省人民医院");
		// the 讲师介绍 page fills its container
		ViewGroup box = doc.findViewById(R.id.content_linear3);
		// The introduction container must be laid out with a real width, and its first child must
		// span all of it.
		assertTrue(box.getWidth() > 0);
		assertEquals(box.getWidth(), box.getChildAt(0).getWidth());
		assertEquals("28", text(doc, R.id.doc_zan_tv));
		assertEquals("86", text(doc, R.id.doc_collect_tv));
		assertTrue(shadowOf((WebView) doc.findViewById(R.id.doc_infor_web)).getLastLoadDataWithBaseURL().data.contains("气道管理"));
		// Like and follow toggle. The counts go 28→29 for likes and 86→87→86 for follows, each
		// paired with its own toast.
		clickThenToast(doc, R.id.up_linear, "点赞成功");
		assertEquals("29", text(doc, R.id.doc_zan_tv));
		clickThenToast(doc, R.id.collect_linear, "关注成功");
		assertEquals("87", text(doc, R.id.doc_collect_tv));
		clickThenToast(doc, R.id.collect_linear, "取消关注成功");
		assertEquals("86", text(doc, R.id.doc_collect_tv));
		click(doc, R.id.prj_top_back2);
		assertTrue(doc.isFinishing());

		// The new visit shows the like kept at 29, and a second tap removes it, giving 28.
		doc = open(DocIntroduceActivity.class, "docid", "2");
		see(doc, "李敏");
		assertEquals("29", text(doc, R.id.doc_zan_tv));
		clickThenToast(doc, R.id.up_linear, "取消点赞成功");
		assertEquals("28", text(doc, R.id.doc_zan_tv));
	}

	@Test
	public void t5_teacherTabsBeforeTheDetailAndAfterRecreation() {
		login(NURSE, PWD);
		ActivityController<DocIntroduceActivity> c;
		// the server answers only after the course tab is tapped
		synchronized (server) {
			c = Robolectric.buildActivity(DocIntroduceActivity.class, new Intent(RuntimeEnvironment.getApplication(), DocIntroduceActivity.class).putExtra("docid", "2")).setup();
			click(c.get(), R.id.couIntroduce_tv);
		}
		see(c.get(), "李敏");
		// This second tap comes after the detail has arrived, and this time the course list shows.
		click(c.get(), R.id.couIntroduce_tv);
		see(c.get(), "1. 人工气道的护理");
		// turned: the detail reloads on the introduction, the restored course tab hides
		c.recreate();
		see(c.get(), "李敏");
		assertFalse(shows(c.get(), "1. 人工气道的护理"));
		ShadowToast.reset();
		// Docid 99 names no teacher, so the screen reports it with a toast.
		open(DocIntroduceActivity.class, "docid", "99");
		toast("名师不存在");
	}

	@Test
	public void t6_teacherCoursesWithInlinePlayer() {
		login(NURSE, PWD);
		DocIntroduceActivity doc = open(DocIntroduceActivity.class, "docid", "1");
		see(doc, "王丽华");
		click(doc, R.id.couIntroduce_tv);
		// Teacher 1's course list shows its own courses and not the first course of teacher 2 seen
		// earlier.
		see(doc, "3. 心电监护常见波形识别");
		// The leading spaces are part of the displayed description, and the exact-match check
		// needs them.
		see(doc, "       急性心梗患者的病情观察、用药护理与健康教育。");
		assertFalse(shows(doc, "1. 人工气道的护理"));
		assertEquals("急性心肌梗死的护理", text(doc, R.id.jc_title));
		// The player starts on the first course, and its path is the server's base URL plus
		// files/c301.mp4.
		click(doc, R.id.jc_start);
		VideoView video = (VideoView) doc.findViewById(R.id.jc_video_view);
		assertEquals(server.baseUrl() + "files/c301.mp4", shadowOf(video).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

		// Choosing another course retitles the player and stops playback; the next start loads
		// c303.mp4.
		tapRow((AdapterView<?>) doc.findViewById(R.id.course_list_view), 2);
		see(doc, "       室颤、房颤、室早等常见异常心电图的识别与处理。");
		assertEquals("心电监护常见波形识别", text(doc, R.id.jc_title));
		assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
		click(doc, R.id.jc_start);
		assertEquals(server.baseUrl() + "files/c303.mp4", shadowOf(video).getVideoPath());
	}

	@Test
	public void t7_videoGridPagingOpensTheRightCourse() {
		NgMainTabActivity main = teachersTab(R.id.shipin_tv);
		see(main, "小儿头皮静脉穿刺技巧");
		// A guest tapping a video is redirected to login.
		tapRow(find(main.findViewById(R.id.gridll), AdapterView.class), 0);
		assertEquals(LoginActivity.class.getName(), loginClass(main));
		assertTrue(main.isFinishing());

		login(NURSE, PWD);
		main = teachersTab(R.id.shipin_tv);
		see(main, "小儿头皮静脉穿刺技巧");
		View pullView = main.findViewById(R.id.gridll);
		AdapterView<?> grid = find(pullView, AdapterView.class);
		// The first page holds 15 videos, and one upward pull appends 3 more, giving 18, so
		// position 16 comes from the second page.
		assertEquals(15, grid.getCount());
		pull(pullView, false);
		idleUntil(() -> grid.getCount() == 18);
		tapRow(grid, 16);
		MingShiVideoDetailActivity video = next(main, MingShiVideoDetailActivity.class);
		see(video, "小儿高热的护理");
		// the last page is empty: the grid keeps what it has
		ShadowToast.reset();
		// The next page is empty. The screen only toasts, and the count stays at 18.
		pull(pullView, false);
		toast("无更多数据");
		assertEquals(18, grid.getCount());
	}

	@Test
	public void t8_videoDetailPlayTeacherCollectBack() {
		login(NURSE, PWD);
		NgMainTabActivity main = teachersTab(R.id.shipin_tv);
		see(main, "小儿头皮静脉穿刺技巧");
		tapRow(find(main.findViewById(R.id.gridll), AdapterView.class), 0);
		MingShiVideoDetailActivity video = next(main, MingShiVideoDetailActivity.class);
		see(video, "小儿头皮静脉穿刺技巧");
		see(video, "刘芳");
		see(video, "儿科");
		// The collect count starts at 16 and toggles to 17 and back, each change confirmed by a
		// toast.
		assertEquals("16", text(video, R.id.collect_num_tv));
		// The teacher description loads separately from the course, so the test waits for its
		// text.
		idleUntil(() -> text(video, R.id.doc_describe_tv).contains("PICC维护"));
		click(video, R.id.jc_start);
		assertEquals(server.baseUrl() + "files/c316.mp4", shadowOf((VideoView) video.findViewById(R.id.jc_video_view)).getVideoPath());

		clickThenToast(video, R.id.collect_rela, "收藏成功");
		assertEquals("17", text(video, R.id.collect_num_tv));
		clickThenToast(video, R.id.collect_rela, "取消收藏成功");
		assertEquals("16", text(video, R.id.collect_num_tv));
		click(video, R.id.jc_back);
		// Finishing follows the back click only after posted work runs, so the test waits rather
		// than asserting at once.
		idleUntil(video::isFinishing);
	}

	@Test
	public void t8_videoOfATeacherTheServerNoLongerKnows() {
		login(NURSE, PWD);
		// Takes the first course of one teacher straight from the server, then points its doctorId
		// at 99, a teacher the server does not know.
		JsonObject course = data(ask("doctorForNurseGroup/getCourseList", "doctorUid", "9005")).getAsJsonArray("data").get(0).getAsJsonObject();
		course.addProperty("doctorId", "99");
		ShadowToast.reset();
		MingShiVideoDetailActivity video = start(MingShiVideoDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), MingShiVideoDetailActivity.class)
				.putExtra("entry", new Gson().fromJson(course, MingShiCourseEntry.class)));
		toast("名师不存在");
		// Even with the teacher lookup refused, the course title from the extra still shows.
		see(video, "小儿头皮静脉穿刺技巧");
	}

	@Test
	public void t9_newsBannerPagingOpensTheRightArticle() {
		NgMainTabActivity main = teachersTab(R.id.zixun_tv);
		see(main, "2027年护士资格考试报名时间公布");
		ViewPager banner = (ViewPager) main.findViewById(R.id.forum_main_image);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(1, banner.getCurrentItem());

		AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.pull_listview);
		// The news list also shows 15 items and grows to 18, but here the upward pull goes to the
		// surrounding scroll view.
		assertEquals(15, list.getCount());
		View pullView = main.findViewById(R.id.pull_scrollview);
		pull(pullView, false);
		idleUntil(() -> list.getCount() == 18);
		see(main, "术前访视怎么做");
		tapRow(list, 16);
		Intent intent = nextIntent(main);
		// Row 16 carries article id "517", and the test starts the detail from the captured
		// intent.
		assertEquals("517", intent.getStringExtra("id"));
		MainDailyHotPostDetailActivity post = start(MainDailyHotPostDetailActivity.class, intent);
		see(post, "术前访视怎么做");
		ShadowToast.reset();
		pull(pullView, false);
		// This screen's end-of-data toast text differs from the video grid's.
		toast("已无更多数据");
		assertEquals(18, list.getCount());
	}

	@Test
	public void t10_myStoredArticles() {
		login(NURSE, PWD);
		// Storing article 503 first gives the collection list a single entry.
		MainDailyHotPostDetailActivity post = open(MainDailyHotPostDetailActivity.class, "id", "503");
		see(post, "夜班护士如何保持良好状态");
		clickThenToast(post, R.id.store_linear, "收藏成功");
		My_CollectActivity hub = start(My_CollectActivity.class);
		click(hub, R.id.tv_wo_de_zixun);
		MyInformationActivity mine = next(hub, MyInformationActivity.class);
		see(mine, "夜班护士如何保持良好状态");
		assertFalse(shows(mine, "护考冲刺：高频考点汇总"));
		// The collection row at index 1 opens the stored article, which shows as stored.
		tapRow(find(mine.findViewById(R.id.prl_my_information), AdapterView.class), 1);
		post = next(mine, MainDailyHotPostDetailActivity.class);
		see(post, "夜班护士如何保持良好状态");
		see(post, "已收藏");
	}

	@Test
	public void t11_myFollowedTeachers() {
		login(NURSE, PWD);
		// Following teacher 3 makes it the only entry under my teachers.
		DocIntroduceActivity doc = open(DocIntroduceActivity.class, "docid", "3");
		see(doc, "张晓燕");
		clickThenToast(doc, R.id.collect_linear, "关注成功");
		My_CollectActivity hub = start(My_CollectActivity.class);
		click(hub, R.id.tv_wo_de_mingshi);
		MyTeacherActivity mine = next(hub, MyTeacherActivity.class);
		see(mine, "张晓燕");
		see(mine, "母婴护理");
		assertFalse(shows(mine, "王丽华"));
		tapRow(find(mine.findViewById(R.id.prl_my_teacher), AdapterView.class), 1);
		doc = next(mine, DocIntroduceActivity.class);
		see(doc, "张晓燕");
		// The follow count of 65 on the detail reflects the earlier follow.
		assertEquals("65", text(doc, R.id.doc_collect_tv));
	}

	@Test
	public void t12_myCollectedVideos() {
		login(NURSE, PWD);
		NgMainTabActivity main = teachersTab(R.id.shipin_tv);
		see(main, "母乳喂养指导");
		// The second video is collected so that it is the only entry under my videos.
		tapRow(find(main.findViewById(R.id.gridll), AdapterView.class), 1);
		MingShiVideoDetailActivity video = next(main, MingShiVideoDetailActivity.class);
		see(video, "母乳喂养指导");
		clickThenToast(video, R.id.collect_rela, "收藏成功");
		My_CollectActivity hub = start(My_CollectActivity.class);
		click(hub, R.id.tv_wo_de_shipin);
		MyVideoActivity mine = next(hub, MyVideoActivity.class);
		see(mine, "母乳喂养指导");
		assertFalse(shows(mine, "小儿头皮静脉穿刺技巧"));
		tapRow(find(mine.findViewById(R.id.prl_my_vide), AdapterView.class), 1);
		video = next(mine, MingShiVideoDetailActivity.class);
		see(video, "母乳喂养指导");
		// The collect count reads 15 after collecting and 14 after uncollecting.
		assertEquals("15", text(video, R.id.collect_num_tv));
		clickThenToast(video, R.id.collect_rela, "取消收藏成功");
		assertEquals("14", text(video, R.id.collect_num_tv));
	}

	@Test
	@Config(shadows = CityGeocoder.class)
	public void t13_chooseCityByLocationOrFromTheList() {
		// The shadow geocoder answers with this city, whatever coordinates are passed to locate.
		CityGeocoder.city = "杭州市";

		login(NURSE, PWD);
		NgMainTabActivity main = start(NgMainTabActivity.class);
		click(main, R.id.prj_top_back2);
		MainMapActivity map = next(main, MainMapActivity.class);
		locate(30.2741, 120.1551);
		toast("当前城市:杭州市");
		assertEquals("杭州市", text(map, R.id.country_name_tv));
		// The located city is both shown and saved as the user's address.
		assertEquals("杭州市", new LoginService().getAddress());

		// Picking list row 1 finishes the map screen and saves 上海市 in place of the located city.
		tapRow((AdapterView<?>) map.findViewById(R.id.list_view), 1);
		assertTrue(map.isFinishing());
		assertEquals("上海市", new LoginService().getAddress());
		map = start(MainMapActivity.class);
		assertEquals("上海市", text(map, R.id.country_name_tv));
		AdapterView<?> cities = (AdapterView<?>) map.findViewById(R.id.list_view);
		// The 50 ms idle lets the list lay out its rows before their check marks are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals(View.VISIBLE, cities.getChildAt(1).findViewById(R.id.city_checked_image).getVisibility());
		assertEquals(View.INVISIBLE, cities.getChildAt(0).findViewById(R.id.city_checked_image).getVisibility());
	}

	@Test
	@Config(shadows = OrderJobsTest.MainThreadGeocoder.class)
	public void t13_pullWhileLocatingTellsTheCityOnceAndAChosenCityStays() throws Exception {
		// The flag is cleared first, so it can only become true if a lookup in this test runs on
		// the main thread.
		OrderJobsTest.MainThreadGeocoder.onMain = false;
		login(NURSE, PWD);
		ActivityController<MainMapActivity> map = Robolectric.buildActivity(MainMapActivity.class).setup();
		// The pull happens before a location fix, so the refresh and the fix both want to report
		// the city.
		pull(map.get().findViewById(R.id.pull_torefresh_scrollView), true); // while it locates
		ShadowToast.reset();
		locate(39.93, 116.36);
		toast("当前城市:北京市");
		settle();
		// Only one toast may appear, even though both the pull and the fix asked for the city.
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse("the city is looked up off the main thread", OrderJobsTest.MainThreadGeocoder.onMain);

		// locating again, the user picks a city and leaves before the fix
		pull(map.get().findViewById(R.id.pull_torefresh_scrollView), true);
		tapRow((AdapterView<?>) map.get().findViewById(R.id.list_view), 1);
		// The chosen city must survive a location fix that arrives after the screen is destroyed.
		map.pause().stop().destroy();
		locate(39.93, 116.36);
		settle();
		assertEquals("上海市", GlobalParams.getInstance().getUser().getAddress());
	}

	/** Runs the main looper a while, with time for the screens' background threads. */
	static void settle() throws InterruptedException {
		// Ten rounds of 20 ms of looper time plus a real 20 ms sleep give roughly 200 ms for
		// background threads to post their results.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	@Test
	public void t14_recomTeaAndTeacherDetailsByIntent() {
		RecomTeaActivity recom = start(RecomTeaActivity.class);
		// RecomTeaActivity needs no login and shows its title.
		see(recom, "文章详情");
		login(NURSE, PWD);
		// The teacher detail is fetched straight from the server and passed in as the "docdetail"
		// extra, with its uid as docid.
		MingShiDetailEntry teacher = new Gson().fromJson(data(ask("doctorForNurseGroup/getDoctorDetail", "userId", NURSE, "id", "1")), MingShiDetailEntry.class);
		TeacherDetailsAtivity details = start(TeacherDetailsAtivity.class, new Intent(RuntimeEnvironment.getApplication(), TeacherDetailsAtivity.class)
				.putExtra("docdetail", teacher).putExtra("docid", teacher.getUid()));
		see(details, "名师详情");
		click(details, R.id.teacher_introduce);
		see(details, "王丽华");
		click(details, R.id.course_information);
		see(details, "3. 心电监护常见波形识别");
	}

	@Test
	public void t14_teacherDetailsTabsAfterRecreation() {
		login(NURSE, PWD);
		MingShiDetailEntry teacher = new Gson().fromJson(data(ask("doctorForNurseGroup/getDoctorDetail", "userId", NURSE, "id", "1")), MingShiDetailEntry.class);
		ActivityController<TeacherDetailsAtivity> c = Robolectric.buildActivity(TeacherDetailsAtivity.class, new Intent(RuntimeEnvironment.getApplication(), TeacherDetailsAtivity.class)
				.putExtra("docdetail", teacher).putExtra("docid", teacher.getUid())).setup();
		click(c.get(), R.id.course_information);
		see(c.get(), "3. 心电监护常见波形识别");
		// After recreation, the introduction tab must hide the restored course list.
		c.recreate();
		click(c.get(), R.id.teacher_introduce);
		see(c.get(), "王丽华");
		assertFalse(shows(c.get(), "3. 心电监护常见波形识别"));
	}

	@Test
	public void emptyListsAndRefusals() {
		login(NURSE, PWD);
		// nothing collected yet
		ShadowToast.reset();
		// Each collection screen toasts on an empty list; toasts are reset between screens so each
		// check sees only its own.
		start(MyInformationActivity.class);
		toast("暂无数据");
		ShadowToast.reset();
		start(MyTeacherActivity.class);
		toast("暂无数据");
		ShadowToast.reset();
		start(MyVideoActivity.class);
		toast("暂无数据");

		// a row always asks to follow: the second time the server refuses
		NgMainTabActivity main = teachersTab(R.id.mingshi_tv);
		see(main, "王丽华");
		View row = find(main.findViewById(R.id.hulimingshi_List), AdapterView.class).getChildAt(1);
		ShadowToast.reset();
		// Following the same row twice triggers a server refusal on the second attempt, with its
		// own toast.
		row.findViewById(R.id.collect_linear).performClick();
		toast("关注成功");
		ShadowToast.reset();
		row.findViewById(R.id.collect_linear).performClick();
		toast("已经关注过了");

		ShadowToast.reset();
		// Article id 999 is unknown, and the detail screen reports it.
		open(MainDailyHotPostDetailActivity.class, "id", "999");
		toast("文章不存在");
	}
}
