/*
 * Stand-in for the Facebook SDK 3 UiLifecycleHelper (not served by a registry): it makes the active
 * session when the activity is created and ties the activity's callback to it.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper
{
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback)
	{
		this.callback=callback;
	}

	/** Makes a created, unopened session the active one, unless one is open already. */
	public void onCreate(Bundle savedInstanceState)
	{
		Session session=Session.getActiveSession();
		if(session==null || !session.isOpened())
		{
			session=new Session();
			Session.setActiveSession(session);
		}
		session.addCallback(callback);
	}

	public void onDestroy()
	{
		Session.getActiveSession().removeCallback(callback);
	}

	// A login here never leaves the activity, so these have nothing to hand on.
	public void onResume() {}

	public void onPause() {}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	public void onSaveInstanceState(Bundle outState) {}
}
