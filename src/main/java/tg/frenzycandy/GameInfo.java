/*
 * Chooses the store links for the game and its publisher when it is constructed, based on the
 * compile-time STORE_ID. The game link always ends with the app's own package name. In case 104 it
 * uses app-scheme links when a given package is installed and web links otherwise.
 */
package tg.frenzycandy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class GameInfo
{
	public static final int GAME_ID=130;
	/**
	 * Passed to the ad service with GAME_ID in MainActivity.onCreate.
	 */
	public static final int STORE_ID=101;
	
	/**
	 * Static, so the last GameInfo constructed sets it. It stays empty if STORE_ID matches no
	 * case.
	 */
	public static String gameURL="";	
	String publisherURL="";
	public GameInfo(Context context)
	{		
		store(context);
	}
	private void store(Context context)
	{
		// With STORE_ID fixed at 101, only the first case runs. The other cases are reached only
		// by changing the constant.
		switch(STORE_ID)
		{			
		case 101:
			publisherURL="https://play.google.com/store/apps/developer?id=Example+Games";
			gameURL="https://play.google.com/store/apps/details?id="+context.getPackageName();
			break;
			
		case 103:
			
			publisherURL="http://apps.samsung.com/appquery/sellerProductList.as?SellerID=SELLER_ID";
			gameURL="http://apps.samsung.com/appquery/appDetail.as?appId="+context.getPackageName();
			break;
		
		case 104:
			
			if(isApplicationIstalledByPackageName("com.slideme.sam.manager",context))
			{
				publisherURL="sam://search?q=pub:ExampleGames";
				gameURL="sam://details?id="+context.getPackageName();
			}
			else
			{
				publisherURL="http://slideme.org/user/ExampleGames";
				gameURL="http://slideme.org/app/"+context.getPackageName();
			}
			break;
			
			
		}
		
	}
	/**
	 * Scans the installed-package list for an exact name match and stops at the first one. A null
	 * list or a null name gives false.
	 */
	private boolean isApplicationIstalledByPackageName(String packageName,Context context)
	{
	    boolean isIstalled=false;
	    PackageManager packageManager = context.getPackageManager();
	    List<PackageInfo> packageInfo=packageManager.getInstalledPackages(0);

	    if(packageInfo==null || packageName==null)
	    {
	        return isIstalled;
	    }

	    for(PackageInfo packInfo : packageInfo)
	    {
	        if(packageName.equals(packInfo.packageName))
	        {
	            isIstalled = true;
	            return isIstalled; 
	        }
	    }
	    return isIstalled;
	}
}
