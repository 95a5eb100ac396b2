package com.rentevo;

import static com.rentevo.MainTest.shownResId;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainrollTest {
	private final mainroll activity = tapOnGrid(2);

	/** Taps main's grid at position and starts the mainroll that the tap asks for. */
	private static mainroll tapOnGrid(int position) {
		main grid = Robolectric.buildActivity(main.class).setup().get();
		GridView gridview = (GridView) grid.findViewById(R.id.gridview);
		gridview.performItemClick(gridview.getChildAt(position), position, position);
		Intent started = shadowOf(grid).getNextStartedActivity();
		return Robolectric.buildActivity(mainroll.class, started).setup().get();
	}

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
		click(R.id.myButton1);
		assertEquals(R.drawable.c1, shownStep());
		int[] steps = {R.drawable.c2, R.drawable.c3, R.drawable.c4, R.drawable.c5, R.drawable.c6,
				R.drawable.c7, R.drawable.c8, R.drawable.c9, R.drawable.c9};
		for (int step : steps) {
			click(R.id.myButton2);
			assertEquals(step, shownStep());
		}
		click(R.id.myButton1);
		assertEquals(R.drawable.c8, shownStep());
	}

	@Test
	public void fullScreenShowsTheStepAndATapReturns() {
		click(R.id.myButton2);
		click(R.id.myButton3);
		ImageView big = (ImageView) activity.findViewById(R.id.image1);
		assertEquals(R.drawable.c2, shownResId(big));
		big.performClick();
		assertEquals(R.drawable.c2, shownStep());
		click(R.id.myButton2);
		assertEquals(R.drawable.c3, shownStep());
	}
}
