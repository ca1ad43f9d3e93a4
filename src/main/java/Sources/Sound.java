package Sources;

import android.content.Context;
import android.media.SoundPool;

/**
 * Sound effects, played through one SoundPool.
 */
public class Sound {
	private static SoundPool Local_pSoundPool;

	/**
	 * Loads a raw resource and returns the id that Play takes.
	 */
	public static int Load(Context context, int ResId) {
		if (Local_pSoundPool == null) {
			Local_pSoundPool = new SoundPool.Builder().setMaxStreams(8).build();
		}
		return Local_pSoundPool.load(context, ResId, 1);
	}

	/**
	 * A looping effect repeats until the pool is released.
	 */
	public static void Play(int Id, boolean IsLoop) {
		Local_pSoundPool.play(Id, 1.0f, 1.0f, 1, IsLoop ? -1 : 0, 1.0f);
	}
}
