// Stand-in for the Play Games leaderboards, a game's server that is not rebuilt here: it keeps the
// best score submitted to each leaderboard in memory, and its intents name what they show.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;

public class Games {

	public static class Leaderboards {
		public static final String ACTION_SHOW_ALL = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";
		public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARD";
		public static final String EXTRA_LEADERBOARD = "leaderboard";
		public static final String EXTRA_BEST = "best";

		private static final HashMap<String, Long> Local_pBest = new HashMap<>();

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent(ACTION_SHOW_ALL);
		}

		/**
		 * The intent names the leaderboard and carries its best score, 0 before any.
		 */
		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent(ACTION_SHOW).putExtra(EXTRA_LEADERBOARD, leaderboardId)
					.putExtra(EXTRA_BEST, Local_pBest.getOrDefault(leaderboardId, 0L));
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Local_pBest.merge(leaderboardId, score, Math::max);
		}
	}
}
