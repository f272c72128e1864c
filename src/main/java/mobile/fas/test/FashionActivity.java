/*
 * Shows a menu screen whose four buttons slide in one after another while four pairs of views
 * blink, and opens one of four other screens either from a button press or from a swipe. Every
 * touch passes through dispatchTouchEvent to the gesture filter first, which calls back onSwipe,
 * so a swipe and its matching button lead to the same screen with the same transition. Pressing
 * back is taken by onKeyDown and shows a yes/no dialog built lazily by onCreateDialog. Its OK
 * button empties the cache directory through the recursive clearApplicationCache and then ends the
 * process.
 */
package mobile.fas.test;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import java.io.File;

public class FashionActivity extends Activity implements SimpleGestureFilter.SimpleGestureListener  {
	private SimpleGestureFilter detector;
	/**
	 * Used only for the 50 ms buzz on button presses.
	 */
	private Vibrator tvib;
	@Override
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		setContentView(R.layout.main);
		Button bttn = (Button) findViewById(R.id.button1);
		Button bttn1 = (Button) findViewById(R.id.button3);
		Button bttn2 = (Button) findViewById(R.id.button7);
		Button bttn3 = (Button) findViewById(R.id.button8);
		// Each button gets its own instance of the same slide animation, so the start offsets of
		// 0, 250, 500 and 750 ms stagger the four slides by a quarter second each.
		final Animation a = AnimationUtils.loadAnimation(this,
				R.anim.slide_to_left);
		bttn.startAnimation(a);
		a.reset();

		final Animation b = AnimationUtils.loadAnimation(this,
				R.anim.slide_to_left);
		b.setStartOffset(250);
		bttn1.startAnimation(b);
		b.reset();

		final Animation c = AnimationUtils.loadAnimation(this,
				R.anim.slide_to_left);
		c.setStartOffset(500);
		bttn2.startAnimation(c);
		c.reset();

		final Animation d = AnimationUtils.loadAnimation(this,
				R.anim.slide_to_left);
		d.setStartOffset(750);
		bttn3.startAnimation(d);
		d.reset();
		// The two blink animations differ in period (1000 ms versus 600 ms, the faster one
		// starting 400 ms late), so the paired views fade out of step.
		Animation animation0 = new AlphaAnimation(1, 0); // Change alpha from fully visible to fully transparent
		animation0.setDuration(1000);
		animation0.setInterpolator(new LinearInterpolator());
		animation0.setRepeatCount(Animation.INFINITE);
		animation0.setRepeatMode(Animation.REVERSE);
		Animation animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to fully transparent
		animation.setDuration(600);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setStartOffset(400);

		// Each Animation instance is shared by four views, so every view in a group fades in
		// lockstep with the others in that group.
		findViewById(R.id.button22).startAnimation(animation0);
		findViewById(R.id.button2).startAnimation(animation);
		findViewById(R.id.button40).startAnimation(animation0);
		findViewById(R.id.button4).startAnimation(animation);
		findViewById(R.id.button50).startAnimation(animation0);
		findViewById(R.id.button5).startAnimation(animation);
		findViewById(R.id.button60).startAnimation(animation0);
		findViewById(R.id.button6).startAnimation(animation);

		// The filter reports back to this activity as its listener, so it must exist before the
		// first touch reaches dispatchTouchEvent.
		detector = new SimpleGestureFilter(this,this);
		
	}
	
	
	
	/**
	 * Each case opens the same screen and uses the same enter and exit transition as one of the
	 * buttons in myClickHandler10. A direction outside 1 to 4 does nothing.
	 */
	@Override
    public void onSwipe(int direction) {
	    // Open the screen matching the swipe direction
		switch (direction) {
		case 1:
			Intent magazinesIntent = new Intent(FashionActivity.this, fas_u.class);
			startActivity(magazinesIntent);
			overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.slide_out_to_top);
		break;
		case 2:
			Intent favouritesIntent = new Intent(FashionActivity.this, fas_d.class);
			startActivity(favouritesIntent);
			overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
		break;
		case 3:
			Intent womenIntent = new Intent(FashionActivity.this, fas_r.class);
			startActivity(womenIntent);
			overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
		break;
		case 4:
			Intent menIntent = new Intent(FashionActivity.this, fas_l.class);
			startActivity(menIntent);
			overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
		break;

		}
    }
	@Override
    public boolean dispatchTouchEvent(MotionEvent me){
       // Call onTouchEvent of SimpleGestureFilter class
       this.detector.onTouchEvent(me);
       // The gesture filter only watches the event; normal dispatch still runs, so button clicks
       // keep working alongside swipes.
       return super.dispatchTouchEvent(me);
    }
	
	public void onDoubleTap() {
	    
    }
	
	/**
	 * Picks the target screen from the pressed view's id, buzzes for 50 ms, then starts that
	 * screen with a matching slide. An id not in the switch is ignored without any buzz.
	 */
	public void myClickHandler10(View view)throws IllegalStateException {
		switch (view.getId()) {
		case R.id.button1:
			tvib.vibrate(50);
			Intent magazinesIntent = new Intent(FashionActivity.this, fas_u.class);
			startActivity(magazinesIntent);
			overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.slide_out_to_top);
			break;
		case R.id.button3:
			tvib.vibrate(50);
			Intent womenIntent = new Intent(FashionActivity.this, fas_r.class);
			startActivity(womenIntent);
			overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
			break;
		case R.id.button8:
			tvib.vibrate(50);
			Intent menIntent = new Intent(FashionActivity.this, fas_l.class);
			startActivity(menIntent);
			overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
			break;
		case R.id.button7:
			tvib.vibrate(50);
			Intent favouritesIntent = new Intent(FashionActivity.this, fas_d.class);
			startActivity(favouritesIntent);
			overridePendingTransition(R.anim.slide_in_from_top,R.anim.slide_out_to_bottom);
			break;

		}
	}
		    @Override
		    protected void onDestroy() {
		        // Key code 0 is not KEYCODE_BACK, so this call skips the dialog and reaches the
		        // superclass with a null event.
		        onKeyDown(0, null); 
		        super.onDestroy();
		    }

		    @Override
		    public boolean onKeyDown(int keyCode, KeyEvent event) {
		        if (keyCode == KeyEvent.KEYCODE_BACK) {
		            // The key is taken here, so the prompt is awaited rather than the screen closed.
		            showDialog(DIALOG_YES_NO_MESSAGE);
		            return true;
		        }
		        return super.onKeyDown(keyCode, event);
		    }



		 protected static final int DIALOG_YES_NO_MESSAGE = 1;

		    @Override
		    protected Dialog onCreateDialog(int id) {
		        Dialog dialog;
		        switch (id) {
		        case DIALOG_YES_NO_MESSAGE:
		        	 dialog = new AlertDialog.Builder(this)
		                .setTitle("Exit program. OK?")
		                .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                	// Any Throwable from the cache clear, the restart or the exit is only
		                	// printed, so a failure leaves the app running with the dialog gone.
		                	try {
		                		clearApplicationCache(null);
		                		ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
		                		am.restartPackage(getPackageName());
		                		System.exit(0);
		                		} catch (Throwable e) {
		                		e.printStackTrace();
		                		}
		                }
		                })
		                .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
		                // The listener is empty; the button's default dismissal is enough to
		                // cancel.
		                public void onClick(DialogInterface dialog, int whichButton) {
		                }
		                })
		                .create();
		            break;
		        default:
		          dialog = super.onCreateDialog(id);
		        }
		    return dialog;
		    }
		    
		    /**
		     * A null argument means the app's cache directory. Files are deleted and
		     * subdirectories are emptied recursively, but the directories themselves stay. If
		     * listFiles returns null, the exception it causes is swallowed, and so is any other
		     * exception, which also skips the rest of that level.
		     */
		    private void clearApplicationCache(File dir){
		        if(dir==null)
		            dir = getCacheDir();
		        if(dir==null)
		            return;
		        File[] children = dir.listFiles();
		        try{
		            for(int i=0;i<children.length;i++)
		                if(children[i].isDirectory())
		                    clearApplicationCache(children[i]);
		                else children[i].delete();
		        }
		        catch(Exception e){}
		        }
}
