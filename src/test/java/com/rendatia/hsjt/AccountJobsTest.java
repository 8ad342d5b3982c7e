/*
 * Drives the account and settings screens under Robolectric against the test server. It types into
 * fields, clicks views and feeds activity results, then checks the toasts shown, the next activity
 * started, saved preferences, and server records read back through ask() or, for feedback, by
 * reflection. Setup accounts are made with direct ask() calls rather than through the screens.
 * Every test starts with both profile screens' static _imagePath cleared, because uploadedUrl
 * polls that field. The checks helper runs a table of bad inputs and requires each to give exactly
 * one toast and no screen change, and smsCode reads the sent code back from the SMSSDK log tag.
 */
package com.rendatia.hsjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rendatia.bhbase.component.Config;
import com.rendatia.bhbase.utils.GlobalParams;
import com.rendatia.hsjt.activity.AboutUsActivity;
import com.rendatia.hsjt.activity.FeedBackActivity;
import com.rendatia.hsjt.activity.ForgetPWActivity;
import com.rendatia.hsjt.activity.IdentInfoActivity;
import com.rendatia.hsjt.activity.LoginActivity;
import com.rendatia.hsjt.activity.My_SettingsActivity;
import com.rendatia.hsjt.activity.NgMainTabActivity;
import com.rendatia.hsjt.activity.PerfectInfoActivity;
import com.rendatia.hsjt.activity.PersonalInformationActivity;
import com.rendatia.hsjt.activity.RegisterActivity;
import com.rendatia.hsjt.activity.UserGuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.List;

/** Account and settings jobs A1 to A12 and S5. */
public class AccountJobsTest extends AppTestBase {

	@Before
	public void freshAvatars() throws Exception {
		// Both profile screens keep the last upload in a static field; start each test without one.
		setStatic(PerfectInfoActivity.class, "_imagePath", "");
		// The two screens start from different empty values, "" and null; uploadedUrl waits for a
		// value that is neither, so both count as no upload yet.
		setStatic(PersonalInformationActivity.class, "_imagePath", null);
	}

	@Test
	public void a1_phoneLogin() {
		LoginActivity login = login("13800000002", "123456");
		next(login, NgMainTabActivity.class);
		// The logged-in account is kept in GlobalParams for the rest of the app.
		assertEquals("13800000002", GlobalParams.getInstance().getUser().getAccount());
	}

	@Test
	public void a1_loginChecksAndRefusals() {
		LoginActivity login = start(LoginActivity.class);
		// Rows run from an empty phone to a short password; the last row leaves the phone at
		// 13800000001 for the wrong-password try below.
		checks(login, R.id.ngLogin, new int[] {R.id.ng_user, R.id.ng_pwd},
				new String[] {"", "123456"}, "请您输入手机号！",
				new String[] {"1380000000", "123456"}, "请输入正确的手机号！",
				new String[] {"13800000001", ""}, "请您输入密码！",
				new String[] {"13800000001", "12345"}, "密码不能小于6位");
		// Only the password is retyped, so this is a known account with a wrong password.
		type(login, R.id.ng_pwd, "654321");
		click(login, R.id.ngLogin);
		toast("账号或密码错误");
		// The password stays 654321; an unknown phone is refused with its own message.
		type(login, R.id.ng_user, "13900000009");
		click(login, R.id.ngLogin);
		toast("该用户不存在");
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void a2_thirdPartyLogin() {
		int[] buttons = {R.id.login_wechat, R.id.login_weibo, R.id.login_qq};
		for (int i = 0; i < 3; i++) {
			// Cleared each round, so the awaited toast belongs to this round's login.
			ShadowToast.reset();
			LoginActivity login = start(LoginActivity.class);
			click(login, buttons[i]);
			toast("登录成功");
			// A new third-party account has no profile yet.
			next(login, PerfectInfoActivity.class);
		}
	}

	@Test
	public void a3_afterLoginRouting() {
		// Profile done, verification approved: the status is fetched and stored, then the main screen.
		LoginActivity login = login("13800000003", "123456");
		next(login, NgMainTabActivity.class);
		// Both flags are stored per phone, the key being the flag name followed by the account.
		assertEquals("2", pref("PERSONAL_WSZL_FLAG13800000003"));
		assertEquals("2", pref("NURSE_RZ_FLAG13800000003"));
		// Profile done, no verification record: main screen, nothing stored.
		ask("Login/registerByPhone", "phone", "13700000001", "password", "abcdef");
		ask("Login/updatePersonalInfo", "userId", "13700000001", "fullname", "赵云", "gender", "1");
		ShadowToast.reset();
		login = login("13700000001", "abcdef");
		next(login, NgMainTabActivity.class);
		assertEquals("1", pref("PERSONAL_WSZL_FLAG13700000001"));
		// pref returns null for a missing key, so "" shows the key was written empty rather than
		// skipped.
		assertEquals("", pref("NURSE_RZ_FLAG13700000001"));
		// Profile not done: the profile screen.
		ask("Login/registerByPhone", "phone", "13700000002", "password", "abcdef");
		ShadowToast.reset();
		login = login("13700000002", "abcdef");
		next(login, PerfectInfoActivity.class);
	}

	@Test
	public void a4_registerWithSmsCode() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.ngRegister);
		RegisterActivity reg = next(login, RegisterActivity.class);
		assertEquals("注册", text(reg, R.id.prj_top_text));
		type(reg, R.id.rgPhone, "13712345678");
		click(reg, R.id.bt_huoqupwd);
		toast("验证码发送成功");
		Button getCode = reg.findViewById(R.id.bt_huoqupwd);
		// After one second of countdown, the button reads somewhere from 50 to 59 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(getCode.getText().toString().matches("5\\d秒"));
		type(reg, R.id.rgCode, smsCode("13712345678"));
		type(reg, R.id.rgPassword, "abc12345");
		((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
		// With the agreement box ticked, finishing registers the account and opens the profile
		// screen for this phone.
		click(reg, R.id.rgFinish);
		toast("注册成功,完善资料");
		Intent next = nextIntent(reg);
		assertEquals(PerfectInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13712345678", next.getStringExtra("userId"));
		// The server answers flag 0 for the new account's phone and password.
		assertEquals(0, ask("Login/mobileLogin", "User", "13712345678", "Pwd", "abc12345", "type", "").get("flag").getAsInt());
		// After the full minute the countdown has ended and the button shows its label again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("获取验证码", getCode.getText().toString());
	}

	@Test
	public void a4_registerChecksAndRefusals() {
		RegisterActivity reg = start(RegisterActivity.class);
		checks(reg, R.id.bt_huoqupwd, new int[] {R.id.rgPhone},
				new String[] {""}, "手机号码未填写",
				new String[] {"12345678901"}, "请输入正确的手机号");
		int[] fields = {R.id.rgPhone, R.id.rgCode, R.id.rgPassword};
		// The rows fix the order of the screen's checks: an empty phone is reported before the
		// code and password, a bad phone format only after both pass, and the agreement box last.
		checks(reg, R.id.rgFinish, fields,
				new String[] {"", "1234", "abc123"}, "手机号码未填写",
				new String[] {"13800000001", "", "abc123"}, "验证码未填写",
				new String[] {"13800000001", "1234", "abc12"}, "密码位数不是6~14位",
				new String[] {"12800000001", "1234", "abc123"}, "请输入正确的手机号",
				new String[] {"13800000001", "1234", "abc123"}, "您尚未同意《示例健康协议》");
		((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
		type(reg, R.id.rgPhone, "13800000001");
		click(reg, R.id.bt_huoqupwd);
		toast("验证码发送成功");
		String code = smsCode("13800000001");
		// A code that is sure to differ from the one sent.
		type(reg, R.id.rgCode, code.equals("0000") ? "1111" : "0000");
		click(reg, R.id.rgFinish);
		toast("验证码错误");
		// A phone already registered is refused by the server.
		type(reg, R.id.rgCode, code);
		click(reg, R.id.rgFinish);
		toast("该手机号已注册");
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void a5_resetAndChangePassword() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.ngForget);
		ForgetPWActivity reset = next(login, ForgetPWActivity.class);
		assertEquals("找回密码", text(reset, R.id.prj_top_text));
		// Resets through the login path; the following login proves the new password works.
		changePassword(reset, "13800000002", "newpw1");
		login("13800000002", "newpw1");
		ShadowToast.reset();
		// From settings: 修改密码.
		My_SettingsActivity settings = start(My_SettingsActivity.class);
		click(settings, R.id.settings_retMM_tv);
		ForgetPWActivity change = next(settings, ForgetPWActivity.class);
		assertEquals("修改密码", text(change, R.id.prj_top_text));
		// The same screen, opened from settings with a different title, changes the password again
		// with the same steps.
		changePassword(change, "13800000002", "newpw2");
		ShadowToast.reset();
		login("13800000002", "newpw2");
	}

	@Test
	public void a5_resetChecksAndRefusals() {
		// Opened as it would be from the login screen, through the "open" extra.
		ForgetPWActivity reset = start(ForgetPWActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ForgetPWActivity.class).putExtra("open", "LOGINOPENFORGET"));
		checks(reset, R.id.getyzm, new int[] {R.id.retPwd_tel},
				new String[] {""}, "手机号码未填写",
				new String[] {"1380000000"}, "请输入正确的手机号");
		checks(reset, R.id.retPwd_Finish, new int[] {R.id.retPwd_tel, R.id.retPwd_code, R.id.retPwd_pwd},
				new String[] {"", "1234", "abc123"}, "手机号码未填写",
				new String[] {"13800000001", "1234", "abc"}, "密码位数不是6~14位",
				new String[] {"1380000000", "1234", "abc123"}, "请输入正确的手机号");
		type(reset, R.id.retPwd_tel, "13800000001");
		// The password field still holds abc123 from the last row, so only the code is wrong.
		type(reset, R.id.retPwd_code, "");
		click(reset, R.id.retPwd_Finish);
		toast("验证码错误");
		// A phone nobody registered is refused by the server.
		type(reset, R.id.retPwd_tel, "13912345678");
		click(reset, R.id.getyzm);
		toast("验证码发送成功");
		type(reset, R.id.retPwd_code, smsCode("13912345678"));
		click(reset, R.id.retPwd_Finish);
		toast("该手机号未注册");
		assertFalse(reset.isFinishing());
	}

	@Test
	public void a6_completeProfileWithGalleryAvatar() throws Exception {
		// A fresh account without a profile, so logging in leads to the profile screen.
		ask("Login/registerByPhone", "phone", "13700000003", "password", "abcdef");
		PerfectInfoActivity info = next(login("13700000003", "abcdef"), PerfectInfoActivity.class);
		// With a name but no avatar, the avatar is what is reported missing.
		checks(info, R.id.pINext, new int[] {R.id.perfectInfo_name}, new String[] {"小芳"}, "请上传头像");
		click(info, R.id.perfectInfo_photo);
		popupClick(R.id.photo_album);
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		// The gallery is asked for an image type; the result hands back a file Uri of a small
		// JPEG.
		assertTrue(pick.getType().startsWith("image/"));
		File photo = photoFile(info, "album.jpg");
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Waits until the upload has set the screen's static _imagePath, and checks that the URL
		// serves the image.
		String url = uploadedUrl(PerfectInfoActivity.class);
		// With the avatar in place, an empty name is the next refusal.
		checks(info, R.id.pINext, new int[] {R.id.perfectInfo_name}, new String[] {""}, "请填写昵称");
		type(info, R.id.perfectInfo_name, "小芳");
		type(info, R.id.inviterPhone, "13800000001");
		((RadioButton) info.findViewById(R.id.gender_rg2)).setChecked(true);
		// The second gender button, checked above, is saved as gender "2".
		click(info, R.id.pINext);
		next(info, NgMainTabActivity.class);
		JsonObject saved = data(ask("Login/getPersonalInfo", "userId", "13700000003"));
		assertEquals("小芳", saved.get("fullname").getAsString());
		assertEquals("2", saved.get("gender").getAsString());
		assertEquals(url, saved.get("imagePath").getAsString());
		assertEquals("小芳", GlobalParams.getInstance().getUser().getName());
	}

	@Test
	public void a7_editProfileWithCameraAvatar() throws Exception {
		NgMainTabActivity main = myTab("13800000001");
		TextView name = main.findViewById(R.id.tv_my_de_name);
		assertEquals("13800000001", ((TextView) main.findViewById(R.id.tv_my_de_hope)).getText().toString());
		click(main, R.id.rl_perfectInfo);
		PersonalInformationActivity edit = next(main, PersonalInformationActivity.class);
		// The edit screen loads the profile asynchronously; its fields are read once the name has
		// arrived.
		idleUntil(() -> "王丽".equals(text(edit, R.id.et_personal_name)));
		assertEquals("主管护师", text(edit, R.id.et_personal_zhicheng));
		assertEquals("内科", text(edit, R.id.et_personal_keshi));
		assertEquals("北京协和医院", text(edit, R.id.et_personal_yiyaun));
		assertTrue(((RadioButton) edit.findViewById(R.id.rb_personal_nv)).isChecked());
		// Camera: the storage permission is asked first.
		click(edit, R.id.cv_personal_img);
		popupClick(R.id.photo_camera);
		// The camera is not launched until the storage permission has been requested.
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The grant is recorded in the shadow, then the result is delivered by hand with the
		// request code the screen used.
		edit.onRequestPermissionsResult(shadowOf(edit).getLastRequestedPermission().requestCode,
				new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Plays the camera's part: a JPEG is written to the output Uri the screen supplied.
		copy(photoFile(edit, "camera.jpg"), new File(out.getPath()));
		// No data intent, because the camera's result is the file at the output Uri.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		String url = uploadedUrl(PersonalInformationActivity.class);
		// Padded with spaces; the saved name below has none, so the screen trims it.
		type(edit, R.id.et_personal_name, " 王丽丽 ");
		((RadioButton) edit.findViewById(R.id.rb_personal_nan)).setChecked(true);
		click(edit, R.id.bt_personal_wancheng);
		toast("修改成功");
		assertTrue(edit.isFinishing());
		// The main tab picks up the new name after the edit screen closes.
		idleUntil(() -> name.getText().toString().equals("王丽丽"));
		JsonObject saved = data(ask("Login/getPersonalInfo", "userId", "13800000001"));
		assertEquals("王丽丽", saved.get("fullname").getAsString());
		assertEquals("1", saved.get("gender").getAsString());
		assertEquals(url, saved.get("imagePath").getAsString());
		// Saved again with no new avatar: the avatar stays.
		setStatic(PersonalInformationActivity.class, "_imagePath", null);
		PersonalInformationActivity again = start(PersonalInformationActivity.class);
		idleUntil(() -> "王丽丽".equals(text(again, R.id.et_personal_name)));
		click(again, R.id.bt_personal_wancheng);
		idleUntil(again::isFinishing);
		assertEquals(url, data(ask("Login/getPersonalInfo", "userId", "13800000001")).get("imagePath").getAsString());
	}

	@Test
	public void a7_saveAfterTheProfileFailedToLoad() throws Exception {
		NgMainTabActivity main = myTab("13800000001");
		// Port 0 picks a free port, and closing the socket at the end of the try leaves nothing
		// listening there, so every request fails to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			Config.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		}
		click(main, R.id.rl_perfectInfo);
		PersonalInformationActivity edit = next(main, PersonalInformationActivity.class);
		// The failed load shows a dialog containing the reload view.
		idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ui_httpreload_rl) != null);
		// the user closes the reload dialog with Back; the network is back when the name is saved
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Requests go back to the working server before saving.
		Config.BASE_URL = server.baseUrl();
		type(edit, R.id.et_personal_name, "王丽丽");
		click(edit, R.id.bt_personal_wancheng);
		toast("修改成功");
		assertTrue(edit.isFinishing());
		// The save works even though the profile never loaded.
		assertEquals("王丽丽", data(ask("Login/getPersonalInfo", "userId", "13800000001")).get("fullname").getAsString());
	}

	@Test
	public void a8_nurseVerification() {
		NgMainTabActivity main = myTab("13800000003");
		click(main, R.id.my_indent_tv);
		IdentInfoActivity ident = next(main, IdentInfoActivity.class);
		// The form is prefilled from the account's existing verification record.
		idleUntil(() -> "张敏".equals(text(ident, R.id.perfectInfo_head)));
		assertEquals("110101199505061238", text(ident, R.id.et_identityCard));
		assertEquals("NC2019000789", text(ident, R.id.et_nurseCertificateCard));
		assertEquals("护士", text(ident, R.id.et_title));
		assertEquals("儿科", text(ident, R.id.et_department));
		assertEquals("北京儿童医院", text(ident, R.id.et_hospitalName));
		type(ident, R.id.et_department, "急诊科");
		click(ident, R.id.IIFinish);
		toast("正在认证");
		next(ident, NgMainTabActivity.class);
		JsonObject v = data(ask("doctorVerification/getNurseVerificationInfo", "userId", "13800000003"));
		// Resubmitting sets the record's status to "0" and stores the edited department.
		assertEquals("0", v.get("status").getAsString());
		assertEquals("急诊科", v.get("department").getAsString());
	}

	@Test
	public void a8_verificationChecks() {
		ask("Login/registerByPhone", "phone", "13700000004", "password", "abcdef");
		// nextIntent takes the screen the login started, so that start does not count later.
		nextIntent(login("13700000004", "abcdef"));
		// Opened with no prefill; nothing on the server yet.
		IdentInfoActivity ident = start(IdentInfoActivity.class);
		assertEquals("没有相关资料", ask("doctorVerification/getNurseVerificationInfo", "userId", "13700000004").get("mainData").getAsString());
		int[] fields = {R.id.perfectInfo_head, R.id.et_identityCard, R.id.et_nurseCertificateCard, R.id.et_title, R.id.et_department, R.id.et_hospitalName};
		// A name of one space counts as empty. The last row's ID differs from the earlier rows'
		// only in the final check digit, so only that rule can refuse it.
		checks(ident, R.id.IIFinish, fields,
				new String[] {" ", "", "", "", "", ""}, "姓名不能为空！",
				new String[] {"周洁", "", "", "", "", ""}, "身份证号不能为空！",
				new String[] {"周洁", "110101199001011237", "", "", "", ""}, "护士资格证不能为空！",
				new String[] {"周洁", "110101199001011237", "NC1", "", "", ""}, "职称不能为空！",
				new String[] {"周洁", "110101199001011237", "NC1", "护士", "", ""}, "科室不能为空！",
				new String[] {"周洁", "110101199001011237", "NC1", "护士", "内科", ""}, "所在医院不能为空！",
				new String[] {"周洁", "110101199001011234", "NC1", "护士", "内科", "某医院"}, "请输入正确的身份证号码");
		// None of the refused rows reached the server.
		assertEquals("没有相关资料", ask("doctorVerification/getNurseVerificationInfo", "userId", "13700000004").get("mainData").getAsString());
	}

	@Test
	public void a9_logoutAfterConfirming() {
		NgMainTabActivity main = myTab("13800000001");
		click(main, R.id.my_settings_tv);
		My_SettingsActivity settings = next(main, My_SettingsActivity.class);
		// The quit button asks for confirmation first.
		click(settings, R.id.my_quit);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("你确定要退出么？", shadowOf(dialog).getMessage().toString());
		// Cancelling keeps both the settings screen and the login.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(settings.isFinishing());
		assertEquals("13800000001", GlobalParams.getInstance().getUser().getAccount());
		click(settings, R.id.my_quit);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toast("注销成功");
		assertTrue(settings.isFinishing());
		// Confirming finishes settings and the main tab, opens login, and clears the account to an
		// empty string.
		next(main, LoginActivity.class);
		assertTrue(main.isFinishing());
		assertEquals("", GlobalParams.getInstance().getUser().getAccount());
	}

	@Test
	public void a10_feedback() throws Exception {
		// Logs in so the feedback carries a user; the screen the login started is taken off the
		// queue.
		nextIntent(login("13800000001", "123456"));
		My_SettingsActivity settings = start(My_SettingsActivity.class);
		click(settings, R.id.settings_advice_tv);
		FeedBackActivity fb = next(settings, FeedBackActivity.class);
		checks(fb, R.id.bt_fb_Updatefeelback, new int[] {R.id.et_fb_adviceContent, R.id.et_fb_contactWay},
				new String[] {"", "13800000001"}, "请输入意见内容",
				new String[] {"希望增加夜间订单", ""}, "请输入联系方式");
		// The refused rows stored nothing.
		assertEquals(0, feedback().size());
		// The content field still holds the text from the last row, so only the contact is typed.
		type(fb, R.id.et_fb_contactWay, "13800000001");
		click(fb, R.id.bt_fb_Updatefeelback);
		toast("谢谢您对我们的支持，我们会努力做到更好的！");
		List<JsonObject> list = feedback();
		assertEquals(1, list.size());
		// The stored entry carries the user's phone as patientId, together with both typed fields.
		assertEquals("13800000001", list.get(0).get("patientId").getAsString());
		assertEquals("希望增加夜间订单", list.get(0).get("adviceContent").getAsString());
		assertEquals("13800000001", list.get(0).get("contactWay").getAsString());
	}

	@Test
	public void a11_aboutUs() {
		My_SettingsActivity settings = start(My_SettingsActivity.class);
		click(settings, R.id.settings_our_tv);
		AboutUsActivity about = next(settings, AboutUsActivity.class);
		assertEquals("关于我们", text(about, R.id.prj_top_text));
	}

	@Test
	public void a12_userGuide() {
		NgMainTabActivity main = myTab("13800000001");
		click(main, R.id.my_guide_tv);
		UserGuideActivity guide = next(main, UserGuideActivity.class);
		assertEquals("用户指南", text(guide, R.id.prj_top_text));
	}

	@Test
	public void s5_noNetworkDialogOnLogin() {
		start(LoginActivity.class);
		// With a network available, the login screen shows no dialog.
		assertNull(ShadowDialog.getLatestDialog());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes the next login screen show the no-network dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		start(LoginActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("亲，你现在没网", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button only closes the dialog.
		assertFalse(dialog.isShowing());
	}

	// ---- helpers ----

	/**
	 * For each pair (values for the fields, message): fills the fields, clicks, waits for the message,
	 * and checks that nothing else followed: no other toast (a request would answer with one), no screen.
	 */
	private static void checks(Activity a, int button, int[] fields, Object... cases) {
		// cases alternates a String[] of field values with the expected toast, so the loop steps
		// by two.
		for (int i = 0; i < cases.length; i += 2) {
			String[] values = (String[]) cases[i];
			for (int f = 0; f < fields.length; f++) {
				type(a, fields[f], values[f]);
			}
			ShadowToast.reset();
			// Each call removes one queued start; the loop ends when none are left.
			while (shadowOf(a).getNextStartedActivity() != null) {
				// only what this click starts counts
			}
			click(a, button);
			toast((String) cases[i + 1]);
			// Runs about 300ms of looper time and 200ms of wall time before the count is taken, so
			// a second toast or a new screen has time to appear.
			for (int n = 0; n < 10; n++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
				sleep(20);
			}
			// The expected message doubles as the failure text, naming the row that broke.
			assertEquals((String) cases[i + 1], 1, ShadowToast.shownToastCount());
			assertNull(shadowOf(a).getNextStartedActivity());
			assertFalse(a.isFinishing());
		}
	}

	/** Gets a code by SMS and sets a new password; the screen says 修改成功 and closes. */
	private void changePassword(ForgetPWActivity a, String phone, String pwd) {
		ShadowToast.reset();
		type(a, R.id.retPwd_tel, phone);
		click(a, R.id.getyzm);
		toast("验证码发送成功");
		type(a, R.id.retPwd_code, smsCode(phone));
		type(a, R.id.retPwd_pwd, pwd);
		click(a, R.id.retPwd_Finish);
		toast("修改成功");
		idleUntil(a::isFinishing);
	}

	/** The code the SMS stand-in sent to this phone (its log is the message as it reaches the phone). */
	private static String smsCode(String phone) {
		String code = null;
		// There is no break, so the last matching entry wins, and after repeated sends the newest
		// code is returned.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
			if (item.msg.startsWith("+86 " + phone + ":")) {
				// The code is the last four characters of the message.
				code = item.msg.substring(item.msg.length() - 4);
			}
		}
		assertTrue(code != null);
		return code;
	}

	private static void popupClick(int id) {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(id).performClick();
		// Choosing an item in the popup must also close it.
		assertFalse(pop.isShowing());
	}

	/** Waits for the avatar upload and returns the URL the server answered; the server serves it. */
	private static String uploadedUrl(Class<?> screen) throws Exception {
		String[] url = new String[1];
		// A one-element array lets the lambda hand the value out; "" and null both keep it
		// waiting.
		idleUntil(() -> (url[0] = staticField(screen, "_imagePath")) != null && !url[0].isEmpty());
		// Fetches the URL to prove the server serves the uploaded image.
		HttpURLConnection c = (HttpURLConnection) new URL(url[0]).openConnection();
		assertEquals(200, c.getResponseCode());
		assertTrue(c.getInputStream().readAllBytes().length > 0);
		return url[0];
	}

	private static File photoFile(Context c, String name) throws Exception {
		File f = new File(c.getCacheDir(), name);
		// A 40x30 solid-colour bitmap, saved as a JPEG at quality 90 in the cache directory.
		android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xff3366cc);
		try (OutputStream os = new FileOutputStream(f)) {
			bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, os);
		}
		return f;
	}

	private static void copy(File from, File to) throws Exception {
		// The camera output path may point into a directory that does not exist yet.
		to.getParentFile().mkdirs();
		try (InputStream in = new java.io.FileInputStream(from); OutputStream os = new FileOutputStream(to)) {
			in.transferTo(os);
		}
	}

	private static String pref(String key) {
		// The default is null, so a missing key reads as null and not as "".
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
	}

	/** The feedback the server holds: no action reads it back, so the server object is asked. */
	@SuppressWarnings("unchecked")
	private List<JsonObject> feedback() throws Exception {
		// Reaches into the server object by reflection: its accounts field, then that object's
		// feedback list.
		Object accounts = field(server, "accounts");
		return (List<JsonObject>) field(accounts, "feedback");
	}

	private static String staticField(Class<?> c, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return (String) f.get(null);
		} catch (Exception e) {
			// Unchecked, so it can be called inside the lambdas given to idleUntil.
			throw new RuntimeException(e);
		}
	}

	private static void setStatic(Class<?> c, String name, String value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Wrapped so that checks need not declare InterruptedException.
			throw new RuntimeException(e);
		}
	}
}
