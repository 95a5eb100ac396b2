/*
 * Shows one model's assembly steps as images, one at a time, with a switch to a full-screen view
 * of the current step. onCreate reads the grid position from the intent's NOB extra and calls
 * showRoll, which builds the step view. showBig replaces the whole content view, and a tap on its
 * image calls showRoll again, which inflates the layout anew and binds all three buttons again.
 * nob and step live in fields shared by both views, so the step survives the round trip. NOB must
 * be a row index of mStepIds, 0 to 6, or the first image lookup throws
 * ArrayIndexOutOfBoundsException.
 */
package com.rentevo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Shows the steps of the model that main's grid passed under NOB, one at a time, with previous,
 * full screen and next buttons.
 */
public class mainroll extends Activity {

	//steps of each model, in grid order and in step order
	private Integer[][] mStepIds = {
			{R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.a4, R.drawable.a5, R.drawable.a6,
				R.drawable.a7, R.drawable.a8, R.drawable.a9, R.drawable.a10, R.drawable.a11, R.drawable.a12,},
			{R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6,
				R.drawable.b7, R.drawable.b8, R.drawable.b9, R.drawable.b10, R.drawable.b11, R.drawable.b12,
				R.drawable.b13, R.drawable.b14, R.drawable.b15, R.drawable.b16, R.drawable.b17, R.drawable.b18,
				R.drawable.b19, R.drawable.b20, R.drawable.b21, R.drawable.b22, R.drawable.b23,},
			{R.drawable.c1, R.drawable.c2, R.drawable.c3, R.drawable.c4, R.drawable.c5, R.drawable.c6,
				R.drawable.c7, R.drawable.c8, R.drawable.c9,},
			{R.drawable.d1, R.drawable.d2, R.drawable.d3, R.drawable.d4, R.drawable.d5, R.drawable.d6,
				R.drawable.d7, R.drawable.d8, R.drawable.d9, R.drawable.d10, R.drawable.d11, R.drawable.d12,
				R.drawable.d13, R.drawable.d14, R.drawable.d15, R.drawable.d16, R.drawable.d17, R.drawable.d18,
				R.drawable.d19, R.drawable.d20, R.drawable.d21, R.drawable.d22, R.drawable.d23, R.drawable.d24,
				R.drawable.d25, R.drawable.d26, R.drawable.d27, R.drawable.d28, R.drawable.d29, R.drawable.d30,
				R.drawable.d31, R.drawable.d32, R.drawable.d33, R.drawable.d34, R.drawable.d35,},
			{R.drawable.e1, R.drawable.e2, R.drawable.e3, R.drawable.e4, R.drawable.e5, R.drawable.e6,
				R.drawable.e7, R.drawable.e8, R.drawable.e9, R.drawable.e10, R.drawable.e11, R.drawable.e12,
				R.drawable.e13, R.drawable.e14, R.drawable.e15, R.drawable.e16, R.drawable.e17, R.drawable.e18,
				R.drawable.e19, R.drawable.e20, R.drawable.e21, R.drawable.e22, R.drawable.e23,},
			{R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6,
				R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10, R.drawable.f11, R.drawable.f12,
				R.drawable.f13, R.drawable.f14, R.drawable.f15, R.drawable.f16, R.drawable.f17, R.drawable.f18,
				R.drawable.f19, R.drawable.f20, R.drawable.f21, R.drawable.f22, R.drawable.f23,},
			{R.drawable.g1, R.drawable.g2, R.drawable.g3, R.drawable.g4, R.drawable.g5, R.drawable.g6,
				R.drawable.g7, R.drawable.g8, R.drawable.g9, R.drawable.g10,},
			};

	private int nob;   //zero-based grid position from main
	/**
	 * Starts at the first image of the row and is never reset, so leaving full screen shows the
	 * step the user was on.
	 */
	private int step=0;
	/**
	 * Points at the image in the most recently inflated step layout; showRoll reassigns it, and
	 * the button listeners read this field rather than a captured local.
	 */
	private ImageView myImageView1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the activity is started without any extras, getExtras gives null and the next line
		// throws NullPointerException; extras that lack NOB give getInt's default 0, the first
		// model.
		Bundle bundle = this.getIntent().getExtras();
		nob = bundle.getInt("NOB");
		showRoll();
	}

	//step view: the current step with previous, full screen and next
	private void showRoll() {
		// Inflating again is needed after showBig, because setContentView there dropped the old
		// buttons and their listeners.
		setContentView(R.layout.mainroll);
		myImageView1 = (ImageView) findViewById(R.id.myImageView1);
		myImageView1.setImageResource(mStepIds[nob][step]);

		Button myButton1 = (Button) findViewById(R.id.myButton1);
		myButton1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				//the first step stays where it is
				if (step > 0) step--;
				// Runs even when the step did not change, so at step 0 the same image is simply
				// set again.
				myImageView1.setImageResource(mStepIds[nob][step]);
			}
		});

		Button myButton2 = (Button) findViewById(R.id.myButton2);
		myButton2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				//the last step stays where it is
				if (step < mStepIds[nob].length-1) step++;
				myImageView1.setImageResource(mStepIds[nob][step]);
			}
		});

		Button myButton3 = (Button) findViewById(R.id.myButton3);
		myButton3.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				showBig();
			}
		});
	}

	//full screen: the current step alone; a tap returns to the step view
	private void showBig() {
		// Once this layout replaces the step view, only image1's tap listener is live, so the step
		// cannot change until showRoll runs.
		setContentView(R.layout.mainbig);
		ImageView image1 = (ImageView) findViewById(R.id.image1);
		image1.setImageResource(mStepIds[nob][step]);
		image1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				showRoll();
			}
		});
	}
}
