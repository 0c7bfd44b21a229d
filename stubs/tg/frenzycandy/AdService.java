/*
 * Stand-in for the maker's ad wrapper (its own library, not in these files): a plain ad service.
 * It adds a top and a bottom banner, plain views that say AD, and shows or hides them on request.
 * Requests come from the game thread on every frame, so a change is posted to the UI thread, and
 * only when it differs from the last one.
 */
package tg.frenzycandy;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdService
{
	private static final String TAG = "AD_SERVICE";
	private final Handler handler=new Handler(Looper.getMainLooper());
	TextView topAd,bottomAd;
	private volatile boolean isTopWanted,isBottomWanted,isStarted;

	public void addView(Activity activity, RelativeLayout layout, boolean isTop, boolean isBottom, int storeId, int gameId, boolean isTest)
	{
		Log.d(TAG, "addView store " + storeId + " game " + gameId);
		if(isTop)
		{
			topAd=banner(activity, layout, RelativeLayout.ALIGN_PARENT_TOP);
		}
		if(isBottom)
		{
			bottomAd=banner(activity, layout, RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
	}

	private TextView banner(Activity activity, RelativeLayout layout, int rule)
	{
		TextView banner=new TextView(activity);
		banner.setText("AD");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.LTGRAY);
		banner.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				(int)(50*activity.getResources().getDisplayMetrics().density));
		params.addRule(rule);
		layout.addView(banner, params);
		return banner;
	}

	public void isTopAdVisible(boolean isVisible)
	{
		if(isVisible!=isTopWanted)
		{
			isTopWanted=isVisible;
			post();
		}
	}

	public void isBottomAdVisible(boolean isVisible)
	{
		if(isVisible!=isBottomWanted)
		{
			isBottomWanted=isVisible;
			post();
		}
	}

	public void StartAdService()
	{
		isStarted=true;
		post();
	}

	public void StopAdService()
	{
		isStarted=false;
		post();
	}

	private void post()
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				show(topAd, isStarted && isTopWanted);
				show(bottomAd, isStarted && isBottomWanted);
			}
		});
	}

	private static void show(View banner, boolean isVisible)
	{
		if(banner!=null)
		{
			banner.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}
}
