/*
 * Robolectric tests of FashionActivity, the main menu, and of SimpleGestureFilter: the start-up
 * animations, the four buttons, swipes, the exit dialog and cache clearing. fling builds a down,
 * move and up sequence, so any handler of MotionEvents, whether the activity's dispatchTouchEvent
 * or the filter's onTouchEvent, sees a whole gesture at a known speed. The exit test swaps in a
 * SecurityManager that records in exitStatus the status passed to System.exit and throws instead,
 * so the JVM running the tests keeps going.
 */
package mobile.fas.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.security.Permission;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	static Integer exitStatus;

	/** Swipes on the main menu hand the events to the activity as the window does. */
	static void fling(Predicate<MotionEvent> to, float x1, float y1, float x2, float y2, long millis) {
		// All three events share the down time t, and the move lands halfway in both space and
		// time, so the speed is about distance over millis: 500 px in 40 ms is about 12,500 px/s.
		long t = SystemClock.uptimeMillis();
		to.test(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		to.test(MotionEvent.obtain(t, t + millis / 2, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		to.test(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	@Test
	public void startSlidesInTheFourButtonsAndPulsesTheArrows() {
		FashionActivity a = Robolectric.buildActivity(FashionActivity.class).create().get();
		for (int id : new int[] { R.id.button1, R.id.button3, R.id.button7, R.id.button8 })
			assertNotNull(a.findViewById(id).getAnimation());
		// button8 slides in last, 750 ms after the start.
		assertEquals(750, a.findViewById(R.id.button8).getAnimation().getStartOffset());
		// A repeat count of -1 is Animation.INFINITE, so the arrows pulse for as long as the
		// screen shows.
		for (int id : new int[] { R.id.button22, R.id.button2, R.id.button40, R.id.button4,
				R.id.button50, R.id.button5, R.id.button60, R.id.button6 })
			assertEquals(-1, a.findViewById(id).getAnimation().getRepeatCount());
	}

	@Test
	public void eachMenuButtonVibratesAndOpensItsScreen() {
		FashionActivity a = Robolectric.setupActivity(FashionActivity.class);
		int[] ids = { R.id.button1, R.id.button3, R.id.button7, R.id.button8 };
		Class<?>[] screens = { fas_u.class, fas_r.class, fas_d.class, fas_l.class };
		for (int i = 0; i < ids.length; i++) {
			assertTrue(a.findViewById(ids[i]).performClick());
			// Each click must ask the vibrator for a 50 ms pulse as well as start its screen.
			assertEquals(50, shadowOf(a.getSystemService(Vibrator.class)).getMilliseconds());
			ScreensTest.started(a, screens[i]);
		}
	}

	@Test
	public void swipesOpenTheFourScreens() {
		FashionActivity a = Robolectric.setupActivity(FashionActivity.class);
		// Each swipe moves 500 or 380 pixels along one axis in 40 ms, a fast fling: up opens
		// fas_u, down fas_d, left fas_r and right fas_l.
		fling(a::dispatchTouchEvent, 200, 600, 200, 100, 40);
		ScreensTest.started(a, fas_u.class);
		fling(a::dispatchTouchEvent, 200, 100, 200, 600, 40);
		ScreensTest.started(a, fas_d.class);
		fling(a::dispatchTouchEvent, 400, 300, 20, 300, 40);
		ScreensTest.started(a, fas_r.class);
		fling(a::dispatchTouchEvent, 20, 300, 400, 300, 40);
		ScreensTest.started(a, fas_l.class);
	}

	@Test
	public void backAsksToExitAndCancelStays() {
		FashionActivity a = Robolectric.setupActivity(FashionActivity.class);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit program. OK?", shadowOf(d).getTitle().toString());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling lets the dismissal posted by the button run before isShowing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void okEmptiesTheCacheAndEndsTheProcess() throws Exception {
		FashionActivity a = Robolectric.setupActivity(FashionActivity.class);
		File sub = new File(a.getCacheDir(), "sub");
		sub.mkdirs();
		// One file at the top of the cache and one in a subfolder show that clearing reaches
		// nested files, while the last assertion shows the folder itself stays.
		File top = new File(a.getCacheDir(), "a.tmp"), inner = new File(sub, "b.tmp");
		assertTrue(top.createNewFile() && inner.createNewFile());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other permission keeps Robolectric working under this manager, and
			// lets finally put the old manager back.
			@Override public void checkPermission(Permission p) {}
			@Override public void checkExit(int status) {
				exitStatus = status;
				// Recording the status and then throwing keeps the test JVM from exiting.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Restored in finally, so later tests run without the recording manager.
			System.setSecurityManager(old);
		}
		assertEquals(Integer.valueOf(0), exitStatus);
		assertFalse(top.exists() || inner.exists());
		assertTrue(sub.isDirectory());
	}

	@Test
	public void gestureFilterHearsDoubleTapsTakesTheLongerAxisAndIgnoresShortOrSlowFlings() {
		FashionActivity a = Robolectric.setupActivity(FashionActivity.class);
		final StringBuilder heard = new StringBuilder();
		SimpleGestureFilter f = new SimpleGestureFilter(a, new SimpleGestureFilter.SimpleGestureListener() {
			public void onSwipe(int direction) { heard.append(direction); }
			public void onDoubleTap() { heard.append('T'); }
		});
		// First dx 300 beats dy 150, giving right (4); next dx -50 and dy -200 give up (1).
		fling(f::onTouchEvent, 100, 100, 400, 250, 40); // mostly right
		fling(f::onTouchEvent, 300, 300, 250, 100, 40); // mostly up
		// 60 px is under the 100 px minimum; 300 px over 6 seconds is about 50 px/s, under the 100
		// px/s minimum.
		fling(f::onTouchEvent, 100, 300, 160, 300, 40); // too short
		fling(f::onTouchEvent, 100, 300, 400, 300, 6000); // too slow
		assertEquals("41", heard.toString());
		long t = SystemClock.uptimeMillis();
		// Two taps on the same spot 120 ms apart fall inside the detector's double-tap window,
		// which adds T.
		for (long at : new long[] { t, t + 120 }) {
			f.onTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 200, 200, 0));
			f.onTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 200, 200, 0));
		}
		assertEquals("41T", heard.toString());
	}
}
