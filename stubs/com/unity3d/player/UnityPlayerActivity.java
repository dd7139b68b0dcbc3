/*
 * Shows an empty UnityPlayer and runs no engine lifecycle.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/** @description: Unity engine stand-in: the game activity, showing an empty UnityPlayer */
public class UnityPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new UnityPlayer(this));
	}
}
