/*
 * Robolectric tests of the web activity. open builds the activity with an Intent that carries the
 * address under ScreensTest.KEY, and the tests then drive its WebViewClient, key events and
 * options menu through Robolectric shadows.
 */
package mobile.fas.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
	static web open(String url) {
		Intent i = new Intent().putExtra(ScreensTest.KEY, url);
		// setup runs create, start and resume and makes the activity visible, so its views and
		// client exist when get returns.
		return Robolectric.buildActivity(web.class, i).setup().get();
	}

	@Test
	public void opensItsUrlKeepsHttpLinksAndGoesBackInItsHistory() {
		web a = open("http://www.vogue.com/");
		WebView view = (WebView) a.findViewById(R.id.webview);
		ShadowWebView page = shadowOf(view);
		assertEquals("http://www.vogue.com/", page.getLastLoadedUrl());
		page.pushEntryToHistory("http://www.vogue.com/"); // the engine's part: what it loads goes into history
		// True means the activity took the address and loaded it in the same view itself, which is
		// why the last loaded URL changes and no other activity starts.
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "http://www.vogue.com/fashion"));
		assertEquals("http://www.vogue.com/fashion", page.getLastLoadedUrl());
		page.pushEntryToHistory("http://www.vogue.com/fashion");
		assertNull(shadowOf(a).getNextStartedActivity());

		// An address that is not http is expected to go to the system as a VIEW intent instead of
		// being loaded.
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "market://details?id=x"));
		Intent out = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("market://details?id=x", out.getDataString());

		// With two entries in history, Back goes back one page instead of finishing the activity.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, page.getGoBackInvocations());
		assertFalse(a.isFinishing());
	}

	@Test
	public void menuOpensTheScreensAndTheCornerIconOpensTheMenu() {
		web a = open("http://www.elle.com/");
		Class<?>[] screens = { fas_l.class, fas_r.class, FashionActivity.class, fas_u.class, fas_d.class };
		// Menu item ids 1 to 5 map in order onto the screens array, hence screens[id - 1].
		for (int id = 1; id <= 5; id++) {
			assertTrue(shadowOf(a).clickMenuItem(id));
			ScreensTest.started(a, screens[id - 1]);
		}
		a.findViewById(R.id.asb).performClick();
		assertNotNull(shadowOf(a).getOptionsMenu());
		// Index 4 is the fifth item, the one whose id 5 opened fas_d above.
		assertEquals("Favourites", shadowOf(a).getOptionsMenu().getItem(4).getTitle());
	}
}
