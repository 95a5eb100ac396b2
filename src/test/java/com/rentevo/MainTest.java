/*
 * Robolectric tests of main's grid and of the dialog that Back opens, plus static helpers that
 * MainrollTest and PromoTest reuse. Each test gets a new main taken through setup, which creates,
 * starts and resumes it. The helpers read what the activity showed or started through Robolectric
 * shadows. startedUri takes the next started intent off the shadow's queue, so each call sees only
 * what its own click started. The dialog tests don't fix which app is recommended: builtInRows
 * finds the main.myappstr rows whose first column equals the dialog title, and the tests read each
 * row as title, package id and publisher.
 */
package com.rentevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * JUnit makes a new MainTest for every test, so every test starts from a freshly launched
	 * activity.
	 */
	private final main activity = Robolectric.buildActivity(main.class).setup().get();

	static int shownResId(ImageView view) {
		// Gives the resource id that the drawable was created from, so the tests can compare it
		// with R.drawable values.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** Presses Back on main and returns the dialog it shows. */
	static Dialog pressBack(main activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return ShadowDialog.getLatestDialog();
	}

	/** Taps main's grid at position and returns the intent that the tap starts. */
	static Intent tapGrid(main activity, int position) {
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		// The position is passed as both the item position and the item id.
		grid.performItemClick(grid.getChildAt(position), position, position);
		// Removes the intent from the shadow's queue and gives null if nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	static String title(Dialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	/** The built-in rows of main.myappstr whose title the dialog shows. */
	private List<String[]> builtInRows(Dialog dialog) {
		List<String[]> rows = new ArrayList<String[]>();
		String title = title(dialog);
		for (String[] row : activity.myappstr) {
			// Several rows may share a title, and a test accepts any one of them.
			if (row[0].equals(title)) rows.add(row);
		}
		return rows;
	}

	/** Clicks buttonId on dialog and returns the data of the view intent that main starts. */
	static String startedUri(main activity, Dialog dialog, int buttonId) {
		dialog.findViewById(buttonId).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		// If the click started nothing, started is null and this line throws, which also fails the
		// test.
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		return started.getDataString();
	}

	@Test
	public void gridShowsSevenModelsWithTheirImages() {
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		String[] captions = {"Simple", "MiG-29", "Cigarette Case", "DC-03", "SU-30", "Fighter", "Classic"};
		int[] images = {R.drawable.m1, R.drawable.m2, R.drawable.m3, R.drawable.m4, R.drawable.m5, R.drawable.m6, R.drawable.m7};
		assertEquals(7, grid.getAdapter().getCount());
		for (int i = 0; i < 7; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			assertEquals(captions[i], ((TextView) cell.findViewById(R.id.ItemText)).getText().toString());
			assertEquals(images[i], shownResId((ImageView) cell.findViewById(R.id.ItemImage)));
		}
	}

	@Test
	public void gridTapOpensThatModelInMainroll() {
		Intent started = tapGrid(activity, 3);
		assertEquals(mainroll.class.getName(), started.getComponent().getClassName());
		assertEquals(3, started.getIntExtra("NOB", -1));
	}

	@Test
	public void backRecommendsABuiltInAppWithItsPictures() {
		Dialog dialog = pressBack(activity);
		List<String[]> rows = builtInRows(dialog);
		// The title is the failure message, so a title with no built-in row shows what the dialog
		// offered.
		assertTrue(title(dialog), rows.size() > 0);
		assertNotNull(((ImageView) dialog.findViewById(R.id.myImageView1)).getDrawable());
		assertNotNull(((ImageView) dialog.findViewById(R.id.myImageView2)).getDrawable());
		String uri = startedUri(activity, dialog, R.id.myinstall);
		boolean found = false;
		// Once any row matches, the |= keeps found true, so a title shared by several rows passes
		// if any one of their package ids matches.
		for (String[] row : rows) found |= uri.equals("market://details?id=" + row[1]);
		assertTrue(uri, found);
	}

	@Test
	public void moreSearchesThePublisher() {
		Dialog dialog = pressBack(activity);
		// Takes the publisher from the first matching row only.
		assertEquals("market://search?q=pub:" + builtInRows(dialog).get(0)[2],
				startedUri(activity, dialog, R.id.mymore));
	}

	@Test
	public void quitFinishes() {
		pressBack(activity).findViewById(R.id.myquit).performClick();
		assertTrue(activity.isFinishing());
	}
}
