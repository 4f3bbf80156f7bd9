/*
 * Runs MainActivity as a visible screen with native graphics, draws its window into a bitmap,
 * saves it as a PNG and prints the percentage label and the six count labels. Nothing is asserted,
 * so the test passes unless a step throws.
 */
package com.jalrorel.csgorankedstatslite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric hosts MainActivity as a launcher would, the screen is written to
 * target/screen.png and its stats are printed. Run as mvn -B test -Dtest=RunApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		View screen = activity.getWindow().getDecorView();
		// The decor view must already have a non-zero size, since createBitmap() throws on a zero
		// width or height.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist, or this throws FileNotFoundException.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		String[] names = {"percentage", "wins", "ties", "loses", "overall_wins", "overall_ties", "overall_loses"};
		int[] ids = {R.id.percentage, R.id.wins, R.id.ties, R.id.loses, R.id.overall_wins, R.id.overall_ties, R.id.overall_loses};
		for (int i = 0; i < ids.length; i++) {
			System.out.println(names[i] + ": " + ((TextView) activity.findViewById(ids[i])).getText());
		}
		System.out.println("screen written to target/screen.png");
	}
}
