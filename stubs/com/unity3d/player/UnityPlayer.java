// Stand-in for Unity's player, which loads this plug-in: only the current activity that WPresage reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	/**
	 * Nothing in this stub sets it, so it stays null until a test assigns it. Unity's player sets
	 * it to its own activity.
	 */
	public static Activity currentActivity;
}
