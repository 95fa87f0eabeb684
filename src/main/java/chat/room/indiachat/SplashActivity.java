/*
 * Shows the splash layout while an interstitial ad loads, then after a fixed delay clears saved
 * preferences, empties both local chat tables, opens registration and closes itself. The ad
 * appears only if it finished loading within that delay.
 */
package chat.room.indiachat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {
	/**
	 * Delay in milliseconds before the posted task runs, so 4000 gives four seconds.
	 */
	private static int SPLASH_TIME_OUT = 4000;
	private InterstitialAd iad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		// Loading starts here so the ad has the whole delay to finish before isLoaded is checked.
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.full));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Log.e("left msg", Constants.left_chat_msg.length + "-");
				Log.e("right msg", Constants.right_chat_msg.length + "-");
				SharedPreferences pref = getSharedPreferences("onlineuserlist",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = pref.edit();
				// Clearing and committing drops every key synchronously before registration
				// starts.
				edit.clear();
				edit.commit();

				// Local chat history is wiped on every start
				SQLiteDatabase dbobj = openOrCreateDatabase("chatroomdb",
						SQLiteDatabase.CREATE_IF_NECESSARY, null);
				// Creating the table first means the delete below cannot fail on a fresh database.
				String sqltbl = "CREATE TABLE IF NOT EXISTS tblchatmsg (_id INTEGER PRIMARY KEY AUTOINCREMENT,sender text,receiver text,msg text,side text,group_name text)";
				dbobj.execSQL(sqltbl);
				dbobj.execSQL("delete from tblchatmsg");
				String sqlgroupchat = "CREATE TABLE IF NOT EXISTS tblgroupchatmsg (_id INTEGER PRIMARY KEY AUTOINCREMENT,sender text,receiver text,msg text,side text,group_name text)";
				dbobj.execSQL(sqlgroupchat);
				dbobj.execSQL("delete from tblgroupchatmsg");
				dbobj.close();
				Intent i = new Intent(SplashActivity.this,
						RegisterActivity.class);
				startActivity(i);
				// Finishing keeps Back from returning to the splash.
				SplashActivity.this.finish();

				if (iad.isLoaded()) {
					iad.show();
				}

			}
		}, SPLASH_TIME_OUT);

	}
}
