/*
 * Stand-in for Google Play services' GoogleApiClient (not served by a public registry): a plain
 * games sign-in. Connecting always succeeds and is reported later on the main thread to the
 * registered callbacks; disconnecting leaves the player signed out.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class GoogleApiClient
{
	private final ConnectionCallbacks callbacks;
	private boolean isConnecting,isConnected;

	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public static class Builder
	{
		private ConnectionCallbacks callbacks;

		public Builder(Context context) {}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
		{
			this.callbacks=callbacks;
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(callbacks);
		}
	}

	private GoogleApiClient(ConnectionCallbacks callbacks)
	{
		this.callbacks=callbacks;
	}

	public void connect()
	{
		if(isConnected || isConnecting)
		{
			return;
		}
		isConnecting=true;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if(isConnecting)
				{
					isConnecting=false;
					isConnected=true;
					callbacks.onConnected(null);
				}
			}
		});
	}

	public void disconnect()
	{
		boolean wasConnected=isConnected;
		isConnecting=false;
		isConnected=false;
		if(wasConnected)
		{
			callbacks.onConnectionSuspended(0);
		}
	}

	public boolean isConnected()
	{
		return isConnected;
	}
}
