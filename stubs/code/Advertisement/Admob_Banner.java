// Stand-in for the ad banner, an ad service that is not rebuilt here: it keeps the status each
// screen sets and shows nothing.
package code.Advertisement;

public class Admob_Banner {
	public static int Status;

	public static void SetStatus(int status) {
		Status = status;
	}
}
