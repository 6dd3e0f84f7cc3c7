/*
 * Runs the game's launch screen: it sizes its controls to the display, wires the play, share,
 * rate, sound, exit, leaderboard and ad-removal controls, and starts in-app billing. The
 * ad-removal click starts a purchase whose result passes through three listeners in turn: purchase
 * finished, inventory queried, purchase consumed. Sound, network and back-button state live in
 * static fields of GlobalApplication, shared with other screens. onCreate must set the layout and
 * run initialization before attaching listeners, because the view fields are only assigned there.
 */
package com.calledex.buddyhands.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chartboost.sdk.Tracking.CBAnalytics;
import com.google.android.gms.ads.AdView;
import com.calledex.buddyhands.R;
import com.calledex.buddyhands.billing.util.IabHelper;
import com.calledex.buddyhands.billing.util.IabResult;
import com.calledex.buddyhands.billing.util.Inventory;
import com.calledex.buddyhands.billing.util.Purchase;
import com.calledex.buddyhands.billing.util.SkuDetails;
import com.calledex.buddyhands.classes.GlobalApplication;

import java.util.HashMap;
import java.util.Map;

public class LaunchActivity extends ParentActivity implements
		View.OnClickListener {

	/**
	 * View fields below stay null until initialization looks them up.
	 */
	Button btnShareButton, btnPlayButton, btnRateButton;
	TextView txtTitle;
	ImageView ivSound, ivExit, ivLeaderboard;
	MediaPlayer mp;
	AdView adView;
	TextView getRidOfAddsBtn;
	/**
	 * Created in onCreate, so the purchase click in onClick can only happen after it exists.
	 */
	IabHelper mHelper;
	/**
	 * Assigned in onCreate; each billing listener compares purchases and inventory entries against
	 * this SKU.
	 */
	private String ITEM_SKU_ADV;
	private static final String TEST_ITEM_SKU_ADV = "android.advertise.purchased";
	/**
	 * Request code passed to launchPurchaseFlow to tag the purchase activity result.
	 */
	private static final int INAPP_REQUEST_CODE = 10001;

	/**
	 * Filled by the static block before any instance exists, so the constructor can hand it to
	 * ParentActivity and onCreate can read the "requireLayout" key.
	 */
	protected static Map<String, Integer> configArray;
	static {
		Map<String, Integer> activityConfigArray = new HashMap<>();
		activityConfigArray
				.put("requireLayout", R.layout.launch_activity);
		configArray = activityConfigArray;
	}

	public LaunchActivity() {
		super(configArray);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initialization, or findViewById would find no views.
		setContentView(configArray.get("requireLayout"));

		initialization();

		// Any value other than ON, in any letter case, shows the sound-off icon.
		if (GlobalApplication.sSoundSetting.equalsIgnoreCase("ON")) {
			ivSound.setBackgroundResource(R.drawable.button_sound);
		} else {
			ivSound.setBackgroundResource(R.drawable.button_soundoff);
		}

		// show ad banner
		showAdvertisment(adView, "AD_UNIT_ID_PLACEHOLDER");

		btnPlayButton.setOnClickListener(this);
		btnShareButton.setOnClickListener(this);
		btnRateButton.setOnClickListener(this);
		ivSound.setOnClickListener(this);
		ivExit.setOnClickListener(this);
		ivLeaderboard.setOnClickListener(this);
		getRidOfAddsBtn.setOnClickListener(this);

		ITEM_SKU_ADV = "android.advertise.purchased";

		// compute your public key and store it in base64EncodedPublicKey
		String base64EncodedPublicKey = getResources().getString(
				R.string.base64EncodedPublicKey);

		// at the initiation of your game
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		mHelper.enableDebugLogging(true); // verbose logs

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
				} else {
					// Hooray, IAB is fully set up!

				}
			}
		});

		// This replaces the activity-wide listener set above, so leaderboard clicks never reach
		// onClick, whose switch has no leaderboard case anyway.
		ivLeaderboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GlobalApplication.bNetworkStatus)
					leaderBoardPopUp();
				else
					internetConnectionPopup();
			}
		});
	}

	/**
	 * Scales each control in proportion to a 1080x1920 reference screen, multiplying before
	 * dividing so integer division loses little. On a 720x1280 display the sound icon gets
	 * 720*100/1080 = 66 by 1280*100/1920 = 66 pixels.
	 */
	public void initialization() {

		int nHeight;
		int nWidth;

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		nHeight = displaymetrics.heightPixels;
		nWidth = displaymetrics.widthPixels;
		RelativeLayout.LayoutParams layout;

		ivSound = (ImageView) findViewById(R.id.lunch_iv_sounds_setting);
		layout = (RelativeLayout.LayoutParams) ivSound.getLayoutParams();
		layout.width = nWidth * 100 / 1080;
		layout.height = nHeight * 100 / 1920;

		ivExit = (ImageView) findViewById(R.id.lunch_iv_exit_setting);
		layout = (RelativeLayout.LayoutParams) ivExit.getLayoutParams();
		layout.width = nWidth * 100 / 1080;
		layout.height = nHeight * 100 / 1920;

		ivLeaderboard = (ImageView) findViewById(R.id.lunch_iv_leaderboard);
		layout = (RelativeLayout.LayoutParams) ivLeaderboard.getLayoutParams();
		// The leaderboard icon is slightly wider than the other icons, 106 reference pixels
		// instead of 100.
		layout.width = nWidth * 106 / 1080;
		layout.height = nHeight * 100 / 1920;

		txtTitle = (TextView) findViewById(R.id.lunch_tv_title);

		btnShareButton = (Button) findViewById(R.id.lunch_btn_shar);
		layout = (RelativeLayout.LayoutParams) btnShareButton.getLayoutParams();
		// The three main buttons share one 450x191 reference size, exact on a 1080x1920 screen.
		layout.width = nWidth * 450 / 1080;
		layout.height = nHeight * 191 / 1920;

		btnPlayButton = (Button) findViewById(R.id.lunch_btn_play);
		layout = (RelativeLayout.LayoutParams) btnPlayButton.getLayoutParams();
		layout.width = nWidth * 450 / 1080;
		layout.height = nHeight * 191 / 1920;

		btnRateButton = (Button) findViewById(R.id.lunch_btn_rate);
		layout = (RelativeLayout.LayoutParams) btnRateButton.getLayoutParams();
		layout.width = nWidth * 450 / 1080;
		layout.height = nHeight * 191 / 1920;

		adView = (AdView) findViewById(R.id.lunch_adview);

		getRidOfAddsBtn = (TextView) findViewById(R.id.launch_get_rid_of_adds_btn);

		txtTitle.setTypeface(chewy);
		getRidOfAddsBtn.setTypeface(chewy);
		btnPlayButton.setTypeface(chewy);
		btnShareButton.setTypeface(chewy);
		btnRateButton.setTypeface(chewy);

	}

	/**
	 * Shows the exit popup only while the one-time flag is set, and clears it so repeated presses
	 * open no second popup. super is not called, so back never closes the activity directly.
	 */
	@Override
	public void onBackPressed() {
		if (GlobalApplication.bCanLoadOneTime) {
			GlobalApplication.bCanLoadOneTime = false;
			backButtonPopup(adView);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.lunch_iv_exit_setting:
			backButtonPopup(adView);
			break;
		case R.id.lunch_iv_sounds_setting:
			onClickSoundSetting();
			break;
		case R.id.launch_get_rid_of_adds_btn:
			if (GlobalApplication.bNetworkStatus) {
				// The outcome arrives in mAdvPurchaseFinishedListener.
				mHelper.launchPurchaseFlow(this, ITEM_SKU_ADV,
						INAPP_REQUEST_CODE, mAdvPurchaseFinishedListener,
						"mypurchasetoken");
			} else {
				internetConnectionPopup();
			}

			break;
		case R.id.lunch_btn_play:
			if (GlobalApplication.sSoundSetting.equalsIgnoreCase("ON")) {
				playSound(R.raw.button);
			}
			// Finishing first removes the launch screen from the back stack before the game
			// activity opens.
			finish();
			Intent GameOpen = new Intent(LaunchActivity.this,
					robotActivity.class);
			startActivity(GameOpen);
			break;
		case R.id.lunch_btn_shar:
			if (GlobalApplication.sSoundSetting.equalsIgnoreCase("ON")) {
				playSound(R.raw.button);
			}
			share();
			break;
		case R.id.lunch_btn_rate:
			if (GlobalApplication.sSoundSetting.equalsIgnoreCase("ON")) {
				playSound(R.raw.button);
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(getResources().getString(
					R.string.play_store_url)));
			startActivity(intent);
			break;
		}

	}

	/**
	 * Shows a full-screen popup saying there is no connection, with an OK button that dismisses
	 * it. The button is sized after the popup is shown: the integer reference width is divided by
	 * screen density and then truncated. On a 1080-pixel-wide screen with density 3 that gives 350
	 * / 3 = 116.
	 */
	private void internetConnectionPopup() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		View popupView;
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		popupView = layoutInflater.inflate(R.layout.internet_connection_popup,
				null);
		@SuppressWarnings("deprecation")
		final PopupWindow popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

		TextView ivTextInternet = (TextView) popupView
				.findViewById(R.id.intenetpopup_tv_internetconnection_text);
		ivTextInternet.setTypeface(chewy);
		Button ivOk = (Button) popupView.findViewById(R.id.intenetpopup_btn_ok);
		ivOk.setTypeface(chewy);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivOk
				.getLayoutParams();
		layoutParams.width = (int) (displaymetrics.widthPixels * 350 / 1080 / getResources()
				.getDisplayMetrics().density);
		layoutParams.height = (int) (displaymetrics.heightPixels * 260 / 1920 / getResources()
				.getDisplayMetrics().density);

		ivOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * Flips the sound setting in the icon, the global field and the stored preferences together.
	 */
	private void onClickSoundSetting() {

		SharedPreferences.Editor editor = soundSetting.edit();
		// clear() removes every key in this preferences file, so only soundstatus survives the
		// commit.
		editor.clear();
		if (GlobalApplication.sSoundSetting.equalsIgnoreCase("ON")) {
			/* Set sound OFF */
			ivSound.setBackgroundResource(R.drawable.button_soundoff);
			GlobalApplication.sSoundSetting = "OFF";
			editor.putString("soundstatus", "OFF");
			stopBackgroundClickMusic();

		} else {
			/* Set sound ON */
			ivSound.setBackgroundResource(R.drawable.button_sound);
			editor.putString("soundstatus", "ON");
			GlobalApplication.sSoundSetting = "ON";
			startBackgroundMusic();
		}
		// commit writes synchronously, so the new setting is stored before the method returns.
		editor.commit();

	}

	private void share() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	/**
	 * Releases the previous player before creating a new one, so at most one player from this
	 * method is held at a time.
	 */
	private void playSound(int nSoundRawFile) {
		if (mp != null) {
			mp.release();
		}

		mp = MediaPlayer.create(this, nSoundRawFile);
		mp.start();
	}

	/**
	 * On failure it calls myconsume with an identifier built as "inapp:" + package + ":" + SKU.
	 * For this package that is "inapp:com.calledex.buddyhands:android.advertise.purchased". The
	 * Runnable is run directly on the calling thread, not on a new thread.
	 */
	IabHelper.OnIabPurchaseFinishedListener mAdvPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				Runnable r = new Runnable() {
					@Override
					public void run() {
						mHelper.myconsume(getPackageName(), "inapp:"
								+ getPackageName() + ":" + ITEM_SKU_ADV);

					}
				};
				r.run();
			} else if (purchase.getSku().equals(ITEM_SKU_ADV)) {
				mHelper.queryInventoryAsync(mAdvReceivedInventoryListener);
			}
		}
	};

	/**
	 * Reports the purchase to Chartboost analytics when both the SKU details and the purchase are
	 * present, then consumes the purchase. Consuming lets Google Play sell the same item again.
	 */
	IabHelper.QueryInventoryFinishedListener mAdvReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			if (!result.isFailure()) {
				try {
					SkuDetails skuDetails = inv.getSkuDetails(ITEM_SKU_ADV);
					Purchase playAmountPurchase = inv
							.getPurchase(ITEM_SKU_ADV);
					if (skuDetails != null && playAmountPurchase != null) {

						String purchase_data = playAmountPurchase
								.getOriginalJson();
						// An empty signature is replaced with the literal "advertise" before it is
						// passed to analytics.
						String signature = TextUtils.isEmpty(playAmountPurchase
								.getSignature()) ? "advertise"
								: playAmountPurchase.getSignature();
						if (TextUtils.isEmpty(signature)) {
							signature = "advertise";
						}

						if (skuDetails != null)
							CBAnalytics.trackInAppGooglePlayPurchaseEvent(
									skuDetails.getTitle(),
									skuDetails.getDescription(),
									skuDetails.getPrice(),
									skuDetails.getCurrencyCode(),
									playAmountPurchase.getSku(), purchase_data,
									signature);

					}
				} catch (Exception e) {

				}

				// Runs after the try block whatever the tracking outcome; the result arrives in
				// mAdvConsumeFinishedListener.
				mHelper.consumeAsync(
						inv.getPurchase(ITEM_SKU_ADV),
						mAdvConsumeFinishedListener);
			}
		}
	};

	/**
	 * The last step of the purchase chain; neither the success branch nor the failure branch takes
	 * any action.
	 */
	IabHelper.OnConsumeFinishedListener mAdvConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if(result.isSuccess()){

			}
			else{

			}
		}
	};

}
