/*
 * Renders main's window once launch and download are done, and saves the picture. There are no
 * assertions, so the test fails only if launching, drawing or writing the file throws.
 */
package com.rentevo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start: runs the app in Robolectric, its host. It launches main, lets main's ProgressTask
 * run to its end, and writes the shown window to target/start.png. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		// Tasks run inline, so the picture shows main after ProgressTask has ended, not while it
		// is still loading.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		main activity = Robolectric.buildActivity(main.class).setup().get();
		View window = activity.getWindow().getDecorView();
		// The size comes from the decor view that setup() laid out.
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		// The target folder must already exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
