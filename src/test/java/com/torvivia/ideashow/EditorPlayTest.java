/*
 * Robolectric tests that drive the sample project's screens through the Screens and Launch
 * helpers. They cover the hotspot editor (adding, linking, dragging, resizing and deleting
 * hotspots), page flings in the editor, the link picker, and play mode's taps, gesture links and
 * shake. Each test opens the first project from the project list. It checks both the views and the
 * live Page and Element objects from ProjectManager, so each edit made on screen is verified in
 * the model.
 */
package com.torvivia.ideashow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.torvivia.ideashow.activity.EditingPageActivity;
import com.torvivia.ideashow.activity.LinktoActivity;
import com.torvivia.ideashow.loader.Bootstrap;
import com.torvivia.ideashow.model.Element;
import com.torvivia.ideashow.model.ElementType;
import com.torvivia.ideashow.model.Page;
import com.torvivia.ideashow.model.ProjectManager;
import com.torvivia.ideashow.view.HotspotsView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EditorPlayTest {
	/**
	 * Reads the live model, so the assertions see what the screens wrote into it.
	 */
	private static Page page(int index) {
		return ProjectManager.getInstance().getProjects().get(0).getPages().get(index);
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.txt_title)).getText().toString();
	}

	/** The sample project's editor, on the page at index (the pages grid's first or second item). */
	private static Activity editor(int index) {
		Activity pages = Screens.openProject(Screens.projectList(), 0);
		// Taps the pages grid at y 80 and x 50 + 110 * index: x 50 for the first item and x 160
		// for the second.
		Screens.tap(pages.findViewById(R.id.gridview_pages), 50 + 110 * index, 80);
		Activity editor = Launch.next(pages);
		assertTrue(editor instanceof EditingPageActivity);
		return editor;
	}

	private static HotspotsView hotspot(Activity editor, int id) {
		ViewGroup canvas = (ViewGroup) editor.findViewById(R.id.layout_canvas);
		// Hotspot views start at canvas child 1, so hotspot id is child id + 1.
		return (HotspotsView) canvas.getChildAt(id + 1);
	}

	/** The popup's link button, then the page at target in the link grid; the result goes back. */
	private static Activity link(Activity editor, int target) {
		editor.findViewById(R.id.btn_linkto).performClick();
		// The request is peeked before the link screen is taken, so that its intent can carry the
		// result back below.
		ShadowActivity.IntentForResult request = shadowOf(editor).peekNextStartedActivityForResult();
		Activity linkto = Launch.next(editor);
		assertTrue(linkto instanceof LinktoActivity);
		// Lets 50 ms of scheduled work run before a child of the grid is clicked.
		Launch.pass(Duration.ofMillis(50));
		GridView grid = (GridView) linkto.findViewById(R.id.gridview_pages);
		grid.performItemClick(grid.getChildAt(target), target, target);
		// Tapping some pages leaves the link screen open, as the third test shows, and then no
		// result is passed back.
		if (linkto.isFinishing()) {
			shadowOf(editor).receiveResult(request.intent, shadowOf(linkto).getResultCode(), null);
		}
		return linkto;
	}

	@Test
	public void editorAddsMovesAndDeletesHotspotsByItsRules() {
		Activity editor = editor(1);
		Page page = page(1);
		// One click on the tap tool adds a hotspot and selects it, which opens the popup checked
		// below.
		editor.findViewById(R.id.img_select).performClick();
		assertEquals(1, page.getElementCount());
		Element tap = page.getElements().get(0);
		assertEquals(ElementType.ET_Select, tap.getType());
		assertEquals(125, tap.getLeft());
		assertEquals(225, tap.getTop());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_hotspots_pop_wnd).getVisibility());

		// an unlinked hotspot blocks the next one
		editor.findViewById(R.id.img_shake).performClick();
		assertEquals(Screens.string(R.string.one_link_tip), Screens.toast());
		assertEquals(1, page.getElementCount());
		// Linking the first hotspot to grid item 0 is what lets the next tool add a hotspot.
		link(editor, 0);

		int[] tools = { R.id.img_shake, R.id.img_up, R.id.img_down, R.id.img_left, R.id.img_right };
		ElementType[] types = { ElementType.ET_Shake, ElementType.ET_Up, ElementType.ET_Down, ElementType.ET_Left, ElementType.ET_Right };
		// Each gesture tool adds its element at index i + 1 and is linked. A second click on the
		// same tool is then refused with gesture_exist, so the count stays i + 2, which makes 6
		// elements after the loop.
		for (int i = 0; i < tools.length; i++) {
			editor.findViewById(tools[i]).performClick();
			assertEquals(types[i], page.getElements().get(i + 1).getType());
			link(editor, 0);
			editor.findViewById(tools[i]).performClick();
			assertEquals(Screens.string(R.string.gesture_exist), Screens.toast());
			assertEquals(i + 2, page.getElementCount());
		}
		assertTrue(page.hasShakeGesture() && page.hasUpGesture() && page.hasDownGesture() && page.hasLeftGesture() && page.hasRightGesture());

		// drag the tap hotspot by 20, 10 on screen; its element keeps the new bounds in image pixels
		HotspotsView hotspot = hotspot(editor, 0);
		Screens.touch(hotspot, MotionEvent.ACTION_DOWN, 1000, 1000);
		Screens.touch(hotspot, MotionEvent.ACTION_MOVE, 1020, 1010);
		Screens.touch(hotspot, MotionEvent.ACTION_UP, 1020, 1010);
		// The screen move of 20, 10 becomes 25, 12 in image pixels (125 to 150, 225 to 237), a
		// scale of about 1.25. The width check follows from the same scale: 68 × 1.25 = 85.
		assertEquals(150, tap.getLeft());
		assertEquals(237, tap.getTop());
		assertEquals(85, tap.getWidth()); // the view's laid-out width is its 68 px minimum
		// pull its top-left corner out by 10, 10 on screen
		int[] corner = new int[2];
		hotspot.getLocationOnScreen(corner);
		// The touch starts 5 px inside the view's top-left corner and ends 5 px outside it, a move
		// of -10, -10.
		Screens.touch(hotspot, MotionEvent.ACTION_DOWN, corner[0] + 5, corner[1] + 5);
		Screens.touch(hotspot, MotionEvent.ACTION_MOVE, corner[0] - 5, corner[1] - 5);
		Screens.touch(hotspot, MotionEvent.ACTION_UP, corner[0] - 5, corner[1] - 5);
		// In image pixels the left edge moves 13 (150 to 137) while width and height each grow 12
		// (85 to 97). top is not asserted here.
		assertEquals(137, tap.getLeft());
		assertEquals(97, tap.getWidth());
		assertEquals(97, tap.getHeight());

		// the popup's delete removes the selected gesture hotspot and frees its gesture
		HotspotsView left = hotspot(editor, 4);
		// Hotspot 4 is the ET_Left one, since the elements are select, shake, up, down, left,
		// right. A down and up without a move selects it, so the popup's delete acts on it.
		Screens.touch(left, MotionEvent.ACTION_DOWN, 1000, 1000);
		Screens.touch(left, MotionEvent.ACTION_UP, 1000, 1000);
		editor.findViewById(R.id.btn_delete).performClick();
		// The page goes from 6 elements to 5, and the canvas keeps 6 children: 5 hotspots plus the
		// child before them.
		assertEquals(5, page.getElementCount());
		assertFalse(page.hasLeftGesture());
		assertEquals(6, ((ViewGroup) editor.findViewById(R.id.layout_canvas)).getChildCount());
		// With the left gesture freed, its tool is accepted again, and the new element goes at the
		// end, at index 5.
		editor.findViewById(R.id.img_left).performClick();
		assertEquals(ElementType.ET_Left, page.getElements().get(5).getType());
	}

	@Test
	public void flingsMoveBetweenPagesUpToTheFirstAndLast() {
		Activity editor = editor(1);
		assertEquals("Page 2", title(editor));
		// A fling from x 250 to x 50 is leftward, toward the next page. Page 2 is the last page,
		// so the toast is end_page and the title stays.
		Screens.fling(editor, 250, 300, 50, 300);
		assertEquals(Screens.string(R.string.end_page), Screens.toast());
		// A rightward fling goes back a page. A second rightward fling on page 1 gives first_page
		// instead.
		Screens.fling(editor, 50, 300, 250, 300);
		assertEquals("Page 1", title(editor));
		Screens.fling(editor, 50, 300, 250, 300);
		assertEquals(Screens.string(R.string.first_page), Screens.toast());
		Screens.fling(editor, 250, 300, 50, 300);
		assertEquals("Page 2", title(editor));
	}

	@Test
	public void linkingShowsThePagesAndLinksTheHotspotToTheTappedOne() throws Exception {
		Activity editor = editor(0);
		HotspotsView existing = hotspot(editor, 0);
		// Selects page 1's existing hotspot so that the link screen opens for it.
		Screens.touch(existing, MotionEvent.ACTION_DOWN, 1000, 1000);
		Screens.touch(existing, MotionEvent.ACTION_UP, 1000, 1000);
		// Tapping grid item 0 leaves the link screen open, as the next assertion shows.
		Activity linkto = link(editor, 0);
		assertFalse(linkto.isFinishing());
		GridView grid = (GridView) linkto.findViewById(R.id.gridview_pages);
		// In the link grid, item 0 is dimmed to alpha 0.5 and item 1 carries the selected mark.
		assertEquals(0.5f, grid.getChildAt(0).findViewById(R.id.img_page).getAlpha(), 0.01);
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.img_selected).getVisibility());
		linkto.findViewById(R.id.btn_cancel).performClick();

		// A new tap hotspot becomes element 1, and it is unlinked until grid item 1 is tapped for
		// it.
		editor.findViewById(R.id.img_select).performClick();
		assertFalse(hotspot(editor, 1).isLinked());
		link(editor, 1);
		// The link stores the tapped page's id and is also written to the project's config as a
		// LinkPageId attribute, next to Left="125".
		assertEquals("1375000000002", page(0).getElements().get(1).getLinkPageId());
		assertTrue(Screens.config().contains("LinkPageId=\"1375000000002\" Left=\"125\""));
		assertEquals(Screens.string(R.string.linkto_msg), Screens.toast());
		assertTrue(hotspot(editor, 1).isLinked());

		// a link to a page the project no longer has is cleared, and that hotspot is to be linked first
		page(0).getElements().get(1).setLinkPageId("1375000000009");
		// Pausing and resuming the editor's controller is what makes it check the links again.
		Launch.controllers.get(editor).pause().resume();
		assertFalse(hotspot(editor, 1).isLinked());
		assertEquals("", page(0).getElements().get(1).getLinkPageId());
		// Element 1 is unlinked again, so a new tap hotspot is refused with one_link_tip, and the
		// count stays 2.
		editor.findViewById(R.id.img_select).performClick();
		assertEquals(Screens.string(R.string.one_link_tip), Screens.toast());
		assertEquals(2, page(0).getElementCount());
	}

	@Test
	public void playFollowsTapsAndShowsItsBarAndHints() {
		Activity pages = Screens.openProject(Screens.projectList(), 0);
		pages.findViewById(R.id.btn_play).performClick();
		Activity play = Launch.next(pages);
		View bar = play.findViewById(R.id.layout_title);
		// A tap at 20, 400 shows the title bar and canvas child 2. The same tap after a pause
		// hides both again.
		Screens.tap(play.getWindow().getDecorView(), 20, 400);
		assertEquals(View.VISIBLE, bar.getVisibility());
		ViewGroup canvas = (ViewGroup) play.findViewById(R.id.layout_canvas);
		assertEquals(View.VISIBLE, canvas.getChildAt(2).getVisibility());
		Launch.pass(Duration.ofMillis(400)); // a pause, or the second tap is a double tap
		Screens.tap(play.getWindow().getDecorView(), 20, 400);
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.GONE, canvas.getChildAt(2).getVisibility());
		Launch.pass(Duration.ofMillis(400));
		// A tap at 160, 300 follows a link on page 1 to page 2.
		Screens.tap(play.getWindow().getDecorView(), 160, 300);
		assertEquals("Page 2", title(play));
		play.findViewById(R.id.btn_close).performClick();
		assertTrue(play.isFinishing());
	}

	/**
	 * Builds a 75 by 75 gesture element linked to target and appends it to the page. The caller
	 * sets the page's matching gesture flag separately.
	 */
	private static void addGesture(Page page, ElementType type, String target) {
		Element element = new Element();
		element.setType(type);
		element.setLinkPageId(target);
		element.setWidth(75);
		element.setHeight(75);
		page.addElement(element);
	}

	@Test
	public void playFollowsEachGestureLinkAndShakes() {
		Activity pages = Screens.openProject(Screens.projectList(), 0);
		Page one = page(0), two = page(1);
		addGesture(one, ElementType.ET_Left, two.getPageId());
		addGesture(one, ElementType.ET_Down, two.getPageId());
		addGesture(one, ElementType.ET_Shake, two.getPageId());
		addGesture(two, ElementType.ET_Right, one.getPageId());
		addGesture(two, ElementType.ET_Up, one.getPageId());
		addGesture(two, ElementType.ET_Shake, one.getPageId());
		one.setLeftGesture(true);
		one.setDownGesture(true);
		one.setShakeGesture(true);
		two.setRightGesture(true);
		two.setUpGesture(true);
		two.setShakeGesture(true);
		Bootstrap.prepareFiles();
		pages.findViewById(R.id.btn_play).performClick();
		Activity play = Launch.next(pages);

		// Each fling, about 200 to 250 px long, follows the current page's link in that direction.
		// Where the page has no link for that direction, the page stays.
		Screens.fling(play, 160, 350, 160, 100); // up: page 1 has no up link
		assertEquals("Page 1", title(play));
		Screens.fling(play, 250, 300, 50, 300); // left
		assertEquals("Page 2", title(play));
		Screens.fling(play, 160, 100, 160, 350); // down: page 2 has none
		assertEquals("Page 2", title(play));
		Screens.fling(play, 160, 350, 160, 100); // up
		assertEquals("Page 1", title(play));
		Screens.fling(play, 160, 100, 160, 350); // down
		assertEquals("Page 2", title(play));
		Screens.fling(play, 50, 300, 250, 300); // right
		assertEquals("Page 1", title(play));

		SensorManager sensors = (SensorManager) play.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The reading 0, 9.8, 0 is about 1 g, under Worker's threshold of 2, so the page stays.
		// Each event is followed by 20 ms so that the handler's message is handled.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 9.8f, 0 }).build());
		Launch.pass(Duration.ofMillis(20));
		assertEquals("Page 1", title(play));
		// For 25, 9.8, 10 the magnitude is sqrt(625 + 96.04 + 100) ≈ 28.65, about 2.92 g, above 2.
		// More than 1000 ms have passed since lastShake 0, so page 1's shake link leads to page 2.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 25, 9.8f, 10 }).build());
		Launch.pass(Duration.ofMillis(20));
		assertEquals("Page 2", title(play));

		// a tap shows the marks; touching a gesture's mark shows its hint
		Screens.tap(play.getWindow().getDecorView(), 20, 400);
		// Canvas child 2 is touched with a down and an up and no move. That touch shows the right
		// gesture's hint as a toast.
		View right = ((ViewGroup) play.findViewById(R.id.layout_canvas)).getChildAt(2);
		Screens.touch(right, MotionEvent.ACTION_DOWN, 1000, 1000);
		Screens.touch(right, MotionEvent.ACTION_UP, 1000, 1000);
		assertEquals(Screens.string(R.string.gesture_right_msg), Screens.toast());
	}
}
