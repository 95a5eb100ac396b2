/*
 * Tests mainroll's step buttons and its full-screen switch. The activity is started with the
 * intent that a tap on main's grid at position 2 produces, so NOB arrives exactly as it does in
 * the app. Position 2's row holds the nine steps c1 to c9, which the expected values follow.
 */
package com.rentevo;

import static com.rentevo.MainTest.shownResId;
import static com.rentevo.MainTest.tapGrid;
import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainrollTest {
	/** mainroll as a tap on main's grid at position 2 starts it. */
	private final mainroll activity = Robolectric.buildActivity(mainroll.class,
			tapGrid(Robolectric.buildActivity(main.class).setup().get(), 2)).setup().get();

	private int shownStep() {
		return shownResId((ImageView) activity.findViewById(R.id.myImageView1));
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	/** Cigarette Case, at position 2, has the steps c1 to c9. */
	@Test
	public void stepsRunInOrderAndStopAtBothEnds() {
		assertEquals(R.drawable.c1, shownStep());
		// Previous on the first step must leave c1 showing.
		click(R.id.myButton1);
		assertEquals(R.drawable.c1, shownStep());
		// c9 appears twice because the ninth Next press meets the last-step limit and must leave
		// c9 in place.
		int[] steps = {R.drawable.c2, R.drawable.c3, R.drawable.c4, R.drawable.c5, R.drawable.c6,
				R.drawable.c7, R.drawable.c8, R.drawable.c9, R.drawable.c9};
		for (int step : steps) {
			click(R.id.myButton2);
			assertEquals(step, shownStep());
		}
		// A single Previous after the limit gives c8, which shows step stayed at index 8 rather
		// than running past the end.
		click(R.id.myButton1);
		assertEquals(R.drawable.c8, shownStep());
	}

	@Test
	public void fullScreenShowsTheStepAndATapReturns() {
		click(R.id.myButton2);
		click(R.id.myButton3);
		ImageView big = (ImageView) activity.findViewById(R.id.image1);
		// One Next press before switching, so full screen must show c2 and not c1.
		assertEquals(R.drawable.c2, shownResId(big));
		big.performClick();
		// shownStep looks up myImageView1 again, in the layout that showRoll just inflated.
		assertEquals(R.drawable.c2, shownStep());
		click(R.id.myButton2);
		// The buttons bound after returning still work and go on from the kept step.
		assertEquals(R.drawable.c3, shownStep());
	}
}
