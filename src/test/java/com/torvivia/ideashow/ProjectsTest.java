/*
 * Drives the project list, the pages screen, the rename screens and the play screen through
 * Robolectric the way a user would, with Screens supplying taps, typing and camera answers and
 * Launch starting each next activity and letting time pass. Most tests begin with
 * Screens.projectList, which prepares the device and runs a first launch to the list with one
 * project loaded. Each test then checks three places together: the views on screen, the
 * ProjectManager singleton and the saved config file. The project and page limits are reached by
 * filling the model directly before pressing the add or camera button.
 */
package com.torvivia.ideashow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvivia.ideashow.activity.EditingNameActivity;
import com.torvivia.ideashow.activity.PagesActivity;
import com.torvivia.ideashow.activity.PlayActivity;
import com.torvivia.ideashow.activity.ProjectsActivity;
import com.torvivia.ideashow.dialog.AddProjectDialog;
import com.torvivia.ideashow.dialog.DeleteProjectDialog;
import com.torvivia.ideashow.dialog.SdcardWarningDialog;
import com.torvivia.ideashow.loader.Bootstrap;
import com.torvivia.ideashow.model.Element;
import com.torvivia.ideashow.model.ElementType;
import com.torvivia.ideashow.model.Page;
import com.torvivia.ideashow.model.Project;
import com.torvivia.ideashow.model.ProjectManager;
import com.torvivia.ideashow.util.FileUtils;
import com.torvivia.ideashow.util.ProjectXml;
import com.torvivia.ideashow.view.ReboundLayout;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {
	/**
	 * Reads index 0 of the shared ProjectManager singleton, so its result depends on what the
	 * running test has loaded or changed; after Screens.projectList it is the sample project
	 * titled "Sample".
	 */
	private static Project sample() {
		return ProjectManager.getInstance().getProjects().get(0);
	}

	@Test
	public void withoutSdCardTheListShowsOnlyItsWarningWhoseConfirmClosesIt() {
		// Launch.prepareDevice is not called here, so the mounted storage state it sets is absent,
		// and the list is expected to open with its SD-card warning as the latest dialog.
		Activity projects = Robolectric.buildActivity(ProjectsActivity.class).setup().get();
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning instanceof SdcardWarningDialog && warning.isShowing());
		// Confirming the warning is expected to finish the list activity rather than leave it open
		// without storage.
		warning.findViewById(R.id.btn_dialog_confirm).performClick();
		assertTrue(projects.isFinishing());
	}

	@Test
	public void addingAProjectSavesItAndOpensItsPages() throws Exception {
		Activity projects = Screens.projectList();
		projects.findViewById(R.id.btn_add).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AddProjectDialog);
		Screens.type((EditText) dialog.findViewById(R.id.edit_project_name), "Demo");
		dialog.findViewById(R.id.btn_dialog_confirm).performClick();
		// The sample project makes one, so a saved addition brings the count to 2, and the new
		// project's index 1 is what the pages screen receives as its projectIndex extra.
		assertEquals(2, ProjectManager.getInstance().getProjectCount());
		assertTrue(Screens.config().contains("Title=\"Demo\""));
		Intent opened = shadowOf(projects).getNextStartedActivity();
		assertEquals(PagesActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(1, opened.getIntExtra("projectIndex", -1));
	}

	@Test
	public void projectNamesThatBreakARuleAreRefusedWithTheirToast() {
		Activity projects = Screens.projectList();
		// Each pair is a name to type and the toast it should cause; a name of only spaces is
		// expected to count as empty, and a slash as special text.
		String[][] cases = { { "  ", Screens.string(R.string.project_name_empty) },
				{ "a/b", Screens.string(R.string.special_text_msg) } };
		for (String[] c : cases) {
			projects.findViewById(R.id.btn_add).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			Screens.type((EditText) dialog.findViewById(R.id.edit_project_name), c[0]);
			dialog.findViewById(R.id.btn_dialog_confirm).performClick();
			assertEquals(c[1], Screens.toast());
			assertEquals(1, ProjectManager.getInstance().getProjectCount());
			// Dismissing the refused dialog lets the next btn_add click create a new latest dialog
			// for the next case.
			dialog.dismiss();
		}
		projects.findViewById(R.id.btn_add).performClick();
		EditText name = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_project_name);
		// new char[n] is all '\0', and replace turns it into n copies of 'x'; Screens.type enters
		// them one at a time, so the field must refuse the last one, keep maxNameLength characters
		// and toast the length message.
		Screens.type(name, new String(new char[ProjectsActivity.maxNameLength + 1]).replace('\0', 'x'));
		assertEquals(Screens.string(R.string.name_max_length), Screens.toast());
		assertEquals(ProjectsActivity.maxNameLength, name.getText().length());
		ShadowDialog.getLatestDialog().dismiss();

		// Empty projects go straight into the model until there are 26; the add button must then
		// toast the limit and open no dialog, which the unchanged latest dialog proves.
		while (ProjectManager.getInstance().getProjectCount() < 26) {
			ProjectManager.getInstance().addProject(new Project());
		}
		Dialog before = ShadowDialog.getLatestDialog();
		projects.findViewById(R.id.btn_add).performClick();
		assertEquals(Screens.string(R.string.project_max_msg), Screens.toast());
		assertEquals(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void renamingAProjectAndAPageShowsAndSavesTheNewTitles() throws Exception {
		// openProject with index 0 taps list child 1, the sample project's row.
		Activity pages = Screens.openProject(Screens.projectList(), 0);
		pages.findViewById(R.id.txt_title).performClick();
		Activity rename = Launch.next(pages);
		assertTrue(rename instanceof EditingNameActivity);
		EditText input = (EditText) rename.findViewById(R.id.edit_project_name);
		assertEquals("Sample", input.getText().toString());
		// The field arrives holding "Sample", and Screens.type inserts at the selection end, so it
		// is cleared first to end with exactly "Shop".
		input.setText("");
		Screens.type(input, "Shop");
		rename.findViewById(R.id.btn_dialog_confirm).performClick();
		assertTrue(rename.isFinishing());
		// The rename screen has finished, so the pages screen is paused and resumed through the
		// controller Launch stored for it, as on returning; its title is checked only after this.
		Launch.controllers.get(pages).pause().resume();
		assertEquals("Shop", ((TextView) pages.findViewById(R.id.txt_title)).getText().toString());
		assertTrue(Screens.config().contains("Title=\"Shop\""));

		// A tap at (50, 80) falls on the first page item, so the editor opened here is for page 0,
		// whose title is checked as "Cart" below.
		Screens.tap(pages.findViewById(R.id.gridview_pages), 50, 80);
		Activity editor = Launch.next(pages);
		editor.findViewById(R.id.txt_title).performClick();
		Activity pageName = Launch.next(editor);
		EditText pageInput = (EditText) pageName.findViewById(R.id.edit_project_name);
		pageInput.setText("");
		Screens.type(pageInput, "Cart");
		pageName.findViewById(R.id.btn_dialog_confirm).performClick();
		Launch.controllers.get(editor).pause().resume();
		assertEquals("Cart", ((TextView) editor.findViewById(R.id.txt_title)).getText().toString());
		assertEquals("Cart", sample().getPages().get(0).getTitle());
		assertTrue(Screens.config().contains("Title=\"Cart\""));
	}

	@Test
	public void deletingAProjectRemovesItsRowFolderAndSavedEntry() throws Exception {
		Activity projects = Screens.projectList();
		ListView list = (ListView) projects.findViewById(R.id.list_projects);
		// The long-click listener is called directly at position 1, the sample project's row, the
		// same offset openProject uses.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, list.getAdapter().getItemId(1));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DeleteProjectDialog);
		dialog.findViewById(R.id.btn_dialog_delete).performClick();
		// The deletion runs behind the loading dialog, so the list is read only after that dialog
		// closes.
		Launch.awaitLoaded();
		// An empty string from projectList means no enabled row is left.
		assertEquals("", Launch.projectList(projects));
		assertFalse(new File(FileUtils.projectDir + Screens.SAMPLE).exists());
		assertFalse(Screens.config().contains(Screens.SAMPLE));
		// With no projects left the empty-list tip is expected to show.
		assertEquals(View.VISIBLE, projects.findViewById(R.id.layout_project_tip).getVisibility());
	}

	@Test
	public void savedProjectsComeBackWithTheirPagesElementsAndGestureFlags() {
		Screens.projectList();
		Page page = sample().getPages().get(1);
		ElementType[] gestures = { ElementType.ET_Shake, ElementType.ET_Left, ElementType.ET_Right,
				ElementType.ET_Up, ElementType.ET_Down };
		for (ElementType type : gestures) {
			Element element = new Element();
			element.setType(type);
			element.setLinkPageId("1375000000001");
			element.setLeft(10);
			element.setTop(20);
			element.setWidth(30);
			element.setHeight(40);
			page.addElement(element);
		}
		// Bootstrap.prepareFiles runs before the model is cleared, and reading
		// FileUtils.configFile afterwards is expected to bring back the added elements; clearing
		// first makes every checked value come from the file.
		Bootstrap.prepareFiles();
		ProjectManager.getInstance().clearProjects();
		assertTrue(ProjectXml.fromXml(FileUtils.configFile));

		Project loaded = sample();
		assertEquals("Sample", loaded.getTitle());
		assertEquals(2, loaded.getPageCount());
		// Page 0's first element and its link id come from the sample data, not from this test.
		assertEquals("1375000000002", loaded.getPages().get(0).getElements().get(0).getLinkPageId());
		Page back = loaded.getPages().get(1);
		assertEquals(5, back.getElementCount());
		for (int i = 0; i < gestures.length; i++) {
			Element element = back.getElements().get(i);
			assertEquals(gestures[i], element.getType());
			assertEquals("1375000000001", element.getLinkPageId());
			assertEquals(30, element.getWidth());
		}
		// The five gesture flags are expected to follow from the loaded element types, while page
		// 0, which gained none, reports no right gesture.
		assertTrue(back.hasShakeGesture() && back.hasLeftGesture() && back.hasRightGesture() && back.hasUpGesture() && back.hasDownGesture());
		assertFalse(loaded.getPages().get(0).hasRightGesture());

		// A truncated document and a missing file are each expected to make fromXml return false.
		new File(FileUtils.configFile).delete();
		FileUtils.writeTextFile(FileUtils.configFile, "<Projects><Project");
		assertFalse(ProjectXml.fromXml(FileUtils.configFile));
		assertFalse(ProjectXml.fromXml(FileUtils.configFile + ".gone"));
	}

	@Test
	public void pagesAreAddedByCameraAndByAlbumUpToTheLimit() throws Exception {
		Activity pages = Screens.openProject(Screens.projectList(), 0);
		pages.findViewById(R.id.btn_camera).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_camera).performClick();
		// The camera path asks for two results in turn, both answered with photo 1; the album path
		// below asks for one, so two new pages join the sample's two, giving 4.
		Screens.answerWithPhoto(pages, 1);
		Screens.answerWithPhoto(pages, 1);
		pages.findViewById(R.id.btn_camera).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_album).performClick();
		Screens.answerWithPhoto(pages, 2);

		assertEquals(4, sample().getPageCount());
		android.view.ViewGroup grid = (android.view.ViewGroup) pages.findViewById(R.id.gridview_pages);
		assertEquals(4, grid.getChildCount());
		Launch.pass(Duration.ofMillis(50));
		for (int i = 2; i < 4; i++) {
			Page page = sample().getPages().get(i);
			// New pages are titled from their position, so indexes 2 and 3 read "Page 3" and "Page
			// 4".
			assertEquals("Page " + (i + 1), page.getTitle());
			// the item shows the picture at its top, the column width and 3 / 2 of it high, the title under it
			View item = grid.getChildAt(i), picture = item.findViewById(R.id.img_page);
			assertEquals(0, picture.getTop());
			assertEquals(item.getWidth(), picture.getWidth());
			// For example, an item 160 px wide should hold a picture 160 px wide and 240 px high,
			// with the title starting at the picture's bottom.
			assertEquals(item.getWidth() * 3 / 2, picture.getHeight());
			assertEquals(picture.getBottom(), item.findViewById(R.id.txt_page_title).getTop());
			assertTrue(new File(page.getImagePath()).isFile());
			assertTrue(new File(FileUtils.getThumbnailPath(page.getImagePath())).isFile());
			assertNotNull(page.loadThumbnail());
		}
		// The config stores the page's file name as ImagePath.
		assertTrue(Screens.config().contains("ImagePath=\"" + sample().getPages().get(3).getFileName() + "\""));

		// Blank pages fill the project to 49; the camera button must then toast the page limit and
		// open no dialog.
		while (sample().getPageCount() < 49) {
			sample().addPage(new Page());
		}
		Dialog before = ShadowDialog.getLatestDialog();
		pages.findViewById(R.id.btn_camera).performClick();
		assertEquals(Screens.string(R.string.page_max_msg), Screens.toast());
		assertEquals(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void editModeDeletesReplacesAndReordersPages() throws Exception {
		Activity pages = Screens.openProject(Screens.projectList(), 0);
		View grid = pages.findViewById(R.id.gridview_pages);
		// A long press followed by a lift enters edit mode: the edit title bar shows, and each
		// item gets its delete mark and an animation.
		Screens.hold(grid, 50, 80);
		Screens.touch(grid, android.view.MotionEvent.ACTION_UP, 50, 80);
		assertEquals(View.VISIBLE, pages.findViewById(R.id.layout_edit_title).getVisibility());
		View first = ((android.view.ViewGroup) grid).getChildAt(0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.img_delete).getVisibility());
		assertNotNull(first.getAnimation());

		// drag the first page past the second
		Page one = sample().getPages().get(0);
		// Moving the held first page from x 50 to 210 drops it past the second, so the page first
		// held is expected at index 1.
		Screens.hold(grid, 50, 80);
		Screens.touch(grid, android.view.MotionEvent.ACTION_MOVE, 210, 80);
		Screens.touch(grid, android.view.MotionEvent.ACTION_UP, 210, 80);
		assertEquals(one, sample().getPages().get(1));

		// a drag that the parent takes over ends as a lift: the page gets its size back
		Screens.hold(grid, 50, 80);
		Screens.touch(grid, android.view.MotionEvent.ACTION_MOVE, 60, 80);
		Screens.touch(grid, android.view.MotionEvent.ACTION_CANCEL, 60, 80);
		// After the cancel the lifted page is given time to settle, and it must match its
		// neighbour's width again.
		Launch.pass(Duration.ofMillis(50));
		ViewGroup pagesGrid = (ViewGroup) grid;
		assertEquals(pagesGrid.getChildAt(1).getWidth(), pagesGrid.getChildAt(0).getWidth());

		// a tap offers the photo dialog and replaces that page's photo
		Screens.tap(grid, 50, 80);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_album).performClick();
		Page replaced = sample().getPages().get(0);
		long before = new File(replaced.getImagePath()).length();
		Screens.answerWithPhoto(pages, 1);
		assertEquals(2, sample().getPageCount());
		// The tap in edit mode replaces page 0's photo in place: the count stays 2, the file's
		// length changes and edit mode ends.
		assertTrue(new File(replaced.getImagePath()).length() != before);
		assertEquals(View.GONE, pages.findViewById(R.id.layout_edit_title).getVisibility());

		// the delete mark removes a page and its files; back leaves edit mode and the order is kept
		Screens.hold(grid, 50, 80);
		Screens.touch(grid, android.view.MotionEvent.ACTION_UP, 50, 80);
		// After the drag the replaced page sits at index 0, so the delete mark on child 0 removes
		// it and leaves only this page.
		Page second = sample().getPages().get(1);
		((android.view.ViewGroup) grid).getChildAt(0).findViewById(R.id.img_delete).performClick();
		assertEquals(1, sample().getPageCount());
		assertFalse(new File(replaced.getImagePath()).exists());
		pages.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, pages.findViewById(R.id.layout_edit_title).getVisibility());
		// Back leaves edit mode and saves; the config keeps the surviving page and drops the
		// deleted one.
		assertTrue(Screens.config().contains("PageId=\"" + second.getPageId()));
		assertFalse(Screens.config().contains("<Page PageId=\"" + replaced.getPageId()));
	}

	/** Whether the layout takes over a finger moved by dy from where it went down. */
	private static boolean takesOver(ViewGroup layout, int dy) {
		long now = SystemClock.uptimeMillis();
		layout.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
		return layout.onInterceptTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 200 + dy, 0));
	}

	@Test
	public void theListsReboundHeaderTakesOnlyAPullDownFromTheTop() {
		Activity projects = Screens.projectList();
		// The list's parent is the rebound layout; a pull up of 40 must pass through, a pull down
		// of 40 must be taken.
		ViewGroup rebound = (ViewGroup) projects.findViewById(R.id.list_projects).getParent();
		assertFalse(takesOver(rebound, -40));
		assertTrue(takesOver(rebound, 40));
		// an empty list, and a scroll view at its top
		for (View content : new View[] { new ListView(projects), new ScrollView(projects) }) {
			// A bare ReboundLayout around an empty ListView and around a ScrollView at its top
			// must answer the same way as the list's own layout.
			ReboundLayout layout = new ReboundLayout(projects, null);
			layout.addView(content);
			assertFalse(takesOver(layout, -40));
			assertTrue(takesOver(layout, 40));
		}
	}

	@Test
	public void playOpensTheFirstPage() {
		Activity pages = Screens.openProject(Screens.projectList(), 0);
		pages.findViewById(R.id.btn_play).performClick();
		Activity play = Launch.next(pages);
		assertTrue(play instanceof PlayActivity);
		// Play starts at the first page, whose sample title is "Page 1".
		assertEquals("Page 1", ((TextView) play.findViewById(R.id.txt_title)).getText().toString());
	}
}
