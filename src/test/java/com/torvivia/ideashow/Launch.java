package com.torvivia.ideashow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import com.torvivia.ideashow.activity.LogoActivity;
import com.torvivia.ideashow.activity.ProjectsActivity;
import com.torvivia.ideashow.device.DeviceInfo;
import com.torvivia.ideashow.dialog.WaitingDialog;
import com.torvivia.ideashow.model.ProjectManager;
import com.torvivia.ideashow.net.data.ad.DataManager;
import com.torvivia.ideashow.service.UpgradeService;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the app on Robolectric, the host here, and does the host's part: a device with its SD card
 * mounted, the launcher activity started, time passing as on a device, UpgradeService bound as the
 * system binds it; the server stand-in (stubs/server) runs on this machine. It prints each screen
 * reached, what the project list shows and the update dialog when one shows.
 * Run: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** The device's part before the app's first screen. */
	public static void prepareDevice() {
		// a new process: no projects loaded, no update stored or offered, no token yet
		ProjectManager.getInstance().clearProjects();
		// Static state outlives any one activity, so each launch resets it to what a new process
		// would have.
		ISApp.upgradeDialogShown = false;
		ISApp.dataStore = new DataManager();
		DeviceInfo.token = "";
		// Without a mounted card the project list shows only its SD card warning; see the test
		// that skips this call.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// screen frames come as time passes; drawing one does not move the clock
		ShadowChoreographer.setPaused(true);
		Application app = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Added only when missing, so calling this twice in one process never registers a second
		// accelerometer.
		if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
		// Robolectric does not start a service on bindService; registering this binder makes any
		// bind to UpgradeService connect to this created instance.
		Intent bind = new Intent(app, UpgradeService.class);
		UpgradeService service = Robolectric.buildService(UpgradeService.class, bind).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, UpgradeService.class), service.onBind(bind));
	}

	/** Starts the manifest's launcher activity. */
	public static Activity launch() {
		// setup() runs create, start, postCreate, resume and makes the window visible.
		return show(Robolectric.buildActivity(LogoActivity.class).setup());
	}

	/** Lets time pass on the main thread, with background work finishing as it would. */
	public static void pass(Duration duration) {
		// The end is on the wall clock: the looper clock jumps the whole duration at once, and the
		// loop below gives real background threads the same real time.
		long end = System.currentTimeMillis() + duration.toMillis();
		// Runs every main-thread task due within the duration, moving the looper clock forward.
		ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
		do {
			// Picks up tasks that background threads posted since the last round, as their results
			// arrive.
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early.
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Starts the activity that from asked for, as the system would, and returns it. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			// Null when the activity asked for no new screen.
			return null;
		}
		try {
			// The intent names the class, so whatever screen the app chose is built, with the
			// intent's extras.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return show(Robolectric.buildActivity(type, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The visible view with this id under root, or null. */
	public static View findVisible(View root, int id) {
		// A view that is not visible hides its whole subtree, so none of it is searched.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root.getId() == id) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findVisible(group.getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** What the project list shows: one line a row, its name and its page count. */
	public static String projectList(Activity projects) {
		ListView list = (ListView) projects.findViewById(R.id.list_projects);
		ListAdapter adapter = list.getAdapter();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Disabled rows, such as a header, are left out; with no projects the result is an
			// empty string.
			if (!adapter.isEnabled(i)) {
				continue;
			}
			// A new row is built each call (no view to reuse), so the rows the list already shows
			// are not touched.
			View row = adapter.getView(i, null, list);
			rows.append(((TextView) row.findViewById(R.id.txt_project_name)).getText()).append(" | ")
					.append(((TextView) row.findViewById(R.id.txt_project_count)).getText()).append('\n');
		}
		return rows.toString();
	}

	/** The lifecycle controller of each activity started here. */
	public static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

	private static Activity show(ActivityController<? extends Activity> controller) {
		Activity activity = controller.get();
		// Kept so tests can drive a screen's lifecycle later, e.g. pause().resume() to make it
		// read its data again.
		controllers.put(activity, controller);
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		return activity;
	}

	/** Lets time pass until the project list's loading dialog closes, 10 s at most. */
	public static void awaitLoaded() {
		// 100 rounds of 100 ms: at most 10 s of passing time, then it returns even if still
		// loading.
		for (int i = 0; i < 100; i++) {
			boolean loading = false;
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				// Closed dialogs stay in the shown list, hence the isShowing check; only a
				// WaitingDialog counts.
				loading |= dialog instanceof WaitingDialog && dialog.isShowing();
			}
			if (!loading) {
				return;
			}
			pass(Duration.ofMillis(100));
		}
	}

	/** One launch: splash, the guide on a first run (its begin button pressed), the project list. */
	public static Activity run() {
		Activity screen = launch();
		// Gives the splash screen time to start its next screen.
		pass(Duration.ofSeconds(1));
		screen = next(screen);
		// A first run goes to the guide instead of the project list.
		if (!(screen instanceof ProjectsActivity)) {
			View guidePages = screen.findViewById(R.id.pager_guide);
			((android.support.v4.view.ViewPager) guidePages).setCurrentItem(4, false);
			// Lets the page change settle before the button is looked up.
			pass(Duration.ofMillis(100));
			findVisible(guidePages, R.id.btn_begin).performClick();
			screen = next(screen);
		}
		// The list loads behind a waiting dialog; reading it earlier could show no rows.
		awaitLoaded();
		System.out.print("Project list:\n" + projectList(screen));
		return screen;
	}

	@Test
	public void start() throws Exception {
		try (StubServer server = new StubServer(StubServer.DATA)) {
			prepareDevice();
			run();
			// Waits up to 50 × 100 ms = 5 s for the update AlertDialog and stops at the first one.
			for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
				pass(Duration.ofMillis(100));
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The latest dialog may be an older, closed one, or no AlertDialog at all if no update
			// was offered.
			if (dialog instanceof AlertDialog && dialog.isShowing()) {
				System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getMessage());
				dialog.dismiss();
			}
			System.out.println("Second launch:");
			// Same process: run() copes with both paths, so it works whether or not the guide
			// shows again.
			run();
		}
	}
}
