package code;

public class Definition {
	// Frame rate that all animation speeds are derived from.
	public static float FPS = 60.0f;
	
	// Speed factors relative to 60 FPS.
	public static float kSPEED_DOUBLE = 60.0f / FPS;
	/**
	 * At 60 FPS both factors are 1; at 30 FPS this one is 0.5.
	 */
	public static float kSPEED_HALVE = FPS / 60.0f;

	// Base animation speed, scaled by the frame rate.
	public static int kANIMATION_SPEED_1 = (int)(1.0f * kSPEED_HALVE);

	public static int pSoundToggle = 0;
	public static int pSoundTouch = 0;
	public static int pSoundNew = 0;
	public static int pSoundError = 0;
	public static int pSoundSelect = 0;
	public static int pSoundDisappear = 0;
	public static int pSoundCountdown1 = 0;
	public static int pSoundCountdown2 = 0;
	public static int pSoundChange = 0;
	public static int pSoundBest = 0;
}
