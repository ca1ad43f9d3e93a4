// Stand-in for the interstitial ad, an ad service that is not rebuilt here: it keeps the request
// and shows nothing.
package code.Advertisement;

public class Admob_Interstitial {
	public static boolean IsRequested;

	public static void Show() {
		IsRequested = true;
	}

	/**
	 * Called every frame; with no ad to show, a request stays kept.
	 */
	public static void Work() {
	}
}
