/*
 * Runs the exam jobs end to end under Robolectric. Screens log in, ask the per-test server and act
 * on its replies, and the tests drive them with clicks, list taps and touch drags. After each step
 * they idle the main looper until a toast, a text or a started intent appears. A screen that
 * another screen would start is either taken with next(), which creates it from the real intent,
 * or started directly with hand-built extras. offline() points the shared base URL at a closed
 * port, so every later request in that test fails.
 */
package com.rendatia.hsjt;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendatia.bhbase.component.Config;
import com.rendatia.hsjt.activity.AnswerSheetActivity;
import com.rendatia.hsjt.activity.ChapterClassificationActivity;
import com.rendatia.hsjt.activity.ErrerQusetionActivity;
import com.rendatia.hsjt.activity.ExaminationQuestionsActivity;
import com.rendatia.hsjt.activity.ExaminationTechniqueActivity;
import com.rendatia.hsjt.activity.KaoDianSuJiActivity;
import com.rendatia.hsjt.activity.KaoShiDaGangActivity;
import com.rendatia.hsjt.activity.KaoShiJingYanActivity;
import com.rendatia.hsjt.activity.KaoTiBiDuActivity;
import com.rendatia.hsjt.activity.LoginActivity;
import com.rendatia.hsjt.activity.NgMainTabActivity;
import com.rendatia.hsjt.activity.RandomPracticeActivity;
import com.rendatia.hsjt.activity.RandomQusetionActivity;
import com.rendatia.hsjt.activity.ResultActivity;
import com.rendatia.hsjt.activity.SimulationTestActivity;
import com.rendatia.hsjt.activity.SimulationTestTypeActivity;
import com.rendatia.hsjt.activity.SimulationTypeActivity;
import com.rendatia.hsjt.activity.TipOfDayActivity;
import com.rendatia.hsjt.activity.collection.WrongTopicActivity;
import com.rendatia.hsjt.customViews.RoundOrangeProgressBar;
import com.rendatia.hsjt.entity.QuestionEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/** Jobs E1 to E11: the exam tab, past papers, chapter practice, answer sheet, results, collected questions, tips. */
public class ExamJobsTest extends AppTestBase {

	/**
	 * Paper title and the two questions of the two-question 护师 section; several tests reach those
	 * questions through section().
	 */
	static final String PAPER = "2024年护士执业资格考试真题";
	static final String Q221 = "正常成人每日尿量约为", Q222 = "血清钾的正常值为";

	/**
	 * Runs 50 ms of looper time so posted layout and click work settles before views are read.
	 */
	static void frames() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/**
	 * Returns View.VISIBLE, INVISIBLE or GONE for the view with this id.
	 */
	static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/** The texts the rows of a list or grid show, in order. */
	static List<String> rows(ViewGroup list) {
		// Settles the layout first, because a list or grid only has child views for rows that have
		// been laid out.
		frames();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) collect(list.getChildAt(i), out);
		return out;
	}

	/**
	 * Depth-first like AppStart.print: a hidden view hides its whole subtree, and empty texts are
	 * skipped, so a row with a name and a count gives two entries.
	 */
	static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** Taps row pos (header rows counted) of a list or grid. */
	static void pick(AbsListView list, int pos) {
		frames();
		// Child views exist only for visible rows, so the child index is the position minus the
		// first visible position; for example, position 2 with row 0 at the top is child 2.
		list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
		frames();
	}

	static void pick(Activity a, int id, int pos) {
		pick((AbsListView) a.findViewById(id), pos);
	}

	static PopupWindow popup() {
		// Robolectric's record of the most recent popup window the app created.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Picks a level in the top bar's level popup. */
	static void level(Activity a, int index) {
		// The popup from before the click is kept so the wait below only ends on a newly created
		// popup that is showing.
		PopupWindow before = popup();
		click(a, R.id.prj_top_right_tv);
		idleUntil(() -> popup() != before && popup().isShowing());
		ListView levels = popup().getContentView().findViewById(R.id.tv_nurse_type);
		// Indexes 0, 1 and 2 pick these three levels in this order.
		assertEquals(asList("初级护士", "护师", "主管护师"), rows(levels));
		pick(levels, index);
	}

	/** Logs in; the main screen it opens is taken off the started list. */
	static void signIn() {
		// The login's started main screen is consumed and never created; the tests then start the
		// screens they need directly, and those screens rely on the stored login.
		assertEquals(NgMainTabActivity.class.getName(), nextIntent(login("13800000001", "123456")).getComponent().getClassName());
	}

	static NgMainTabActivity examTab() {
		NgMainTabActivity main = start(NgMainTabActivity.class);
		// Index 2 of the five tabs is the exam tab.
		tab(main, 2);
		return main;
	}

	/**
	 * Opens a past-paper section with the extras the section list would pass; for example,
	 * ("基础知识", "2", "护师") is the two-question 护师 section that e2 reaches by tapping.
	 */
	static SimulationTypeActivity section(String type, String cont, String level) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SimulationTypeActivity.class);
		return start(SimulationTypeActivity.class, i.putExtra("name", PAPER).putExtra("type", type).putExtra("cont", cont).putExtra("level", level));
	}

	static void waitQuestion(Activity a, int id, String q) {
		idleUntil(() -> text(a, id).equals(q));
	}

	/** Waits for the first tick of the stopwatch in the title. */
	static String tick(Activity a) {
		// 00:00:00 is excluded so that the stopwatch has advanced at least once before this
		// returns.
		idleUntil(() -> title(a).matches("\\d\\d:\\d\\d:\\d\\d") && !title(a).equals("00:00:00"));
		return title(a);
	}

	/** Drags a finger up (dy < 0) or down over the view. */
	static void drag(View v, int dy) {
		// Sends a down event at mid-height, four moves at quarter steps and an up event at the
		// full offset; for example, with a height of 1000 and dy 300, y goes 500, 575, 650, 725,
		// 800 and then up at 800, over 50 ms.
		long t = SystemClock.uptimeMillis();
		int y = v.getHeight() / 2;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int k = 1; k <= 4; k++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, 10, y + dy * k / 4f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y + dy, 0));
	}

	/** The network goes down: requests from now on fail. */
	static void offline() throws Exception {
		// The socket takes a free port and closes it when the try block ends, so the base URL then
		// names a port with nothing listening on it.
		try (ServerSocket closed = new ServerSocket(0)) {
			Config.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		}
	}

	/** Waits for the reload dialog of a failed request and closes it with Back, staying on the screen. */
	static void closeReload() {
		// The dialog is recognised by its reload layout, so an unrelated dialog does not end the
		// wait.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ui_httpreload_rl) != null);
		Dialog reload = ShadowDialog.getLatestDialog();
		reload.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(reload.isShowing());
	}

	/** Opens the screen, waits for its stopwatch to tick, closes the screen: its title ticks no more. */
	static <T extends Activity> void leaveAfterATick(Class<T> cls, Intent i) throws Exception {
		// setup() runs create, start and resume, so the stopwatch is running when tick() waits for
		// it.
		ActivityController<T> screen = Robolectric.buildActivity(cls, i).setup();
		tick(screen.get());
		screen.pause().stop().destroy();
		// The real sleep and the frames let any tick that was already queued run before the title
		// is read.
		Thread.sleep(100);
		frames();
		String shown = title(screen.get());
		// If the stopwatch were still running, the 1.5 s of real time plus the next frames would
		// change the title.
		Thread.sleep(1500);
		frames();
		assertEquals(shown, title(screen.get()));
	}

	@Test
	public void e1_examTabDateRingAndTiles() throws Exception {
		// Moves the fixed exam time forward a year at a time until it lies in the future; the
		// screen is expected to show this date.
		LocalDateTime exam = LocalDateTime.of(2027, 4, 17, 9, 0);
		while (exam.isBefore(LocalDateTime.now())) exam = exam.plusYears(1);
		NgMainTabActivity main = examTab();
		idleUntil(() -> text(main, R.id.tv_test_date).length() > 5);
		assertEquals("考试时间：" + exam.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日 HH:mm:ss")), text(main, R.id.tv_test_date));
		// The ring's day count is a private field, so it is read by reflection and must equal the
		// whole days from today to the exam day.
		Field days = RoundOrangeProgressBar.class.getDeclaredField("mDates");
		days.setAccessible(true);
		assertEquals(ChronoUnit.DAYS.between(LocalDate.now(), exam.toLocalDate()), days.getInt(main.findViewById(R.id.round_orange_progress)));
		// No user is stored yet, because setup clears it, so a tile sends the user to login and
		// the main screen finishes.
		click(main, R.id.rtv_monikapshi);
		assertEquals(LoginActivity.class.getName(), nextIntent(main).getComponent().getClassName());
		assertTrue(main.isFinishing());

		signIn();
		NgMainTabActivity in = examTab();
		int[] tiles = {R.id.rtv_monikapshi, R.id.rtv_suijilianxi, R.id.rtv_zhangjielianxi, R.id.rtv_kaoshijiqiao};
		Class<?>[] screens = {SimulationTestTypeActivity.class, WrongTopicActivity.class, ChapterClassificationActivity.class, ExaminationTechniqueActivity.class};
		// nextIntent consumes each started intent, so every click is checked against its own
		// screen.
		for (int k = 0; k < tiles.length; k++) {
			click(in, tiles[k]);
			assertEquals(screens[k].getName(), nextIntent(in).getComponent().getClassName());
		}
	}

	@Test
	public void e2_pastPaperLevelSectionsAndAnswering() {
		signIn();
		NgMainTabActivity main = examTab();
		click(main, R.id.rtv_monikapshi);
		SimulationTestTypeActivity papers = next(main, SimulationTestTypeActivity.class);
		ListView paperList = papers.findViewById(R.id.lv_sim_test_type);
		// The paper list is read only after both rows have loaded.
		idleUntil(() -> rows(paperList).size() == 2);
		assertEquals(asList(PAPER, "2023年护士执业资格考试真题"), rows(paperList));
		pick(paperList, 0);
		SimulationTestActivity sections = next(papers, SimulationTestActivity.class);
		ListView sectionList = sections.findViewById(R.id.lv_simulation_test);
		toast("请求成功");
		assertEquals(asList("专业实务", "0/3题", "实践能力", "0/3题"), rows(sectionList));
		// Picking level 1 reloads the sections; only one section with two questions remains, and
		// the top bar shows the chosen level.
		level(sections, 1);
		idleUntil(() -> rows(sectionList).equals(asList("基础知识", "0/2题")));
		assertEquals("护师", text(sections, R.id.prj_top_right_tv));
		pick(sectionList, 0);

		SimulationTypeActivity run = next(sections, SimulationTypeActivity.class);
		waitQuestion(run, R.id.tv_sim_qustion, Q221);
		// The question counter is shown on the favourite toggle.
		assertEquals("1/2", text(run, R.id.cktv_mn_shouchang));
		tick(run);
		click(run, R.id.bt_sim_top_ti);
		// Previous on the first question stays put and only shows a toast.
		assertEquals("已经是第一题啦", ShadowToast.getTextOfLatestToast());
		click(run, R.id.bt_sim_show_or_hide);
		assertEquals(View.VISIBLE, shown(run, R.id.ly_sim_show_hide));
		click(run, R.id.bt_sim_show_or_hide);
		assertEquals(View.GONE, shown(run, R.id.ly_sim_show_hide));
		pick(run, R.id.lv_sim_answer_list, 0); // wrong: the analysis opens, the question stays
		assertEquals(View.VISIBLE, shown(run, R.id.ly_sim_show_hide));
		assertEquals("B", text(run, R.id.tv_sim_answerNo));
		assertEquals("正常成人24小时尿量为1000～2000ml。", text(run, R.id.tv_sim_describe));
		assertEquals(Q221, text(run, R.id.tv_sim_qustion));
		pick(run, R.id.lv_sim_answer_list, 1); // right: on to the next question
		assertEquals(Q222, text(run, R.id.tv_sim_qustion));
		assertEquals(View.GONE, shown(run, R.id.ly_sim_show_hide));
		click(run, R.id.bt_sim_top_ti);
		assertEquals(Q221, text(run, R.id.tv_sim_qustion));
		click(run, R.id.bt_sim_botom_ti);
		assertEquals("2/2", text(run, R.id.cktv_mn_shouchang));
		click(run, R.id.bt_sim_botom_ti); // next on the last question submits, but one is unanswered
		// showedToast searches every toast shown so far, while the check below reads only the
		// newest, so the last-question toast came first and the unfinished warning came after it.
		assertTrue(ShadowToast.showedToast("这已经是最后一题了"));
		assertEquals("你还没有做完哦！", ShadowToast.getTextOfLatestToast());
		frames();
		// Nothing is submitted, so no result screen starts.
		assertNull(shadowOf(run).getNextStartedActivity());
	}

	@Test
	public void e2_paperListFollowsTheLevel() {
		signIn();
		SimulationTestTypeActivity papers = start(SimulationTestTypeActivity.class);
		ListView paperList = papers.findViewById(R.id.lv_sim_test_type);
		idleUntil(() -> rows(paperList).size() == 2);
		level(papers, 1);
		idleUntil(() -> rows(paperList).size() == 1);
		assertEquals(asList(PAPER), rows(paperList));
		// Level 2 has no papers, so the rows from level 1 stay in the list and row 0 still opens
		// that paper.
		level(papers, 2); // no paper at this level: the list stays as it was
		toast("暂无数据");
		pick(paperList, 0);
		assertEquals(PAPER, nextIntent(papers).getStringExtra("name"));
	}

	@Test
	public void e3_levelPickEmptiesTheChapterRowsUntilItsReply() throws Exception {
		signIn();
		ChapterClassificationActivity chapters = start(ChapterClassificationActivity.class);
		ListView list = chapters.findViewById(R.id.lv_chapter_classification);
		// Six texts: three chapters, each with a name and a count.
		idleUntil(() -> rows(list).size() == 6);
		level(chapters, 1);
		idleUntil(() -> rows(list).equals(asList("妇产科护理学", "0/3题")));
		// With requests failing, picking level 0 clears the rows; the failed reply adds none back,
		// so the list stays empty after the dialog closes.
		offline();
		level(chapters, 0);
		closeReload();
		assertEquals(asList(), rows(list));
	}

	@Test
	public void e3_chapterPracticeGivesInstantFeedback() {
		signIn();
		NgMainTabActivity main = examTab();
		click(main, R.id.rtv_zhangjielianxi);
		ChapterClassificationActivity chapters = next(main, ChapterClassificationActivity.class);
		ListView list = chapters.findViewById(R.id.lv_chapter_classification);
		idleUntil(() -> rows(list).size() == 6);
		assertEquals(asList("基础护理学", "0/4题", "内科护理学", "0/4题", "外科护理学", "0/4题"), rows(list));
		level(chapters, 2);
		// Level 2 has a single chapter with two questions.
		idleUntil(() -> rows(list).equals(asList("护理管理学", "0/2题")));
		pick(list, 0);

		ExaminationQuestionsActivity eq = next(chapters, ExaminationQuestionsActivity.class);
		waitQuestion(eq, R.id.tv_qustion, "护理质量管理中PDCA循环的C代表");
		pick(eq, R.id.lv_answer_list, 0); // wrong
		assertEquals(View.VISIBLE, shown(eq, R.id.ly_show_hide));
		assertEquals("C", text(eq, R.id.tv_answerNo));
		assertTrue(text(eq, R.id.tv_describe).startsWith("PDCA即计划"));
		pick(eq, R.id.lv_answer_list, 2); // right
		assertEquals("病区管理中，护士长的管理幅度以多少人为宜", text(eq, R.id.tv_qustion));
		assertEquals(View.GONE, shown(eq, R.id.ly_show_hide));
		// The counter shows the second of two questions, so a right answer moved one question on.
		assertEquals("2/2", text(eq, R.id.cktv_shouchang));
	}

	@Test
	public void e4_answerSheetJumpsAndSubmitsAnywayWithEveryAnswer() {
		signIn();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ExaminationQuestionsActivity.class);
		// The extras name the 妇产科护理学 chapter with its count of 3, as the chapter list shows it at
		// level 1.
		ExaminationQuestionsActivity eq = start(ExaminationQuestionsActivity.class, open.putExtra("type", "妇产科护理学").putExtra("cont", "3"));
		waitQuestion(eq, R.id.tv_qustion, "正常足月分娩时，胎头进入骨盆入口时的衔接径线是");
		tick(eq);
		pick(eq, R.id.lv_answer_list, 2); // right

		click(eq, R.id.prj_top_right_tv);
		Intent toSheet = nextIntent(eq);
		AnswerSheetActivity sheet = start(AnswerSheetActivity.class, toSheet);
		assertEquals("答题卡", title(sheet));
		ViewGroup grid = sheet.findViewById(R.id.gv_anwer_sheet);
		assertEquals(asList("1", "2", "3"), rows(grid));
		// Cell 1 is marked because its question has been answered; cell 2 has not.
		assertTrue(grid.getChildAt(0).findViewById(R.id.tv_answer_sheet).isSelected());
		assertFalse(grid.getChildAt(1).findViewById(R.id.tv_answer_sheet).isSelected());
		// Tapping cell 3 finishes the sheet with a result, and receiveResult hands that result to
		// the question screen as onActivityResult would, which jumps to question 3.
		pick(sheet, R.id.gv_anwer_sheet, 2);
		assertTrue(sheet.isFinishing());
		shadowOf(eq).receiveResult(toSheet, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
		assertEquals("妊娠期高血压疾病解痉首选的药物是", text(eq, R.id.tv_qustion));

		click(eq, R.id.prj_top_right_tv);
		toSheet = nextIntent(eq);
		// The elapsed time travels to the sheet in this extra and is later shown unchanged on the
		// result screen.
		String time = toSheet.getStringExtra("shijian");
		sheet = start(AnswerSheetActivity.class, toSheet);
		click(sheet, R.id.bt_answer_submit);
		PopupWindow ask = popup();
		assertTrue(ask.isShowing());
		// The No button only closes the popup; the second submit is confirmed with the Yes button.
		ask.getContentView().findViewById(R.id.ctv_fou_no).performClick();
		assertFalse(ask.isShowing());
		click(sheet, R.id.bt_answer_submit);
		popup().getContentView().findViewById(R.id.ctv_shi_ok).performClick();
		toast("提交成功，答对1题，答错2题"); // the answered question is saved too
		ResultActivity result = next(sheet, ResultActivity.class);
		assertEquals("1", text(result, R.id.tv_answer_ok_count));
		assertEquals("2", text(result, R.id.tv_answer_err_count));
		assertTrue(time.matches("\\d\\d:\\d\\d:\\d\\d"));
		assertEquals(time, text(result, R.id.tv_answer_date));
	}

	@Test
	public void e5_submitShowsCountsTimeReviewAndCollectsTheWrongOnes() {
		signIn();
		// The same two-question 护师 section as in e2, opened directly.
		SimulationTypeActivity run = section("基础知识", "2", "护师");
		waitQuestion(run, R.id.tv_sim_qustion, Q221);
		tick(run);
		pick(run, R.id.lv_sim_answer_list, 1); // right
		pick(run, R.id.lv_sim_answer_list, 0); // wrong, on the last question: submits
		toast("提交成功，答对1题，答错1题");
		ResultActivity result = next(run, ResultActivity.class);
		assertEquals("结果", title(result));
		assertEquals("1", text(result, R.id.tv_answer_ok_count));
		assertEquals("1", text(result, R.id.tv_answer_err_count));
		assertTrue(text(result, R.id.tv_answer_date).matches("\\d\\d:\\d\\d:\\d\\d"));
		// Only the wrongly answered question is offered for review.
		click(result, R.id.look_err_ti);
		ErrerQusetionActivity review = next(result, ErrerQusetionActivity.class);
		assertEquals(Q222, text(review, R.id.tv_err_qustion));
		// The collect button stores the wrong question, which must then show up in the collected
		// list.
		click(result, R.id.look_update_ti);
		toast("已收藏1道错题");
		WrongTopicActivity collected = start(WrongTopicActivity.class);
		idleUntil(() -> rows(collected.findViewById(R.id.error_question_pullrefreshlv)).contains(Q222));
	}

	@Test
	public void e5_allRightLeavesNothingToReviewOrCollect() {
		signIn();
		SimulationTypeActivity run = section("基础知识", "2", "护师");
		waitQuestion(run, R.id.tv_sim_qustion, Q221);
		pick(run, R.id.lv_sim_answer_list, 1);
		pick(run, R.id.lv_sim_answer_list, 1);
		toast("提交成功，答对2题，答错0题");
		ResultActivity result = next(run, ResultActivity.class);
		assertEquals("0", text(result, R.id.tv_answer_err_count));
		click(result, R.id.look_err_ti);
		// With no wrong questions, review shows a toast and starts nothing.
		assertEquals("暂无错题", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(result).getNextStartedActivity());
		click(result, R.id.look_update_ti);
		toast("没有新的错题需要收藏");
	}

	@Test
	public void e6_favouriteAndUnfavouriteTheQuestion() {
		signIn();
		SimulationTypeActivity run = section("基础知识", "2", "护师");
		waitQuestion(run, R.id.tv_sim_qustion, Q221);
		CheckedTextView star = run.findViewById(R.id.cktv_mn_shouchang);
		assertFalse(star.isChecked());
		star.performClick();
		toast("收藏成功");
		assertTrue(star.isChecked());

		// A fresh screen for the same question starts checked, so the favourite came back from the
		// server.
		SimulationTypeActivity again = section("基础知识", "2", "护师");
		waitQuestion(again, R.id.tv_sim_qustion, Q221);
		CheckedTextView star2 = again.findViewById(R.id.cktv_mn_shouchang);
		assertTrue(star2.isChecked()); // the server holds it
		star2.performClick();
		toast("取消收藏成功");
		assertFalse(star2.isChecked());
		start(WrongTopicActivity.class);
		// After unfavouriting, the collected list is empty.
		toast("暂无数据");
	}

	@Test
	public void e7_collectedQuestionsPageAndOpenTheReview() {
		signIn();
		NgMainTabActivity main = examTab();
		click(main, R.id.rtv_suijilianxi);
		WrongTopicActivity topics = next(main, WrongTopicActivity.class);
		assertEquals("错题练习", title(topics));
		toast("暂无数据");
		ViewGroup ptr = topics.findViewById(R.id.error_question_pullrefreshlv);
		// The pull-to-refresh wrapper holds the list as its first child.
		ListView list = (ListView) ptr.getChildAt(0);
		// toast() matches any toast shown since the last reset, so resetting here makes it wait
		// for the reply to this pull.
		ShadowToast.reset();
		drag(ptr, 300); // pull down: still nothing collected
		toast("暂无数据");

		// Seven questions carrying only ids are passed to a result screen started directly, and
		// its collect button stores all seven.
		ArrayList<QuestionEntity> wrong = new ArrayList<>();
		for (String id : asList("101", "102", "103", "104", "111", "112", "113")) {
			QuestionEntity q = new QuestionEntity();
			q.setId(id);
			wrong.add(q);
		}
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
		ResultActivity result = start(ResultActivity.class, i.putExtra("errorList", (Serializable) wrong).putExtra("okList", new ArrayList<QuestionEntity>()));
		click(result, R.id.look_update_ti);
		toast("已收藏7道错题");

		drag(ptr, 300); // after the empty reply, a pull down loads the first page
		// The first page shows five texts; its first two are question texts.
		idleUntil(() -> rows(list).size() == 5);
		assertEquals(asList("糖尿病患者发生低血糖时，首先应", "心绞痛发作时首选的药物是"), rows(list).subList(0, 2));
		drag(ptr, -300); // pull up: the next page
		idleUntil(() -> rows(list).size() == 7);
		drag(ptr, 300); // pull down: back to the first page
		idleUntil(() -> rows(list).size() == 5);
		// Position 1 counts the header row, so this taps the first question shown.
		pick(list, 1);
		ErrerQusetionActivity review = next(topics, ErrerQusetionActivity.class);
		assertEquals("糖尿病患者发生低血糖时，首先应", text(review, R.id.tv_err_qustion));
		assertEquals("B", text(review, R.id.tv_err_answerNo));
		// A review opened from the list is read-only for one question: both navigation buttons are
		// hidden.
		assertEquals(View.GONE, shown(review, R.id.bt_err_top_ti));
		assertEquals(View.GONE, shown(review, R.id.bt_err_botom_ti));
	}

	@Test
	public void e8_reviewPagesThroughTheWrongOnesReadOnly() {
		signIn();
		// The three-question section at level 0; a wrong pick keeps the question, so Next is used
		// to move on.
		SimulationTypeActivity run = section("实践能力", "3", "初级护士");
		idleUntil(() -> text(run, R.id.cktv_mn_shouchang).equals("1/3"));
		for (int k = 0; k < 2; k++) {
			pick(run, R.id.lv_sim_answer_list, 0);
			click(run, R.id.bt_sim_botom_ti);
		}
		// A wrong pick on the last question submits, giving 0 right and 3 wrong.
		pick(run, R.id.lv_sim_answer_list, 0);
		toast("提交成功，答对0题，答错3题");
		ResultActivity result = next(run, ResultActivity.class);
		click(result, R.id.look_err_ti);
		ErrerQusetionActivity review = next(result, ErrerQusetionActivity.class);
		assertEquals("为患者吸痰时，每次吸痰时间不超过", text(review, R.id.tv_err_qustion));
		click(review, R.id.bt_err_top_ti);
		assertEquals("已经是第一题啦", ShadowToast.getTextOfLatestToast());
		// Two Nexts reach the third wrong question; one more only shows the last-question toast.
		click(review, R.id.bt_err_botom_ti);
		click(review, R.id.bt_err_botom_ti);
		assertEquals("心肺复苏时胸外按压的频率为每分钟", text(review, R.id.tv_err_qustion));
		click(review, R.id.bt_err_botom_ti);
		assertEquals("这已经是最后一题了", ShadowToast.getTextOfLatestToast());
		assertEquals("C", text(review, R.id.tv_err_answerNo));
		click(review, R.id.bt_err_show_or_hide);
		assertEquals(View.VISIBLE, shown(review, R.id.ly_err_show_hide));
		List<String> options = rows(review.findViewById(R.id.lv_err_answer_list));
		// Picking an option in review changes no row and starts nothing.
		pick(review, R.id.lv_err_answer_list, 1);
		assertEquals(options, rows(review.findViewById(R.id.lv_err_answer_list)));
		assertNull(shadowOf(review).getNextStartedActivity());
	}

	@Test
	public void e9_examTipsOpenFourPages() {
		signIn();
		NgMainTabActivity main = examTab();
		click(main, R.id.rtv_kaoshijiqiao);
		ExaminationTechniqueActivity tips = next(main, ExaminationTechniqueActivity.class);
		assertEquals("考试技巧", title(tips));
		int[] rows = {R.id.rl_kaotibidu, R.id.rl_kaodiansuji, R.id.rl_kaoshijingyan, R.id.rl_kaoshidagang};
		Class<?>[] pages = {KaoTiBiDuActivity.class, KaoDianSuJiActivity.class, KaoShiJingYanActivity.class, KaoShiDaGangActivity.class};
		int[] webs = {R.id.wed_bidu, R.id.wed_suji, R.id.wed_jingyan, R.id.wed_dagang};
		String[] titles = {"考试必读", "考点速记", "考试经验", "考试大纲"};
		String[] urls = {"kqbd", "kdsj", "ksjy", "ksdg"};
		// Each row opens its page, whose web view must have loaded the matching path.
		for (int k = 0; k < 4; k++) {
			click(tips, rows[k]);
			@SuppressWarnings("unchecked")
			Activity page = next(tips, (Class<Activity>) pages[k]);
			assertEquals(titles[k], title(page));
			WebView web = page.findViewById(webs[k]);
			assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/nurse/" + urls[k] + ".jsf"));
		}
	}

	@Test
	public void e10_randomPracticeDrawsTenAndSubmits() {
		signIn();
		RandomPracticeActivity practice = start(RandomPracticeActivity.class);
		assertEquals("随机练习", title(practice));
		assertEquals("0/10题", text(practice, R.id.tv_random_text));
		click(practice, R.id.rl_random_click);
		RandomQusetionActivity run = next(practice, RandomQusetionActivity.class);
		idleUntil(() -> text(run, R.id.cktv_rd_shouchang).equals("1/10"));
		// Ten picks of the first option are expected to reach submission, whichever options are
		// right.
		for (int k = 0; k < 10; k++) pick(run, R.id.lv_random_answer_list, 0);
		// String.valueOf turns a missing toast into "null" so startsWith does not throw while
		// waiting.
		idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("提交成功"));
		ResultActivity result = next(run, ResultActivity.class);
		assertEquals(10, Integer.parseInt(text(result, R.id.tv_answer_ok_count)) + Integer.parseInt(text(result, R.id.tv_answer_err_count)));
	}

	@Test
	public void e10_randomPracticeWithNoQuestionsSaysNoData() throws Exception {
		signIn();
		// Requests fail from the start, so the screen has no questions; both the favourite toggle
		// and Next then only show the no-data toast.
		offline();
		RandomQusetionActivity run = start(RandomQusetionActivity.class);
		closeReload();
		click(run, R.id.cktv_rd_shouchang);
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		click(run, R.id.bt_random_botom_ti);
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stopwatchesStopWhenTheirScreenCloses() throws Exception {
		signIn();
		// Each of the three stopwatch screens is opened, ticked and closed in turn.
		Intent eq = new Intent(RuntimeEnvironment.getApplication(), ExaminationQuestionsActivity.class);
		leaveAfterATick(ExaminationQuestionsActivity.class, eq.putExtra("type", "妇产科护理学").putExtra("cont", "3"));
		Intent sta = new Intent(RuntimeEnvironment.getApplication(), SimulationTypeActivity.class);
		leaveAfterATick(SimulationTypeActivity.class, sta.putExtra("name", PAPER).putExtra("type", "基础知识").putExtra("cont", "2").putExtra("level", "护师"));
		leaveAfterATick(RandomQusetionActivity.class, new Intent(RuntimeEnvironment.getApplication(), RandomQusetionActivity.class));
	}

	@Test
	public void e11_tipOfTheDay() {
		// Runs without signing in.
		TipOfDayActivity tip = start(TipOfDayActivity.class);
		assertEquals("文章详情", title(tip));
		assertTrue(rows(tip.findViewById(R.id.view_container)).contains("每日一题"));
	}

	@Test
	public void emptyListsShowNoData() {
		signIn();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SimulationTestActivity.class);
		// Opens the sections of the second paper directly, as the paper list would.
		SimulationTestActivity sections = start(SimulationTestActivity.class, i.putExtra("name", "2023年护士执业资格考试真题"));
		toast("请求成功");
		// Cleared so the wait below needs a new no-data toast after the level pick.
		ShadowToast.reset();
		level(sections, 1);
		toast("暂无数据");
		assertEquals(asList(), rows(sections.findViewById(R.id.lv_simulation_test)));
	}
}
