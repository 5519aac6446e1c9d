/*
 * Shows an exit prompt with a list of other apps taken from Splash.List_Exit, where tapping a row
 * opens that entry's TAG_LINK URI. If that list is empty, the ll_exit panel is shown in place of
 * the list. The yes button calls finishAffinity. The no button sends an "ACTION_CLOSE" broadcast
 * and finishes only this screen. The more-apps button opens the account link from the first
 * Splash.List_Data entry, but only when a network is available.
 */
package ri.mega.antinphonescreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class Exit extends Activity {

	 /**
	  * Back is ignored, so the prompt can only be left through its buttons.
	  */
	 @Override
	 public void onBackPressed() {
	
	 }
	ImageView btnyes, btnno,iv1, imgmoreapp;
	LinearLayout ll_exit;
	
	ListView lv;
	lv_Adapter adapter1;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_layout);

		btnyes = (ImageView) findViewById(R.id.btnyes);
		btnno = (ImageView) findViewById(R.id.btnno);
		iv1 = (ImageView) findViewById(R.id.iv_exit);

		imgmoreapp = (ImageView) findViewById(R.id.btnmore);
		ll_exit = (LinearLayout) findViewById(R.id.ll_exit);
		lv = (ListView) findViewById(R.id.list_exit);
		
		// If Splash.List_Exit is null, size() throws and the exception is swallowed, so both views
		// keep the visibility set in the layout.
		try {
			// With 3 entries the list is shown and ll_exit is hidden; with 0 entries the panel is
			// shown and the list is hidden.
			if (Splash.List_Exit.size() >= 1) {
				adapter1 = new lv_Adapter(Exit.this, Splash.List_Exit);
				lv.setAdapter(adapter1);
				ll_exit.setVisibility(View.GONE);
			} else {
				ll_exit.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}

		// position indexes Splash.List_Exit directly, which matches the rows because the adapter
		// wraps that same list.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				try {
					// A row without TAG_LINK gives null and toString throws; that exception, and
					// any failure to start an activity for the URI, is caught, so the tap does
					// nothing.
					String st = Splash.List_Exit.get(position)
							.get(Splash.TAG_LINK).toString();

					Uri uri = Uri.parse(st);

					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {

				}
			}
		});
		btnyes.setOnClickListener(new View.OnClickListener() {


			@SuppressLint("NewApi")
			public void onClick(View v) {
				try {
				
					// Finishes this activity and the ones below it in the task that share its
					// affinity; the NewApi suppression only silences the lint API-level check.
					finishAffinity();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	
		btnno.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {

				try {
					
					sendBroadcast(new Intent("ACTION_CLOSE"));

					finish();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		

		imgmoreapp.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (isOnline()) {
					try {

						// Only entry 0 is read; if List_Data is empty, get(0) throws and the
						// exception is swallowed silently.
						String st = Splash.List_Data.get(0)
								.get(Splash.TAG_ACCOUNT_LINK).toString();

						Uri uri = Uri.parse(st);

						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					} catch (Exception e) {

					}
				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Conection Available",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Returns true only for an active network that is connected or connecting; a null network, or
	 * any exception while getting the service, gives false.
	 */
	public boolean isOnline() {

		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		return false;
	}

	/**
	 * Builds one row per map in data, keeping the caller's list reference rather than a copy;
	 * getItem and getItemId carry no data, so callers work by position.
	 */
	public class lv_Adapter extends BaseAdapter {


		
		LayoutInflater inflater;
		/**
		 * Reused across getView calls, so it holds the map of the last row bound.
		 */
		HashMap<String, String> resultp = new HashMap<String, String>();
		Context context;
		ArrayList<HashMap<String, String>> data;

		public lv_Adapter(Context context,
				ArrayList<HashMap<String, String>> arraylist) {
			this.context = context;
			data = arraylist;

		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is never reused: every call inflates a fresh exit_listview row.
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(R.layout.exit_listview, parent,
					false);
			try {

				// Any exception while binding is caught, and the row is still returned with
				// whatever fields were filled before the failure.
				resultp = data.get(position);
				String img_path = resultp.get(Splash.TAG_IMAGES);
				String img_star = resultp.get(Splash.TAG_STAR);
				String img_install = resultp.get(Splash.TAG_INSTALL);

				TextView title = (TextView) itemView.findViewById(R.id.appname1);
				ImageView img = (ImageView) itemView.findViewById(R.id.appicon1);

				ImageView star = (ImageView) itemView.findViewById(R.id.imgStar);
				ImageView install = (ImageView) itemView.findViewById(R.id.imgInstall);

				title.setText(resultp.get(Splash.TAG_NAME));

				Picasso.with(getApplicationContext()).load(img_path).into(img);
				Picasso.with(getApplicationContext()).load(img_star).into(star);
				Picasso.with(getApplicationContext()).load(img_install).into(install);

			} catch (Exception e) {

			}
			return itemView;
		}
	}

}
