/*
 * Boots the app under Robolectric from its splash screen against the per-test server, waits for
 * the splash to hand over to the main tab screen, then prints every visible text of the main
 * window and renders that window to target/start.png.
 */
package com.rendatia.hsjt;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendatia.hsjt.activity.NgMainTabActivity;
import com.rendatia.hsjt.activity.NurseHomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: `mvn -B test -Dtest=AppStart`. The replacement server on this machine, then the app under
 * Robolectric from its launcher: the splash, then the main screen, printed and saved to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("server: " + server.baseUrl());
		NurseHomeActivity splash = start(NurseHomeActivity.class);
		System.out.println("splash shown");
		// The splash's hand-over is timed on the main looper's clock, so three seconds of looper
		// time are run here before next() looks for the started screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		NgMainTabActivity main = next(splash, NgMainTabActivity.class);
		// Each round runs 100 ms of looper time, then sleeps 20 ms of real time so replies from
		// worker threads can reach the looper; 50 rounds give the main screen about 5 s of looper
		// time to load.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		View root = main.getWindow().getDecorView();
		System.out.println("main screen shows:");
		print(root);
		// The bitmap takes the decor view's laid-out size, and the class's native graphics mode is
		// what lets draw() put real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/start.png");
		// Creates target/ first so the stream can open even when the folder is not there yet.
		out.getParentFile().mkdirs();
		try (FileOutputStream os = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("screenshot: " + out.getAbsolutePath());
	}

	/**
	 * Walks the tree depth-first and skips a view that is not VISIBLE together with all of its
	 * children.
	 */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
