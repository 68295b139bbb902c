package com.torvivia.ideashow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torvivia.ideashow.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** What the tests do as a person would: start the app, tap, type, answer the camera. */
final class Screens {
	/**
	 * The sample project's folder under projectDir and its id in the saved file.
	 */
	static final String SAMPLE = "4008628b-1005-4ab6-bd58-ec37512e8cb2";

	/** A first launch through to the project list, with the sample project loaded. */
	static Activity projectList() {
		Launch.prepareDevice();
		// prepareDevice resets static state first, so every test starts with only the sample
		// project.
		return Launch.run();
	}

	/** Taps the project list's row for the project at index and returns its pages screen. */
	static Activity openProject(Activity projects, int index) {
		ListView list = (ListView) projects.findViewById(R.id.list_projects);
		// Positions are index + 1 because row 0 is the header; the id passed is the project index.
		list.performItemClick(list.getChildAt(index + 1), index + 1, index);
		Activity pages = Launch.next(projects);
		Launch.pass(Duration.ofMillis(50));
		return pages;
	}

	/** The text of the latest toast, once the main thread has shown it. */
	static String toast() {
		// Toasts are posted to the main thread, so it must run first.
		Launch.pass(Duration.ofMillis(20));
		return ShadowToast.getTextOfLatestToast();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Types text at the end of the field, as a keyboard would. */
	static void type(EditText field, String text) {
		for (char c : text.toCharArray()) {
			// One character at a time at the cursor, so filters and watchers see each key; the
			// length-limit toast depends on it.
			field.getText().insert(field.getSelectionEnd(), String.valueOf(c));
		}
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// Recycled after dispatch, so no view may keep the event.
		event.recycle();
	}

	/** A quick swipe from x1, y1 to x2, y2 on the activity's window. */
	static void fling(Activity activity, float x1, float y1, float x2, float y2) {
		long start = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			// Start, midpoint, end, 10 ms apart: from x 0 to 100 the events fall at 0, 50 and 100.
			MotionEvent event = MotionEvent.obtain(start, start + i * 10, actions[i], x1 + (x2 - x1) * i / 2, y1 + (y2 - y1) * i / 2, 0);
			activity.dispatchTouchEvent(event);
			event.recycle();
		}
		Launch.pass(Duration.ofMillis(50));
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
		Launch.pass(Duration.ofMillis(50));
	}

	/** Holds a finger down at x, y until it counts as a long press, without lifting it. */
	static void hold(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		// performLongClick fires at once instead of waiting the timeout; no UP is sent, so a later
		// MOVE or UP continues this touch.
		view.performLongClick();
	}

	/**
	 * Answers the activity's last request for a result as the camera, gallery or crop app does: it
	 * writes the photo to the requested output and returns OK.
	 */
	static Intent answerWithPhoto(Activity activity, int photoPage) throws IOException {
		// Takes the request off the queue, so each call answers the next one in order.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// photoPage is appended as the last digit: 1 copies the sample's file ending "1.jpg".
		Files.copy(new File(FileUtils.projectDir + SAMPLE + "/137500000000" + photoPage + ".jpg").toPath(),
				new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The result intent is empty; the app must read the photo from the output it asked for.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
		return request.intent;
	}

	/** The saved project file. */
	static String config() throws IOException {
		return new String(Files.readAllBytes(new File(FileUtils.configFile).toPath()), StandardCharsets.UTF_8);
	}

	private Screens() {
	}
}
