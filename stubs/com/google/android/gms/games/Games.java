/*
 * Stand-in for Google Play games services' Games (not served by a public registry): signing out,
 * and a leaderboard that logs each submitted score with its leaderboard id.
 */
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games
{
	private static final String TAG = "GAMES";

	private Games() {}

	public static void signOut(GoogleApiClient apiClient)
	{
		apiClient.disconnect();
	}

	public static final class Leaderboards
	{
		private Leaderboards() {}

		public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score)
		{
			Log.i(TAG, "submitScore " + leaderboardId + " " + score);
		}
	}
}
