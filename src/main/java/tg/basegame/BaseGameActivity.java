package tg.basegame;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The app's link to game sign-in: builds the games client, signs in when the activity starts and
 * signs out of the connection when it stops. Subclasses hear of the result.
 */
public abstract class BaseGameActivity extends Activity implements GoogleApiClient.ConnectionCallbacks
{
	private GoogleApiClient apiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		apiClient=new GoogleApiClient.Builder(this).addConnectionCallbacks(this).build();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		apiClient.connect();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		apiClient.disconnect();
	}

	public GoogleApiClient getApiClient()
	{
		return apiClient;
	}

	public boolean isSignedIn()
	{
		return apiClient!=null && apiClient.isConnected();
	}

	public void beginUserInitiatedSignIn()
	{
		apiClient.connect();
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		onSignInFailed();
	}

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();
}
