package ri.mega.antinphonescreen;

public class Glob {

	/**
	 * Ad unit and placement IDs below are read by MainActivity when it builds its ads.
	 */
	public static String Interstitial="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static String P_Name="ri.mega.antinphonescreen";
	public static String app_name="Ant In Phone Screen Prank";
	/**
	 * Store page link built from P_Name; change both together.
	 */
	public static String package_name="https://play.google.com/store/apps/details?id="+ Glob.P_Name;
	public static String fb_Native="YOUR_FB_NATIVE_PLACEMENT_ID";
	protected static String fb_Intestitial="YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
	public static String fb_Banner="YOUR_FB_BANNER_PLACEMENT_ID";
	/**
	 * More-apps feed that Splash reads; by default the stand-in stubs/feed.json served on this machine.
	 */
	public static String feed_url="http://127.0.0.1:8080/feed.json";
}
