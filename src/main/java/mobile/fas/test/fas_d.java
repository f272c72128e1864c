/*
 * Keeps a list of saved search terms (favourites) and lets the user run an image search from typed
 * text or from a tapped row. It also moves to sibling screens from a bottom button bar. A search
 * sends the text to ImgPanel1 as the extra mobile.fas.test.searchKey, but only when checkNet finds
 * a live connection. The favourites live in jjim_orders and are mirrored to a serialized file on
 * external storage by refreshListItems, which writes the list, reads it back into jjim_orders and
 * rebuilds the adapter on each call. Adding and deleting change jjim_orders first, then call
 * refreshListItems(false) so the file and the ListView follow.
 */
package mobile.fas.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

public class fas_d extends Activity {
	private Vibrator tvib;
	private EditText editText;
	protected ListView listView;
	/**
	 * Current favourites. refreshListItems replaces this reference with the list it reads back, so
	 * code must always read the field rather than keep an older reference.
	 */
	protected ArrayList<jjimfas> jjim_orders = new ArrayList<jjimfas>();
	/**
	 * Name used both for the private app file touched in onCreate and for the favourites file in
	 * the external storage directory.
	 */
	protected String FILENAME = "jjimfas.ser";	
	protected FileOutputStream fos;
	/**
	 * Set to 1 by refreshListItems when external storage is read-only or not mounted; while it is
	 * 1, myClickHandler adds nothing and shows neither the added nor the duplicate message. No
	 * code in this class sets it back to 0.
	 */
	int ft;
	/**
	 * Item id of the only context-menu entry, matched in onContextItemSelected.
	 */
	protected final static int CONTEXTMENU_DELETEITEM = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tvib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		setContentView(R.layout.fasd);

		// Opening with MODE_PRIVATE and closing at once creates or empties a private app file
		// named FILENAME; the favourites themselves are read and written on external storage.
		try {
			fos = openFileOutput(FILENAME, MODE_PRIVATE);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		listView = (ListView) findViewById(R.id.ListView01);

		// Must run after listView is bound, since it loads the saved favourites into that view and
		// attaches its click and context-menu listeners.
		initListView();

		editText = (EditText)findViewById(R.id.EditText01);
		editText.setOnEditorActionListener(new OnEditorActionListener() {			
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a search, and empty text does nothing.
				// Returning false lets the editor keep its default handling of the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String editTextStr = editText.getText().toString();

					if(editTextStr.equals("")) {
					}
					else {
						if(checkNet()) {				           
							Intent intent = new Intent(fas_d.this, ImgPanel1.class);
							intent.putExtra("mobile.fas.test.searchKey", editTextStr);

							InputMethodManager imm = (InputMethodManager)getSystemService(
									Context.INPUT_METHOD_SERVICE);
							// Hides the soft keyboard for this field before ImgPanel1 is started.
							imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

							startActivity(intent);
						}
						else {
							Context context = getApplicationContext();
							CharSequence text = "Please check Internet connection.";
							int duration = Toast.LENGTH_SHORT;

							Toast toast = Toast.makeText(context, text, duration);
							toast.show();
						}
					}
				}
				return false;
			}
		});
	}

	/**
	 * Handles the search and add-to-favourites buttons, telling them apart by comparing v with the
	 * views found by id; a view with any other id does nothing here.
	 */
	public void myClickHandler(View v) throws IllegalStateException {	

		ImageButton tempBtn = (ImageButton)v;

		String editTextStr = editText.getText().toString();	     

		if (tempBtn == findViewById(R.id.ImageButton01)) {
			tvib.vibrate(50);

			if(editTextStr.equals("")) {

			}
			else {
				if(checkNet()) {				           
					Intent intent = new Intent(this, ImgPanel1.class);
					intent.putExtra("mobile.fas.test.searchKey", editTextStr);         
					startActivity(intent);
				}
				else {
					Context context = getApplicationContext();
					CharSequence text = "Please check Internet connection.";
					int duration = Toast.LENGTH_SHORT;

					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				}
			}			
		}

		else if (tempBtn == findViewById(R.id.ImageButton05)) {			
			tvib.vibrate(50);
			try {				
				// An empty field adds nothing. Otherwise every saved entry is compared by name;
				// for example, with favourites a and b, typing b sets isDuplicate and only the
				// Already Exists toast is shown.
				if(!editTextStr.equals("")) {				

					jjimfas ji;
					boolean isDuplicate = false;

					ji = new jjimfas(editTextStr);					
					//find if equal
					for (int i = 0; i < jjim_orders.size(); i++) {
						if(jjim_orders.get(i).getName().equals(ji.getName()))
							isDuplicate = true;
					}

					// Writing and reading the file before deciding also updates ft from the
					// current storage state, so an unwritable card blocks the add below.
					refreshListItems(false);

					if (ft != 1 && !isDuplicate) {
						jjim_orders.add(ji);
						//write to sdcard
						refreshListItems(false);						

						Context context = getApplicationContext();
						CharSequence text = "Added to Favourites";
						int duration = Toast.LENGTH_SHORT;

						Toast toast = Toast.makeText(context, text, duration);
						toast.show();
						
					}
					else if (ft != 1 && isDuplicate) {
						refreshListItems(false);	
						
						Context context = getApplicationContext();
						CharSequence text = "Already Exists";
						int duration = Toast.LENGTH_SHORT;

						Toast toast = Toast.makeText(context, text, duration);
						toast.show();
					}										
				}				
			} catch (NullPointerException e){
				// A null reference met while adding is only printed; the click then ends with no
				// toast.
				e.printStackTrace();
			}
		}		
	}	

	/**
	 * True only when an active network exists and reports itself both connected and available; a
	 * null NetworkInfo, as when there is no network, gives false.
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

	private class JJimCEAdapter extends ArrayAdapter<jjimfas> {

		private ArrayList<jjimfas> items;

		public JJimCEAdapter(Context context, int textViewResourceId, ArrayList<jjimfas> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		/**
		 * Inflates a row1 layout and puts the favourite's name into toptext as its text, at size
		 * 16, and as its tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row1, null);
			jjimfas t = items.get(position);
			if (t != null) {
				TextView tv;
				tv = (TextView) v.findViewById(R.id.toptext);
				if (tv != null) {

					tv.setText(t.getName());				
					tv.setTextSize(16);
					tv.setTag(t.getName());
				}							
			}
			return v;
		}
	}

	private void initListView() {

		// Reads without writing first: jjim_orders is still empty here, and writing it would
		// overwrite the saved favourites.
		refreshListItems(true);

		this.listView.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// position indexes jjim_orders directly, which matches the rows because the
				// adapter is always built on the current jjim_orders.
				String searchkey = jjim_orders.get(position).getName();

				if(checkNet()) {				           
					Intent intent = new Intent(fas_d.this, ImgPanel1.class);
					intent.putExtra("mobile.fas.test.searchKey", searchkey); 
					startActivity(intent);
				}
				else {
					Context context = getApplicationContext();
					CharSequence text = "Please check the data connection.";
					int duration = Toast.LENGTH_SHORT;

					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				}
			}
		});

		// A long press on a row offers a single delete entry, handled by onContextItemSelected.
		this.listView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {		           
				menu.add(Menu.NONE, CONTEXTMENU_DELETEITEM, Menu.NONE, "Delete this item? ");								
			}
		});
	}
	/**
	 * Returns true when the delete entry was handled and false for any other item id, so other
	 * handlers may still take it.
	 */
	public boolean onContextItemSelected(MenuItem aItem) {
		boolean result = true;
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) aItem.getMenuInfo();		    
		switch (aItem.getItemId()) {

		case CONTEXTMENU_DELETEITEM:                

			// The pressed row's item comes from the adapter, which wraps jjim_orders;
			// remove(Object) drops the first element equal to it, and the refresh then saves the
			// shorter list.
			jjimfas favContexted = (jjimfas) listView.getAdapter().getItem(menuInfo.position);
			jjim_orders.remove(favContexted);			
			refreshListItems(false);

			Context context = getApplicationContext();
			CharSequence text = "Item deleted.";
			int duration = Toast.LENGTH_SHORT;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();

			result = true;
			break;            

		default:
			result = false;
			break;
		}       
		return result;
	}
	/**
	 * When storage is mounted and isStart is false, saves jjim_orders to the external file first;
	 * in every mounted case it then reads the file back into jjim_orders. If storage is read-only
	 * or absent it only shows a long toast and sets ft to 1. Every path ends by building a new
	 * adapter on whatever jjim_orders now refers to.
	 */
	private void refreshListItems(Boolean isStart) {		

		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {			

			File path = new File("/sdcard/data/fashion/");
			File tempFile = new File(path, FILENAME);

			// The directory and file are created when missing, so the read below has a file to
			// open; a newly created file is empty.
			if(!path.exists()) {
				boolean dir_created = path.mkdirs();  
				Log.d("Debug", "dir_created: " + dir_created);
			}

			if(!tempFile.exists())
				try {
					tempFile.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				if(!isStart) {
					try {
						// FileOutputStream replaces the file's earlier contents, so the file holds
						// only the latest list.
						fos = new FileOutputStream(tempFile);

						ObjectOutputStream oos = new ObjectOutputStream(fos);   
						oos.writeObject(jjim_orders);
						oos.close();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(tempFile);
					// Only the ArrayList and jjimfas classes are resolved; any other class
					// descriptor throws InvalidClassException, which the catch below prints,
					// leaving jjim_orders unchanged.
					ObjectInputStream ois = new ObjectInputStream(fis) {
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
							String name = desc.getName();
							if (!name.equals(ArrayList.class.getName()) && !name.equals(jjimfas.class.getName())) {
								throw new InvalidClassException(name, "Unexpected class in favourites file");
							}
							return super.resolveClass(desc);
						}
					};
					// Reading an empty, newly created file throws before this assignment, so
					// jjim_orders keeps its earlier value, such as the empty starting list.
					jjim_orders = (ArrayList<jjimfas>)ois.readObject();
					ois.close();
				} catch (Exception e) {			
					e.printStackTrace();
				} finally {
					// A failed read, as on a newly created empty file, still closes the file.
					if (fis != null)
						try {
							fis.close();
						} catch (IOException e) {
						}
				}
		}
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {            

			// On read-only media the file is neither written nor read, and setting ft blocks later
			// adds.
			Context context = getApplicationContext();
			CharSequence text = "SDcard is not ready to save the favourite.\r\nPlease check if SDcard is properly mounted.";
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();

			ft = 1;
		}
		else {        	

			Context context = getApplicationContext();
			CharSequence text = "SDcard is not ready.\r\nPlease check if SDcard is mounted.";
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();

			ft = 1;
		}	           

		// A new adapter is needed because the read above may have replaced jjim_orders with a
		// different list object.
		JJimCEAdapter jjim_adapter = new JJimCEAdapter(this,R.layout.row1, jjim_orders);
		listView.setAdapter(jjim_adapter);		
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {     
		// Back finishes this screen with a slide animation and still passes the key on to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
		}

		return super.onKeyDown(keyCode, event); 
	}	

	/**
	 * Handles the bottom bar: each matched button vibrates, starts its target screen, sets the
	 * transition animation and finishes this activity; any other button does nothing.
	 */
	public void myClickHandler30(View v) throws IllegalStateException {	

		ImageButton tempBtn = (ImageButton)v;
		
		if (tempBtn == findViewById(R.id.ImageButton02)) {
			tvib.vibrate(50);

			Intent intent = new Intent(this, FashionActivity.class);	         
			startActivity(intent);	           	           

			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
			finish();
		}
		else if(tempBtn == findViewById(R.id.ImageButton03)) {            
			tvib.vibrate(50);

			Intent intent = new Intent(this, fas_r.class);            
			startActivity(intent);

			overridePendingTransition(R.anim.hold, R.anim.zoom_enter);
			finish();
		}
		else if(tempBtn == findViewById(R.id.ImageButton04)) {            
			tvib.vibrate(50);

			Intent intent = new Intent(this, fas_l.class);            
			startActivity(intent);

			overridePendingTransition(R.anim.hold, R.anim.zoom_enter);
			finish();
		}
		else if(tempBtn == findViewById(R.id.ImageButton06)){
			tvib.vibrate(50);

			Intent intent = new Intent(this, fas_u.class);    
			startActivity(intent);

			overridePendingTransition(R.anim.hold, R.anim.zoom_enter);
			finish();

		}	              
	}
}
