/*
 * Serves as a base activity for the game's screens and hooks shared work into the activity
 * lifecycle. On create it loads a shared font, copies the stored sound setting into
 * GlobalApplication and starts Chartboost. From onStart through onDestroy it starts, binds,
 * pauses, resumes and stops MusicService. Subclasses can call helpers for a back-button popup, an
 * AdMob banner with an interstitial, and a leaderboard popup whose rows are fetched as JSON on a
 * background task. The Chartboost delegate adds a completed rewarded video's reward to the coin
 * total in the local play_records table.
 */
package com.calledex.buddyhands.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calledex.buddyhands.R;
import com.calledex.buddyhands.classes.Constants;
import com.calledex.buddyhands.classes.GlobalApplication;
import com.calledex.buddyhands.classes.ListViewAdapter;
import com.calledex.buddyhands.classes.Robot;
import com.calledex.buddyhands.classes.SiCommon;
import com.calledex.buddyhands.syncprocess.MusicService;
import com.calledex.buddyhands.syncprocess.ServiceHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Instantiatable")
public class ParentActivity extends FragmentActivity {
	/**
	 * Static, so every subclass and popup shares one font instance; it stays null until some
	 * onCreate has run.
	 */
	public static Typeface chewy;
	/**
	 * Preferences file "soundSetting"; its "soundstatus" value is copied into
	 * GlobalApplication.sSoundSetting, which the lifecycle methods compare with "ON".
	 */
	public static SharedPreferences soundSetting;
	/**
	 * Held for subclasses; this class only stores it.
	 */
	public Map<String, Integer> configArray;

	public String strFinish = "";
	private InterstitialAd interstitial;

	public ParentActivity(Map<String, Integer> configArray) {
		this.configArray = configArray;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Loaded here because the popups call setTypeface with it and rely on onCreate having run
		// first.
		chewy = Typeface.createFromAsset(getAssets(), "fonts/Chewy.ttf");
		// requestWindowFeature must come before any content view is set, which subclasses do after
		// calling super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Log.e("parent activity", "parent activity");

		// The same intent is used for startService, bindService and stopService, so all three
		// address one service.
		musicIntent = new Intent(getApplicationContext(), MusicService.class);

		// The binding completes asynchronously, so mServ can still be null right after
		// startBackgroundMusic returns; every use of mServ below checks for null first.
		Scon = new ServiceConnection() {

			public void onServiceConnected(ComponentName name, IBinder binder) {
				mServ = ((MusicService.ServiceBinder) binder).getService();
			}

			public void onServiceDisconnected(ComponentName name) {
				mServ = null;
			}
		};

		soundSetting = getSharedPreferences("soundSetting",
				Context.MODE_PRIVATE);
		// Defaults to "ON" when nothing is stored, so music is on at first launch.
		GlobalApplication.sSoundSetting = soundSetting.getString("soundstatus",
				"ON");
		// Initialize the Chartboost library
		Chartboost.startWithAppId(this, getResources()
				.getString(R.string.appId), getResources().getString(
				R.string.appSignature));
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.setDelegate(delegate);
		// The Chartboost calls in each lifecycle method below mirror the activity's own callbacks.
		Chartboost.onCreate(this);

	}

	/**
	 * The flag is set as soon as the bind is requested, not when onServiceConnected fires, so
	 * doUnbindService will unbind even before the connection arrives.
	 */
	void doBindService() {
		bindService(musicIntent, Scon, Context.BIND_AUTO_CREATE);
		mIsBound = true;
	}

	void doUnbindService() {
		// The flag stops a second unbind; unbindService throws IllegalArgumentException for a
		// connection that is not bound.
		if (mIsBound) {
			unbindService(Scon);
			mIsBound = false;
		}
	}

	public MusicService mServ = null;
	public ServiceConnection Scon;
	public boolean mIsBound = false;

	/**
	 * startService keeps the service running on its own, and the bind gives access to the instance
	 * for the pause and resume calls.
	 */
	public void startBackgroundMusic() {
		startService(musicIntent);
		doBindService();
	}

	/**
	 * Stops playback through the binder if connected, then unbinds and stops. Both steps are
	 * needed, because a service that is both started and bound is destroyed only once it is
	 * stopped and every binding is gone.
	 */
	public void stopBackgroundMusic() {

		if (mServ != null) {
			mServ.stopMusic();
		}
		doUnbindService();
		stopService(musicIntent);
	}

	/**
	 * Same teardown as stopBackgroundMusic, but calls stopClickMusic on the service first.
	 */
	public void stopBackgroundClickMusic() {

		if (mServ != null) {
			mServ.stopClickMusic();
		}
		doUnbindService();
		stopService(musicIntent);
	}

	Intent musicIntent;

	@Override
	protected void onStart() {
		super.onStart();
		Chartboost.onStart(this);

		Log.e("parent start activity", "parent start activity");
		// Any value other than "ON" (case ignored) skips the service entirely, so mServ stays null
		// and the pause and resume calls do nothing.
		if (GlobalApplication.sSoundSetting.equalsIgnoreCase("ON")) {
			startBackgroundMusic();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Chartboost.onResume(this);

		if (GlobalApplication.sSoundSetting.equalsIgnoreCase("ON")) {
			// If the bind from onStart has not connected yet, mServ is null and the resume is
			// skipped.
			if (mServ != null) {
				mServ.resumeMusic();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Chartboost.onDestroy(this);
		// Each onStart binds again. This is the only place that stops the service and unbinds.
		stopBackgroundMusic();

	}

	@Override
	protected void onPause() {
		super.onPause();
		Chartboost.onPause(this);

		if (GlobalApplication.sSoundSetting.equalsIgnoreCase("ON")) {
			if (mServ != null) {
				mServ.pauseMusic();
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		Chartboost.onStop(this);
	}

	public void onLoadButtonClick(View v) {
		// Waits one second on the main thread, then asks Chartboost to show the "Leaderboard"
		// interstitial; the show call does not depend on the hasInterstitial result.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				if (Chartboost.hasInterstitial("Leaderboard")) {

				}
				Chartboost.showInterstitial("Leaderboard");
			}
		}, 1000);
	}

	/**
	 * Completion of this "Achievements" video reaches didCompleteRewardedVideo in the delegate,
	 * which credits the reward as coins.
	 */
	public void onLoadVideoClick(View v) {
		if (Chartboost.hasRewardedVideo("Achievements")) {

		}
		Chartboost.showRewardedVideo("Achievements");
	}

	// loads the banner ad and shows an AdMob interstitial once it is loaded
	public void showAdvertisment(AdView adView, String AdViewId) {
		// Each call builds a new interstitial and replaces the one held in the field.
		interstitial = new InterstitialAd(this);
		// The ad unit id is a fixed publisher prefix followed by the slot suffix the caller
		// passes.
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/" + AdViewId);

		// One request object serves both the banner and the interstitial.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Load ads into Interstitial Ads
		adView.loadAd(adRequest);
		interstitial.loadAd(adRequest);
		// The listener shows the interstitial as soon as it reports loaded, so the caller needs no
		// further call.
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}
		});
	}

	/*
	 * Shows the back button popup with close, home, rate and exit options.
	 */

	public void backButtonPopup(AdView adView) {
		// get the device width &height
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View popupView = layoutInflater.inflate(
				R.layout.backbutton_popup, null);
		// A full-screen popup over the current window; it is shown only at the end of this method,
		// after every button is wired.
		final PopupWindow popupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// ######################btnClose#########################

		ImageView ivClose = (ImageView) popupView
				.findViewById(R.id.bpopup_iv_close);

		RelativeLayout.LayoutParams ivCloseParams = (RelativeLayout.LayoutParams) ivClose
				.getLayoutParams();
		// Scales a 90-pixel close icon from a 1080x1920 reference screen. On 720x1280, width is
		// 90*720/1080 = 60 and height is 90*1280/1920 = 60. Multiplying before dividing keeps
		// integer precision.
		ivCloseParams.width = (90 * displayMetrics.widthPixels) / 1080;
		ivCloseParams.height = (90 * displayMetrics.heightPixels) / 1920;

		ivClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Every action in this popup (close, home, rate, exit) sets
				// GlobalApplication.bCanLoadOneTime to true.
				GlobalApplication.bCanLoadOneTime = true;
			}
		});
		TextView tvTitle = (TextView) popupView
				.findViewById(R.id.bpopup_tv_title);
		tvTitle.setTypeface(ParentActivity.chewy);
		Button btnHomePopup = (Button) popupView
				.findViewById(R.id.bpopup_btn_home);
		btnHomePopup.setTypeface(ParentActivity.chewy);
		btnHomePopup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// CLEAR_TOP brings an existing LaunchActivity in the task to the front and
				// finishes the activities above it, instead of stacking a new one.
				startActivity(new Intent(getApplicationContext(),
						LaunchActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

				GlobalApplication.bCanLoadOneTime = true;
				// Requests the banner and an interstitial for this slot suffix; the interstitial
				// shows itself once it loads.
				showAdvertisment(adView, "0000000000");

			}

		});

		Button btnRatePopup = (Button) popupView
				.findViewById(R.id.backbutton_popup_btn_rate);
		btnRatePopup.setTypeface(ParentActivity.chewy);

		btnRatePopup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the store URL from resources in whichever app handles ACTION_VIEW for it.
				Intent launchIntent = new Intent(Intent.ACTION_VIEW);
				launchIntent.setData(Uri.parse(getResources().getString(
						R.string.play_store_url)));
				startActivity(launchIntent);
				GlobalApplication.bCanLoadOneTime = true;
			}

		});

		Button btnExit = (Button) popupView.findViewById(R.id.bpopup_btn_exit);
		btnExit.setTypeface(ParentActivity.chewy);
		btnExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalApplication.bCanLoadOneTime = true;
				popupWindow.dismiss();

				// Opens the home screen and leaves the app in the background without finishing it.
				// The second setFlags replaces CLEAR_TOP, so only NEW_TASK is in effect.
				Intent MyIntent = new Intent(Intent.ACTION_MAIN);
				MyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MyIntent.addCategory(Intent.CATEGORY_HOME);
				MyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(MyIntent);

			}
		});

		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	@SuppressLint("SimpleDateFormat")
	public String currentDateTime() {
		// Uses the pattern in Constants.DATABASEDATEFORMATE and the device's default time zone.
		// The result is written to updated_at.
		DateFormat df = new SimpleDateFormat(Constants.DATABASEDATEFORMATE);
		String currentDateTimeString = df.format(new Date());
		return currentDateTimeString;
	}

	/**
	 * Reads this device's stored total from the first returned row, adds the reward and writes the
	 * sum back. For example, a stored "150" plus a reward of 20 writes "170" along with the
	 * current time.
	 */
	public void addCoinsViaRewardedVideo(int reward) {
		String sDateTime = currentDateTime();

		Robot oRobot = new Robot(Constants.PACKEGEDIRECTORYPATH, Constants.DBNAME);
		String sQuery = "SELECT total_coins from play_records where device_id= "
				+ GlobalApplication.sDeviceId;
		oRobot.getPlayRecords(sQuery);
		HashMap<String, String> hashMapTotalCoins = oRobot.getPlayRecords(
				sQuery).get(0);
		String sTotalCoins = hashMapTotalCoins.get("total_coins");

		// parseInt throws NumberFormatException if the stored value is not a plain integer.
		int nCoins = Integer.parseInt(sTotalCoins) + reward;

		// update coins in database
		SiCommon siSqlite = new SiCommon(Constants.PACKEGEDIRECTORYPATH,
				Constants.DBNAME);

		String[] fieldNames = { "total_coins", "updated_at" };

		String[] fieldValues = { String.valueOf(nCoins), sDateTime };

		String sWhereConditionWon = " AND device_id="
				+ GlobalApplication.sDeviceId;
		siSqlite.updateRecord("play_records", fieldNames, fieldValues,
				sWhereConditionWon);

	}

	// chartboost code
	private ChartboostDelegate delegate = new ChartboostDelegate() {

		/*
		 * Chartboost delegate methods
		 */

		@Override
		public boolean shouldRequestInterstitial(String location) {

			// Returning true from the should-methods lets Chartboost request and display ads at
			// any location.
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {

			return true;
		}

		@Override
		public void didCacheInterstitial(String location) {

		}

		@Override
		public void didFailToLoadInterstitial(String location,
				CBError.CBImpressionError error) {

		}

		@Override
		public void didDismissInterstitial(String location) {

		}

		@Override
		public void didCloseInterstitial(String location) {

		}

		@Override
		public void didClickInterstitial(String location) {

		}

		@Override
		public void didDisplayInterstitial(String location) {

		}

		@Override
		public void didCacheRewardedVideo(String location) {

		}

		@Override
		public void didFailToLoadRewardedVideo(String location,
				CBError.CBImpressionError error) {

		}

		@Override
		public void didDismissRewardedVideo(String location) {

		}

		@Override
		public void didCloseRewardedVideo(String location) {

		}

		@Override
		public void didClickRewardedVideo(String location) {

		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			// The only callback with behaviour: the reward amount Chartboost reports is added to
			// total_coins.
			addCoinsViaRewardedVideo(reward);
		}

		@Override
		public void didDisplayRewardedVideo(String location) {

		}

		@Override
		public boolean shouldDisplayRewardedVideo(String location) {

			return true;
		}

		@Override
		public void willDisplayVideo(String location) {


		}

	};

	// code for show Leader Board Popup
	ProgressDialog pDialog;
	TextView tvLeaderBoardHighScore;
	ListView lvLeaderBoard;
	/**
	 * Fetched with GET. The response is expected to be a JSON object carrying responseType and a
	 * leaderBoardData array.
	 */
	private static final String LEADERBOARD_URL = "http://game-server.example/users/leaderboardlist";
	/**
	 * Keys for each row map handed to ListViewAdapter; they are static but not final.
	 */
	public static String USERNAME = "user_name";
	public static String PROFILEIMAGE = "facebook_key";
	public static String STRIKE = "maximum_strike";
	public static String COUNT = "count";
	/**
	 * Replaced by a new empty list on each leaderBoardPopUp call and filled by the background
	 * task.
	 */
	ArrayList<HashMap<String, String>> leaderboardList;

	/**
	 * Shows the popup first, then fetches. When GlobalApplication.bNetworkStatus is false, no task
	 * runs, no adapter is set and the list stays blank.
	 */
	protected void leaderBoardPopUp() {

		// get the device width &height
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View popupView = layoutInflater.inflate(
				R.layout.leaderboard_layout, null);
		final PopupWindow popupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

		lvLeaderBoard = (ListView) popupView.findViewById(R.id.listview);
		tvLeaderBoardHighScore = (TextView) popupView
				.findViewById(R.id.leaderboard_tv_title);
		TextView tvLeadderBoardNo = (TextView) popupView
				.findViewById(R.id.leaderboard_no_tv);
		TextView tvLeadderBoardImage = (TextView) popupView
				.findViewById(R.id.leaderboard_image_tv);
		TextView tvLeadderBoardUserName = (TextView) popupView
				.findViewById(R.id.leaderboard_username_tv);
		TextView tvLeadderBoardScore = (TextView) popupView
				.findViewById(R.id.leaderboard_score_tv);

		// ######################ivBtnClose#########################

		ImageView ivLeaderBoardClose = (ImageView) popupView
				.findViewById(R.id.leaderboard_iv_close);

		RelativeLayout.LayoutParams ivCloseParams = (RelativeLayout.LayoutParams) ivLeaderBoardClose
				.getLayoutParams();
		ivCloseParams.width = (90 * displayMetrics.widthPixels) / 1080;
		ivCloseParams.height = (90 * displayMetrics.heightPixels) / 1920;

		ivLeaderBoardClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		tvLeaderBoardHighScore.setTypeface(ParentActivity.chewy);
		tvLeadderBoardNo.setTypeface(ParentActivity.chewy);
		tvLeadderBoardImage.setTypeface(ParentActivity.chewy);
		tvLeadderBoardUserName.setTypeface(ParentActivity.chewy);
		tvLeadderBoardScore.setTypeface(ParentActivity.chewy);

		leaderboardList = new ArrayList<HashMap<String, String>>();
		if (GlobalApplication.bNetworkStatus) {
			leaderBoardApicall task = new leaderBoardApicall();
			task.execute(LEADERBOARD_URL);
		}

	}

	/**
	 * Fetches and parses off the UI thread. onPreExecute shows a progress dialog the user cannot
	 * cancel, and onPostExecute dismisses it and binds the rows.
	 */
	private class leaderBoardApicall extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... results) {
			String sResponse = "";
			String sLEaderBoardURL = results[0];

			ServiceHandler handler = new ServiceHandler();
			try {
				sResponse = handler.makeServiceCall(sLEaderBoardURL, ServiceHandler.GET);
				JSONObject oResult;
				JSONObject oData;

				try {
					oResult = new JSONObject(sResponse);
					// Rows are parsed only when responseType matches "leaderboard_list"; any other
					// response leaves the list empty.
					if (oResult.getString("responseType").equalsIgnoreCase(
							"leaderboard_list")) {
						JSONArray aResult = oResult
								.getJSONArray("leaderBoardData");
						for (int index = 0; index < aResult.length(); index++) {
							oData = aResult.getJSONObject(index);
							// Rank is the 1-based position in server order, so element 0 becomes
							// "1".
							int nCount = index + 1;
							// getString throws JSONException when a key is missing. The catch
							// below ends parsing there and keeps the rows already added.
							String sUsername = oData.getString("user_name");
							String sFbKey = oData.getString("facebook_key");
							String sStrike = oData.getString("maximum_strike");
							HashMap<String, String> leaderList = new HashMap<String, String>();

							leaderList.put(USERNAME, sUsername);
							leaderList.put(PROFILEIMAGE, sFbKey);

							leaderList.put(STRIKE, sStrike);
							leaderList.put(COUNT, String.valueOf(nCount));
							// Filled on the background thread; it is read only in onPostExecute,
							// which runs after doInBackground returns.
							leaderboardList.add(leaderList);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				// A failed network call lands here, and sResponse stays "" or whatever was
				// received.
				e.printStackTrace();
			}

			return sResponse;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created per task and held in a field so onPostExecute can dismiss it.
			pDialog = new ProgressDialog(ParentActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			if (pDialog.isShowing())
				pDialog.dismiss();
			// set adapter
			ListViewAdapter adapter = new ListViewAdapter(ParentActivity.this,
					leaderboardList);
			// The adapter is set even when the list is empty, which clears any earlier rows from
			// the view.
			lvLeaderBoard.setAdapter(adapter);

		}
	}
}
