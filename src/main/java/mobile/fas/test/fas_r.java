/*
 * Shows a fixed list of eleven picture-and-label rows and turns taps on them into image searches
 * or article lookups in other screens. onCreate gets the vibrator, inflates the layout and calls
 * initListView, which fills entries with faslist items and hands them to fasadapter. fasadapter's
 * getView writes each row's text and image and tags the image with the label. The click handlers
 * read that text or tag back: myClickHandler sends the part inside parentheses to ImgPanel1, and
 * myClickHandler2 builds an article URL for web, each only after checkNet passes. myClickHandler40
 * switches to one of four sibling screens and finishes this one.
 */
package mobile.fas.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class fas_r extends Activity 
{
	private Vibrator tvib;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Kept in a field because the click handlers give a 50 ms buzz as tap feedback.
		tvib = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		
		setContentView(R.layout.fasr);
		
		// listView must be set before initListView runs, because that method attaches the adapter
		// to it.
		listView = (ListView)findViewById(R.id.ListView01);
		
		// Called once per activity instance; entries starts empty, so the list is not duplicated.
		initListView();
	}
	
	private void initListView()
	{
		// Each drawable is loaded once here and kept in its faslist item, so getView reuses it for
		// every bind instead of reloading it.
		Drawable konghImgSrc = getResources().getDrawable(R.drawable.kongh); 
		Drawable leesImgSrc = getResources().getDrawable(R.drawable.lees); 
		Drawable kimnImgSrc = getResources().getDrawable(R.drawable.kimn); 
		Drawable kimmImgSrc = getResources().getDrawable(R.drawable.kimm); 
		Drawable leehImgSrc = getResources().getDrawable(R.drawable.leeh); 
		Drawable leehoImgSrc = getResources().getDrawable(R.drawable.leeho); 
		Drawable jeongImgSrc = getResources().getDrawable(R.drawable.jeong); 
		Drawable jangImgSrc = getResources().getDrawable(R.drawable.jang); 
		Drawable hyoImgSrc = getResources().getDrawable(R.drawable.hyo); 
		Drawable shinmImgSrc = getResources().getDrawable(R.drawable.shinm1); 
		Drawable parksImgSrc = getResources().getDrawable(R.drawable.parks); 
		// Each label has the form 'romanized name (native name)'. mapKey keeps the part before '('
		// and mapKeyInParentheses the part inside, so new labels must keep both brackets in that
		// order. The two labels matched exactly in myClickHandler2 must stay identical to the ones
		// here.
		String konghstr = "Gong Hyo-jin (공효진)";
		faslist kongh = new faslist(konghImgSrc, konghstr);
		String leesstr = "Lee Seung-yeon (이승연)";
		faslist lees = new faslist(leesImgSrc, leesstr);
		String kimnstr = "Kim Nam-ju (김남주)";
		faslist kimn = new faslist(kimnImgSrc, kimnstr);
		String kimmstr = "Kim Min-hee (김민희)";
		faslist kimm = new faslist(kimmImgSrc, kimmstr);
		String leehstr = "Lee Hea-young (이혜영)";
		faslist leeh = new faslist(leehImgSrc, leehstr);
		String leehostr = "Lee Hyori (이효리)";
		faslist leeho = new faslist(leehoImgSrc, leehostr);
		String jeongstr = "Jung Ryeo-won (정려원)";
		faslist jeong = new faslist(jeongImgSrc, jeongstr);
		String jangstr = "Jang Yoon-ju (장윤주)";
		faslist jang = new faslist(jangImgSrc, jangstr);
		String hyostr = "Hyo-min (효민)";
		faslist hyo = new faslist(hyoImgSrc, hyostr);
		String shinmstr = "Shin Min-a (신민아)";
		faslist shinm = new faslist(shinmImgSrc, shinmstr);
		String parksstr = "Park Si-yeon (박시연)";
		faslist parks = new faslist(parksImgSrc, parksstr);
		
		
		// Insertion order is the display order, since the adapter shows entries by position.
		entries.add(kongh);
		entries.add(lees);
		entries.add(kimn);
		entries.add(kimm);
		entries.add(leeh);
		entries.add(leeho);
		entries.add(jeong);
		entries.add(jang);
		entries.add(hyo);
		entries.add(shinm);
		entries.add(parks);
        
		// The adapter is built on entries itself, so it and the field share one list.
		fasadapter fas_adapter = new fasadapter(this, R.layout.row, entries);
		
		listView.setAdapter(fas_adapter);
		
	}
	
	private class fasadapter extends ArrayAdapter<faslist> 
	{
		/**
		 * Refers to the list passed in, which is entries. getView reads it by position.
		 */
		private ArrayList<faslist> items;

		public fasadapter(Context context, int textViewResourceId, ArrayList<faslist> items)
		{
			super(context, textViewResourceId, items);
			this.items = items;
		}
		
		/**
		 * Reuses convertView when the list recycles a row and inflates the row layout only when
		 * there is none. It then binds the item at position: the text gets the label, the image
		 * background gets the drawable, and the image tag gets the label so myClickHandler2 can
		 * read it from the row later.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View v = convertView;
			
			if (v == null) 
			{
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row, null);
			}
			
			faslist w = items.get(position);
			
			if (w != null)
			{
				ImageView iv = (ImageView)v.findViewById(R.id.ImageView01);
				TextView tv = (TextView)v.findViewById(R.id.TextView01);
				
				if(iv != null) 
				{
					tv.setText(w.getName());
					iv.setBackgroundDrawable(w.getImgSrc());
					// The tag holds the full label with its parentheses; myClickHandler2 compares
					// it exactly or trims it with mapKey.
					iv.setTag(w.getName());
				}

			}
			
			return v;
		}
	}
	
	/**
	 * Drawable-and-label pair for one row; both fields are set only in the constructor. As a
	 * non-static inner class, each instance is tied to the fas_r instance that made it.
	 */
	public class faslist 
	{
		private Drawable ImgSrc;
		private String Name;
		
		public faslist(Drawable _ImgSrc, String _Name)
		{
			ImgSrc = _ImgSrc;
			Name = _Name;
		}
		
		public Drawable getImgSrc()
		{
			return ImgSrc;
		}
		
		public String getName()
		{
			return Name;
		}
	}
	
	/**
	 * Receives the clicked view, which must contain TextView01. A label such as 'Name (alias)'
	 * becomes 'alias' through mapKeyInParentheses. ImgPanel1 then receives 'alias', a space and a
	 * fixed suffix under the searchKey extra. Without a network it shows a short toast and starts
	 * nothing.
	 */
	public void myClickHandler(View v) throws IllegalStateException
	{
		tvib.vibrate(50);
		
		if(checkNet())
		{
			Intent intent = new Intent(this, ImgPanel1.class);
			TextView temp = (TextView)v.findViewById(R.id.TextView01);
			String tv0 = mapKeyInParentheses(temp.getText().toString());
			intent.putExtra("mobile.fas.test.searchKey", tv0 + " 패션");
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
	
	public void myClickHandler2(View v) throws IllegalStateException
	{
		// Assumes the button sits in a RelativeLayout whose first child is the row's ImageView,
		// the one getView tagged with the label.
		RelativeLayout parent = (RelativeLayout)v.getParent();
		ImageView iv = (ImageView)parent.getChildAt(0);
		
		// Only IB1 acts; any other id reaches default and does nothing.
		switch (v.getId())
		{
			case R.id.IB1:
			{
				tvib.vibrate(50);
				
				if(checkNet())
				{
					Intent intent = new Intent(this, web.class);
				
					String keyPass = (String)iv.getTag();
				
					// Two labels map to fixed article titles on the Korean-language Wikipedia.
					// Every other label goes to the English Wikipedia under the text before '('.
					if(keyPass.equals("Kim Nam-ju (김남주)"))
					{
						keyPass = "김남주_(배우)";
						intent.putExtra("mobile.fas.test.searchKey", "http://ko.wikipedia.org/wiki/"+keyPass);
						startActivity(intent);
					}
					else if(keyPass.equals("Lee Hea-young (이혜영)"))
					{
						keyPass = "이혜영_(1971년)";
						intent.putExtra("mobile.fas.test.searchKey", "http://ko.wikipedia.org/wiki/"+keyPass);
						startActivity(intent);
					}
					else
					{
						// For 'Name (alias)', mapKey yields 'Name ' with its trailing space, and
						// that string is appended to the URL as it is.
						keyPass = (String)iv.getTag();
						keyPass = mapKey(keyPass);
						intent.putExtra("mobile.fas.test.searchKey", "http://en.wikipedia.org/wiki/"+keyPass);
						startActivity(intent);
					}
					
				}
				
				else
				{
					Context context = getApplicationContext();
					CharSequence text = "Please check the Internet connection.";
					int duration = Toast.LENGTH_SHORT;

					Toast toast = Toast.makeText(context, text, duration);
					toast.show();	
				}
				
				break;
			}
			
			default:
				break;
		}
	}
	
	/**
	 * Cuts at the first '(' and keeps what comes before it, including any space. A string without
	 * '(' is returned unchanged, and one starting with '(' gives an empty string.
	 */
	private String mapKey(String st)
	{  
		int openIndex;
		if(st.contains("("))
		{
			openIndex = st.indexOf("(");
			st = st.substring(0, openIndex);
		}
		
		return st;
	}
	
	/**
	 * Returns the text between the first '(' and the first ')'. In 'Name (alias)', '(' is at 5 and
	 * ')' at 11, so substring(6, 11) gives 'alias'. The input must hold a '(' before a ')';
	 * otherwise the computed bounds are invalid and substring throws.
	 */
	private String mapKeyInParentheses(String st)
	{  
		int closeIndex, openIndex;
		
		if(st.contains(")")) closeIndex = st.indexOf(")");
		else closeIndex = 0;
		
		if(st.contains("(")) openIndex = st.indexOf("(");
		else openIndex = 0;
		    
		st = st.substring((openIndex+1), closeIndex);
		
		return st;
	}

	/**
	 * Back finishes this screen with a left-to-right slide. The transition call follows finish so
	 * that it applies to this exit, and the event is still passed on to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			
		}
	
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * True only when an active network exists and reports itself both connected and available; no
	 * active network gives false.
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
	 * Compares v by identity with the four navigation buttons. The matching branch starts its
	 * target, sets the transition right after startActivity so that it applies, and finishes this
	 * screen, so back from the target does not return here. FashionActivity slides in
	 * left-to-right and the others zoom in. Any other view does nothing, and v must be an
	 * ImageButton or the cast throws.
	 */
	public void myClickHandler40(View v)throws IllegalStateException  
	{ 
		
		ImageButton tempBtn = (ImageButton)v;
		if ( tempBtn == findViewById(R.id.ImageButton02))
		{
			tvib.vibrate(50);
			
			Intent intent=new Intent(this,FashionActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			finish();
		}
		
		else if ( tempBtn == findViewById(R.id.ImageButton03)) 
		{
			tvib.vibrate(50);
			
			Intent intent=new Intent(this,fas_u.class);
			startActivity(intent);
			overridePendingTransition(R.anim.hold, R.anim.zoom_enter);
			finish();
		}
		
		else if ( tempBtn == findViewById(R.id.ImageButton04)) 
		{
			tvib.vibrate(50);
			
			Intent intent=new Intent(this,fas_d.class);
			startActivity(intent);
			overridePendingTransition(R.anim.hold, R.anim.zoom_enter);
			finish();
		}
		
		else if ( tempBtn == findViewById(R.id.ImageButton05)) 
		{
			tvib.vibrate(50);
			
			Intent intent=new Intent(this,fas_l.class);
			startActivity(intent);
			overridePendingTransition(R.anim.hold, R.anim.zoom_enter);
			finish();
		}
		
	} 
	
	/**
	 * entries lives as long as the activity and is filled only by initListView.
	 */
	protected ListView listView;
	protected ArrayList<faslist> entries = new ArrayList<faslist>();
	
}
