/*
 * Shows a fixed list of eleven entries, each pairing a drawable with a display name, and turns
 * taps on them into searches. Tapping a row sends that row's name plus " fashion" to ImgPanel1.
 * The IB1 button in a row opens the web screen on an English Wikipedia address built from the name
 * with its bracketed part removed. Both actions run only when checkNet finds a live connection;
 * otherwise a toast is shown. The adapter stores each full name in the row's text and in the
 * image's tag, and myClickHandler2 reads that tag back; a bottom button bar moves to sibling
 * screens.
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

public class fas_l extends Activity {
	private Vibrator tvib;
	protected ListView listView;
	/**
	 * Filled once by initListView; the adapter wraps this same list.
	 */
	protected ArrayList<faslist> entries = new ArrayList<faslist>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  

		tvib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		setContentView(R.layout.fasl);	            

		listView = (ListView) findViewById(R.id.ListView01);

		initListView();

	}
	
	private void initListView() {

		// Each drawable is paired with the display string of the same prefix below, and rows
		// appear in the order the entries are added.
		Drawable biImgSrc = getResources().getDrawable(R.drawable.bi);
		Drawable yoongImgSrc = getResources().getDrawable(R.drawable.yoong);
		Drawable kangdImgSrc = getResources().getDrawable(R.drawable.kangd);
		Drawable gongyImgSrc = getResources().getDrawable(R.drawable.gongy);
		Drawable dragonImgSrc = getResources().getDrawable(R.drawable.dragon);
		Drawable ryuImgSrc = getResources().getDrawable(R.drawable.ryu);
		Drawable yuaImgSrc = getResources().getDrawable(R.drawable.yua);
		Drawable janggImgSrc = getResources().getDrawable(R.drawable.jangg);
		Drawable chasImgSrc = getResources().getDrawable(R.drawable.chas);		
		Drawable sojImgSrc = getResources().getDrawable(R.drawable.soj);
		Drawable jungwImgSrc = getResources().getDrawable(R.drawable.jungw);
		
		String bistr = "Jung Ji Hoon (비)";
		faslist bi = new faslist(biImgSrc, bistr);
		String yoongstr = "Yoon Gye-sang (윤계상)";
		faslist yoong = new faslist(yoongImgSrc, yoongstr);
		String kangdstr = "Kang Dong-Won (강동원)";
		faslist kangd = new faslist(kangdImgSrc, kangdstr);
		String gongystr = "Gong Yoo (공유)";
		faslist gongy = new faslist(gongyImgSrc, gongystr);
		String dragonstr = "Kwon Ji Yong (지드래곤)";
		faslist dragon = new faslist(dragonImgSrc, dragonstr);
		String ryustr = "Ryu Seung-beom (류승범)";
		faslist ryu = new faslist(ryuImgSrc, ryustr);
		String yuastr = "Yoo Ah In (유아인)";
		faslist yua = new faslist(yuaImgSrc, yuastr);
		String janggstr = "Jang Geun-suk (장근석)";
		faslist jangg = new faslist(janggImgSrc, janggstr);
		String chasstr = "Cha Seung-won (차승원)";
		faslist chas = new faslist(chasImgSrc, chasstr);		
		String sojstr = "So Ji-sub (소지섭)";
		faslist soj = new faslist(sojImgSrc, sojstr);
		String jungwstr = "Jung Woo-sung (정우성)";
		faslist jungw = new faslist(jungwImgSrc, jungwstr);
		
		entries.add(bi);
		entries.add(yoong);
		entries.add(kangd);
		entries.add(gongy);
		entries.add(dragon);
		entries.add(ryu);
		entries.add(yua);
		entries.add(jangg);
		entries.add(chas);
		entries.add(soj);		
		entries.add(jungw);

		fasadapter fas_adapter = new fasadapter(this,R.layout.row, entries);
		listView.setAdapter(fas_adapter);
	}

	/**
	 * Handles a tap on a row. The name is read from TextView01 found within the clicked view, so v
	 * must be that TextView or contain it.
	 */
	public void myClickHandler(View v) throws IllegalStateException {
		tvib.vibrate(50);
		if(checkNet()) {
			Intent intent = new Intent(this, ImgPanel1.class);
			TextView temp = (TextView) v.findViewById(R.id.TextView01);
			String tv0 = temp.getText().toString();			
			intent.putExtra("mobile.fas.test.searchKey", tv0 + " fashion");	         
			startActivity(intent);
		}
		else {
			Context context = getApplicationContext();
			CharSequence text = "Please check the Internet connection.";
			int duration = Toast.LENGTH_SHORT;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
	}

	public void myClickHandler2(View v) throws IllegalStateException {
		Intent intent;

		// IB1 must share a RelativeLayout with the row image as child 0, whose tag fasadapter sets
		// to the full display name.
		RelativeLayout temp = (RelativeLayout)v.getParent();
		ImageView child = (ImageView)temp.getChildAt(0);

		// Only IB1 is handled; any other id falls through with no vibration and no action.
		switch(v.getId()) {
		case R.id.IB1:
			tvib.vibrate(50);  
			if(checkNet()) {
				intent = new Intent(this, web.class);
				String keyPass = mapKey((String) child.getTag());
				intent.putExtra("mobile.fas.test.searchKey", "http://en.wikipedia.org/wiki/" + keyPass);         
				startActivity(intent);			
			} 
			else {
				Context context = getApplicationContext();
				CharSequence text = "Please check the Internet connection.";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			}
			break;
		}
	}
	//cut the name off before the part in parentheses
	private String mapKey(String st) {
		// Cuts at the first "(" only; for example "Ab (c)" gives "Ab " with the space before the
		// bracket kept, and "Ab" is returned unchanged.
		int openIndex;
		if(st.contains("(")) {
			openIndex = st.indexOf("(");		
			st = st.substring(0, openIndex);
		}			
		return st;
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {     
		// Back finishes this screen with a slide animation and still passes the key on to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		}
		return super.onKeyDown(keyCode, event); 
	}	

	/**
	 * True only when an active network exists and reports itself both connected and available; no
	 * active network gives false.
	 */
	private boolean checkNet() {
		ConnectivityManager conMgr = (ConnectivityManager) this.getBaseContext()
		.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

		if (netInfo == null || !netInfo.isConnected() || !netInfo.isAvailable()) {

			return false;
		}
		return true;
	}

	/**
	 * Handles the bottom bar: each matched button vibrates, starts its target screen, sets the
	 * transition animation and finishes this activity; other buttons do nothing.
	 */
	public void myClickHandler30(View v) throws IllegalStateException {            

		ImageButton tempBtn = (ImageButton)v;

		if(tempBtn == findViewById(R.id.ImageButton02)) {
			tvib.vibrate(50);

			Intent intent = new Intent(this, FashionActivity.class);            
			startActivity(intent);

			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			finish();        			
		}
		else if(tempBtn == findViewById(R.id.ImageButton03)) {            
			tvib.vibrate(50);

			Intent intent = new Intent(this, fas_u.class);    
			startActivity(intent);

			overridePendingTransition(R.anim.hold, R.anim.zoom_enter);
			finish();
		}
		else if(tempBtn == findViewById(R.id.ImageButton04)) {            
			tvib.vibrate(50);

			Intent intent = new Intent(this, fas_d.class);           
			startActivity(intent);

			overridePendingTransition(R.anim.hold, R.anim.zoom_enter);
			finish();
		}
		else if(tempBtn == findViewById(R.id.ImageButton05)){
			tvib.vibrate(50);

			Intent intent = new Intent(this, fas_r.class);    
			startActivity(intent);

			overridePendingTransition(R.anim.hold, R.anim.zoom_enter);
			finish();

		}
	}


	/**
	 * One list entry: the image shown in the row and the name used for its text, its tag and the
	 * searches. Both are set once in the constructor and have no setters.
	 */
	public class faslist {

		private Drawable ImgSrc;
		private String Name;

		public faslist(Drawable _ImgSrc, String _Name) {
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

	private class fasadapter extends ArrayAdapter<faslist> {

		private ArrayList<faslist> items;
		public fasadapter(Context context, int textViewResourceId,ArrayList<faslist> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		/**
		 * Reuses convertView when one is given and inflates a row layout otherwise. Text, image
		 * background and tag are set only when the row contains ImageView01.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row, null);
			}
			faslist w = items.get(position);
			if (w != null) {
				ImageView iv;
				iv = (ImageView) v.findViewById(R.id.ImageView01);
				TextView tv = (TextView) v.findViewById(R.id.TextView01);
				if (iv != null) {
					tv.setText(w.getName());
					iv.setBackgroundDrawable(w.getImgSrc());					
					// The tag holds the full display name, which myClickHandler2 turns into the
					// address key.
					iv.setTag(w.getName());
				}				
			}
			return v;
		}		
	}
}
