/*
 * Drives two launches of the app on one device and checks where each leads. The first passes the
 * splash after a second, goes through the guide pager, and its begin button opens a project list
 * holding one sample project of two pages. The second launch, run in the same test so the first
 * launch's effects on the device remain, skips the guide and lands on that list. The test then
 * checks that destroying the list unbinds a service connection, and that a splash destroyed within
 * its delay starts nothing.
 */
package com.torvivia.ideashow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.torvivia.ideashow.activity.GuideActivity;
import com.torvivia.ideashow.activity.ProjectsActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstLaunchShowsGuideThenSampleProjectAndSecondLaunchGoesStraightToProjects() {
		Launch.prepareDevice();
		Activity splash = Launch.launch();
		// Advancing the clock a full second lets the splash's delayed start of the next screen
		// run.
		Launch.pass(Duration.ofSeconds(1));
		Activity guide = Launch.next(splash);
		assertTrue(guide instanceof GuideActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager_guide);
		// Jumps to page index 4 with no scroll animation; time is then advanced before the begin
		// button is looked for.
		pager.setCurrentItem(4, false);
		Launch.pass(Duration.ofMillis(100));
		Launch.findVisible(pager, R.id.btn_begin).performClick();
		Activity projects = Launch.next(guide);
		assertTrue(projects instanceof ProjectsActivity);
		Launch.awaitLoaded();
		assertEquals("Sample | 2 pages\n", Launch.projectList(projects));

		Activity secondSplash = Launch.launch();
		Launch.pass(Duration.ofSeconds(1));
		Activity second = Launch.next(secondSplash);
		assertTrue(second instanceof ProjectsActivity);
		Launch.awaitLoaded();
		assertEquals("Sample | 2 pages\n", Launch.projectList(second));
		// leaving the project list unbinds it from UpgradeService
		Launch.controllers.get(second).pause().stop().destroy();
		// Exactly one unbound connection is recorded, the one released by the list's destroy.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());

		// a splash left by back within its second opens no next screen
		Activity left = Launch.launch();
		Launch.controllers.get(left).pause().stop().destroy();
		// The second passes after the destroy, so any start that was still pending would have run
		// by now.
		Launch.pass(Duration.ofSeconds(1));
		assertNull(Launch.next(left));
	}
}
