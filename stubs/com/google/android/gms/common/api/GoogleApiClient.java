// Stand-in for the Play services client: GameHelper's handle for the leaderboard calls.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
