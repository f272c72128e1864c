/*
 * Robolectric tests of the four section screens fas_u, fas_r, fas_l and fas_d, plus helpers the
 * other test classes share. KEY is the Intent extra in which screens pass on an address or search
 * text. started takes the next started activity, checks its class and returns that extra. offline
 * removes the active network so that connection checks fail. started uses up the intent it reads,
 * so each expected start must be checked once and in order.
 */
package mobile.fas.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	static final String KEY = "mobile.fas.test.searchKey";

	static void offline() {
		// A null active network is what the app is expected to treat as having no connection.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The next screen that a has started, which must be c, and the address it was handed. */
	static String started(Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// If nothing was started, i is null and this line fails the test.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i.getStringExtra(KEY);
	}

	@Test
	public void magazineButtonsOpenTheirSitesInTheBrowser() {
		fas_u a = Robolectric.setupActivity(fas_u.class);
		int[] ids = { R.id.Button01, R.id.Button11, R.id.Button22, R.id.Button23, R.id.Button32,
				R.id.Button33, R.id.Button42, R.id.Button43, R.id.Button52, R.id.Button53 };
		String[] sites = { "vogue.com/", "elle.com/", "instyle.com/instyle/", "cosmopolitan.com/",
				"harpersbazaar.com/", "glamour.com/", "luckymag.com/", "fashion-planet.com/", "self.com/",
				"runwaylive.com/" };
		for (int i = 0; i < ids.length; i++) {
			// An alpha of 150 out of 255 leaves the buttons' backgrounds partly see-through.
			assertEquals(150, a.findViewById(ids[i]).getBackground().getAlpha());
			a.findViewById(ids[i]).performClick();
			assertEquals("http://www." + sites[i], started(a, web.class));
		}
		offline();
		a.findViewById(R.id.Button01).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("Please check the Internet connection.", ShadowToast.getTextOfLatestToast());
	}

	/** Each bar button of a screen opens its target and closes the screen; Back leaves with enter. */
	void bar(Class<? extends Activity> screen, int[] ids, Class<?>[] targets, int enter) {
		for (int i = 0; i < ids.length; i++) {
			// Each button gets a fresh screen, since each click is expected to finish the screen.
			Activity a = Robolectric.setupActivity(screen);
			a.findViewById(ids[i]).performClick();
			started(a, targets[i]);
			assertTrue(a.isFinishing());
		}
		Activity a = Robolectric.setupActivity(screen);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		// enter is the animation handed to overridePendingTransition on leaving; each screen
		// expects its own slide-in side.
		assertEquals(enter, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void eachScreenBarOpensTheMenuAndTheOtherScreensAndBackLeaves() {
		int[] bar = { R.id.ImageButton02, R.id.ImageButton03, R.id.ImageButton04, R.id.ImageButton05 };
		bar(fas_u.class, bar, new Class<?>[] { FashionActivity.class, fas_r.class, fas_l.class, fas_d.class },
				R.anim.slide_in_from_top);
		bar(fas_r.class, bar, new Class<?>[] { FashionActivity.class, fas_u.class, fas_d.class, fas_l.class },
				R.anim.slide_in_from_left);
		bar(fas_l.class, bar, new Class<?>[] { FashionActivity.class, fas_u.class, fas_d.class, fas_r.class },
				R.anim.slide_in_from_right);
		// fas_d's fourth bar button is ImageButton06, because its ImageButton05 is the
		// add-to-favourites button that FavouritesTest presses.
		bar(fas_d.class, new int[] { R.id.ImageButton02, R.id.ImageButton03, R.id.ImageButton04, R.id.ImageButton06 },
				new Class<?>[] { FashionActivity.class, fas_r.class, fas_l.class, fas_u.class },
				R.anim.slide_in_from_bottom);
	}

	static View row(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.ListView01);
		// Each list screen is expected to show exactly 11 rows.
		assertEquals(11, list.getCount());
		return list.getChildAt(position);
	}

	static void offlineRowOpensNothing(Activity a) {
		offline();
		row(a, 0).performClick();
		// Both the row and its IB1 button must be blocked when offline; the toast is read only
		// after both clicks.
		row(a, 0).findViewById(R.id.IB1).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("Please check the Internet connection.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menRowsSearchTheNameAndProfilesOpenEnglishWikipedia() {
		fas_l a = Robolectric.setupActivity(fas_l.class);
		row(a, 0).performClick();
		// A row click searches the row's text; the expected strings are matched exactly, spaces
		// included.
		assertEquals("Jung Ji Hoon (비) fashion", started(a, ImgPanel1.class));
		row(a, 3).findViewById(R.id.IB1).performClick();
		// The trailing space and the unencoded space are expected exactly as the activity builds
		// the address.
		assertEquals("http://en.wikipedia.org/wiki/Gong Yoo ", started(a, web.class));
		offlineRowOpensNothing(a);
	}

	@Test
	public void womenRowsSearchTheKoreanNameAndProfilesOpenWikipedia() {
		fas_r a = Robolectric.setupActivity(fas_r.class);
		row(a, 0).performClick();
		assertEquals("공효진 패션", started(a, ImgPanel1.class));
		row(a, 1).findViewById(R.id.IB1).performClick();
		assertEquals("http://en.wikipedia.org/wiki/Lee Seung-yeon ", started(a, web.class));
		row(a, 2).findViewById(R.id.IB1).performClick();
		// Some rows open the Korean-language Wikipedia instead, with the page name as written
		// there.
		assertEquals("http://ko.wikipedia.org/wiki/김남주_(배우)", started(a, web.class));
		row(a, 4).findViewById(R.id.IB1).performClick();
		assertEquals("http://ko.wikipedia.org/wiki/이혜영_(1971년)", started(a, web.class));
		offlineRowOpensNothing(a);
	}
}
