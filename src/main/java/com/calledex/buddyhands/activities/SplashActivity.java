package com.calledex.buddyhands.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.calledex.buddyhands.R;
import com.calledex.buddyhands.classes.GlobalApplication;

public class SplashActivity extends Activity {
	
	// Splash screen timer
	private static int SPLASH_TIME_OUT = 3000;
	ImageView splashSurface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		trackGoogleAnalytics();

		splashSurface = (ImageView) findViewById(R.id.splash_surface);
		loadSplashScreen();
		// LaunchActivity opens after SPLASH_TIME_OUT ms, and finish() keeps back navigation from
		// returning to the splash screen.
		new Handler().postDelayed(new Runnable() {

			/*
			 * Showing splash screen with a timer.
			 */

			@Override
			public void run() {
				// This method will be executed once the timer is over
				// Start the launch activity
				Glide.clear(splashSurface);
				Intent i = new Intent(SplashActivity.this,LaunchActivity.class);
				startActivity(i);

				// close this activity
				finish();
			}
		}, SPLASH_TIME_OUT);
	}

	/***********************************************************
	 * Purpose: - To track the screen view with Google Analytics.
	 *
	 * Class: - SplashActivity
	 *
	 * Ref. FX: - onCreate (callback)
	 **********************************************************/
	//google analytics code
	private void trackGoogleAnalytics() {

		Tracker t = ((GlobalApplication) getApplication()).getTracker(
				GlobalApplication.TrackerName.APP_TRACKER);
		// Every app start is reported under the screen name "Home", sent once from onCreate.
		t.setScreenName("Home");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	/***********************************************************
	 * Purpose: - ++++ For Google analytics code ++++
	 *
	 * Class: - SplashActivity Methods - onStart()
	 **********************************************************/

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	/***********************************************************
	 * Purpose: - ++++ For Google analytics code ++++ Stop the analytics
	 * tracking
	 *
	 * Class: - SplashActivity Methods - onStop()
	 **********************************************************/
	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/***********************************************************
	 * Purpose: - To load the splash screen.
	 **********************************************************/
	public void loadSplashScreen() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		RelativeLayout.LayoutParams splashParams = (RelativeLayout.LayoutParams) splashSurface.getLayoutParams();

		//for upper margin and the image's 720x424 aspect ratio
		splashParams.setMargins(0, (25*displayMetrics.heightPixels)/100,0,0);
		// The GIF takes half the screen width, and its height keeps the 720x424 ratio: on a 1080
		// px wide screen that is 540 x 318 px.
		splashParams.width = (displayMetrics.widthPixels)/2;
		splashParams.height = (splashParams.width)*424/720;
		
		// The disk cache is turned off because the GIF is a bundled resource; the second target
		// argument of 1 plays it once.
		Glide.with(SplashActivity.this)
				.load(R.drawable.splash_screen_gif)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(new GlideDrawableImageViewTarget(splashSurface, 1));
	}

	/***********************************************************
	 * Purpose: - To handle the back button press in splash activity.
	 **********************************************************/
	@Override
	public void onBackPressed() {
		// Pressing back only closes this activity; the delayed handler still fires and starts
		// LaunchActivity.
		super.onBackPressed();
	}

}//splash activity ends here
