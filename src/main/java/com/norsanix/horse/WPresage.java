package com.norsanix.horse;

import android.app.Activity;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

import io.presage.Presage;

/**
 * This class is a bridge to use the Presage sdk from the Unity Game Engine.
 * Instead to use the Presage class we will use the WPresage class with the
 * same functions.
 * 
 */
public class WPresage {
	public static Activity activity;
	public static Context context;

	/**
	 * 
	 * Call this function at the very very beginning
	 * 
	 */
	public static void initialize() {
		// Reads the current Unity activity, so call it only once one exists. setContext is posted
		// to the UI thread and may not have run when this returns.
		activity = UnityPlayer.currentActivity;
		context = activity.getBaseContext();
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Presage.getInstance().setContext(context);
			}
		});
	}

	/**
	 * 
	 * Call this function to start Presage
	 * 
	 */
	public static void start() {
		Presage.getInstance().start();
	}

	/**
	 * 
	 * Call this function to prepare an advertisement.
	 * 
	 * @param tag
	 *            The type of advertisement to serve
	 * @param h
	 *            Your own WHandler implementing object
	 */
	public static void adToServe(final String tag, final WHandler h) {
		Presage.getInstance().adToServe(tag, h);
	}
}
