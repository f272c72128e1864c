/*
 * Robolectric tests of fas_d's favourites: a typed word is searched or added, and the list of
 * added words goes into SAVED on external storage, where a fresh activity reads it back. Each test
 * mounts storage and deletes SAVED first, then deletes it again afterwards, so no list carries
 * over between tests. type fills the search field, and list returns the list once pending
 * main-thread work has run.
 */
package mobile.fas.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
	/**
	 * The file the list is expected in; the tests only delete it and check it, so this path must
	 * match where fas_d writes.
	 */
	static final File SAVED = new File("/sdcard/data/fashion/jjimfas.ser");

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The file outlives the activity, so a list left from an earlier run would change the
		// counts below.
		SAVED.delete();
	}

	@After
	public void removeWhatWasWritten() {
		SAVED.delete();
	}

	static void type(fas_d a, String word) {
		((EditText) a.findViewById(R.id.EditText01)).setText(word);
	}

	static ListView list(fas_d a) {
		ListView list = (ListView) a.findViewById(R.id.ListView01);
		// Idling the main looper runs work posted to the main thread, so the rows are in place
		// before callers count or read them.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	@Test
	public void typedWordIsSearchedFromTheButtonOrTheKeyboard() {
		fas_d a = Robolectric.setupActivity(fas_d.class);
		// The field is still empty here, so neither the button nor the keyboard's search action
		// may start anything, as the null below checks.
		a.findViewById(R.id.ImageButton01).performClick();
		((EditText) a.findViewById(R.id.EditText01)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertNull(shadowOf(a).getNextStartedActivity());
		type(a, "trench coat");
		a.findViewById(R.id.ImageButton01).performClick();
		// started returns the KEY extra, so this checks that the typed text is passed on
		// unchanged.
		assertEquals("trench coat", ScreensTest.started(a, ImgPanel1.class));
		((EditText) a.findViewById(R.id.EditText01)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("trench coat", ScreensTest.started(a, ImgPanel1.class));
		// offline clears the active network, after which the same click must show a toast instead
		// of starting a search.
		ScreensTest.offline();
		a.findViewById(R.id.ImageButton01).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("Please check Internet connection.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addedWordsAreKeptAcrossRestartsSearchedByTapAndDeletedByLongPress() {
		fas_d a = Robolectric.setupActivity(fas_d.class);
		type(a, "scarf");
		a.findViewById(R.id.ImageButton05).performClick();
		assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
		type(a, "boots");
		a.findViewById(R.id.ImageButton05).performClick();
		// Adding the same word twice keeps one copy, so the count is 2, not 3.
		a.findViewById(R.id.ImageButton05).performClick();
		assertEquals("Already Exists", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list(a).getCount());

		// A second activity has only the saved file to go on, so the same count and order show
		// that the list was stored in the order the words were added.
		fas_d b = Robolectric.setupActivity(fas_d.class);
		ListView list = list(b);
		assertEquals(2, list.getCount());
		assertEquals("boots", ((TextView) list.getChildAt(1)).getText().toString());
		// Position 1 is the second row, the word added later.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("boots", ScreensTest.started(b, ImgPanel1.class));
		ScreensTest.offline();
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertNull(shadowOf(b).getNextStartedActivity());
		assertEquals("Please check the data connection.", ShadowToast.getTextOfLatestToast());

		// The long press opens a dialog whose first item deletes the row; c reloads the list to
		// show that the deletion was saved.
		list.getChildAt(0).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(0);
		assertEquals("Item deleted.", ShadowToast.getTextOfLatestToast());
		fas_d c = Robolectric.setupActivity(fas_d.class);
		assertEquals(1, list(c).getCount());
		assertEquals("boots", ((TextView) list(c).getChildAt(0)).getText().toString());
	}

	@Test
	public void nothingIsAddedWhileStorageIsNotMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		fas_d a = Robolectric.setupActivity(fas_d.class);
		// The warning appears during setup, before any user action, so it comes from creating the
		// activity.
		assertEquals("SDcard is not ready.\r\nPlease check if SDcard is mounted.", ShadowToast.getTextOfLatestToast());
		type(a, "scarf");
		a.findViewById(R.id.ImageButton05).performClick();
		assertEquals(0, list(a).getCount());
		// No file may be created while storage is unmounted, not even one holding an empty list.
		assertFalse(SAVED.exists());
	}
}
