/*
 * Stand-in for the Facebook SDK 3 Session (not served by a registry): a plain sign-in session. The
 * Facebook account is a setting of this machine: the system property "facebook.account" holds the
 * player's full name. With it set, opening the session succeeds; without it, the login fails and
 * the session is closed.
 */
package com.facebook;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Session
{
	private static final String TAG = "FB_SESSION";
	/** The system property that names the Facebook account signed in on this machine. */
	public static final String ACCOUNT_PROPERTY = "facebook.account";
	private static Session activeSession;
	private SessionState state=SessionState.CREATED;
	private final List<StatusCallback> callbacks=new ArrayList<StatusCallback>();

	public interface StatusCallback
	{
		void call(Session session, SessionState state, Exception exception);
	}

	public static Session getActiveSession()
	{
		return activeSession;
	}

	static void setActiveSession(Session session)
	{
		activeSession=session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback)
	{
		if(activeSession==null || activeSession.state.isClosed())
		{
			activeSession=new Session();
		}
		activeSession.addCallback(callback);
		if(getAccountName()!=null)
		{
			activeSession.report(SessionState.OPENED, null);
		}
		else
		{
			Log.d(TAG, "No Facebook account is set on this machine");
			activeSession.report(SessionState.CLOSED_LOGIN_FAILED, new Exception("Log in attempt failed"));
		}
		return activeSession;
	}

	/** The player's full name, or null when no account is set. */
	static String getAccountName()
	{
		String name=System.getProperty(ACCOUNT_PROPERTY);
		return (name==null || name.trim().length()==0) ? null : name.trim();
	}

	public boolean isOpened()
	{
		return state.isOpened();
	}

	public void closeAndClearTokenInformation()
	{
		report(SessionState.CLOSED, null);
	}

	void addCallback(StatusCallback callback)
	{
		if(callback!=null && !callbacks.contains(callback))
		{
			callbacks.add(callback);
		}
	}

	void removeCallback(StatusCallback callback)
	{
		callbacks.remove(callback);
	}

	private void report(SessionState newState, Exception exception)
	{
		state=newState;
		for(StatusCallback callback : new ArrayList<StatusCallback>(callbacks))
		{
			callback.call(this, state, exception);
		}
	}
}
