/*
 * Shows one page of six image-search thumbnails for a search key passed in the starting intent. A
 * background looper thread fetches each page, and a handler on the main thread draws it.
 * startFetchingImages shows a progress dialog, waits until the worker has built its handler, then
 * posts a request. The worker downloads the JSON page and six thumbnails into the shared fields
 * jarray, tbUrl, thumbs and NoResult, then messages the main handler, which fills the six image
 * views. Clicking an image opens the web activity on that result's page, and the two buttons move
 * start by six through offsets 0 to 54; a short page, or pressing next on the last page, opens a
 * mobile web image search instead.
 */
package mobile.fas.test;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The worker writes jarray, tbUrl, thumbs and NoResult before it sends its message to
 * mMainHandler, and the main thread reads them only when that message arrives.
 */
public class ImgPanel extends Activity {
	/**
	 * Slot i among these six views shows thumbs[i], or a placeholder when tbUrl[i] is empty.
	 */
	ImageView imgView;
	ImageView imgView2;
	ImageView imgView3;
	ImageView imgView4;
	ImageView imgView5;
	ImageView imgView6;

	/**
	 * Results of the most recently parsed page, read by myClickHandler4 to pick the page URL for a
	 * tapped slot.
	 */
	JSONArray jarray;
	/**
	 * Six drawables per page, filled by the worker; an entry is null when ImageOperations could
	 * not read its thumbnail.
	 */
	Drawable[] thumbs;
	String img_url = "";
	protected ListView listView;
	/**
	 * Thumbnail URLs of the current page, indexed like jarray; set to null when the response
	 * cannot be parsed, which tells the main handler to close the activity.
	 */
	protected String[] tbUrl = null;
	/**
	 * Set by the worker when a page has fewer than six results, so the main handler skips drawing.
	 */
	private boolean NoResult = false;
	protected ArrayList<manlist> entries = new ArrayList<manlist>();
	/**
	 * Result offset of the current page; the buttons keep it a multiple of six from 0 to 54, which
	 * gives ten pages.
	 */
	int start = 0;
	String searchKey = "";
	Integer direction = 0;
	Integer backward = 0;
	Integer forward = 1;
	
	/**
	 * Replaced on each startFetchingImages call and dismissed by the main handler on a normal
	 * page.
	 */
	ProgressDialog dialog;

	/**
	 * Stays null until ChildThread.run builds it, so senders must wait for it.
	 */
	private Handler mChildHandler;
	private Handler mMainHandler;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The worker is started before any view setup, so it can build its handler while the
		// layout is prepared.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.imgpanel);
		Bundle extras = getIntent().getExtras();
		ChildThread thread = new ChildThread();
		// The worker thread creates mChildHandler on its own looper, and startFetchingImages at
		// the end of onCreate waits for it and sends to it, so the thread is started before that
		// call.
		thread.start();
		// Without extras, searchKey stays empty and the query is sent with an empty q parameter.
		if (extras != null) {
			searchKey = extras
					.getString("mobile.fas.test.searchKey");
		}
		
		imgView = (ImageView) findViewById(R.id.ImageView01);
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		imgView.setBackgroundResource(R.drawable.init_black);

		imgView2 = (ImageView) findViewById(R.id.ImageView02);
		imgView2.setScaleType(ImageView.ScaleType.FIT_XY);
		imgView2.setBackgroundResource(R.drawable.init_black);

		imgView3 = (ImageView) findViewById(R.id.ImageView03);
		imgView3.setScaleType(ImageView.ScaleType.FIT_XY);
		imgView3.setBackgroundResource(R.drawable.init_black);

		imgView4 = (ImageView) findViewById(R.id.ImageView04);
		imgView4.setScaleType(ImageView.ScaleType.FIT_XY);
		imgView4.setBackgroundResource(R.drawable.init_black);

		imgView5 = (ImageView) findViewById(R.id.ImageView05);
		imgView5.setScaleType(ImageView.ScaleType.FIT_XY);
		imgView5.setBackgroundResource(R.drawable.init_black);

		imgView6 = (ImageView) findViewById(R.id.ImageView06);
		imgView6.setScaleType(ImageView.ScaleType.FIT_XY);
		imgView6.setBackgroundResource(R.drawable.init_black);

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		Log.d("debug", "================ width = " + width);
		
		// Views take half the screen width each; for a 480 by 800 display every view is 240 wide
		// and (800 - 30) / 4 = 192 high.
		imgView.getLayoutParams().width = width / 2;
		imgView2.getLayoutParams().width = width / 2;
		imgView3.getLayoutParams().width = width / 2;
		imgView4.getLayoutParams().width = width / 2;
		imgView5.getLayoutParams().width = width / 2;
		imgView6.getLayoutParams().width = width / 2;

		imgView.getLayoutParams().height = (height - 30) / 4;
		imgView2.getLayoutParams().height = (height - 30) / 4;
		imgView3.getLayoutParams().height = (height - 30) / 4;
		imgView4.getLayoutParams().height = (height - 30) / 4;
		imgView5.getLayoutParams().height = (height - 30) / 4;
		imgView6.getLayoutParams().height = (height - 30) / 4;
		// Created here on the main thread, so it handles messages on the main looper; it is
		// assigned before startFetchingImages, so it exists before the worker can send to it.
		mMainHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Runs only when NoResult is false, so on a short page the dialog is left for the
				// web activity to cover.
				if (msg.arg1 == 0 && !NoResult == true) {
					dialog.dismiss();
					// A failed search or page leaves tbUrl null and closes the activity.
					if (tbUrl == null) {
						finish();
						Context context = getApplicationContext();
						CharSequence text = "Please try again.";
						int duration = Toast.LENGTH_LONG;
						Toast.makeText(context, text, duration).show();
						return;
					}
					
					// With NoResult false, tbUrl has at least six entries, so these indexes and
					// the six slots below exist.
					Log.d("debug", "======================tbUrl[0] = "+tbUrl[0]);
					Log.d("debug", "======================tbUrl[1] = "+tbUrl[1]);
					Log.d("debug", "======================tbUrl[2] = "+tbUrl[2]);
					Log.d("debug", "======================tbUrl[3] = "+tbUrl[3]);
				}
				
				// A short page has gone on to the web search; it has no page to draw.
				if (NoResult)
					return;
				// Each thumbnail was downloaded by the worker. ImageOperations gives null when the URL
				// is malformed or the read fails.
				Drawable images = thumbs[0];
				// A non-empty URL shows whatever was downloaded, even a null drawable; an empty
				// URL shows the no_image bitmap with a max height of 5.
				if (!tbUrl[0].equals("")) {
					imgView.setImageDrawable(images);
				} else {
					Bitmap nobmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.no_image);
					imgView.setImageBitmap(nobmp);
					imgView.setMaxHeight(5);
				}
				if (!tbUrl[1].equals("")) {
					images = thumbs[1];
					imgView2.setImageDrawable(images);
				} else {
					Bitmap nobmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.no_image);
					imgView2.setImageBitmap(nobmp);
					imgView2.setMaxHeight(5);
				}
				if (!tbUrl[2].equals("")) {
					images = thumbs[2];
					imgView3.setImageDrawable(images);
				} else {
					Bitmap nobmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.no_image);
					imgView3.setImageBitmap(nobmp);
					imgView3.setMaxHeight(5);
				}
				if (!tbUrl[3].equals("")) {
					images = thumbs[3];
					imgView4.setImageDrawable(images);
				} else {
					Bitmap nobmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.no_image);
					imgView4.setImageBitmap(nobmp);
					imgView4.setMaxHeight(5);
				}

				if (!tbUrl[4].equals("")) {
					images = thumbs[4];
					imgView5.setImageDrawable(images);
				} else {
					Bitmap nobmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.no_image);
					imgView5.setImageBitmap(nobmp);
					imgView5.setMaxHeight(5);
				}
				if (!tbUrl[5].equals("")) {
					images = thumbs[5];
					imgView6.setImageDrawable(images);
				} else {
					Bitmap nobmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.no_image);
					imgView6.setImageBitmap(nobmp);
					imgView6.setMaxHeight(5);
				}
			}

		};

		startFetchingImages();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mChildHandler.getLooper().quit(); // ends the worker thread
	}

	/**
	 * Runs once from onCreate and again for each page button press; it reads start when the call
	 * is made.
	 */
	private void startFetchingImages() {
		
		// The dialog can be cancelled, and cancelling finishes the activity while the worker may
		// still be fetching.
		dialog=ProgressDialog.show
		(
				ImgPanel.this, "", 
                "Searching for images... \nPowered by Google...", 
                true, true, new DialogInterface.OnCancelListener() 
                {
                	public void onCancel(DialogInterface dialog) 
                	{
                		finish();
                	}
                }
                
        );
		// At offset 54 the next button changes to the "more" image, because the next press opens
		// the web search instead of fetching a page.
		if(start == 54){
			ImageButton ib2 =(ImageButton) findViewById(R.id.ImageBttn02);
			ib2.setImageResource(R.drawable.more);
		}else{
			ImageButton ib2 =(ImageButton) findViewById(R.id.ImageBttn02);
			ib2.setImageResource(R.drawable.next30);
		}
		Message msg1 = new Message();
		// arg1 of 0 is the only request the worker's handler acts on.
		msg1.arg1 = 0;
		// Pairs with notifyAll in ChildThread.run on the same monitor; the loop checks the field
		// again after each wake, and an interrupt is only printed before it waits again.
		synchronized (this) {
			while (mChildHandler == null)
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		}
		mChildHandler.sendMessage(msg1);

	}

	/**
	 * Every branch, including the paging buttons, first needs a live connection.
	 */
	public void myClickHandler4(View v) throws IllegalStateException,
			JSONException {

		if (checkNet() == true) {

			switch (v.getId()) {
			
			case R.id.ImageView01:
				Intent ii1 = new Intent(this, web.class);
				// Each image view maps to the jarray index of its slot; if that page had fewer
				// results, getJSONObject throws JSONException out of this method.
				ii1.putExtra("mobile.fas.test.searchKey", jarray.getJSONObject(0).getString("unescapedUrl"));
               	startActivity(ii1);
				break;
			case R.id.ImageView02:
				Intent ii2 = new Intent(this, web.class);
				ii2.putExtra("mobile.fas.test.searchKey", jarray.getJSONObject(1).getString("unescapedUrl"));
               	startActivity(ii2);
				break;
			case R.id.ImageView03:
				Intent ii3 = new Intent(this, web.class);
				ii3.putExtra("mobile.fas.test.searchKey", jarray.getJSONObject(2).getString("unescapedUrl"));
               	startActivity(ii3);
				break;
			case R.id.ImageView04:
				Intent ii4 = new Intent(this, web.class);
				ii4.putExtra("mobile.fas.test.searchKey", jarray.getJSONObject(3).getString("unescapedUrl"));
               	startActivity(ii4);
				break;
			case R.id.ImageView05:
				Intent ii5 = new Intent(this, web.class);
				ii5.putExtra("mobile.fas.test.searchKey", jarray.getJSONObject(4).getString("unescapedUrl"));
               	startActivity(ii5);
				break;
			case R.id.ImageView06:
				Intent ii6 = new Intent(this, web.class);
				ii6.putExtra("mobile.fas.test.searchKey", jarray.getJSONObject(5).getString("unescapedUrl"));
               	startActivity(ii6);
				break;
			case R.id.ImageBttn01:
				// Does nothing on the first page; for example, from start 6 it goes back to offset
				// 0 and refetches.
				if (start != 0) {
					start -= 6;
					startFetchingImages();
				}
				break;

			case R.id.ImageBttn02:
				// From 48 a press moves to 54, the last page; a press at 54 opens the web search
				// for the same key.
				if (start != 54) {
					start += 6;					
					startFetchingImages();
				}else if(start ==54){				
					    String base_url = "http://m.search.naver.com/search.naver?where=m_image&sm=mtb_jum&query=";
					    // Uri.encode percent-encodes the search key so it fits in the query
					    // string.
					    String final_url = base_url+Uri.encode(searchKey);
						if (checkNet() == true) {
							Intent ii = new Intent(ImgPanel.this, web.class);
							ii.putExtra("mobile.fas.test.searchKey", final_url);
							startActivity(ii);
						} else {
							Context context = getApplicationContext();
							CharSequence text = "Please check the data connection.";
							int duration = Toast.LENGTH_SHORT;
							Toast toast = Toast.makeText(context, text,
									duration);
							toast.show();
						}
					}
					
					
				break;
			}
		} else {
			Context context = getApplicationContext();
			CharSequence text = "Please check Internet connection.";
			int duration = Toast.LENGTH_SHORT;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
	}


	/**
	 * Returns true only when an active network exists, is connected and is available; no active
	 * network gives false.
	 */
	private boolean checkNet() {
		ConnectivityManager conMgr = (ConnectivityManager) getBaseContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo netInfo = conMgr
				.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected() == true) {
			if (netInfo.isAvailable() == true) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Returns null when the URL is malformed or the read fails; saveFilename is not read.
	 */
	private Drawable ImageOperations(String url, String saveFilename) {
		Drawable d = null;
		try {
			// fetch returns the URL's content object, which is cast to a stream here and decoded
			// into a drawable.
			InputStream is = (InputStream) this.fetch(url);
			d = Drawable.createFromStream(is, "src");
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * Opens the address with URL.getContent and leaves all exceptions to the caller.
	 */
	public Object fetch(String address) throws MalformedURLException,
			IOException {
		URL url = new URL(address);
		Object content = url.getContent();
		return content;
	}

	/**
	 * Runs a looper so its handler can serve fetch requests one at a time until onDestroy quits
	 * it.
	 */
	class ChildThread extends Thread {

		// tag for debug
		private static final String INNER_TAG = "ChildThread";

		@Override
		public void run() {

			// The looper must be prepared before the handler is created so the handler binds to
			// this thread.
			Looper.prepare();

			// handler for child thread.
			mChildHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					if (msg.arg1 == 0) {
						JSONObject json = null;
						// A page size of six matches the six views and the step of six used by the
						// buttons.
						int rsz = 6;
						String startInt = "";
						StringBuilder builder = new StringBuilder();
						try {
							startInt = "&start=" + String.valueOf(start);
							// The key is URL-encoded as UTF-8; the page offset and a medium image
							// size are added as query parameters.
							URL url = new URL(
									"https://ajax.googleapis.com/ajax/services/search/images?v=1.0&q="
											+ URLEncoder.encode(searchKey,
													"UTF-8")
											+ "&rsz="
											+ String.valueOf(rsz)
											+ startInt + "&imgsz=medium");
							URLConnection connection = url.openConnection();

							String line;
							BufferedReader reader = new BufferedReader(
									new InputStreamReader(
											connection.getInputStream()));
							// readLine drops line breaks, and the JSON parser accepts the joined
							// text.
							while ((line = reader.readLine()) != null) {
								builder.append(line);
							}
							reader.close();
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							e.printStackTrace();
						}

						// If the request failed, builder is empty and the JSONObject constructor
						// throws JSONException, which is caught here and clears tbUrl, so no
						// earlier page is drawn.
						try {
							json = new JSONObject(builder.toString());
							json = json.getJSONObject("responseData");
						    jarray = json.getJSONArray("results");
						    Log.d("debug", "...............jarray.length = "+jarray.length());
						    // A page with fewer than six results opens the mobile web search
						    // instead of showing a partial grid.
						    if(jarray.length()<6){
						    	NoResult = true;
						    	String base_url = "http://m.search.naver.com/search.naver?where=m_image&sm=mtb_jum&query=";
							    String final_url = base_url+Uri.encode(searchKey);
								if (checkNet() == true) {
									Intent ii = new Intent(ImgPanel.this, web.class);
									ii.putExtra("mobile.fas.test.searchKey", final_url);
									startActivity(ii);
									// A synthetic back press down and up is sent so this activity
									// closes behind the web page.
									KeyEvent kDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);  
							        KeyEvent kUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);  
	
							        dispatchKeyEvent(kDown);  
							        dispatchKeyEvent(kUp);
									Context context = getApplicationContext();
									CharSequence text = "No results to be displayed; further results will be shown on the web.";
									int duration = Toast.LENGTH_SHORT;
									Toast toast = Toast.makeText(context, text,
											duration);
									toast.show();
								} else {
									Context context = getApplicationContext();
									CharSequence text = "Please check the data connection.";
									int duration = Toast.LENGTH_SHORT;
									Toast toast = Toast.makeText(context, text,
											duration);
									toast.show();
								}
						    }else{
						    	NoResult = false;
						    	// Sized to the result count, so it holds at least six entries
						    	// here.
						    	tbUrl = new String [jarray.length()];
						    }
							
							// On a short page tbUrl still holds the previous page's array, or null
							// on the first request, in which case the NullPointerException handler
							// below catches it.
							for (int i = 0; i < jarray.length(); i++) {
								JSONObject jtmp = jarray.getJSONObject(i);
								tbUrl[i] = jtmp.getString("tbUrl");
							}
							// The thumbnails are fetched here, off the main thread, which only
							// shows them.
							if (!NoResult) {
								// Only the first six results are downloaded, one per slot,
								// whatever the array length.
								thumbs = new Drawable[6];
								for (int i = 0; i < 6; i++)
									thumbs[i] = ImageOperations(tbUrl[i], "image.jpg");
							}

						} catch (JSONException e) {
							e.printStackTrace();
							tbUrl = null;
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
						// The main handler is messaged only while online; otherwise only a toast
						// appears and the dialog stays up.
						if (checkNet() == true) {
							Message msg2 = new Message();
							msg2.arg1 = 0;

							mMainHandler.sendMessage(msg2);
						} else {
							Context context = getApplicationContext();
							CharSequence text = "Please check Internet connection.";
							int duration = Toast.LENGTH_SHORT;
							Toast toast = Toast
									.makeText(context, text, duration);
							toast.show();
						}

					}
				}
			};
			// Wakes startFetchingImages, which is waiting on the same activity monitor for
			// mChildHandler.
			synchronized (ImgPanel.this) {
				ImgPanel.this.notifyAll();
			}

			// Blocks here handling messages until onDestroy quits this looper, then run returns.
			Looper.loop();

		}
	}

	/**
	 * Holds one drawable and its name, as stored in entries.
	 */
	public class manlist {

		/**
		 * Set only by the constructor and exposed through the two getters.
		 */
		private Drawable ImgSrc;
		private String Name;

		public manlist(Drawable _ImgSrc, String _Name) {
			super();
			ImgSrc = _ImgSrc;
			Name = _Name;

		}

		public Drawable getImgSrc() {
			return ImgSrc;

		}

		public String getName() {
			return Name;
		}

	}

}
