/*
 * Shows a web page in a WebView, loading the URL passed in the launching intent's extras, and lets
 * the user save a long-pressed image or set it as wallpaper. onCreate configures the WebView and
 * its clients; plain http links stay inside the view, and other schemes go out as ACTION_VIEW
 * intents. A long press registers the view for a context menu whose SAVE and WALLPAPER items first
 * call validCheckRegion, then savePic or setWall. All three read the WebView's current hit test
 * result, so they act on the element pressed last. The options menu, also opened by tapping the
 * asb image, starts other activities of the app.
 */
package mobile.fas.test;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Browser;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;

public class web extends Activity implements View.OnClickListener {
	/**
	 * The one WebView shared by onCreate, the back key handler and the three hit-test methods; it
	 * stays null until onCreate runs.
	 */
	WebView webview;
	/**
	 * System vibrator, used for a 50 ms buzz in myClickHandler.
	 */
	private Vibrator tvib;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it; it enables the title-bar progress indicator that the chrome client below drives.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);

		tvib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		setContentView(R.layout.web);
		ImageView asb = (ImageView) findViewById(R.id.asb);
		// Alpha 150 of 255 leaves the asb background partly transparent.
		asb.getBackground().setAlpha(150);
		Context context = getApplicationContext();
		CharSequence text = "Press Menu button for shortcut options.";
		int duration = Toast.LENGTH_LONG;

		Toast toast = Toast.makeText(context, text, duration);
		toast.show();

		String final_url = "";
		// If extras exist but lack the key, getString returns null and that null is what loadUrl
		// receives.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			final_url = extras.getString("mobile.fas.test.searchKey");

		}

		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setPluginsEnabled(true);
		// Used with the wide viewport setting, a tiny initial scale opens the page zoomed out to
		// fit its width.
		webview.setInitialScale(1);
		webview.getSettings().setUseWideViewPort(true);
		String userAgent = webview.getSettings().getUserAgentString();
		String mobileRegex = "Android 2.2";
		// Only the exact substring "Android 2.2" is rewritten; any other user agent passes through
		// unchanged.
		userAgent = userAgent.replace(mobileRegex, "Android 2.1");
		webview.getSettings().setUserAgentString(userAgent);
		webview.getSettings().setBuiltInZoomControls(true);
		final Activity webActivity = this;
		webview.setWebChromeClient(new WebChromeClient() {
			// WebView reports progress from 0 to 100, while Activity.setProgress takes 0 to 10000,
			// so 45 percent becomes 4500.
			public void onProgressChanged(WebView view, int progress) {
				// Activities and WebViews measure progress with different
				// scales.
				// The progress meter will automatically disappear when we reach
				// 100%
				webActivity.setProgress(progress * 100);
			}
		});
		// The anonymous subclass keeps HelloWebViewClient's URL routing and only adds a toast for
		// load errors.
		webview.setWebViewClient(new HelloWebViewClient() {
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(webActivity, "Oh no! " + description,
						Toast.LENGTH_SHORT).show();
			}

		});
		webview.loadUrl(final_url);
		webview.setOnLongClickListener(new View.OnLongClickListener() {

			// Returning false leaves the long click unconsumed, so the default handling still runs
			// and shows the context menu registered on the line before.
			public boolean onLongClick(View v) {
				Log.d("Debug", "On Long Press Web View");
				registerForContextMenu(v);
				return false;
			}
		});

	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("Debug", "HellowWebViewClient: " + url);
			Intent swapIntent;
			if (url.startsWith("http://")) {
				view.loadUrl(url);
				return true;
			} else {
				/* send inter-app intent */
				swapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				swapIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				// Setting EXTRA_APPLICATION_ID to this package lets a receiving browser reuse one
				// window for links coming from this app.
				swapIntent.putExtra(Browser.EXTRA_APPLICATION_ID,
						getPackageName());
				try {
					startActivity(swapIntent);
				} catch (ActivityNotFoundException ex) {
					ex.printStackTrace();
					// Returning false when no app handles the scheme leaves the WebView to load
					// the URL itself.
					return false;
				}
				return true;
			}
		}
	}

	public void onClick(View v) {

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first; once no history is left, the default
		// handler runs and finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		// Item ids 1 to 5 are the keys matched in onOptionsItemSelected.
		menu.add(0, 1, 0, "Men Fashion");
		menu.add(0, 2, 0, "Women Fashion");
		menu.add(0, 3, 0, "Home");
		menu.add(0, 4, 0, "Magazines");
		menu.add(0, 5, 0, "Favourites");
		return result;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Each id starts its activity on top of this one without finishing it; unknown ids return
		// false so the framework keeps handling the selection.
		switch (item.getItemId()) {
		case 1: {
			Intent intent = new Intent(web.this, fas_l.class);
			startActivity(intent);
			return true;
		}
		case 2: {
			Intent intent = new Intent(web.this, fas_r.class);
			startActivity(intent);
			return true;
		}
		case 3: {
			Intent intent = new Intent(web.this, FashionActivity.class);
			startActivity(intent);
			return true;
		}

		case 4: {
			Intent intent = new Intent(web.this, fas_u.class);
			startActivity(intent);
			return true;
		}
		case 5: {
			Intent intent = new Intent(web.this, fas_d.class);
			startActivity(intent);
			return true;
		}

		}
		return false;
	}

	/**
	 * Downloads the image at the hit test URL and writes it under /sdcard/data/fashion/ when the
	 * path ends in .jpg or .jpeg, ignoring case. The GET runs before the extension check. The
	 * client is shut down at the end of the method, and also before the early return when file
	 * creation fails.
	 */
	void savePic() throws IOException {
		WebView.HitTestResult result;
		InputStream instream;
		HttpClient httpclient;
		HttpGet httpget;
		HttpResponse response;
		HttpEntity entity;
		result = webview.getHitTestResult();
		httpclient = new DefaultHttpClient();

		httpget = new HttpGet(result.getExtra());
		response = httpclient.execute(httpget);
		entity = response.getEntity();
		URL url = new URL(result.getExtra());
		Log.d("Debug", "URL~~~~~~~~~~~~~~~~~~~~~~@@@@@: " + url.toString());
		if (entity != null) {
			String sub;
			Log.d("Debug", "URL~~~~~~~~~~~~~~~~~~~~~~: " + url.toString());
			// For example, /img/Look.JPG lowercases to /img/look.jpg and passes; getPath excludes
			// the query, so /a.jpg?x=1 passes too.
			sub = url.getPath().toLowerCase();
			if (!sub.endsWith(".jpg") && !sub.endsWith(".jpeg")) {
				Context context = getApplicationContext();
				CharSequence text = "Only JPG can be saved. ";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			} else {

				Log.d("Debug", "HitResult URL" + url.toString());

				String fileName = url.getPath();
				Log.d("Debug", "file name" + fileName);
				// The leading slash is kept: /img/look.jpg gives "/look.jpg", which File(dir,
				// child) joins as /sdcard/data/fashion/look.jpg.
				int lastSlash = fileName.lastIndexOf("/");
				if (lastSlash >= 0) {
					fileName = fileName.substring(lastSlash);
				}
				String path = "/sdcard/data/fashion/";
				File dirPath = new File(path);
				File newFile = new File(dirPath, fileName);
				if (!dirPath.exists()) {
					dirPath.mkdirs();
				}
				// A file with the same name is never overwritten; the else branch only shows a
				// toast.
				if (!newFile.exists()) {
					try {
						newFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						Context context = getApplicationContext();
						CharSequence text = "  Sorry. Saving failed!  ";
						int duration = Toast.LENGTH_LONG;

						Toast toast = Toast.makeText(context, text, duration);
						toast.show();
						httpclient.getConnectionManager().shutdown();
						return;
					}
					instream = entity.getContent();
					BufferedInputStream bis = new BufferedInputStream(instream);

					// The buffer grows from 50 bytes as needed, so the whole image is held in
					// memory before anything is written.
					ByteArrayBuffer baf = new ByteArrayBuffer(50);
					int current = 0;
					try {
						// Reads one byte per call; the BufferedInputStream keeps each call from
						// going to the socket.
						while ((current = bis.read()) != -1) {

							baf.append((byte) current);
						}
					} finally {
						bis.close();
					}
					FileOutputStream picture = new FileOutputStream(newFile);
					try {
						picture.write(baf.toByteArray());
					} finally {
						picture.close();
					}
					Context context = getApplicationContext();
					CharSequence text = "File saved! /sdcard/data/fashion/";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				} else {
					Context context = getApplicationContext();
					CharSequence text = "  File alread exists!  ";
					int duration = Toast.LENGTH_SHORT;

					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				}

				// Runs in both the new-file and already-exists branches, so the media scanner is
				// asked to index the file either way.
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.fromFile(newFile)));
			}
		}
		httpclient.getConnectionManager().shutdown();
	}

	/**
	 * Runs one GET on the hit test URL through HttpClient, shuts that client down, and goes on
	 * only if the response carried an entity. For .jpg or .jpeg paths it then fetches the image a
	 * second time with HttpURLConnection, decodes it and hands it to WallpaperManager.
	 */
	void setWall() throws IOException {
		WebView.HitTestResult result;

		HttpClient httpclient;
		HttpGet httpget;
		HttpResponse response;
		HttpEntity entity;
		result = webview.getHitTestResult();
		httpclient = new DefaultHttpClient();

		httpget = new HttpGet(result.getExtra());

		response = httpclient.execute(httpget);
		entity = response.getEntity();
		httpclient.getConnectionManager().shutdown();

		if (entity != null) {

			URL myFileUrl;

			myFileUrl = new URL(result.getExtra());
			Log.d("Debug", "HitResult URL" + myFileUrl.toString());
			Bitmap bmImg;
			String sub;
			sub = myFileUrl.getPath().toLowerCase();
			if (!sub.endsWith(".jpg") && !sub.endsWith(".jpeg")) {
				Context context = getApplicationContext();
				CharSequence text = "Only JPG can be set as wallpaper. ";
				int duration = Toast.LENGTH_LONG;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			} else {

				try {
					HttpURLConnection conn = (HttpURLConnection) myFileUrl
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					// The whole stream is decoded into a single Bitmap in memory.
					bmImg = BitmapFactory.decodeStream(is);

					try {
						WallpaperManager myWallpaperManager = WallpaperManager
								.getInstance(this);
						myWallpaperManager.setBitmap(bmImg);

						Context context = getApplicationContext();
						CharSequence text = "  Wallpaper set!  ";
						int duration = Toast.LENGTH_LONG;

						Toast toast = Toast.makeText(context, text, duration);
						toast.show();

					} catch (NullPointerException ex) {
						ex.printStackTrace();
						Context context = getApplicationContext();
						CharSequence text = "  Sorry. Setting as wallpaper failed!  ";
						int duration = Toast.LENGTH_LONG;

						Toast toast = Toast.makeText(context, text, duration);
						toast.show();

					} finally {
						// Runs whether the wallpaper was set or the NullPointerException branch
						// ran, so the stream and connection are always released once opened.
						is.close();
						conn.disconnect();
					}

				} catch (IOException e) {
					// IOException from connecting, reading or closing is reported here instead of
					// reaching onContextItemSelected.
					Log.d("Debug", "setWall() exception");

					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "  Sorry. Setting as wallpaper failed!  ",
							Toast.LENGTH_LONG).show();
				}
			}

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("MENU LIST");
		// Both items share the view's id as item id, so onContextItemSelected tells them apart by
		// title.
		menu.add(0, v.getId(), 0, "SAVE");
		menu.add(0, v.getId(), 0, "WALLPAPER");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// The title is matched against the same literals added in onCreateContextMenu.
		if (item.getTitle() == "SAVE") {
			try {
				if (validCheckRegion()) {
					savePic();
				}
				// False is returned even after a successful save, so the selection is never marked
				// as consumed.
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "  Sorry. Saving failed!  ",
						Toast.LENGTH_LONG).show();
			}
		} else if (item.getTitle() == "WALLPAPER") {
			try {
				if (validCheckRegion()) {
					setWall();
				}
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "  Sorry. Setting as wallpaper failed!  ",
						Toast.LENGTH_LONG).show();
			}
		}
		return false;
	}

	/**
	 * Runs a full GET on the hit test URL and returns true when it completes without any
	 * exception; the entity is never read. Any failure, such as no URL under the press, a
	 * malformed URL or a network error, shows "No data to be saved." and returns false.
	 */
	public boolean validCheckRegion() {
		WebView.HitTestResult result;
		HttpClient httpclient;
		HttpGet httpget;
		HttpResponse response;
		HttpEntity entity;

		try {
			result = webview.getHitTestResult();
			httpclient = new DefaultHttpClient();

			httpget = new HttpGet(result.getExtra());

			response = httpclient.execute(httpget);
			entity = response.getEntity();
			httpclient.getConnectionManager().shutdown();
			return true;

		} catch (Exception e) {
			Context context = getApplicationContext();
			CharSequence text = "No data to be saved.";
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();

			return false;
		}
	}

	public void myClickHandler(View v) throws IllegalStateException {
		// The cast assumes the clicked view is an ImageView; any other type throws
		// ClassCastException.
		ImageView tempImgV = (ImageView) v;

		// This is where we handle button touch events
		tvib.vibrate(50);
		ImageView asb = (ImageView) findViewById(R.id.asb);
		// Every call vibrates, but only the asb image, compared by identity with the view found by
		// id, opens the options menu.
		if (tempImgV == asb) {
			openOptionsMenu();
		}

	}

}
