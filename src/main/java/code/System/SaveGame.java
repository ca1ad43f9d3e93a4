/*
 * Keeps the game's settings and best scores in static fields and moves them to and from the
 * current activity's private preferences. LoadSystem reads them when an earlier save exists and
 * otherwise stores the current defaults, so it should run before the fields are used. SaveSystem
 * writes all of them back.
 */
package code.System;

import Sources.GameMain;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SaveGame
{	
	public static final int kSCORE_LIMIT = 9999;
	
	// Save
	public static int SoundValue= 5;
	public static int TimeModeBest = 0;
	public static int InfiniteModeBest = 0;
	public static boolean IsMusic = true;
	public static boolean IsHaveScore = false;
	public static boolean IsTutorials = true;
	public static boolean IsNoAds = false;
	
	public static void LoadSystem()
	{
		SharedPreferences settings = ((Activity)GameMain.GetContext()).getPreferences(Context.MODE_PRIVATE);
		// The flag marks a first run; on that run the defaults above are written and the flag is
		// set for later loads.
		boolean IsHaveSave = settings.getBoolean("IsHaveSave", false);
		if(IsHaveSave)
		{
			SoundValue = settings.getInt("SoundValue", 5);
			TimeModeBest = settings.getInt("TimeModeBest", 0);
			InfiniteModeBest = settings.getInt("InfiniteModeBest", 0);
			// Stored bests above kSCORE_LIMIT are capped when loaded, so 12000 reads as 9999;
			// SaveSystem writes values uncapped.
			if(TimeModeBest > kSCORE_LIMIT)
			{
				TimeModeBest = kSCORE_LIMIT;
			}
			if(InfiniteModeBest > kSCORE_LIMIT)
			{
				InfiniteModeBest = kSCORE_LIMIT;
			}
			IsMusic = settings.getBoolean("IsMusic", true);
			IsHaveScore = settings.getBoolean("IsHaveScore", false);
			IsTutorials = settings.getBoolean("IsTutorials", true);
			IsNoAds = settings.getBoolean("IsNoAds", false);
		}
		else
		{
			SaveSystem();
		}
	}
		
	public static void SaveSystem()
	{
		SharedPreferences settings = ((Activity)GameMain.GetContext()).getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("IsHaveSave", true);
		editor.putInt("SoundValue", SoundValue);
		editor.putInt("TimeModeBest", TimeModeBest);
		editor.putInt("InfiniteModeBest", InfiniteModeBest);
		editor.putBoolean("IsMusic", IsMusic);
		editor.putBoolean("IsHaveScore",IsHaveScore);
		editor.putBoolean("IsTutorials", IsTutorials);
		editor.putBoolean("IsNoAds", IsNoAds);
		editor.commit();
	}
}
