/*
 * Checks the settings screen, which is the WXEntryActivity opened from the project list, together
 * with its share routes to weixin and weibo, the handling of weixin replies, the weibo share
 * screen's counter and post, and the exit confirmation. Outside state is set through Robolectric
 * shadows: a package installed with a chosen version code, the network switched off, and sign-in
 * results answered by hand. WeiboAuthHelper.accessToken is a static that tests set or null
 * directly, to give a known token or to act as a restart. Each test starts from a fresh first
 * launch through Screens.projectList.
 */
package com.torvivia.ideashow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.torvivia.ideashow.activity.AboutUSActivity;
import com.torvivia.ideashow.activity.GuideActivity;
import com.torvivia.ideashow.activity.ShareActivity;
import com.torvivia.ideashow.dialog.ShareDialog;
import com.torvivia.ideashow.service.UpgradeService;
import com.torvivia.ideashow.util.FileUtils;
import com.torvivia.ideashow.util.StringUtils;
import com.torvivia.ideashow.util.WeiboAuthHelper;
import com.torvivia.ideashow.wxapi.WXEntryActivity;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsShareTest {
	/**
	 * The settings button is expected to start WXEntryActivity, which serves as the settings
	 * screen here.
	 */
	private static Activity settings() {
		Activity projects = Screens.projectList();
		projects.findViewById(R.id.btn_setting).performClick();
		Activity settings = Launch.next(projects);
		assertTrue(settings instanceof WXEntryActivity);
		return settings;
	}

	/**
	 * Registers the weixin package in the shadow package manager with the given version code, so
	 * the app's install and support checks see it.
	 */
	private static void installWeixin(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = IWXAPI.WECHAT_PACKAGE;
		info.versionCode = versionCode;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Taps the share row, then the share dialog's button. */
	private static void share(Activity settings, int button) {
		settings.findViewById(R.id.layout_setting_share).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ShareDialog);
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void settingsShowTheVersionAndOpenAboutHelpFollowAndJob() {
		Activity settings = settings();
		assertEquals("V1.0.1", ((TextView) settings.findViewById(R.id.txt_version)).getText().toString());
		settings.findViewById(R.id.layout_setting_aboutus).performClick();
		assertTrue(Launch.next(settings) instanceof AboutUSActivity);
		settings.findViewById(R.id.layout_follow_kuaixian).performClick();
		Intent follow = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, follow.getAction());
		assertNotNull(follow.getData());
		settings.findViewById(R.id.layout_setting_job).performClick();
		// The job row only toasts "help".
		assertEquals("help", Screens.toast());

		settings.findViewById(R.id.layout_setting_help).performClick();
		Activity guide = Launch.next(settings);
		assertTrue(guide instanceof GuideActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager_guide);
		// The guide has 5 pages; on the last, dot 4 is disabled to mark the current page while dot
		// 0 stays enabled.
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(4, false);
		Launch.pass(Duration.ofMillis(100));
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.layout_page);
		assertFalse(dots.getChildAt(4).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());
		Launch.findVisible(pager, R.id.btn_begin).performClick();
		// Opened from settings, the begin button finishes the guide and starts nothing, unlike the
		// first run in Launch.run, where it leads to the project list.
		assertTrue(guide.isFinishing());
		assertNull(shadowOf(guide).getNextStartedActivity());

		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void weixinShareChecksTheAppThenSendsTheWebPageToFriendOrTimeline() {
		Activity settings = settings();
		share(settings, R.id.btn_weixin_friend);
		// With weixin not installed the friend button only toasts.
		assertEquals(Screens.string(R.string.sharetip_noinstall_weixin), Screens.toast());
		installWeixin(553779200);
		share(settings, R.id.btn_weixin_friend_group);
		// With 553779200 the timeline button gets the not-supported toast; with 553779201 both
		// buttons send.
		assertEquals(Screens.string(R.string.sharetip_nosupport_friend), Screens.toast());
		installWeixin(553779201);
		int[] buttons = { R.id.btn_weixin_friend, R.id.btn_weixin_friend_group };
		for (int scene = 0; scene < 2; scene++) {
			share(settings, buttons[scene]);
			Intent sent = shadowOf(settings).getNextStartedActivity();
			assertEquals(IWXAPI.WECHAT_PACKAGE, sent.getPackage());
			// Scene 0 is the friend button and scene 1 the timeline button, each sent to the
			// weixin package with the page URL, title, description and a non-empty thumbnail.
			assertEquals(scene, sent.getIntExtra("scene", -1));
			assertEquals(Screens.string(R.string.weixin_share_url), sent.getStringExtra("webpageUrl"));
			assertEquals(Screens.string(R.string.weixin_share_title), sent.getStringExtra("title"));
			assertEquals(Screens.string(R.string.weixin_share_desc), sent.getStringExtra("description"));
			assertTrue(sent.getByteArrayExtra("thumbData").length > 0);
		}

		// With no active network the share row toasts and opens no dialog, as the unchanged latest
		// dialog shows.
		ShadowConnectivity.disconnect();
		Dialog before = ShadowDialog.getLatestDialog();
		settings.findViewById(R.id.layout_setting_share).performClick();
		assertEquals(Screens.string(R.string.no_network), Screens.toast());
		assertEquals(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void weixinRepliesGiveTheirToastsAndSuccessOrCancelCloseTheScreen() {
		Screens.projectList();
		int[] codes = { 0, -2, -4, -5 };
		int[] messages = { R.string.errcode_success, R.string.errcode_cancel, R.string.errcode_deny, R.string.errcode_unknown };
		for (int i = 0; i < codes.length; i++) {
			Intent reply = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
					.putExtra(IWXAPI.EXTRA_ERROR_CODE, codes[i]);
			Activity entry = Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
			assertEquals(Screens.string(messages[i]), Screens.toast());
			// Each reply code gets its own toast, and only codes 0 and -2 finish the screen.
			assertEquals(codes[i] == 0 || codes[i] == -2, entry.isFinishing());
		}
	}

	@Test
	public void weiboSignInSavesTheTokenAndOpensTheShareScreen() {
		Activity settings = settings();
		share(settings, R.id.btn_weibo_xinlang);
		// peek leaves the sign-in request queued, so the same intent is answered three times
		// below.
		Intent signIn = shadowOf(settings).peekNextStartedActivityForResult().intent;
		assertEquals(SsoHandler.WEIBO_PACKAGE, signIn.getPackage());

		shadowOf(settings).receiveResult(signIn, Activity.RESULT_CANCELED, null);
		assertEquals(Screens.string(R.string.auth_cancel), Screens.toast());
		share(settings, R.id.btn_weibo_xinlang);
		shadowOf(settings).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
		assertEquals(Screens.string(R.string.auth_failed), Screens.toast());

		share(settings, R.id.btn_weibo_xinlang);
		// Only an OK result carrying an access token opens ShareActivity; a cancel or an error
		// extra just toasts.
		shadowOf(settings).receiveResult(signIn, Activity.RESULT_OK,
				new Intent().putExtra("access_token", "t0k3n").putExtra("expires_in", "3600"));
		assertTrue(Launch.next(settings) instanceof ShareActivity);

		// after a restart the saved token still signs in
		WeiboAuthHelper.accessToken = null;
		// With the static token cleared and a fresh settings screen, the token saved by the
		// sign-in above is expected to open ShareActivity again without a new sign-in.
		Activity again = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		share(again, R.id.btn_weibo_xinlang);
		assertTrue(Launch.next(again) instanceof ShareActivity);
	}

	@Test
	public void shareScreenCountsCutsAndPostsTheText() {
		Screens.projectList();
		WeiboAuthHelper.accessToken = new com.weibo.sdk.android.Oauth2AccessToken("t0k3n", "3600");
		Activity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		EditText content = (EditText) share.findViewById(R.id.edt_content);
		TextView count = (TextView) share.findViewById(R.id.txt_count);
		String fallback = Screens.string(R.string.xinlang_content);
		assertEquals(String.valueOf(140 - StringUtils.gbkHalfLength(fallback)), count.getText().toString());
		content.setText("");
		Screens.type(content, "ab\u4e2d");
		assertEquals("138", count.getText().toString());
		Screens.type(content, new String(new char[300]).replace('\0', 'x'));
		// Typing 300 more characters is cut off at a half length of exactly 140, leaving the
		// counter at 0.
		assertEquals(140, StringUtils.gbkHalfLength(content.getText().toString()));
		assertEquals("0", count.getText().toString());

		share.findViewById(R.id.btn_share).performClick();
		assertEquals(Screens.string(R.string.share_success), Screens.toast());
		assertTrue(share.isFinishing());

		// An empty token makes the post fail: the screen toasts and stays open.
		WeiboAuthHelper.accessToken = new com.weibo.sdk.android.Oauth2AccessToken();
		Activity failing = Robolectric.buildActivity(ShareActivity.class).setup().get();
		failing.findViewById(R.id.btn_share).performClick();
		assertEquals(Screens.string(R.string.share_failed), Screens.toast());
		assertFalse(failing.isFinishing());
		// A JSON reply with an error_code maps to the message asserted here, and text that is not
		// JSON falls back to share_failed.
		assertEquals(Screens.string(R.string.xinlang_error_20016),
				WeiboAuthHelper.getErrorMessage(failing, "{\"error_code\":20017}"));
		assertEquals(Screens.string(R.string.share_failed), WeiboAuthHelper.getErrorMessage(failing, "not json"));
	}

	@Test
	public void exitConfirmSavesClearsTheNotificationAndStopsTheService() throws Exception {
		Activity projects = Screens.projectList();
		NotificationManager notifications = (NotificationManager) projects.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications.notify(102, new Notification());
		// Notification 102 is posted and the config deleted, so the checks below can see that
		// exiting clears the one and rewrites the other.
		new File(FileUtils.configFile).delete();
		projects.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(Screens.string(R.string.exit_msg), shadowOf(confirm).getMessage().toString());
		// Confirming the exit message is expected to save the projects, cancel notification 102
		// and stop UpgradeService.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Launch.pass(Duration.ofMillis(20));
		assertTrue(Screens.config().contains(Screens.SAMPLE));
		assertNull(shadowOf(notifications).getNotification(102));
		assertEquals(UpgradeService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	/** The device's network switched off. */
	static final class ShadowConnectivity {
		/**
		 * A null active network info is what the no-network checks see as being offline.
		 */
		static void disconnect() {
			ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setActiveNetworkInfo(null);
		}
	}
}
