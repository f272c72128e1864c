/*
 * Robolectric tests of ImgPanel1's paged image search and of web's long-press picture menu, run
 * against a local HTTP server from stubs.SearchServer. That server serves pictures created in a
 * temporary folder. Before each test, 62 coat pictures and two scarf pictures are written, the
 * server starts on a free port, and the system property mobile.fas.test.searchUrl is set to its
 * search path. After each test, the server stops, the property is cleared and the one saved
 * picture is removed. Search results arrive on a background thread, so checks wait with await,
 * which polls and idles the main looper until a condition holds.
 */
package mobile.fas.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.SearchServer;

/** Image search and browser pictures, against the search server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
	@Rule
	public TemporaryFolder pictures = new TemporaryFolder();
	/**
	 * Set for each test in startSearchServer; base is the server's own address, which the expected
	 * picture URLs start with.
	 */
	HttpServer server;
	String base;

	@Before
	public void startSearchServer() throws Exception {
		// i from 10 to 71 gives 62 coat files. Their two-digit numbers make name order equal
		// numeric order, which the paging checks rely on: with six a page, page 1 is coat-10 to
		// coat-15 and page 10 is coat-64 to coat-69.
		for (int i = 10; i < 72; i++)
			picture("coat-" + i + ".jpg", "jpg");
		// Only two scarf files exist, fewer than a page of six; the png one also serves the test
		// that refuses to save anything but JPG.
		picture("scarf-1.jpg", "jpg");
		picture("scarf-2.png", "png");
		// Port 0 lets the system pick a free port, which the next line reads back.
		server = SearchServer.start(0, pictures.getRoot());
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("mobile.fas.test.searchUrl", base + "/ajax/services/search/images");
	}

	@After
	public void stop() {
		server.stop(0);
		System.clearProperty("mobile.fas.test.searchUrl");
		new File("/sdcard/data/fashion/scarf-1.jpg").delete(); // the only picture a test saves
	}

	void picture(String name, String type) throws Exception {
		BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		// Every picture is 320 by 240, so its thumbnail is scaled to 160 wide; one pixel set from
		// the name's hash makes the files differ in content.
		image.setRGB(0, 0, name.hashCode() & 0xffffff);
		ImageIO.write(image, type, pictures.newFile(name));
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// A 20-second limit makes a stuck search fail instead of hanging the run; each round
		// sleeps 20 ms and idles the looper so that posted results are handled.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static ImgPanel1 search(String word) throws InterruptedException {
		ImgPanel1 a = Robolectric.buildActivity(ImgPanel1.class, new Intent().putExtra(ScreensTest.KEY, word))
				.setup().get();
		loaded(a);
		return a;
	}

	static void loaded(ImgPanel1 a) throws InterruptedException {
		// Loading counts as done when the progress dialog is gone, or when the activity has closed
		// itself, as it does on too few results or on a failed request.
		await(() -> !a.dialog.isShowing() || a.isFinishing());
	}

	@Test
	public void sixThumbnailsOpenTheirPicturesAndPageBySix() throws Exception {
		ImgPanel1 a = search("coat");
		int[] slots = { R.id.ImageView01, R.id.ImageView02, R.id.ImageView03, R.id.ImageView04,
				R.id.ImageView05, R.id.ImageView06 };
		for (int i = 0; i < 6; i++) {
			ImageView slot = (ImageView) a.findViewById(slots[i]);
			// 160 is SearchServer's thumbnail width, so the thumbnail was loaded and not the
			// 320-wide picture.
			assertEquals(160, slot.getDrawable().getIntrinsicWidth());
			slot.performClick();
			assertEquals(base + "/image/coat-" + (10 + i) + ".jpg", ScreensTest.started(a, web.class));
		}
		// On page 2 the first slot holds coat-16; going back a page returns to coat-10's page, so
		// the second slot holds coat-11.
		a.findViewById(R.id.ImageBttn01).performClick(); // no page before the first
		a.findViewById(R.id.ImageBttn02).performClick();
		loaded(a);
		a.findViewById(R.id.ImageView01).performClick();
		assertEquals(base + "/image/coat-16.jpg", ScreensTest.started(a, web.class));
		a.findViewById(R.id.ImageBttn01).performClick();
		loaded(a);
		a.findViewById(R.id.ImageView02).performClick();
		assertEquals(base + "/image/coat-11.jpg", ScreensTest.started(a, web.class));
	}

	@Test
	public void lastPageOffersMoreOnTheWeb() throws Exception {
		ImgPanel1 a = search("coat");
		// Nine clicks reach the tenth page, coat-64 to coat-69, which the test expects to be the
		// last page and to carry the more icon.
		for (int page = 1; page < 10; page++) {
			a.findViewById(R.id.ImageBttn02).performClick();
			loaded(a);
		}
		ImageButton next = (ImageButton) a.findViewById(R.id.ImageBttn02);
		assertEquals(R.drawable.more, shadowOf(next.getDrawable()).getCreatedFromResId());
		a.findViewById(R.id.ImageView06).performClick();
		assertEquals(base + "/image/coat-69.jpg", ScreensTest.started(a, web.class));
		// On that page, next opens the web image search for the same word instead of turning the
		// page.
		next.performClick();
		assertEquals("http://m.search.naver.com/search.naver?where=m_image&sm=mtb_jum&query=coat",
				ScreensTest.started(a, web.class));
	}

	@Test
	public void fewerThanSixResultsOpenTheWebSearchAndClose() throws Exception {
		ImgPanel1 a = search("scarf");
		// Only two scarf pictures match, so the activity is expected to finish on its own and hand
		// off to the web search.
		await(a::isFinishing);
		assertEquals("http://m.search.naver.com/search.naver?where=m_image&sm=mtb_jum&query=scarf",
				ScreensTest.started(a, web.class));
	}

	@Test
	public void aFailedPageOrSearchClosesAndAsksToTryAgain() throws Exception {
		ImgPanel1 a = search("coat");
		// Changing the property mid-test sends the next page request to a path that has no handler
		// on the server, so the request fails.
		System.setProperty("mobile.fas.test.searchUrl", base + "/nothing");
		a.findViewById(R.id.ImageBttn02).performClick();
		loaded(a);
		assertTrue(a.isFinishing()); // not the first page's pictures under the second
		assertEquals("Please try again.", ShadowToast.getTextOfLatestToast());
		// A fresh search through that address also closes straight away.
		assertTrue(search("coat").isFinishing());
	}

	@Test
	public void closingTheResultsEndsTheirSearchThread() throws Exception {
		// Threads alive before the activity are recorded, so only a ChildThread started by this
		// search is taken as worker.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<ImgPanel1> c = Robolectric.buildActivity(ImgPanel1.class,
				new Intent().putExtra(ScreensTest.KEY, "coat")).setup();
		loaded(c.get());
		Thread worker = null;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof ImgPanel1.ChildThread && !before.contains(t))
				worker = t;
		// Taking the activity through pause, stop and destroy must end the worker, which join then
		// allows up to five seconds for.
		c.pause().stop().destroy();
		worker.join(5000);
		assertFalse(worker.isAlive());
	}

	@Test
	public void refreshFromTheMenuOrTheCornerIconSearchesAgain() throws Exception {
		ImgPanel1 a = search("coat");
		a.findViewById(R.id.asb).performClick();
		assertEquals("Refresh", shadowOf(a).getOptionsMenu().getItem(0).getTitle());
		// Menu item 1 is Refresh; the dialog shows again at once, and the search starts over at
		// the first page, coat-10.
		assertTrue(shadowOf(a).clickMenuItem(1));
		assertTrue(a.dialog.isShowing());
		loaded(a);
		a.findViewById(R.id.ImageView01).performClick();
		assertEquals(base + "/image/coat-10.jpg", ScreensTest.started(a, web.class));
		// Once offline, a thumbnail click must not open the browser.
		ScreensTest.offline();
		a.findViewById(R.id.ImageView01).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("Please check Internet connection.", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A long press on the browser's page, then the menu's entry. The engine's part: it hands the
	 * press to the page's long click listener and, as that declines it, shows the context menu.
	 */
	static web press(web a, int entry) {
		WebView view = (WebView) a.findViewById(R.id.webview);
		// The false result checks that the page's listener declines the press, which lets the
		// context menu open.
		assertFalse(shadowOf(view).getOnLongClickListener().onLongClick(view));
		view.showContextMenu();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
		return a;
	}

	static web pressPicture(String address, int entry) {
		web a = BrowserTest.open(address);
		WebView view = (WebView) a.findViewById(R.id.webview);
		// The hit test result says a picture at this address lies under the finger; in these tests
		// entry 0 saves it and entry 1 sets it as wallpaper.
		shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, address));
		return press(a, entry);
	}

	@Test
	public void savesAJpgOnceAndNoOtherType() throws Exception {
		pressPicture(base + "/image/scarf-1.jpg", 0);
		assertEquals("File saved! /sdcard/data/fashion/", ShadowToast.getTextOfLatestToast());
		// The first broadcast asks the media scanner to take in the saved file.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction()); // the saved picture only
		assertEquals("file:///sdcard/data/fashion/scarf-1.jpg", scan.getDataString());
		// Byte-for-byte equality shows the full picture from /image/ was saved, not a thumbnail.
		assertArrayEquals(Files.readAllBytes(new File(pictures.getRoot(), "scarf-1.jpg").toPath()),
				Files.readAllBytes(new File("/sdcard/data/fashion/scarf-1.jpg").toPath()));
		// A second save of the same address finds the file already there.
		pressPicture(base + "/image/scarf-1.jpg", 0);
		assertEquals("  File alread exists!  ", ShadowToast.getTextOfLatestToast());
		// A PNG is refused and no file appears under its name.
		pressPicture(base + "/image/scarf-2.png", 0);
		assertEquals("Only JPG can be saved. ", ShadowToast.getTextOfLatestToast());
		assertFalse(new File("/sdcard/data/fashion/scarf-2.png").exists());
	}

	@Test
	public void setsAJpgAsWallpaper() throws Exception {
		web a = pressPicture(base + "/image/coat-10.jpg", 1);
		assertEquals("  Wallpaper set!  ", ShadowToast.getTextOfLatestToast());
		// A width of 320 belongs to the full picture, so the wallpaper came from /image/ and not
		// from the 160-wide thumbnail.
		assertEquals(320, shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
	}

	@Test
	public void withNoPictureUnderTheFingerNothingIsSaved() {
		// No hit test result is set here, so there is no picture under the finger.
		press(BrowserTest.open(base + "/"), 0);
		assertEquals("No data to be saved.", ShadowToast.getTextOfLatestToast());
	}
}
