/*
 * Checks the app against the local HTTP server: the launch-time version check and token fetch, the
 * upgrade offer and its resumed download and install, the settings version row, and the settings
 * ad pager with its local fallback. Each test runs the server in try-with-resources and asserts on
 * its request log. The app works in the background, so tests repeatedly advance simulated time
 * through waitFor rather than checking once. Tests that change the served files use a copy of the
 * data folder so the shared folder stays as it is.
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
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvivia.ideashow.activity.ProjectsActivity;
import com.torvivia.ideashow.device.DeviceInfo;
import com.torvivia.ideashow.download.UpgradeDownloader;
import com.torvivia.ideashow.util.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateServerTest {
	private static final String APK = "IdeaShow-1.0.2.0.apk";

	/** Waits, as time passes, until the condition holds; false after 15 s. */
	private static boolean waitFor(java.util.function.BooleanSupplier condition) {
		// At most 150 passes of 100 ms, 15 s of simulated time. The final check means a condition
		// met on the last pass still counts.
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
			Launch.pass(Duration.ofMillis(100));
		}
		return condition.getAsBoolean();
	}

	private static AlertDialog upgradeDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns null for a dialog that has been dismissed, so callers can wait for one to appear
		// or check that none is showing.
		return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	@Test
	public void launchFetchesATokenAndOffersTheNewerApkThenDownloadsAndInstallsIt() throws Exception {
		try (StubServer server = new StubServer(StubServer.DATA)) {
			Activity projects = Screens.projectList();
			assertTrue(waitFor(() -> upgradeDialog() != null));
			assertEquals("IdeaShow 1.0.2.0 is available.", shadowOf(upgradeDialog()).getMessage().toString());
			assertEquals(Arrays.asList("POST /ws/version/check", "POST /ws/user/info", "POST /ws/version/check"),
					server.log.subList(1, 4));
			assertFalse(DeviceInfo.token.isEmpty());

			// a partial download is already there: the rest comes with a Range request
			byte[] served = Files.readAllBytes(new File(StubServer.DATA, "apk/" + APK).toPath());
			// The download URL with "_" and the byte size appended. For a file of N bytes,
			// resolvePath turns ".../res/apk/IdeaShow-1.0.2.0.apk_N" into both the partial .but
			// path and the finished .apk path.
			String name = "http://127.0.0.1:" + StubServer.PORT + "/res/apk/" + APK + "_" + served.length;
			File partial = new File(FileUtils.resolvePath(UpgradeDownloader.UPGRADE_DIR, name, ".but"));
			// Only the first 50000 bytes are kept; if the file were shorter, copyOf would pad it
			// with zeros.
			Files.write(partial.toPath(), Arrays.copyOf(served, 50000));
			File apk = new File(FileUtils.resolvePath(UpgradeDownloader.UPGRADE_DIR, name, ".apk"));
			upgradeDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Launch.pass(Duration.ofMillis(50));
			assertTrue(waitFor(() -> apk.isFile()));
			assertTrue(Arrays.equals(served, Files.readAllBytes(apk.toPath())));
			// The resumed request asks from offset 50000; the line's end value equals the file's
			// length as the server logs it.
			assertTrue(server.log.contains("GET /res/apk/" + APK + " Range: bytes=50000-" + served.length));
			// A request carrying the file's length as dlId must also reach the server.
			assertTrue(server.log.stream().anyMatch(line -> line.startsWith("GET /repository/ws/version/update.html?dlId=" + served.length)));
			NotificationManager notifications = (NotificationManager) projects.getSystemService(Context.NOTIFICATION_SERVICE);
			// The install activity starts in the background, so the test waits for it before
			// reading the intent.
			assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
			Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(apk.getPath(), install.getData().getPath());
			assertNull(shadowOf(notifications).getNotification(102));

			// asking again for the apk that is there finds its task: nothing is fetched again
			int requests = server.log.size();
			ProjectsActivity.startDownload(ISApp.dataStore.updateUrl, ISApp.dataStore.fileSize);
			Launch.pass(Duration.ofSeconds(2));
			assertEquals(requests, server.log.size());
			assertTrue(apk.isFile());
		}
	}

	@Test
	public void settingsVersionRowOffersTheStoredUpdateOrSaysItIsTheLast() throws Exception {
		// A copy is used because the apk in it is renamed below.
		File data = StubServer.copyOfData();
		try (StubServer server = new StubServer(data)) {
			Activity projects = Screens.projectList();
			assertTrue(waitFor(() -> upgradeDialog() != null));
			upgradeDialog().dismiss();
			projects.findViewById(R.id.btn_setting).performClick();
			Activity settings = Launch.next(projects);
			settings.findViewById(R.id.layout_setting_version).performClick();
			assertEquals("IdeaShow 1.0.2.0 is available.", shadowOf(upgradeDialog()).getMessage().toString());
		}
		// Under this name the version check offers no upgrade, so no dialog should appear.
		new File(data, "apk/" + APK).renameTo(new File(data, "apk/IdeaShow-1.0.1.0.apk"));
		try (StubServer server = new StubServer(data)) {
			Activity projects = Screens.projectList();
			// At least four log lines, as many as the first test counted up to the second version
			// check, then 200 ms more for any dialog to show.
			assertTrue(waitFor(() -> server.log.size() >= 4));
			Launch.pass(Duration.ofMillis(200));
			assertNull(upgradeDialog());
			projects.findViewById(R.id.btn_setting).performClick();
			Activity settings = Launch.next(projects);
			settings.findViewById(R.id.layout_setting_version).performClick();
			assertEquals(Screens.string(R.string.last_version), Screens.toast());
			// With no network, a third click on the same row toasts the no-network message.
			SettingsShareTest.ShadowConnectivity.disconnect();
			settings.findViewById(R.id.layout_setting_version).performClick();
			assertEquals(Screens.string(R.string.no_network), Screens.toast());
		}
	}

	@Test
	public void settingsShowOneAdPageAPerServedImageAndOpenItsLink() throws Exception {
		try (StubServer server = new StubServer(StubServer.DATA)) {
			Activity projects = Screens.projectList();
			projects.findViewById(R.id.btn_setting).performClick();
			Activity settings = Launch.next(projects);
			ViewPager ads = (ViewPager) settings.findViewById(R.id.vp_ad);
			// Waits until both served ads have become pages.
			assertTrue(waitFor(() -> ads.getAdapter().getCount() == 2));
			ViewGroup dots = (ViewGroup) settings.findViewById(R.id.layout_page);
			assertEquals(2, dots.getChildCount());
			// The dot of the current page is the disabled one; moving to page 1 swaps the states
			// of the two dots.
			assertFalse(dots.getChildAt(0).isEnabled());
			ads.setCurrentItem(1, false);
			assertTrue(dots.getChildAt(0).isEnabled());
			assertFalse(dots.getChildAt(1).isEnabled());

			// list() is null until the ad folder exists; both images must be stored before a
			// page's image is checked.
			assertTrue(waitFor(() -> new File(FileUtils.adDir).list() != null && new File(FileUtils.adDir).list().length == 2));
			ImageView second = (ImageView) ads.getChildAt(1).findViewById(R.id.img_ad);
			assertTrue(waitFor(() -> second.getDrawable() != null));
			ads.getChildAt(1).performClick();
			Intent link = shadowOf(settings).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			// The page opens the ad's own image URL as its link.
			assertEquals("http://127.0.0.1:" + StubServer.PORT + "/res/ads/ad2.jpg", link.getDataString());
		}
	}

	@Test
	public void withoutAdsOrWithoutTheServerTheLocalAdShows() throws Exception {
		File data = StubServer.copyOfData();
		// With the ads folder emptied, the content request returns no ads.
		for (File ad : new File(data, "ads").listFiles()) {
			ad.delete();
		}
		try (StubServer server = new StubServer(data)) {
			Activity projects = Screens.projectList();
			projects.findViewById(R.id.btn_setting).performClick();
			Activity settings = Launch.next(projects);
			assertTrue(waitFor(() -> server.log.stream().anyMatch(line -> line.startsWith("GET /ws/content") )));
			Launch.pass(Duration.ofMillis(300));
			assertEquals(android.view.View.VISIBLE, settings.findViewById(R.id.layout_ad_from_local).getVisibility());
			assertEquals(0, ((ViewPager) settings.findViewById(R.id.vp_ad)).getAdapter().getCount());
		}
		// The server has stopped here, so nothing answers on the port, yet the local ad and its
		// image still show.
		Activity projects = Screens.projectList();
		projects.findViewById(R.id.btn_setting).performClick();
		Activity settings = Launch.next(projects);
		Launch.pass(Duration.ofSeconds(1));
		assertEquals(android.view.View.VISIBLE, settings.findViewById(R.id.layout_ad_from_local).getVisibility());
		assertNotNull(((ImageView) settings.findViewById(R.id.img_ad)).getDrawable());
	}
}
