/*
 * Shows six thumbnails at a time from an image search for a key passed in the launching Intent,
 * and passes a tapped result's unescapedUrl to the web activity. A worker thread with its own
 * Looper downloads the search JSON for the current offset, fills jarray and tbUrl, and posts
 * message code 0 to the main-thread handler. That handler downloads each thumbnail into the six
 * image views, then calls noimgcheck to load them again. startFetchingImages needs the worker's
 * handler to exist, so it blocks on the activity's monitor until the worker signals. The fields
 * start, searchKey, jarray, tbUrl and NoResult are written by the worker and read on the main
 * thread, and the paging buttons move start in steps of six from 0 to 54.
 */
package mobile.fas.test;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImgPanel1 extends Activity{
	
	/**
	 * Results array from the last parsed search response; myClickHandler4 reads entries 0 to 5
	 * from it, so index i matches thumbnail slot i.
	 */
	JSONArray jarray;
	ImageView imgView ; 
	ImageView imgView2 ; 
	ImageView imgView3 ; 
	ImageView imgView4 ; 
	ImageView imgView5 ; 
	ImageView imgView6 ; 

	String img_url = "";
	/**
	 * Thumbnail URLs in result order, sized to the result count on a full page and set to null
	 * when the response could not be parsed.
	 */
	protected String[] tbUrl = null;
	/**
	 * Set by the worker when a page returned fewer than six results; while true, the main handler
	 * leaves the grid and the dialog alone.
	 */
	private boolean NoResult = false ;
	
	/**
	 * Gives the 50 ms buzz in myClickHandler.
	 */
	private Vibrator tvib;
	
	protected ListView          listView;
	protected ArrayList<manlist> entries = new ArrayList<manlist>();
	/**
	 * Buffer size in bytes for both buffered streams in loadImageFromUrl.
	 */
	private static final int BUFFER_IO_SIZE = 8000;
	/**
	 * Bound to the main looper; the worker posts here when a search finishes.
	 */
	private Handler mMainHandler;
	/**
	 * Null until ChildThread runs; onDestroy quits the looper behind it.
	 */
	private Handler mChildHandler;
	
	/**
	 * Progress dialog from the latest startFetchingImages call; the main handler, Back and onPause
	 * dismiss it.
	 */
	ProgressDialog dialog ;
	/**
	 * Offset of the first result on the current page, moved in steps of six between 0 and 54,
	 * which gives ten pages: 0, 6, and so on up to 54.
	 */
	int start =0;
	/**
	 * Stays empty when the Intent has no extras, and the worker then queries with an empty q
	 * parameter.
	 */
	String searchKey = "";

	Integer direction = 0;
	Integer backward = 0;
	Integer forward = 1;	
	

    /**
     * Builds the six-view grid, starts the worker, creates the main handler and asks for the first
     * page. The main handler is created before startFetchingImages because the worker may answer
     * as soon as the request is sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	tvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    	
    	setContentView(R.layout.imgpanel);
    	
    	ImageView asb = (ImageView)findViewById(R.id.asb);
    	// Alpha 150 of 255 leaves the asb view's background about 59% opaque.
    	asb.getBackground().setAlpha(150);
    	Bundle extras = getIntent().getExtras();
    	
    	// The worker assigns mChildHandler on its own looper. startFetchingImages waits for that
    	// handler and posts its requests to it.
    	new ChildThread().start();	//worker thread that runs the image searches
    	
    	if (extras != null) {
			searchKey = extras.getString("mobile.fas.test.searchKey");
		}
    	
    	imgView = (ImageView) findViewById(R.id.ImageView01);
    	imgView.setScaleType(ImageView.ScaleType.FIT_XY);
    	imgView.setBackgroundResource(R.drawable.no_image);
    	
    	imgView2 = (ImageView) findViewById(R.id.ImageView02);
    	imgView2.setScaleType(ImageView.ScaleType.FIT_XY);
    	imgView2.setBackgroundResource(R.drawable.no_image);
    	
    	imgView3 = (ImageView) findViewById(R.id.ImageView03);
    	imgView3.setScaleType(ImageView.ScaleType.FIT_XY);
    	imgView3.setBackgroundResource(R.drawable.no_image);
    	
    	imgView4 = (ImageView) findViewById(R.id.ImageView04);
    	imgView4.setScaleType(ImageView.ScaleType.FIT_XY);
    	imgView4.setBackgroundResource(R.drawable.no_image);
    	
    	imgView5 = (ImageView) findViewById(R.id.ImageView05);
    	imgView5.setScaleType(ImageView.ScaleType.FIT_XY);
    	imgView5.setBackgroundResource(R.drawable.no_image);

    	imgView6 = (ImageView) findViewById(R.id.ImageView06);
    	imgView6.setScaleType(ImageView.ScaleType.FIT_XY);
    	imgView6.setBackgroundResource(R.drawable.no_image);
		
		// Each view gets half the screen width and a quarter of the height left after 60 pixels;
		// on a 480 by 800 display that is 240 wide and (800 - 60) / 4 = 185 high, using integer
		// division.
		Display display = getWindowManager().getDefaultDisplay(); 
		int width = display.getWidth();
		int height = display.getHeight();
		Log.d("debug", "================ width = "+width);
		imgView.getLayoutParams().width = width/2;
		imgView2.getLayoutParams().width = width/2;
		imgView3.getLayoutParams().width = width/2;
		imgView4.getLayoutParams().width = width/2;
		imgView5.getLayoutParams().width = width/2;
		imgView6.getLayoutParams().width = width/2;
		
		imgView.getLayoutParams().height = (height-60)/4;
		imgView2.getLayoutParams().height = (height-60)/4;
		imgView3.getLayoutParams().height = (height-60)/4;
		imgView4.getLayoutParams().height = (height-60)/4;
		imgView5.getLayoutParams().height = (height-60)/4;
		imgView6.getLayoutParams().height = (height-60)/4;
		
		// Created here on the main thread, so its messages run on the UI thread and may touch the
		// views.
		mMainHandler = new Handler()  {    
	        public void handleMessage(Message msg)
	        {
                // The grid is filled only for message code 0 and only when the worker found a full
                // page. tbUrl holds six entries here, or is null when the search failed.
                if (msg.arg1 == 0 && NoResult == false )
                {	
                	dialog.dismiss();
                	// A failed search or page closes the activity, as a failed thumbnail download does.
                	if (tbUrl == null) {
                		finish();
                		Context context = getApplicationContext();
                		CharSequence text = "Please try again.";
                		int duration = Toast.LENGTH_LONG;
                		Toast.makeText(context, text, duration).show();
                		return;
                	}
                	
                	Log.d("debug", "======================tbUrl[0] = "+tbUrl[0]);
                	Log.d("debug", "======================tbUrl[1] = "+tbUrl[1]);
                	Log.d("debug", "======================tbUrl[2] = "+tbUrl[2]);
                	Log.d("debug", "======================tbUrl[3] = "+tbUrl[3]);  
                	Log.d("debug", "======================tbUrl[4] = "+tbUrl[4]);
                	Log.d("debug", "======================tbUrl[5] = "+tbUrl[5]); 
                	
                	Bitmap nobmp = BitmapFactory.decodeResource(getResources(), R.drawable.no_image);
                	if (tbUrl[0].equals(null))
            		{
            			try {
            				wait();
            			} catch (InterruptedException e) {
            				e.printStackTrace();
            			}   
            		}
            		
            		// Each non-null slot is downloaded on this thread by loadImageFromUrl, which
            		// returns null and finishes the activity on failure; a null slot shows the
            		// placeholder.
            		if (tbUrl[0] != null) {
            			Bitmap image = loadImageFromUrl(tbUrl[0]);
            			imgView.setImageBitmap(image);
            		} else {
            			imgView.setImageBitmap(nobmp);
            		}
            		
            		if (tbUrl[1] != null) {
            			Bitmap image = loadImageFromUrl(tbUrl[1]);
            			imgView2.setImageBitmap(image);
            		} else {
            			imgView2.setImageBitmap(nobmp);
            		}
            		
            		if (tbUrl[2] != null) {
            			Bitmap image = loadImageFromUrl(tbUrl[2]);
            			imgView3.setImageBitmap(image);
            		} else {
            			imgView3.setImageBitmap(nobmp);
            		}
            		
            		if (tbUrl[3] != null) {
            			Bitmap image = loadImageFromUrl(tbUrl[3]);
            			imgView4.setImageBitmap(image);
            		} else {
            			imgView4.setImageBitmap(nobmp);
            		}
            		
            		if (tbUrl[4] != null) {
            			Bitmap image = loadImageFromUrl(tbUrl[4]);
            			imgView5.setImageBitmap(image);
            		} else {
            			imgView5.setImageBitmap(nobmp);
            		}
            		
            		if (tbUrl[5] != null) {
            			Bitmap image = loadImageFromUrl(tbUrl[5]);
            			imgView6.setImageBitmap(image);
            		} else {
            			imgView6.setImageBitmap(nobmp);
            		}
                		
                		// noimgcheck fetches the same six URLs again over URLConnection and
                		// replaces each view's bitmap, putting the placeholder where decoding
                		// gives nothing.
                		noimgcheck();
                }
                }
        };   
        
	   	/**
	    Start fetching images
	      
	    */
		startFetchingImages();
    }
    
	/**
	 * Shows a cancelable progress dialog whose cancel finishes the activity, sets the next
	 * button's icon, and sends request code 0 to the worker for the offset in start. The paging
	 * buttons and the Refresh menu item call it too, each time with the current start.
	 */
	private void startFetchingImages() {
		
		dialog = ProgressDialog.show(ImgPanel1.this, "", "Searching for images... \nPowered by Google...", true, true,
			new DialogInterface.OnCancelListener() {
				   public void onCancel(DialogInterface dialog) {
					   finish();
			   }
		 });
		 
		// At the last page, start 54, the next button shows the more icon, since pressing it there
		// opens the web search instead of fetching.
		if (start == 54) {
     		((ImageButton) findViewById(R.id.ImageBttn02)).setImageResource(R.drawable.more);
     	} else {
	     	((ImageButton) findViewById(R.id.ImageBttn02)).setImageResource(R.drawable.next30);
     	}
		Message msg1 = new Message();
		msg1.arg1 = 0;
		// Pairs with the notifyAll in ChildThread.run on the same monitor; the while loop skips
		// waiting when the handler already exists and re-checks after any wakeup, holding the UI
		// thread until the worker is ready.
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
         * Dispatches on the clicked view's id: thumbnails open their result, the two buttons page
         * through results, and with no network only a toast is shown. getJSONObject throws
         * JSONException when jarray has no entry at that index, and this method passes it to its
         * caller.
         */
        public void myClickHandler4(View v) throws IllegalStateException, JSONException {
        	
        	if (checkNet()) {

        	switch (v.getId()) {
		       // ImageView01 to ImageView06 map to jarray indexes 0 to 5, and each result's
		       // unescapedUrl goes to the web activity under the searchKey extra name.
		       case R.id.ImageView01:
		    	   Intent intent = new Intent(this, web.class);
		    	   intent.putExtra("mobile.fas.test.searchKey", jarray.getJSONObject(0).getString("unescapedUrl"));
		    	   startActivity(intent);
		    	   break;
		       case R.id.ImageView02:
		    	   Intent intent2 = new Intent(this, web.class);
		    	   intent2.putExtra("mobile.fas.test.searchKey", jarray.getJSONObject(1).getString("unescapedUrl"));
		    	   startActivity(intent2);
		    	   break;
		       case R.id.ImageView03:
		    	   Intent intent3 = new Intent(this, web.class);
		    	   intent3.putExtra("mobile.fas.test.searchKey", jarray.getJSONObject(2).getString("unescapedUrl"));
		    	   startActivity(intent3);
		    	   break;
		       case R.id.ImageView04:
		    	   Intent intent4 = new Intent(this, web.class);
		    	   intent4.putExtra("mobile.fas.test.searchKey", jarray.getJSONObject(3).getString("unescapedUrl"));
		    	   startActivity(intent4);
		    	   break;
		       case R.id.ImageView05:
		    	   Intent intent5 = new Intent(this, web.class);
		    	   intent5.putExtra("mobile.fas.test.searchKey", jarray.getJSONObject(4).getString("unescapedUrl"));
		    	   startActivity(intent5);
		    	   break;
		       case R.id.ImageView06:
		    	   Intent intent6 = new Intent(this, web.class);
		    	   intent6.putExtra("mobile.fas.test.searchKey", jarray.getJSONObject(5).getString("unescapedUrl"));
		    	   startActivity(intent6);
		    	   break;
		       // Previous page: start drops by six unless already 0, for example 12 becomes 6, and
		       // that page is fetched again.
		       case R.id.ImageBttn01:
		    	   if (start != 0) {
			    		   start = start-6;
			    		   startFetchingImages();
			    	   }
		           break;
		       // Next page: start grows by six up to 54, for example 48 becomes 54; at 54 the
		       // query is instead encoded with Uri.encode into the web search address and opened
		       // in the web activity.
		       case R.id.ImageBttn02:
		    	   if (start != 54) {
		    		   start = start+6;
		    		   startFetchingImages();
		    	   } else if (start == 54) {
			    		String base_url = "http://m.search.naver.com/search.naver?where=m_image&sm=mtb_jum&query=";
			    		String final_url = base_url + Uri.encode(searchKey);
			    		if (checkNet()) {
			    			Intent intent7 = new Intent(this, web.class);
				    	 
				    		intent7.putExtra("mobile.fas.test.searchKey", final_url);
				    		startActivity(intent7);
		
				    	} else {
				    		 Context context = getApplicationContext();
			       	      	 CharSequence text = "Please check the data connection.";
			       	      	 int duration = Toast.LENGTH_SHORT;
			       	      	 Toast toast = Toast.makeText(context, text, duration);
			       	      	 toast.show();
				    	}
		    	   }
		           break;
        	}
        } else
        {
        	 Context context = getApplicationContext();
        	 CharSequence text = "Please check Internet connection.";
        	 int duration = Toast.LENGTH_SHORT;
        	 Toast toast = Toast.makeText(context, text, duration);
        	 toast.show();
        }
        }
        
        /**
         * Reports true only when there is an active network that is both connected and available;
         * any failed check gives false.
         */
        private boolean checkNet() {
        ConnectivityManager conMgr = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo i = conMgr.getActiveNetworkInfo();
        if (i == null)
          return false;
        if (!i.isConnected())
                  return false;
        if (!i.isAvailable())
                  return false;
        return true;
        }

        
    /**
     * Builds a Drawable from the stream that fetch returns; a malformed URL gives null, and any
     * other I/O error shows a refresh hint and gives the placeholder image instead.
     */
    private Drawable ImageOperations(String url, String saveFilename) {
	    Drawable dd;
	    try {
	    	dd = Drawable.createFromStream((InputStream) this.fetch(url), "src");
	    } catch (MalformedURLException e) {
	        e.printStackTrace();
	        dd = null;
	    } catch (IOException e) {
	    	e.printStackTrace();
	        Context context = getApplicationContext();
      	 	CharSequence text = "Press Menu button for refresh.";
      	 	int duration = Toast.LENGTH_LONG;
      	 	Toast toast = Toast.makeText(context, text, duration);
      	 	toast.show();
      	 	Bitmap nobmp = BitmapFactory.decodeResource(getResources(), R.drawable.no_image);
	        dd = new BitmapDrawable(nobmp);
		}
	    return dd;
	}
	
    /**
     * Returns whatever URL.getContent yields; its type depends on the content handler for the
     * response, and ImageOperations casts it to InputStream.
     */
    public Object fetch(String address) throws MalformedURLException,IOException {
	    URL url = new URL(address);
	    Object content = url.getContent();
	    return content;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back dismisses any open dialog before finishing so the dialog does not outlive its
    	// window, and returning true stops the default handling. The worker also dispatches a Back
    	// down and up pair when a page comes back short, and Activity routes the down event to
    	// this method.
    	if (keyCode == KeyEvent.KEYCODE_BACK){
    		if (dialog != null) {
    			dialog.dismiss();
    		}
    		finish();
            return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
	public void onDestroy() {
        super.onDestroy();
        mChildHandler.getLooper().quit(); // ends the worker thread
        
        System.gc();
        finish();
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	boolean result = super.onCreateOptionsMenu(menu);
    	// Item id 1 is the id onOptionsItemSelected matches to reload the page.
    	menu.add(0, 1, 0, "Refresh");
    	return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	 // Refresh reloads the page at the current start; other items return false so they are not
    	 // marked as handled.
    	 switch (item.getItemId()) {
    	     case 1:
    	         startFetchingImages();
    	         return true;
    	 }
    	 return false;
    }
    
	/**
	 * Loads all six thumbnails again over a plain URLConnection, decoding straight from each
	 * stream. It needs tbUrl to hold at least six entries, which holds because the main handler
	 * calls it only after a full page. All six slots share one outer try, so an exception in slot
	 * k leaves the later slots with what the main handler set and runs one of the handlers below.
	 */
	private void noimgcheck() {
		
		Bitmap nobmp = BitmapFactory.decodeResource(getResources(), R.drawable.no_image);
		
		try {
			// An empty URL shows the placeholder in slot 0, which also gets its maximum height set
			// to 5 pixels; the other slots only show the placeholder.
			if (!tbUrl[0].equals("")) {
				URL url = new URL(tbUrl[0]);
				URLConnection conn = url.openConnection();
	            conn.connect();
	            InputStream is = conn.getInputStream();
	            BufferedInputStream bis = new BufferedInputStream(is);
	            // decodeStream returns null when the bytes are not an image, so the placeholder
	            // replaces that result right after it is set.
	            Bitmap bmp = BitmapFactory.decodeStream(bis);
	            Log.d("debug", ">>>>>>>>>>>>>>>>>>>>>> bmp.isRecycled = "+(bmp != null && bmp.isRecycled()));
	            imgView.setImageBitmap(bmp);
	            if (bmp == null || bmp.isRecycled())
					imgView.setImageBitmap(nobmp);
	            // A close failure in slot 0 is only logged, while in slots 1 to 5 it shows the
	            // placeholder.
	            try {
	            	if (is != null)
	            		is.close();
	            	bis.close();
		            	
	            } catch (IOException e) {
	            		Log.e("debug", "URL(0) IOException ======================tbUrl[0] = "+tbUrl[0]);
					} catch (Exception e) {
						Log.e("debug", "URL(0) Exception ======================tbUrl[0] = "+tbUrl[0]);
					} 
			} else {
				Log.d("debug", "else ======================tbUrl[0] = "+tbUrl[0]);
				imgView.setImageBitmap(nobmp);
				imgView.setMaxHeight(5);
			}
			if (!tbUrl[1].equals("")) {
				URL url = new URL(tbUrl[1]);
				URLConnection conn = url.openConnection();
	            conn.connect();
	            InputStream is = conn.getInputStream();
	            BufferedInputStream bis = new BufferedInputStream(is);
	            Bitmap bmp = BitmapFactory.decodeStream(bis);
	            Log.d("debug", ">>>>>>>>>>>>>>>>>>>>>> bmp.isRecycled = "+(bmp != null && bmp.isRecycled()));
	            imgView2.setImageBitmap(bmp);
	            if (bmp == null || bmp.isRecycled())
					imgView2.setImageBitmap(nobmp);
	            try {
	            	if (is != null)
	            		is.close();
	            		bis.close();
	            } catch (IOException e ) {
	            		imgView2.setImageBitmap(nobmp);
					}
			} else {
				imgView2.setImageBitmap(nobmp);
			}
			if (!tbUrl[2].equals("")) {
				URL url = new URL(tbUrl[2]);
				URLConnection conn = url.openConnection();
	            conn.connect();
	            InputStream is = conn.getInputStream();
	            BufferedInputStream bis = new BufferedInputStream(is);
	            Bitmap bmp = BitmapFactory.decodeStream(bis);
	            Log.d("debug", ">>>>>>>>>>>>>>>>>>>>>> bmp.isRecycled = "+(bmp != null && bmp.isRecycled()));
	            imgView3.setImageBitmap(bmp);
	            if (bmp == null || bmp.isRecycled())
					imgView3.setImageBitmap(nobmp);
	            try {
	            	if (is != null)
	            		is.close();
	            		bis.close();
	            } catch (IOException e ) {
	            		imgView3.setImageBitmap(nobmp);
					}
			} else {
				imgView3.setImageBitmap(nobmp);
			}
			if (!tbUrl[3].equals("")) {
				URL url = new URL(tbUrl[3]);
				URLConnection conn = url.openConnection();
	            conn.connect();
	            InputStream is = conn.getInputStream();
	            BufferedInputStream bis = new BufferedInputStream(is);
	            Bitmap bmp = BitmapFactory.decodeStream(bis);
	            Log.d("debug", ">>>>>>>>>>>>>>>>>>>>>> bmp.isRecycled = "+(bmp != null && bmp.isRecycled()));
	            imgView4.setImageBitmap(bmp);
	            if (bmp == null || bmp.isRecycled())
					imgView4.setImageBitmap(nobmp);
	            try {
	            	if (is != null)
	            		is.close();
	            		bis.close();
	            } catch (IOException e ) {
	            		imgView4.setImageBitmap(nobmp);
					}
			} else {
				imgView4.setImageBitmap(nobmp);
			}
			if (!tbUrl[4].equals("")) {
				URL url = new URL(tbUrl[4]);
				URLConnection conn = url.openConnection();
	            conn.connect();
	            InputStream is = conn.getInputStream();
	            BufferedInputStream bis = new BufferedInputStream(is);
	            Bitmap bmp = BitmapFactory.decodeStream(bis);
	            Log.d("debug", ">>>>>>>>>>>>>>>>>>>>>> bmp.isRecycled = "+(bmp != null && bmp.isRecycled()));
	            imgView5.setImageBitmap(bmp);
	            if (bmp == null || bmp.isRecycled())
					imgView5.setImageBitmap(nobmp);
	            try {
	            	if (is != null)
	            		is.close();
	            		bis.close();
	            } catch (IOException e ) {
	            		imgView5.setImageBitmap(nobmp);
					}
			} else {
				imgView5.setImageBitmap(nobmp);
			}
			if (!tbUrl[5].equals("")) {
				URL url = new URL(tbUrl[5]);
				URLConnection conn = url.openConnection();
	            conn.connect();
	            InputStream is = conn.getInputStream();
	            BufferedInputStream bis = new BufferedInputStream(is);
	            Bitmap bmp = BitmapFactory.decodeStream(bis);
	            Log.d("debug", ">>>>>>>>>>>>>>>>>>>>>> bmp.isRecycled = "+(bmp != null && bmp.isRecycled()));
	            imgView6.setImageBitmap(bmp);
	            if (bmp == null || bmp.isRecycled())
					imgView6.setImageBitmap(nobmp);
	            try {
	            	if (is != null)
	            		is.close();
	            		bis.close();
	            } catch (IOException e ) {
	            		imgView6.setImageBitmap(nobmp);
					}
			} else {
				imgView6.setImageBitmap(nobmp);
			}
		} catch (MalformedURLException e) {
			Log.e("debug", "URL(0) 2MalformedURLException ======================tbUrl[0] = "+tbUrl[0]);
			Log.e("debug", "URL(1) 2MalformedURLException ======================tbUrl[1] = "+tbUrl[1]);
			Log.e("debug", "URL(2) 2MalformedURLException ======================tbUrl[2] = "+tbUrl[2]);
			Log.e("debug", "URL(3) 2MalformedURLException ======================tbUrl[3] = "+tbUrl[3]);
			
			Context context = getApplicationContext();
       	 	CharSequence text = "Some thumbnails are temporarily unavailable.\nPress the image to view or Menu button to refresh.";
       	 	int duration = Toast.LENGTH_LONG;
       	 	Toast toast = Toast.makeText(context, text, duration);
       	 	toast.show();
		} catch (IOException e) {
			if (tbUrl[0] == null)
				imgView.setImageBitmap(nobmp);
			if (tbUrl[1] == null)
				imgView2.setImageBitmap(nobmp);
			if (tbUrl[2] == null)
				imgView3.setImageBitmap(nobmp);
			if (tbUrl[3] == null)
				imgView4.setImageBitmap(nobmp);
			if (tbUrl[4] == null)
				imgView5.setImageBitmap(nobmp);
			if (tbUrl[5] == null)
				imgView6.setImageBitmap(nobmp);
		} catch (Exception e) {
			Log.e("debug", "URL(0) 2Exception ======================tbUrl[0] = "+tbUrl[0]);
			Log.e("debug", "URL(1) 2Exception ======================tbUrl[1] = "+tbUrl[1]);
			Log.e("debug", "URL(2) 2Exception ======================tbUrl[2] = "+tbUrl[2]);
			Log.e("debug", "URL(3) 2Exception ======================tbUrl[3] = "+tbUrl[3]);
		    if (tbUrl[0] != null) {
    			Bitmap image = loadImageFromUrl(tbUrl[0]);
    			imgView.setImageBitmap(image);
    		} else {
    			imgView.setImageBitmap(nobmp);
    		}
    		
    		if (tbUrl[1] != null) {
    			Bitmap image = loadImageFromUrl(tbUrl[1]);
    			imgView2.setImageBitmap(image);
    		} else {
    			imgView2.setImageBitmap(nobmp);
    		}
    		
    		if (tbUrl[2] != null) {
    			Bitmap image = loadImageFromUrl(tbUrl[2]);
    			imgView3.setImageBitmap(image);
    		} else {
    			imgView3.setImageBitmap(nobmp);
    		}
    		
    		if (tbUrl[3] != null) {
    			Bitmap image = loadImageFromUrl(tbUrl[3]);
    			imgView4.setImageBitmap(image);
    		} else {
    			imgView4.setImageBitmap(nobmp);
    		}
    		
    		if (tbUrl[4] != null) {
    			Bitmap image = loadImageFromUrl(tbUrl[4]);
    			imgView5.setImageBitmap(image);
    		} else {
    			imgView5.setImageBitmap(nobmp);
    		}
    		
    		if (tbUrl[5] != null) {
    			Bitmap image = loadImageFromUrl(tbUrl[5]);
    			imgView6.setImageBitmap(image);
    		} else {
    			imgView6.setImageBitmap(nobmp);
    		}
    		Context context = getApplicationContext();
       	 	CharSequence text = "Some thumbnails are temporarily unavailable.\nPress the image to view or Menu button to refresh.";
       	 	int duration = Toast.LENGTH_LONG;
       	 	Toast toast = Toast.makeText(context, text, duration);
       	 	toast.show();
		}
	}
	
	@Override
	public void onPause() {
	      super.onPause();
	      
	      // Dismisses a showing dialog on pause so it is not left attached to a window that may go
	      // away.
	      if ((dialog != null)&&(dialog.isShowing()))
	         dialog.dismiss();
	 }
    
    
	/**
	 * Reads the whole response into memory through 8000-byte buffers, then decodes the collected
	 * bytes into a Bitmap. An empty URL, an I/O error or a NullPointerException from a null url
	 * finishes the activity with a retry toast and returns null. decodeByteArray also returns null
	 * for bytes that are not an image.
	 */
	private Bitmap loadImageFromUrl(String url) {   
	    try {
	    	if (!url.isEmpty())
	    	{
		        BufferedInputStream bis = 
		        	new BufferedInputStream( new URL(url).openStream(), BUFFER_IO_SIZE);
		        ByteArrayOutputStream baos = new ByteArrayOutputStream();
		        BufferedOutputStream bos = new BufferedOutputStream(baos, BUFFER_IO_SIZE);
		        
		        copy(bis, bos);
		        bis.close();
		        // The flush moves the buffered bytes into baos: copy writes at most 256 bytes per
		        // call, so a 5000-byte image would sit entirely in bos's 8000-byte buffer and
		        // baos.size() would be 0 without it.
		        bos.flush();
		        
		        return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
	    	} else
	    	{
	    		finish();
	    		Context context = getApplicationContext();
	    		CharSequence text = "Please try again.";
	      	 	int duration = Toast.LENGTH_LONG;
	      	 	Toast toast = Toast.makeText(context, text, duration);
	      	 	toast.show();
	    	}
	    } catch (IOException e) {
	    	e.printStackTrace();
            finish();
            Context context = getApplicationContext();
            CharSequence text = "Please try again.";
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
	    } catch (NullPointerException e) {
	    	e.printStackTrace();
            finish();
            Context context = getApplicationContext();
            CharSequence text = "Please try again.";
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
	    }
		return null;
	}
	
    
    /**
     * Copies in 256-byte chunks until read returns -1, for example 600 bytes as 256, 256 and 88;
     * it closes neither stream.
     */
    private void copy(InputStream bis, OutputStream baos)
    	throws IOException {
    	byte[] buf = new byte[256];
    	int l;
    	while ((l = bis.read(buf)) >= 0) {
    		baos.write(buf, 0, l);
    	}
	}
    
    /**
     * Casts the clicked view to ImageView, so it serves only image views; every click vibrates for
     * 50 ms, and only the asb view opens the options menu.
     */
    public void myClickHandler(View v) throws IllegalStateException {
        ImageView tempImgV = (ImageView) v;
        tvib.vibrate(50);
        if (tempImgV == findViewById(R.id.asb)) {
		    	   openOptionsMenu();
        }	
	}
	
	/**
	 * Worker that owns its own Looper and answers request code 0 by running one search for the
	 * current start.
	 */
	class ChildThread extends Thread {
		private static final String INNER_TAG = "ChildThread";
		
		public void run()
		{
			// prepare must come before the Handler is created, so that the handler binds to this
			// thread's looper.
			Looper.prepare();
			mChildHandler = new Handler() { 
				
				public void handleMessage(Message msg) {
					// Only code 0 is handled; other codes are ignored.
					if (msg.arg1 == 0) {
						String imgs;
						URL url;
						URLConnection connection;
						
		        		/**
		        		Automatically loaded at the first time.
		                */
						int rsz = 6;
						// Collects the response lines joined without line breaks, which JSONObject
						// then parses as one document.
						StringBuilder builder = new StringBuilder();
		            	
						try {
							/**
							Change start number and call again when next button is pressed.
							*/
							String startInt = "&start=" + String.valueOf(start);

							// rsz fixes the page size at six, and startInt selects the offset; for
							// example, start 12 adds "&start=12". The search key is UTF-8
							// URL-encoded.
							// The setting mobile.fas.test.searchUrl names another search service.
							url = new URL(System.getProperty("mobile.fas.test.searchUrl", "https://ajax.googleapis.com/ajax/services/search/images")+"?v=1.0&q="+ URLEncoder.encode(searchKey,"UTF-8") + "&rsz=" + rsz + startInt + "&imgsz=large");
							
							connection = url.openConnection();

							// The reader decodes the response with the platform default charset.
							BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			                
							while ((imgs = reader.readLine()) != null) {
		                            builder.append(imgs);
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
		            	
						// When the download failed, builder is empty and the JSONException clears
						// tbUrl, so the main handler draws no earlier page's results.
						JSONObject json;
						try {
			            		json = new JSONObject(builder.toString());
			            		json = json.getJSONObject("responseData");
			            		jarray = json.getJSONArray("results");
			            		Log.d("debug", "...............jarray.length = "+jarray.length());
			            		
								// Fewer than six results counts as the end of the list. With a
								// network the query opens the web search in the web activity and
								// the dispatched Back events close this one; without one only a
								// toast appears. tbUrl is not reallocated in this branch.
								if (jarray.length() < rsz) {
									NoResult = true;
									String base_url = "http://m.search.naver.com/search.naver?where=m_image&sm=mtb_jum&query=";
				    		   		String final_url = base_url + Uri.encode(searchKey);
									if (!checkNet()) {
										 Context context = getApplicationContext();
							        	 CharSequence text = "Please check the data connection.";
							        	 int duration = Toast.LENGTH_SHORT;
							        	 Toast toast = Toast.makeText(context, text, duration);
							        	 toast.show();
									} else
									{
										Intent intent = new Intent(ImgPanel1.this, web.class);
			    		   				intent.putExtra("mobile.fas.test.searchKey", final_url);
			    		   				startActivity(intent);
			    		   				
			    		   				KeyEvent eventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			    		   				KeyEvent eventUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
			    		   				
			    		   				dispatchKeyEvent(eventDown);
			    		   				dispatchKeyEvent(eventUp);
			    		   				
			    		   				 Context context = getApplicationContext();
			    	        	 		CharSequence text = "No results to be displayed; further results will be shown on the web.";
								        int duration = Toast.LENGTH_SHORT;
					
								        Toast.makeText(context, text, duration).show();
									}
								} else
				            	{
									// A full page sizes tbUrl to the result count and clears
									// NoResult so the main handler draws it.
									NoResult = false;
					            	tbUrl = new String[jarray.length()];
				            	}
			        
			            // Copies each result's tbUrl field in order, keeping slot i aligned with
			            // jarray index i.
			            for (int i = 0; i < jarray.length(); i++)
			            {
			                JSONObject jtmp = jarray.getJSONObject(i);
			                
			                tbUrl[i] = jtmp.getString("tbUrl");
			            }
					} catch (JSONException e) {
						e.printStackTrace();
						tbUrl = null;
			        } catch (NullPointerException e) {
			        	e.printStackTrace();
			        } 
		            
		            // The main handler is told only while the network is up; otherwise a toast
		            // appears and the progress dialog stays until it is cancelled.
		            if (checkNet()) {
		            	Message msg3 = new Message();
			            msg3.arg1 = 0;
						mMainHandler.sendMessage(msg3);
					} else
					{			
						 Context context = getApplicationContext();
			        	 CharSequence text = "Please check Internet connection.";
			        	 int duration = Toast.LENGTH_SHORT;
			        	 Toast.makeText(context, text, duration).show();			        	
					}
				}	
			}	
		};
		// Wakes startFetchingImages, which waits on the activity's monitor until mChildHandler is
		// set.
		synchronized (ImgPanel1.this) {
			ImgPanel1.this.notifyAll();
		}
		
	    // Processes requests until onDestroy quits this looper.
	    Looper.loop();

		}
	}
	
    /**
     * Pairs a drawable with a display name. The entries list holds these.
     */
    public class manlist {

        private Drawable ImgSrc;
        private String Name;

        public manlist(Drawable _ImgSrc, String _Name) {
        	ImgSrc = _ImgSrc;
        	Name = _Name;
        }
 
        public Drawable getImgSrc(){
                return ImgSrc;
        }
        public String getName(){
                return Name;
        }
    }
}
