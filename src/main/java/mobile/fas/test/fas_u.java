/*
 * Shows ten translucent buttons that each open a fixed external site in the web screen, plus four
 * image buttons that switch to sibling screens. onCreate inflates the layout and lowers the
 * background alpha of the ten buttons. myClickHandler compares the clicked view with each of them:
 * if checkNet passes, it starts web with that site's address under the searchKey extra, otherwise
 * it shows a short toast. myClickHandler20 starts the chosen sibling screen and finishes this one,
 * and the back key finishes it with a vertical slide.
 */
package mobile.fas.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

public class fas_u extends Activity 
{
	private Vibrator tvib;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Every tap handled here gives a 50 ms buzz before anything else happens.
		tvib = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		setContentView(R.layout.fasu);
		
		// Alpha 150 out of 255 leaves each button's background about 59% opaque. These lookups
		// must follow setContentView, or findViewById returns null.
		findViewById(R.id.Button01).getBackground().setAlpha(150);
        findViewById(R.id.Button11).getBackground().setAlpha(150);
        findViewById(R.id.Button22).getBackground().setAlpha(150);
        findViewById(R.id.Button23).getBackground().setAlpha(150);
        findViewById(R.id.Button32).getBackground().setAlpha(150);
        findViewById(R.id.Button33).getBackground().setAlpha(150);
        findViewById(R.id.Button42).getBackground().setAlpha(150);
        findViewById(R.id.Button43).getBackground().setAlpha(150);
        findViewById(R.id.Button52).getBackground().setAlpha(150);
        findViewById(R.id.Button53).getBackground().setAlpha(150);
	}
	
	/**
	 * Each block is a separate if rather than else-if, but v is a single view, so at most one
	 * block matches. Every block follows the same steps: vibrate, check the network, then either
	 * start web with a URL or show a toast. Adding a site means repeating a block with a new
	 * button id and address. The cast requires v to be a Button.
	 */
	public void myClickHandler(View v) throws IllegalStateException
	{ 
		Button tempBtn = (Button)v;
		if ( tempBtn == findViewById(R.id.Button01)) 
		{
			tvib.vibrate(50);
			
			if(checkNet())
			{
				// The address goes under the same extra key that fas_r uses for the article URLs
				// it sends to web.
				Intent intent = new Intent(this,web.class);
				intent.putExtra("mobile.fas.test.searchKey", "http://www.vogue.com/");
				startActivity(intent);
			}
			
			else
			{
				// The toast uses the application context, shows briefly, and nothing is started.
				Context context = getApplicationContext();
				CharSequence text = "Please check the Internet connection.";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();	
			}
		}
		
		// Later blocks still run their comparison after a match; each is false, because only one
		// id's view is v.
		if ( tempBtn == findViewById(R.id.Button11)) 
		{
			tvib.vibrate(50);
			
			if(checkNet())
			{
				Intent intent = new Intent(this,web.class);
				intent.putExtra("mobile.fas.test.searchKey", "http://www.elle.com/");
				startActivity(intent);
			}
			
			else
			{
				Context context = getApplicationContext();
				CharSequence text = "Please check the Internet connection.";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();	
			}
		}
		
		if ( tempBtn == findViewById(R.id.Button22)) 
		{
			tvib.vibrate(50);
			
			if(checkNet())
			{
				Intent intent = new Intent(this,web.class);
				intent.putExtra("mobile.fas.test.searchKey", "http://www.instyle.com/instyle/");
				startActivity(intent);
			}
			
			else
			{
				Context context = getApplicationContext();
				CharSequence text = "Please check the Internet connection.";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();	
			}
		}
		
		if ( tempBtn == findViewById(R.id.Button23)) 
		{
			tvib.vibrate(50);
			
			if(checkNet())
			{
				Intent intent = new Intent(this,web.class);
				intent.putExtra("mobile.fas.test.searchKey", "http://www.cosmopolitan.com/");
				startActivity(intent);
			}
			
			else
			{
				Context context = getApplicationContext();
				CharSequence text = "Please check the Internet connection.";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();	
			}
		}
		
		if ( tempBtn == findViewById(R.id.Button32)) 
		{
			tvib.vibrate(50);
			
			if(checkNet())
			{
				Intent intent = new Intent(this,web.class);
				intent.putExtra("mobile.fas.test.searchKey", "http://www.harpersbazaar.com/");
				startActivity(intent);
			}
			
			else
			{
				Context context = getApplicationContext();
				CharSequence text = "Please check the Internet connection.";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();	
			}
		}
		
		if ( tempBtn == findViewById(R.id.Button33)) 
		{
			tvib.vibrate(50);
			
			if(checkNet())
			{
				Intent intent = new Intent(this,web.class);
				intent.putExtra("mobile.fas.test.searchKey", "http://www.glamour.com/");
				startActivity(intent);
			}
			
			else
			{
				Context context = getApplicationContext();
				CharSequence text = "Please check the Internet connection.";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();	
			}
		}
		
		if ( tempBtn == findViewById(R.id.Button42)) 
		{
			tvib.vibrate(50);
			
			if(checkNet())
			{
				Intent intent = new Intent(this,web.class);
				intent.putExtra("mobile.fas.test.searchKey", "http://www.luckymag.com/");
				startActivity(intent);
			}
			
			else
			{
				Context context = getApplicationContext();
				CharSequence text = "Please check the Internet connection.";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();	
			}
		}
		
		if ( tempBtn == findViewById(R.id.Button43)) 
		{
			tvib.vibrate(50);
			
			if(checkNet())
			{
				Intent intent = new Intent(this,web.class);
				intent.putExtra("mobile.fas.test.searchKey", "http://www.fashion-planet.com/");
				startActivity(intent);
			}
			
			else
			{
				Context context = getApplicationContext();
				CharSequence text = "Please check the Internet connection.";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();	
			}
		}
		
		if ( tempBtn == findViewById(R.id.Button52)) 
		{
			tvib.vibrate(50);
			
			if(checkNet())
			{
				Intent intent = new Intent(this,web.class);
				intent.putExtra("mobile.fas.test.searchKey", "http://www.self.com/");
				startActivity(intent);
			}
			
			else
			{
				Context context = getApplicationContext();
				CharSequence text = "Please check the Internet connection.";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();	
			}
		}
		
		if ( tempBtn == findViewById(R.id.Button53)) 
		{
			tvib.vibrate(50);
			
			if(checkNet())
			{
				Intent intent = new Intent(this,web.class);
				intent.putExtra("mobile.fas.test.searchKey", "http://www.runwaylive.com/");
				startActivity(intent);
			}
			
			else
			{
				Context context = getApplicationContext();
				CharSequence text = "Please check the Internet connection.";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();	
			}
		}
	}
	
	/**
	 * Handles the four image buttons by identity, as fas_r does. The first slides top-to-bottom to
	 * FashionActivity, and the rest zoom into fas_r, fas_l or fas_d. Each branch sets the
	 * transition right after startActivity and finishes this screen, so back from the target does
	 * not return here.
	 */
	public void myClickHandler20(View v)throws IllegalStateException  
	{ 
		ImageButton tempBtn = (ImageButton)v;
		
		if ( tempBtn == findViewById(R.id.ImageButton02)) 
		{
			tvib.vibrate(50);
			
			Intent intent=new Intent(this,FashionActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
			finish();
		}
		
		else if ( tempBtn == findViewById(R.id.ImageButton03)) 
		{
			tvib.vibrate(50);
			
			Intent intent=new Intent(this,fas_r.class);
			startActivity(intent);
			overridePendingTransition(R.anim.hold, R.anim.zoom_enter);
			finish();
		}
		
		else if ( tempBtn == findViewById(R.id.ImageButton04)) 
		{
			tvib.vibrate(50);
			
			Intent intent=new Intent(this,fas_l.class);
			startActivity(intent);
			overridePendingTransition(R.anim.hold, R.anim.zoom_enter);
			finish();
		}
		
		else if ( tempBtn == findViewById(R.id.ImageButton05)) 
		{
			tvib.vibrate(50);
			
			Intent intent=new Intent(this,fas_d.class);
			startActivity(intent);
			overridePendingTransition(R.anim.hold, R.anim.zoom_enter);
			finish();
		}
	} 
	
	/**
	 * A null active network, or one not both connected and available, means false, and the callers
	 * then show the toast.
	 */
	private boolean checkNet()
	{
		ConnectivityManager conMgr = (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE); 
	    NetworkInfo i = conMgr.getActiveNetworkInfo();
	    
	    if(i != null && i.isConnected() && i.isAvailable()) 
	    {
	    	return true;
	    } 
		
		return false;
	}
	
	/**
	 * Back finishes this screen with the same top-to-bottom slide used when going to
	 * FashionActivity, and the key event is still passed to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
			
		}
	
		return super.onKeyDown(keyCode, event);
	}
}
