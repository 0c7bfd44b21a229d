/*
 * Stand-in for the Facebook SDK 3 Request (not served by a registry): the "me" request answers on
 * the main thread with the account set on this machine (see Session).
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request
{
	private final Session session;
	private final GraphUserCallback callback;

	public interface GraphUserCallback
	{
		void onCompleted(GraphUser user, Response response);
	}

	private Request(Session session, GraphUserCallback callback)
	{
		this.session=session;
		this.callback=callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback)
	{
		return new Request(session, callback);
	}

	public void executeAsync()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				final String name=Session.getAccountName();
				if(name==null || !session.isOpened())
				{
					callback.onCompleted(null, new Response("The session is not open"));
					return;
				}
				callback.onCompleted(new GraphUser()
				{
					@Override
					public String getName()
					{
						return name;
					}

					@Override
					public String getFirstName()
					{
						return name.split("\\s+")[0];
					}
				}, new Response(null));
			}
		});
	}
}
