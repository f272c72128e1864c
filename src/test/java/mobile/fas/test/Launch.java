/*
 * GraphicsMode NATIVE makes Robolectric draw real pixels, so the bitmap filled from the decor view
 * holds the rendered screen; the view's size after setup gives the bitmap its size.
 */
package mobile.fas.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a start: launches the activity that the manifest names as launcher, lets its
 * opening animations run, and saves a picture of its screen as target/main-screen.png. The plain
 * test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void start() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("mobile.fas.test");
		// Class.forName with asSubclass fails at once if the launcher names a class that is not an
		// Activity.
		Activity a = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
				.setup().get();
		// The main looper is paused in the test, so idleFor moves its clock on 1.5 seconds and
		// runs delayed work, such as animations, that falls within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		View screen = a.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target folder must already exist, as FileOutputStream does not create folders; the
		// quality of 100 is ignored for lossless PNG.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
