/*
 * Fetches a JSON feed from Glob.feed_url on a background AsyncTask and turns its "data" and "exit"
 * arrays into lists of string maps. It stores these in the static List_Data and List_Exit, then
 * starts MainActivity and finishes itself. The two lists are shared state that other screens read
 * after Splash is gone. Because onPostExecute runs whether or not the read worked, a failed fetch
 * still leads to the main screen, with the lists left as they were.
 */
package ri.mega.antinphonescreen;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;

/**
 * Launcher: reads the more-apps feed off the main thread, then opens the main screen.
 */
public class Splash extends Activity {

	/**
	 * These are keys that readers of the entry maps look up. toList stores every key an entry has,
	 * whether or not it is named here.
	 */
	public static final String TAG_NAME = "name";
	public static final String TAG_IMAGES = "images";
	public static final String TAG_STAR = "star";
	public static final String TAG_INSTALL = "install";
	public static final String TAG_LINK = "link";
	public static final String TAG_ACCOUNT_LINK = "account_link";

	/**
	 * Both lists stay null until the first complete feed read, and each read replaces them whole.
	 */
	public static ArrayList<HashMap<String, String>> List_Data, List_Exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Network reads are kept off the main thread, and the task reports back on the main thread
		// through onPostExecute.
		new LoadFeedTask().execute(Glob.feed_url);
	}

	class LoadFeedTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... url) {
			try {
				InputStream in = new URL(url[0]).openStream();
				// The "\\A" delimiter matches only at the start of input, so next() returns the
				// whole stream as one string. An empty body throws here and is caught below.
				JSONObject feed = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
				in.close();
				// The lists change only when the whole feed was read.
				ArrayList<HashMap<String, String>> data = toList(feed.getJSONArray("data"));
				ArrayList<HashMap<String, String>> exit = toList(feed.getJSONArray("exit"));
				List_Data = data;
				List_Exit = exit;
			} catch (Exception e) {
				// Any failure is only logged, so the lists keep their earlier values, for example
				// null on a first launch.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			startActivity(new Intent(Splash.this, MainActivity.class));
			finish();
		}
	}

	/**
	 * Copies each object's keys with getString values into its own map. A non-object element
	 * throws, which aborts the read before either list is assigned.
	 */
	private static ArrayList<HashMap<String, String>> toList(JSONArray array) throws Exception {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject entry = array.getJSONObject(i);
			HashMap<String, String> map = new HashMap<String, String>();
			for (Iterator<String> keys = entry.keys(); keys.hasNext(); ) {
				String key = keys.next();
				map.put(key, entry.getString(key));
			}
			list.add(map);
		}
		return list;
	}
}
