/*
 * Runs a coin-guessing game screen: the player taps the left or right hand, a random draw decides
 * win or loss, and after a short animation the result changes the coin, win, loss and strike
 * counts. Those counts live as strings in fields, loaded by LoadData and written back to the
 * play_records row for this device. Timing is chained through Handler delays: result after 2 s,
 * then clap or shake, then a transition that shows the play layout again. On launch a sync service
 * refreshes the world-best strike through onReceiveResult, and Google Play billing sells coins and
 * ad removal. After a loss that ends a run of three or more wins, a popup offers a Facebook login
 * that posts the best strike to a server and stores the number the server returns.
 */
package com.calledex.buddyhands.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.chartboost.sdk.Tracking.CBAnalytics;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.ads.AdView;
import com.calledex.buddyhands.R;
import com.calledex.buddyhands.billing.util.IabHelper;
import com.calledex.buddyhands.billing.util.IabResult;
import com.calledex.buddyhands.billing.util.Inventory;
import com.calledex.buddyhands.billing.util.Purchase;
import com.calledex.buddyhands.billing.util.SkuDetails;
import com.calledex.buddyhands.classes.Constants;
import com.calledex.buddyhands.classes.DownloadResultReceiver;
import com.calledex.buddyhands.classes.GlobalApplication;
import com.calledex.buddyhands.classes.Robot;
import com.calledex.buddyhands.classes.SiCommon;
import com.calledex.buddyhands.syncprocess.ServiceHandler;
import com.calledex.buddyhands.syncprocess.SyncPlayRecords;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout id is handed to the parent through configArray in the constructor, and implementing
 * DownloadResultReceiver.Receiver lets the sync service started in onCreate report back through
 * onReceiveResult.
 */
public class robotActivity extends ParentActivity implements DownloadResultReceiver.Receiver{
	/**
	 * Create layout objects
	 */
	Button btnClosePopup;
	/**
	 * Assigned only in coinPopup, so it stays null until the coin popup has been shown once; the
	 * purchase and consume listeners enable and disable it.
	 */
	Button btnBuy;
	RelativeLayout rlRightCoin,rlLoadAnimationLayout,rlPlayAnimationLayout,rlAdvLayout,rlStrikeLayout;
	LinearLayout firstStrikeContainer,llBestScore,llWorldScore;
	TextView tvStrikeLabel,tvPlusSign;
	TextView tvCurrentCoins,tvMaximumStrike,tvMessage,tvStrikeContainer,tvCurrentStrike;
	/**
	 * ivGifLoader is the single image view shared by every GIF (start, transition, hands, shake
	 * and clap), so each new load replaces whatever was playing.
	 */
	ImageView ivGifLoader,ivLeftHand,ivRightHand,ivLeaderBoard,ivMainScore;
	TextView tvScoreBordTitle;
	Typeface font_tokton;
	
	/*Flow parameter for updating strike*/
	String sCurrentCoin,sMaximumStrik,sCurrentStrik,sTotalWin,sTotalLoss,sTotalClick;

    // Animation parameter
	Animation MessageAnimation;
	
	/**
	 * Passed as the first argument to callFacebookLoginApi by getUserData, which posts the profile
	 * and strike to it.
	 */
	private static final String FACEBOOK_LOGIN_URL = "http://testgame.example/users/loginwithfacebook";

	/**
	 * The parent constructor receives this map, so it must already hold the layout id when an
	 * instance is built.
	 */
	protected static Map<String, Integer> configArray  =  new HashMap<String, Integer>();  //config array store the id of required layout for this activity

	static {
	    // The static block runs when the class loads, before the constructor passes configArray to
	    // super.
	    configArray.put("requireLayout",  R.layout.robot_activity);
	}
	
	/*
	 * banner ad view
	 */
	AdView adView;
	
	
	/**
	 * Only one player is kept: playSound releases the previous one before creating the next, and
	 * onDestroy releases the last.
	 */
	MediaPlayer mp; //Play the sound
	/**
	 * nCountClickAds counts hand taps that pass the one-second debounce; every tenth one calls
	 * onLoadButtonClick and the count starts again at zero.
	 */
	int flagSound=0,nCountClickAds=0;
	public robotActivity() {
	        super(configArray);
	    }
	
	
	/*
	 * set up the views, listeners and in-app billing
	 */
	protected void onCreate(Bundle savedInstanceState) {
	        // The parent's setup runs first, then the Facebook SDK is initialised before any login
	        // button, access token or Graph request in this screen is used.
	        super.onCreate(savedInstanceState);
	        FacebookSdk.sdkInitialize(getApplicationContext());
	        
	        // The layout comes from the same map given to the parent, so changing the layout only
	        // needs the static block.
	        setContentView(configArray.get("requireLayout"));
	        // Must run before LoadData and the listeners below, because they use the views this
	        // method looks up; LoadData writes to tvWorldsBestUpdate at once.
	        initialization();
	        
	        
			
	        /*
	         * when the activity opens we need to update the 
	         * world strike record with database via webserver..that's why we
	         * call the sync service
	         */
			if(GlobalApplication.bNetworkStatus){
				/*
                 * call service to update maximum strike
                 * while activity launch
                 */
				mReceiver = new DownloadResultReceiver(new Handler());
				// Results the service sends to this receiver arrive in onReceiveResult on the main
				// thread, because the receiver was built with a Handler made here.
				mReceiver.setReceiver(this);
				
				// An explicit ACTION_SYNC intent aimed at SyncPlayRecords; the service gets the
				// URL and the receiver as extras.
				Intent intent = new Intent(android.content.Intent.ACTION_SYNC, null,
				this, SyncPlayRecords.class);
				/*Send web server url to service class*/		
				intent.putExtra("url", WORLD_STRIKE_URL);
				// The receiver travels in the intent so the service can send STATUS_FINISHED or
				// STATUS_ERROR back to this activity.
				intent.putExtra("receiver", mReceiver);
				// The service runs on its own, so its result may come after LoadData below;
				// onReceiveResult calls LoadData again to show the new world value.
				startService(intent);
			}
		
			/*
			 * fetch the data from database
			 * store into global parameter and set the view 
			 */
			LoadData();
			
			/*
			 *we are load the adds 
			 *
			 */
			checkAdv();
			
			/*
			 * For first time user open activity we have to show the GIF that's why we call this function
			 * 
			 */
			LoadAnimationFirstTime();
			
			
			
			/*
			 * Set current coins and maximum strike
			 * also display the strike's coin below the maximum strik
			 */
			
			tvCurrentCoins.setText(sCurrentCoin);
			// tvCurrentCoins and tvMaximumStrike were already filled by LoadData; these calls set
			// the same strings again.
			tvMaximumStrike.setText(sMaximumStrik);
			// sCurrentStrik must be a number here; LoadData filled it from the current_strike
			// column, otherwise parseInt throws.
			setImageAdapter(Integer.parseInt(sCurrentStrik));
			
			
			// Every setText on the message view, including the several calls in WinOnClick and
			// updateStrike, goes through this watcher.
			tvMessage.addTextChangedListener(new TextWatcher() {// Calls when message's text view text is changed and  start the animation for message's text view
	        	 
	    	    // Schedules the hide 2.5 s ahead before showing and animating the text, so each
	    	    // new message is visible for roughly that long.
	    	    public void afterTextChanged(Editable s) {
	    	    	
	    	    	Anim_Tv_Hide();
	       		    tvMessage.setVisibility(View.VISIBLE); 
	       		 	tvMessage.startAnimation(MessageAnimation);
	        	}
	    	 
	    	    public void  beforeTextChanged(CharSequence s, int start, int count, int after) {
	    	    }
	    	 
	    	    public void  onTextChanged(CharSequence s, int start, int before, int count) {
	    	    }
	    	});	 
			
			
			
			//Left hand click listerner
			ivLeftHand.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Zero lets onActivityResult pass results it does not handle on to the
					// Facebook callback manager; the ad-removal click sets it to one.
					callBackFlag=0;
					// Taps less than 1000 ms after the last accepted tap are ignored, e.g. a tap
					// at 5000 ms and another at 5600 ms gives 600 < 1000, so the second is
					// dropped; mLastClickTime is shared by both hands.
					if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
				          
					}else{
						mLastClickTime = SystemClock.elapsedRealtime();
						if(GlobalApplication.sSoundSetting.equalsIgnoreCase("ON"))
							 playSound(R.raw.button);
						// The zero-coin check reads the displayed text, not sCurrentCoin, so it
						// sees the value only after WinOnClick or LossOnclick has updated the
						// view.
						if(tvCurrentCoins.getText().toString().equalsIgnoreCase("0")){
							coinPopup();
						}
						else{
							// ChooseCoinClick reads sHandType to decide which hand animation means
							// a win.
							sHandType="left";
							ChooseCoinClick();
						}
				 // Counted for every accepted tap, including taps that only open the coin popup.
				 nCountClickAds++;
 			   // On the tenth accepted tap the inherited onLoadButtonClick is called with the
 			   // tapped view, then counting restarts.
 			   if(nCountClickAds==10){
 				
 				onLoadButtonClick(v);
 				
 			   	nCountClickAds=0;
 			   	}
			}
				}
			});
			
			
			//Right hand click listerner
			ivRightHand.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Mirrors the left-hand listener except that it stores "right"; both share the
					// debounce time and the tap counter.
					callBackFlag=0;
					if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
				          
					}else{
						mLastClickTime = SystemClock.elapsedRealtime();
						if(GlobalApplication.sSoundSetting.equalsIgnoreCase("ON"))
							 playSound(R.raw.button);
						
						// Same zero-coin rule as the left hand: no round starts when the shown
						// balance is "0".
						if(tvCurrentCoins.getText().toString().equalsIgnoreCase("0")){
							coinPopup();
						}
						else{
							// With "right" stored, ChooseCoinClick shows the right hand on a win
							// and the left hand on a loss.
							sHandType="right";
							ChooseCoinClick();
						}
						
						  nCountClickAds++;				    
			    	   if(nCountClickAds==10){
			    	
			    		onLoadButtonClick(v);
			    		
			    	   	nCountClickAds=0;
			    	   }
					}
				}
			});
			
			//Main coin click listener
			ivMainScore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The main coin opens the coin popup whatever the balance, and it has no
					// debounce.
					callBackFlag=0;
					if(GlobalApplication.sSoundSetting.equalsIgnoreCase("ON"))
						 playSound(R.raw.button);
					coinPopup();
				}
			});
			
			//leader board click listener
			ivLeaderBoard.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callBackFlag=0;
					// The leaderboard popup is shown only when the global network flag is set;
					// otherwise the no-connection popup appears.
					if(GlobalApplication.bNetworkStatus){
						leaderBoardPopUp();
					}else{
						internetConnectionPopup();
					}
				}
			});
			
			
			
			
			//get rid of the adds
			getRidOfAdds.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Setting this to one keeps onActivityResult from handing the purchase result
					// to the Facebook callback manager.
					callBackFlag=1;
					if(GlobalApplication.bNetworkStatus){
						 // Starts the ad-removal purchase; the result comes back through
						 // onActivityResult and mHelper.handleActivityResult to
						 // mAdvPurchaseFinishedListener.
						 mHelper.launchPurchaseFlow(robotActivity.this, ITEM_SKU_ADV, INAPP_REQUEST_CODE,
			                        mAdvPurchaseFinishedListener, "mypurchasetoken");
						
					}else{
						internetConnectionPopup();
					}
				}
			});
			
			
			
			/*
			 * bellow variables use for store the information
			 * buy the google inapp purchase
			 */
			String base64EncodedPublicKey;
			// ITEM_SKU must be set before any coin purchase, because the purchase and inventory
			// listeners compare against it.
			ITEM_SKU = TEST_ITEM_SKU;
			// The billing public key is read from string resources and handed to the helper.
			base64EncodedPublicKey = getResources().getString(R.string.base64EncodedPublicKey);
			mHelper = new IabHelper(robotActivity.this, base64EncodedPublicKey);
			mHelper.enableDebugLogging(true);
			
			
			 // Setup runs asynchronously; the listener takes no action on success or failure, it
			 // only returns.
			 mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			    public void onIabSetupFinished(IabResult result) {
			        if (!result.isSuccess()) {
			            return;
			        }
			        // Have we been disposed of in the meantime? If so, quit.
			        if (mHelper == null) return;
			    }
			});
			
			 
			 
			 
			
			
			 // ITEM_SKU_ADV is set here, before the ad-removal click can start a purchase with it.
			 ITEM_SKU_ADV = TEST_ITEM_SKU_ADV;
				
			 // The first helper is disposed and replaced, so from here on mHelper is this second
			 // instance, and every purchase, inventory query and consume call uses it.
			 mHelper.dispose();
			 mHelper = new IabHelper(robotActivity.this, base64EncodedPublicKey);
				 mHelper.enableDebugLogging(true);
				
				 mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				    public void onIabSetupFinished(IabResult result) {
				        if (!result.isSuccess()) {
				            return;
				        }
			        // Have we been disposed of in the meantime? If so, quit.
				        if (mHelper == null) return;
				    }
				});
				
				 
			

			 
	}
	
	/*
	 * method for check advertise status
	 * call an advertise method for display adds
	 * 
	 */
	private void checkAdv(){
		// The ad area is made visible whenever this runs, and the inherited showAdvertisment gets
		// the banner view.
		rlAdvLayout.setVisibility(View.VISIBLE);
		showAdvertisment(adView,"YOUR_AD_UNIT_ID");

}

	
	
	/*
	 * Fetching data from sqlite table 
	 * Get the information
	 * 1 > maximum strike
	 * 2 > current coins
	 * 3 > current strike
	 * 4 > total wins
	 * 5 > total loss
	 * 6 > world strike
	 */
	public void LoadData(){
		// Robot is built with the database path and name from Constants; each method here builds
		// its own instance.
		Robot oRobot = new Robot(Constants.PACKEGEDIRECTORYPATH, Constants.DBNAME);
        
        // Filters by the global device id, so the row written by updateDeviceId or the sync must
        // exist for this device.
        String sQuery = "SELECT total_coins,current_strike,maximum_strike, " +
        				"wins, losses, world_strike " +
        				"from play_records where device_id="+GlobalApplication.sDeviceId;
       
        oRobot.getPlayRecords(sQuery);
        List<HashMap<String,String>> lRecords = oRobot.getPlayRecords(sQuery);
        // Only the first row is used; an empty result makes get(0) throw, so the device row is a
        // precondition of this screen.
        sMaximumStrik=lRecords.get(0).get("maximum_strike");
        sCurrentCoin=lRecords.get(0).get("total_coins");
        sCurrentStrik=lRecords.get(0).get("current_strike");
        sTotalWin=lRecords.get(0).get("wins");
        sTotalLoss=lRecords.get(0).get("losses");
        // sWorldStrike is later parsed in updateStrike, so the world_strike column must hold a
        // number.
        sWorldStrike=lRecords.get(0).get("world_strike");
        // Besides the fields, the three labels are refreshed here, so calling LoadData after any
        // database change brings the screen up to date.
        tvWorldsBestUpdate.setText(sWorldStrike);        
        tvMaximumStrike.setText(sMaximumStrik);
        tvCurrentCoins.setText(sCurrentCoin);
		
	}
	
	
	/*
	 * the coins are added in the database: reload them, so that the next pick plays with them
	 */
	@Override
	public void addCoinsViaRewardedVideo(int reward) {
		// After the parent's handling the row is read again, so sCurrentCoin and the coin label
		// show the new total before the next pick; the coin purchase listener also calls this with
		// 100.
		super.addCoinsViaRewardedVideo(reward);
		LoadData();
	}
	
	
	/*
	 * Store the current device id in the first play record
	 */
	public static void updateDeviceId(){
		// Writes the current global device id into the play record whose id_play_record is 1, so
		// the device_id filters used everywhere else match that row.
		Robot oRobot = new Robot(Constants.PACKEGEDIRECTORYPATH, Constants.DBNAME);
		String[] aFieldNames={"device_id"};
		String[] aFieldValues={""+GlobalApplication.sDeviceId};
		String sWhere = " AND id_play_record = 1";
		oRobot.UpdateCoins("play_records",aFieldNames,aFieldValues, sWhere);	
	}
	
	
	/*
	 * Display GIF image for the first time user open game
	 * we are call the library for GIF operations
	 * and show the play layout after a delay
	 */	
	private void LoadAnimationFirstTime(){
		// Shown once at start-up; the play layout is made visible only after the GIF has had 4.3
		// s.
		rlLoadAnimationLayout.setVisibility(View.VISIBLE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		RelativeLayout.LayoutParams splashParams = (RelativeLayout.LayoutParams)ivGifLoader.getLayoutParams();
		// The GIF is sized to the full screen width with a 720:360 aspect, e.g. 1080 px wide gives
		// 1080*360/720 = 540 px high; the product is taken before the division, so no precision is
		// lost first.
		splashParams.width = displayMetrics.widthPixels;
		splashParams.height = splashParams.width*360/720; 
		// Glide plays the GIF without disk caching, and the target's second argument limits it to
		// one loop.
		Glide.with(this)
		 .load(R.drawable.start_anim_gif)
		 .diskCacheStrategy(DiskCacheStrategy.NONE)
		 .into(new GlideDrawableImageViewTarget(ivGifLoader,1));
		//Display for 4.3 sec
		Handler mSHandler = new Handler();
		  Runnable mSRunnable = new Runnable() {
            public void run(){
                	rlPlayAnimationLayout.setVisibility(View.VISIBLE);
                }
            };
           // After 4300 ms the play layout is shown so the hands can be tapped.
           mSHandler.postDelayed(mSRunnable, 4300); 
		
	}
	
	
	
	/*
	 * This method and change activity interface
	 * after every click onleft and right hand
	 * 
	 * 
	 */
	private void loadTranscition(){
		// Same sizing and loading as the start animation, but with the transition GIF and a 400 ms
		// delay before the play layout comes back.
		rlLoadAnimationLayout.setVisibility(View.VISIBLE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		RelativeLayout.LayoutParams splashParams = (RelativeLayout.LayoutParams)ivGifLoader.getLayoutParams();
		splashParams.width = displayMetrics.widthPixels;
		splashParams.height = splashParams.width*360/720; 
		Glide.with(this)
		 .load(R.drawable.transition_gif)
		 .diskCacheStrategy(DiskCacheStrategy.NONE)
		 .into(new GlideDrawableImageViewTarget(ivGifLoader,1));
		//Display for 0.4 sec
		Handler mSHandler = new Handler();
		  Runnable mSRunnable = new Runnable() {
            public void run(){
            	rlPlayAnimationLayout.setVisibility(View.VISIBLE);
                }
            };
           // This is the last step of every round: the play layout hidden by the hand animation
           // becomes visible again here.
           mSHandler.postDelayed(mSRunnable, 400); 
		
	}
	
	
	//Left hand animation method
	private void LeftHandAnimation(int soundFile){
		
		// Hiding the play layout takes the hands off screen until loadTranscition shows it again
		// at the end of the round.
		rlPlayAnimationLayout.setVisibility(View.GONE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		RelativeLayout.LayoutParams splashParams = (RelativeLayout.LayoutParams)ivGifLoader.getLayoutParams();
		splashParams.width = displayMetrics.widthPixels;
		splashParams.height = splashParams.width*360/720; 
		Glide.with(this)
		 .load(R.drawable.left_anim_gif)
		 .diskCacheStrategy(DiskCacheStrategy.NONE)
		 .into(new GlideDrawableImageViewTarget(ivGifLoader,1));
		// soundFile is the win or loss sound chosen by ChooseCoinClick, played only when the
		// global sound setting is "ON".
		if(GlobalApplication.sSoundSetting.equalsIgnoreCase("ON"))
			playSound( soundFile);	 
				
	}
	//Right hand animation method
	private void RightHandAnimation(int soundFile){
		
		// Same as LeftHandAnimation but with the right-hand GIF; which hand plays depends on both
		// the chosen hand and the draw.
		rlPlayAnimationLayout.setVisibility(View.GONE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		RelativeLayout.LayoutParams splashParams = (RelativeLayout.LayoutParams)ivGifLoader.getLayoutParams();
		splashParams.width = displayMetrics.widthPixels;
		splashParams.height = splashParams.width*360/720; 
		Glide.with(this)
		 .load(R.drawable.right_anim_gif)
		 .diskCacheStrategy(DiskCacheStrategy.NONE)
		 .into(new GlideDrawableImageViewTarget(ivGifLoader,1));
		if(GlobalApplication.sSoundSetting.equalsIgnoreCase("ON"))
			playSound( soundFile);		
				
	}
	
	//After win and lost the game..for change the activity layout we display animation on the screen
	private void shakeAnimation(){
		// Runs after every ordinary win and every loss; it does not touch the play layout, which
		// stays hidden until the transition.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		RelativeLayout.LayoutParams splashParams = (RelativeLayout.LayoutParams)ivGifLoader.getLayoutParams();
		splashParams.width = displayMetrics.widthPixels;
		splashParams.height = splashParams.width*360/720; 
		Glide.with(this)
		 .load(R.drawable.shake_gif)
		 .diskCacheStrategy(DiskCacheStrategy.NONE)
		 .into(new GlideDrawableImageViewTarget(ivGifLoader,2));
		//Display shake for 1.8 seconds, then the transition
		Handler mSHandler = new Handler();
		  Runnable mSRunnable = new Runnable() {
            public void run(){
            	loadTranscition();
                }
            };
           // The transition starts 1800 ms later and shows the play layout 400 ms after that, so
           // an ordinary round ends about 2000 + 1800 + 400 = 4200 ms after the tap.
           mSHandler.postDelayed(mSRunnable, 1800); 
	}
	
	//Display the clap gif for maximum strik 
	private void clapAnimation(){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		RelativeLayout.LayoutParams splashParams = (RelativeLayout.LayoutParams)ivGifLoader.getLayoutParams();
		splashParams.width = displayMetrics.widthPixels;
		splashParams.height = splashParams.width*360/720; 
		// The clap GIF loops four times; updateStrike starts the shake 2000 ms after it, so a new
		// best ends about 6200 ms after the tap.
		Glide.with(this)
		 .load(R.drawable.clap_gif)
		 .diskCacheStrategy(DiskCacheStrategy.NONE)
		 .into(new GlideDrawableImageViewTarget(ivGifLoader,4));
		if(GlobalApplication.sSoundSetting.equalsIgnoreCase("ON"))
		playSound( R.raw.maxwin);
	}
	
	
	
	
	/*
	 * initialize the layout objects, set the typeface
	 * set the layout it height and width
	 * 
	 */
	private void initialization(){
		// Volume keys then control the music stream, the stream MediaPlayer uses for the game
		// sounds by default.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		ivGifLoader = (ImageView)findViewById(R.id.robot_iv_gif_loader);
		adView = (AdView) findViewById(R.id.robot_adview);
		rlRightCoin = (RelativeLayout)findViewById(R.id.robot_activity_iv_right_coin);
		llBestScore = (LinearLayout)findViewById(R.id.robot_ll_bestscore);
		llWorldScore = (LinearLayout)findViewById(R.id.robot_ll_worldscore);
		tvCurrentCoins = (TextView)findViewById(R.id.robot_activity_tv_current_coins);
		tvMaximumStrike = (TextView)findViewById(R.id.robot_acitivity_maximum_strik);
		tvStrikeContainer = (TextView)findViewById(R.id.robot_acivity_tv_strike_container);
		tvPlayerBest = (TextView)findViewById(R.id.robot_acitivity_tv_player_score);
		tvWordBest = (TextView)findViewById(R.id.robot_acivity_tv_worlds_score);
		tvWorldsBestUpdate = (TextView)findViewById(R.id.robot_acivity_tv_worlds_score_update);
		ivMainScore = (ImageView)findViewById(R.id.robot_iv_right_coin);
		RelativeLayout.LayoutParams rlMainCoinLayout =(RelativeLayout.LayoutParams) ivMainScore.getLayoutParams();
		// Sizes are scaled from a 1080x1920 reference layout, e.g. on a 720x1280 screen the coin
		// is 240*720/1080 = 160 px wide and 240*1280/1920 = 160 px high.
		rlMainCoinLayout.width = displayMetrics.widthPixels*240/1080;
		rlMainCoinLayout.height = displayMetrics.heightPixels*240/1920;
		ivLeaderBoard = (ImageView)findViewById(R.id.robot_iv_leaderboard);
		RelativeLayout.LayoutParams rlLeaderBoard =(RelativeLayout.LayoutParams) ivLeaderBoard.getLayoutParams();
		rlLeaderBoard.width = displayMetrics.widthPixels*189/1080;
		rlLeaderBoard.height = displayMetrics.heightPixels*180/1920;
		ImageView ivTempCoin = (ImageView)findViewById(R.id.robot_temp_coin);
		RelativeLayout.LayoutParams rlTempCoinLayout =(RelativeLayout.LayoutParams) ivTempCoin.getLayoutParams();
		rlTempCoinLayout.width = displayMetrics.widthPixels*90/1080;
		rlTempCoinLayout.height = displayMetrics.heightPixels*90/1920;
		tvMessage = (TextView)findViewById(R.id.robot_acivity_tv_msg);
		rlAdvLayout = (RelativeLayout)findViewById(R.id.robot_acivity_adv_layout);
		rlLoadAnimationLayout =(RelativeLayout)findViewById(R.id.robot_rl_first_animation);
		rlPlayAnimationLayout =(RelativeLayout)findViewById(R.id.robot_rl_playgame);
		rlStrikeLayout = (RelativeLayout)findViewById(R.id.robot_strike_rl_container);
		firstStrikeContainer = (LinearLayout)findViewById(R.id.robot_strike_first_container);
		ivLeftHand = (ImageView)findViewById(R.id.robot_iv_lefthand);
		ivRightHand = (ImageView)findViewById(R.id.robot_iv_righthand);
		tvPlusSign = (TextView)findViewById(R.id.robot_acivity_tv_plus_sign);
		tvStrikeLabel = (TextView)findViewById(R.id.robot_acivity_tv_ten_strike);
		// One Animation instance is shared by the message, the coin count, the best-score block
		// and the world-score block.
		MessageAnimation = AnimationUtils.loadAnimation(robotActivity.this,R.anim.message_animation);
		
		font_tokton = Typeface.createFromAsset(getAssets(), "fonts/TektonPro-BoldCond.otf");
		tvCurrentCoins.setTypeface(font_tokton);
		// A vertical gradient over the first 75 px of the text; CLAMP keeps the end colour below
		// that height.
		Shader myShader = new LinearGradient(0, 0, 0, 75, Color.parseColor("#C95800"),Color.parseColor("#ED8F22"), Shader.TileMode.CLAMP);
		tvCurrentCoins.getPaint().setShader(myShader);
		// Adds the emboss effect to the coin count; setImageAdapter gives the same gradient and
		// emboss to each strike coin.
		applyFilter(tvCurrentCoins, new float[] {  -1, -1, -1 }, .7f, 0, .5f);
		tvStrikeContainer.setTypeface(font_tokton);
		tvStrikeContainer.setTypeface(font_tokton);
		tvPlayerBest.setTypeface(font_tokton);
		tvWordBest.setTypeface(font_tokton);
		tvWorldsBestUpdate.setTypeface(font_tokton);
		tvMessage.setTypeface(font_tokton);
		tvMaximumStrike.setTypeface(font_tokton);
		tvStrikeLabel.setTypeface(font_tokton);
		// Win messages are keyed by strike "1" to "6", with "default" for longer strikes; loss
		// messages use "1" and "default"; each value is a String[] stored as Object and cast where
		// it is read.
		winMessageHashmap = new HashMap<String,Object>();
		winMessageHashmap.put("1", getResources().getStringArray(R.array.WinMessages_first));
		winMessageHashmap.put("2", getResources().getStringArray(R.array.WinMessages_second));
		winMessageHashmap.put("3", getResources().getStringArray(R.array.WinMessages_third));
		winMessageHashmap.put("4", getResources().getStringArray(R.array.WinMessages_fourth));
		winMessageHashmap.put("5", getResources().getStringArray(R.array.WinMessages_fifth));
		winMessageHashmap.put("6", getResources().getStringArray(R.array.WinMessages_sixth));
		winMessageHashmap.put("default", getResources().getStringArray(R.array.WinMessages_seventh));
		lossMessageHashmap = new HashMap<String,Object>();
		lossMessageHashmap.put("1", getResources().getStringArray(R.array.LossMessages_one));
		lossMessageHashmap.put("default", getResources().getStringArray(R.array.LossMessages_two));
		maxStrikeMessageHashmap = new HashMap<String,Object>();
		maxStrikeMessageHashmap.put("1", getResources().getStringArray(R.array.MaxStrikeMessages));
		worldStrikeMessageHashmap = new HashMap<String,Object>();
		worldStrikeMessageHashmap.put("1", getResources().getStringArray(R.array.WorldBest));
		// The click listener for this view is attached in onCreate, which is why initialization
		// must run first.
		getRidOfAdds = (TextView)findViewById(R.id.robot_get_rid_of_adds_btn);
		
		
		

	}
	
	/*
	 * apply the embossed filter as per parameters
	 */
	private void applyFilter(TextView TextView, float[] direction, float ambient, float specular, float blurRadius)
	{
		// Mask filters are drawn by the software renderer, so on API 11 and later, where hardware
		// layers exist, the view is moved to a software layer before the filter is set.
		if (Build.VERSION.SDK_INT >= 11) {
			TextView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		// direction is the light vector, ambient the base light level, specular the highlight
		// strength and blurRadius the edge blur; both callers pass (-1,-1,-1), 0.7, 0 and 0.5.
		EmbossMaskFilter EmbossFilter = new EmbossMaskFilter(direction, ambient, specular, blurRadius);  
		TextView.getPaint().setMaskFilter(EmbossFilter);
		
	}
	
	
	
	
	
	/*
	 * called by click on the hand button
	 */
	private void ChooseCoinClick(){
		// nextInt(2) gives 0 or 1 with equal chance, and 1 is a win for either hand.
		if(sHandType.equalsIgnoreCase("left")){
			Random nRandom = new Random();
			int nZeroOrOne = nRandom.nextInt(2);
		if(nZeroOrOne == 1){ // win condition
			// For the left hand a win shows the left hand with the win sound and a loss shows the
			// right hand with the loss sound.
			LeftHandAnimation(R.raw.win);//Display animation as win
			tvCurrentCoins.startAnimation(MessageAnimation);
			//Display for game animation means 2 seconds
			Handler mSHandler = new Handler();
			  Runnable mSRunnable = new Runnable() {
	            public void run(){
	            	WinOnClick();
	                }
	            };
	           // The counts and the database change only when this runs 2000 ms later, so the
	           // shown balance is still the old one during the animation.
	           mSHandler.postDelayed(mSRunnable, 2000); 
			}
		else if(nZeroOrOne == 0){
			RightHandAnimation(R.raw.loss);//Display animation as loss
			tvCurrentCoins.startAnimation(MessageAnimation);
			//Display for game animation means 2 seconds
			Handler mSHandler = new Handler();
			  Runnable mSRunnable = new Runnable() {
	            public void run(){
	            	LossOnclick();
	                }
	            };
	           mSHandler.postDelayed(mSRunnable, 2000); 
			}
		}else{
			// Mirror of the left-hand case: a win shows the right hand, a loss the left.
			Random nRandom = new Random();
			int nZeroOrOne = nRandom.nextInt(2);
			if(nZeroOrOne == 1){ // win condition
				RightHandAnimation(R.raw.win);//Display animation as win
				tvCurrentCoins.startAnimation(MessageAnimation);
				//Display for game animation means 2 seconds
				Handler mSHandler = new Handler();
				  Runnable mSRunnable = new Runnable() {
		            public void run(){
		            	WinOnClick();
		                }
		            };
		           mSHandler.postDelayed(mSRunnable, 2000); 
				}
			else if(nZeroOrOne == 0){
				LeftHandAnimation(R.raw.loss);//Display animation as loss
				tvCurrentCoins.startAnimation(MessageAnimation);
				//Display for game animation means 2 seconds
				Handler mSHandler = new Handler();
				  Runnable mSRunnable = new Runnable() {
		            public void run(){
		            	LossOnclick();
		                }
		            };
		           mSHandler.postDelayed(mSRunnable, 2000); 
				}
			
		}
	}

	
	
	/*
	 * called by button click on the win condition
	 * <>Display randome win message on the message text view
	 * <>set the strike's coin below maximum strike
	 * <>set the current coins
	 * <>total win plus 1
	 * as per strike count display  message text view message
	 */

	private void WinOnClick(){
	 // Works on the string fields: each value is parsed, changed and turned back into a string, so
	 // they must hold integers.
	 Robot oRobot = new Robot(Constants.PACKEGEDIRECTORYPATH, Constants.DBNAME);
	 // Wins and strike each go up by one, e.g. wins "7" and strike "2" become "8" and "3".
	 sTotalWin = String.valueOf(Integer.parseInt(sTotalWin) + 1);
     sCurrentStrik = String.valueOf(Integer.parseInt(sCurrentStrik) +1 );
     
     // The strike coins are redrawn with the new strike before anything is written.
     setImageAdapter(Integer.parseInt(sCurrentStrik));
 	 sCurrentCoin = String.valueOf(Integer.parseInt(sCurrentCoin) + 1);
     tvCurrentCoins.setText(sCurrentCoin);
     String[] aFieldWon = {"wins","total_coins"}; 
     String[] aFieldValuesWon={sTotalWin,sCurrentCoin};
     String sWhereConditionWon = " AND device_id="+GlobalApplication.sDeviceId;
     // Only wins and total_coins are written here; current_strike and any new best are written by
     // updateStrike.
     oRobot.UpdateCoins("play_records",aFieldWon,aFieldValuesWon,sWhereConditionWon);
     
     /*
      * Desplay random message on the message text view
      * it genrate public message as per strike count
      */
     String[] aWinMessage = (String[]) winMessageHashmap.get((Integer.parseInt(sCurrentStrik) > 6)?"default":""+sCurrentStrik);
     Random random = new Random();
     int    maxIndex      = aWinMessage.length;
     // nextInt(length) gives an index from 0 to length-1, so the chosen array must not be empty.
     int    generatedIndex = random.nextInt(maxIndex);
     tvMessage.setText(aWinMessage[generatedIndex]);
     // Passes the new strike and the old best, so updateStrike can tell whether a record was set.
     updateStrike(Integer.parseInt(sCurrentStrik),Integer.parseInt(sMaximumStrik),"win");
     
	}
	
	
	
	
	
	/*
	 * Called by button click on the loss condition
	 * <>display random loss message on the message text view
	 * <>update the current amount as per amount
	 * <>set the total loss and update it table
	 * <>display current amount
	 */
	private void LossOnclick(){
	 // A loss costs one coin, adds one loss and resets the strike to zero.
	 Robot oRobot = new Robot(Constants.PACKEGEDIRECTORYPATH, Constants.DBNAME);
	 /*
     * pick one of the messages shown 
     * when user loss the point
     */
    String[] aLossMessage = (String[]) lossMessageHashmap.get((Integer.parseInt(sCurrentStrik) > 3)?"default":"1");
    Random random = new Random();
    int    maxIndex      = aLossMessage.length;
    int    generatedIndex = random.nextInt(maxIndex);
    tvMessage.setText(aLossMessage[generatedIndex]);
  
    	sTotalLoss = String.valueOf(Integer.parseInt(sTotalLoss) + 1);
    	// The coin count drops by one, e.g. "12" becomes "11"; the hand listeners refuse to start
    	// a round when the shown balance is "0".
    	sCurrentCoin = String.valueOf(Integer.parseInt(sCurrentCoin) - 1);
    	tvCurrentCoins.setText(sCurrentCoin);
    	String[] aFieldNames={"total_coins","losses"};
    	String[] aFieldValues={sCurrentCoin,sTotalLoss};
    	String sWhereCondition = " AND device_id="+GlobalApplication.sDeviceId;
    	oRobot.UpdateCoins("play_records",aFieldNames,aFieldValues, sWhereCondition);
    	// Clears the strike coins and label, since the strike is now zero.
    	setImageAdapter(0);
		// Zero is passed as the strike, so updateStrike writes current_strike 0 and takes its loss
		// branch.
		updateStrike(0,Integer.parseInt(sMaximumStrik),"loss");
	}
	
	/*
	 * called when the message text changes
	 * hide the message text view after few seconds
	 */
	public void Anim_Tv_Hide(){
		// A fresh Timer per message: it first fires after 2500 ms, and the very long period plus
		// cancel in the UI callback make it act once.
		final Timer t = new Timer();
		t.scheduleAtFixedRate(
		    new TimerTask()
		    {
		        public void run()
		        {
		            // Views may only be changed on the main thread, so the timer thread posts the
		            // hide there.
		            runOnUiThread(new Runnable(){
		                public void run(){
		                	tvMessage.setVisibility(View.INVISIBLE);
		                	t.cancel();
		                }
		            });           
		        }
		    }, 2500, 100000000);	
	}
	
	
	
	/*
	 * method use for the update Strike
	 * also manage the strike, set along with the win condition
	 */
	public void updateStrike(int nCurrentStrike, int nMaxStrike, String sWinORLoss){
		// The fields are reset from the arguments first, so the string state matches what is
		// written next.
		sCurrentStrik = String.valueOf(nCurrentStrike);
		sMaximumStrik = String.valueOf(nMaxStrike);
		Robot oRobot = new Robot(Constants.PACKEGEDIRECTORYPATH, Constants.DBNAME);
		String[] aFieldNames1={"current_strike"};
		String[] aFieldValues1={nCurrentStrike+""};
		String sWhereCondition1 = " AND device_id="+GlobalApplication.sDeviceId;
		// current_strike is written on every result, wins and losses alike.
		oRobot.UpdateCoins("play_records",aFieldNames1,aFieldValues1,sWhereCondition1);
		if(sWinORLoss.equalsIgnoreCase("win"))
		{
			// count goes up with each win and is reset only in the delayed part of the loss
			// branch, so it holds the wins since the last loss.
			count++;
			// A new best needs a strictly larger strike, e.g. best 5 and strike 6 gives the clap,
			// while strike 5 only gives the shake.
			if(nCurrentStrike>nMaxStrike){
				clapAnimation();
				//Display clap animation means 2 second
				Handler mSHandler = new Handler();
				  Runnable mSRunnable = new Runnable() {
		            public void run(){
		            	shakeAnimation();
		                }
		            };
		           // The shake, and after it the transition, starts 2000 ms after the clap begins.
		           mSHandler.postDelayed(mSRunnable, 2000); 
				// The field takes the new best at once, so the next win compares against it.
				sMaximumStrik = String.valueOf(nCurrentStrike);
				llBestScore.startAnimation(MessageAnimation);
				tvMaximumStrike.setText(nCurrentStrike+"");
				String[] aFieldNames2={"maximum_strike"};
				String[] aFieldValues2={nCurrentStrike+""};
				String sWhereCondition2 = " AND device_id="+GlobalApplication.sDeviceId;
				oRobot.UpdateCoins("play_records",aFieldNames2,aFieldValues2,sWhereCondition2);
				
				/*
				 * Display public messages for new maximum strike
				 */
				String[] aMaxStrikeMessage = (String[]) maxStrikeMessageHashmap.get("1");
	            Random random = new Random();
	            int    maxIndex      = aMaxStrikeMessage.length;
	            int    generatedIndex = random.nextInt(maxIndex);
	            // Setting the text fires the message watcher, which shows and animates the new
	            // message.
	            tvMessage.setText(aMaxStrikeMessage[generatedIndex]);
				// sWorldStrike must be numeric here; it is set by LoadData or by the sync result.
				if(nCurrentStrike>Integer.parseInt(sWorldStrike)){
					sWorldStrike=String.valueOf(nCurrentStrike);
					llWorldScore.startAnimation(MessageAnimation);
					String[] aFieldNames3={"world_strike"};
					String[] aFieldValues3={nCurrentStrike+""};
					String sWhereCondition3 = " AND device_id="+GlobalApplication.sDeviceId;
					oRobot.UpdateCoins("play_records",aFieldNames3,aFieldValues3,sWhereCondition3);
					tvWorldsBestUpdate.setText(""+nCurrentStrike);
					
					/*
					 * display world best message
					 * for world best strike
					 */
					String[] aWorldStrikeMessage = (String[]) worldStrikeMessageHashmap.get("1");
		            Random random1 = new Random();
		            int    maxIndex1      = aWorldStrikeMessage.length;
		            int    generatedIndex1 = random1.nextInt(maxIndex1);
		            // A world best also counts as a personal best, so this message replaces the
		            // best-strike one set just above.
		            tvMessage.setText(aWorldStrikeMessage[generatedIndex1]);
				}
			}
			else{
				// Ordinary wins go straight to the shake and then the transition.
				shakeAnimation();
			}
			
		}else{
			shakeAnimation();
			// after a loss that ended a strike of 3 or more wins, offer to submit the score
			Handler mSHandler = new Handler();
			  Runnable mSRunnable = new Runnable() {
	            public void run(){
	                	if(count>=3){
	                		
	                        // The text of the best-strike label is submitted, not the strike that
	                        // just ended, e.g. after four wins and a loss with a best of 9, "9" is
	                        // sent.
	                        facebookApiCall(tvMaximumStrike.getText().toString());
	                		count = 0;
	                	}else{
	                		// count is reset either way, so the popup appears at most once per
	                		// losing round.
	                		count = 0;
	                	}
	                	
	                }
	            };
	           // The 2300 ms delay lets the shake finish before the popup opens.
	           mSHandler.postDelayed(mSRunnable, 2300); 
			
			
			
		}
	}
	
	
	
	/*
	 * Call when user coin is equal to 0
	 * display the popup
	 */
	private void coinPopup(){
		// A full-screen popup over the decor view offering to buy coins or to watch a video.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		LayoutInflater layoutInflater 
    	  = (LayoutInflater)getBaseContext()
    	  .getSystemService(LAYOUT_INFLATER_SERVICE);  
	    View popupView = layoutInflater.inflate(R.layout.coins_popup, null);  
	    final PopupWindow popupWindow = new PopupWindow(
	      popupView, 
	      LayoutParams.MATCH_PARENT, 
	      LayoutParams.MATCH_PARENT);  
	    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
	    ImageView ivClose = (ImageView)popupView.findViewById(R.id.cpopup_iv_close);
	    RelativeLayout.LayoutParams ivCloseParams = (RelativeLayout.LayoutParams)ivClose.getLayoutParams();
	    // The close icon uses the same 90/1080 by 90/1920 screen fractions as the strike coins.
	    ivCloseParams.width = displayMetrics.widthPixels*90/1080;
		ivCloseParams.height = displayMetrics.heightPixels*90/1920;
	    
	    ivClose.setOnClickListener(new View.OnClickListener() {
	    	
	    	@Override
	    	public void onClick(View v) {// Dissmis the popup onlick close button click
	    		popupWindow.dismiss();
	    	}
	    });
	    TextView tvInApp = (TextView)popupView.findViewById(R.id.cpopup_tv_buytext);
	    // chewy is the inherited typeface used on all popups in this screen.
	    tvInApp.setTypeface(chewy);
	    
	    TextView tvWatch = (TextView)popupView.findViewById(R.id.cpopup_tv_watchtext);
	    tvWatch.setTypeface(chewy);
	    
	    // Kept in a field so the coin purchase and consume listeners can disable and re-enable it.
	    btnBuy = (Button)popupView.findViewById(R.id.cpopup_btn_buy);
	    RelativeLayout.LayoutParams btnBuyParams = (RelativeLayout.LayoutParams)btnBuy.getLayoutParams();
	    btnBuyParams.width = displayMetrics.widthPixels*500/1080;
	    btnBuyParams.height = displayMetrics.heightPixels*200/1920;
	    btnBuy.setTypeface(chewy);
	    btnBuy.setOnClickListener(new View.OnClickListener() {
	    	
	    	
			//Dissmis the popup and open the google inapp purchase window
	    	@Override
	    	public void onClick(View v) {
	    		popupWindow.dismiss();
	    		if(GlobalApplication.bNetworkStatus){
	    			 // Starts the coin purchase; the result reaches mPurchaseFinishedListener
	    			 // through onActivityResult and mHelper.handleActivityResult.
	    			 mHelper.launchPurchaseFlow(robotActivity.this, ITEM_SKU, INAPP_REQUEST_CODE,
		                        mPurchaseFinishedListener, "mypurchasetoken");
	    		}else{
	    			internetConnectionPopup();
	    		}
	    	}
	    });
	    Button btnWatch = (Button)popupView.findViewById(R.id.cpopup_btn_watch);
	    RelativeLayout.LayoutParams btnWatchParams = (RelativeLayout.LayoutParams)btnWatch.getLayoutParams();
	    btnWatchParams.width = displayMetrics.widthPixels*500/1080;
	    btnWatchParams.height = displayMetrics.heightPixels*200/1920;
	    btnWatch.setTypeface(chewy);
	    btnWatch.setOnClickListener(new View.OnClickListener() {// display rewared video and dissmiss popup onclick of watch button
	    	
	    	@Override
	    	public void onClick(View v) {
	    		popupWindow.dismiss();
	    		if(GlobalApplication.bNetworkStatus){
	    			// The popup is closed first, then the inherited onLoadVideoClick runs with the
	    			// tapped view.
	    			onLoadVideoClick(v);
	    		}else{
	    			internetConnectionPopup();
	    		}
	    	}
	    });
		ImageView ivBottomClose = (ImageView)popupView.findViewById(R.id.cpopup_iv_bottom_close);
	    RelativeLayout.LayoutParams ivBottomCloseParams = (RelativeLayout.LayoutParams)ivBottomClose.getLayoutParams();
		ivBottomCloseParams.width = displayMetrics.widthPixels*90/1080;
	    ivBottomCloseParams.height = displayMetrics.heightPixels*90/1920;
	}
	
	
	
	/*
	 * display a internet connection dialog 
	 * with an ok button that closes it
	 */
	private void internetConnectionPopup(){
		// A full-screen popup that only tells the user there is no connection and can be closed
		// with its button.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		LayoutInflater layoutInflater 
    	  = (LayoutInflater)getBaseContext()
    	  .getSystemService(LAYOUT_INFLATER_SERVICE);  
	    View popupView = layoutInflater.inflate(R.layout.internet_connection_popup, null);  
	    final PopupWindow popupWindow = new PopupWindow(
	      popupView, 
	      LayoutParams.MATCH_PARENT, 
	      LayoutParams.MATCH_PARENT);  
	    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
	    
	   TextView ivTextInternet = (TextView)popupView.findViewById(R.id.intenetpopup_tv_internetconnection_text);
	   ivTextInternet.setTypeface(chewy);
	    
	    Button ivOk = (Button)popupView.findViewById(R.id.intenetpopup_btn_ok);
	    ivOk.setTypeface(chewy);
		RelativeLayout.LayoutParams ivOkParams = (RelativeLayout.LayoutParams)ivOk.getLayoutParams();
		// The reference size is divided by screen density, e.g. 1080 px wide at density 3 gives
		// 350/3 = 116.67, truncated to 116 px; the height gives 260/3, truncated to 86 px.
		int nWidth = (int) (displayMetrics.widthPixels*350/1080/getResources().getDisplayMetrics().density);
		int nHeight = (int) (displayMetrics.heightPixels*260/1920/getResources().getDisplayMetrics().density);
		ivOkParams.width = nWidth;
	    ivOkParams.height = nHeight;
	    ivOk.setOnClickListener(new View.OnClickListener() {
	    	
	    	@Override
	    	public void onClick(View v) {
	    		// Dismiss popup onclick ok button
	    		popupWindow.dismiss();
	    	}
	    });
	}
	
	
	
	
	
	
	/*
	 * strik counter
	 * full tens are shown in the label, the rest as coins
	 */
	protected void setImageAdapter(int nStrik) {
		// All strike views are hidden and the coin container emptied first, so repeated calls do
		// not stack coins.
		rlStrikeLayout.setVisibility(View.INVISIBLE);
		firstStrikeContainer.setVisibility(View.GONE);
		tvStrikeLabel.setVisibility(View.GONE);
		tvPlusSign.setVisibility(View.GONE);
		tvStrikeContainer.setVisibility(View.INVISIBLE);
		firstStrikeContainer.removeAllViews();
		TextView text = null;
		
		// Splits the strike into full tens and the rest, e.g. 23 gives 2 and 3: a label "20", a
		// plus sign and three coins numbered 1 to 3.
		int nCelingValue = nStrik/10;
		int nOtherValueAfterCelingValue =  Math.abs(nStrik-(nCelingValue*10));
		
		// An exact multiple of ten, e.g. 20, shows only the label "20" and no coins; zero shows
		// nothing.
		if(nStrik>0&&nStrik==(nCelingValue*10)){
			rlStrikeLayout.setVisibility(View.VISIBLE);
			tvStrikeContainer.setVisibility(View.VISIBLE);
			firstStrikeContainer.setVisibility(View.GONE);
			tvStrikeLabel.setVisibility(View.VISIBLE);
			tvStrikeLabel.setText(String.valueOf(nCelingValue*10));
			
		}
		
		// One coin view is inflated per unit of the remainder, so at most nine are added.
		for (int i = 1; i <=  nOtherValueAfterCelingValue; i++){
			/*
			 * inflate strik's view
			 */
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
					tvStrikeContainer.setVisibility(View.VISIBLE);
					rlStrikeLayout.setVisibility(View.VISIBLE);
					LayoutInflater layoutInflater = (LayoutInflater)getBaseContext()
				    		.getSystemService(LAYOUT_INFLATER_SERVICE); 
					View addView = layoutInflater
				    		.inflate(R.layout.row, null);
					
					
					ImageView img =(ImageView) addView.findViewById(R.id.current_strik_bottom_coin);
					RelativeLayout.LayoutParams rlCoinLayout = (RelativeLayout.LayoutParams)img.getLayoutParams();
					rlCoinLayout.width = displayMetrics.widthPixels*90/1080;
					rlCoinLayout.height = displayMetrics.heightPixels*90/1920;
					text =(TextView) addView.findViewById(R.id.current_strik_text_view);
					Shader myShader = new LinearGradient(0, 0, 0, 75, Color.parseColor("#C95800"),Color.parseColor("#ED8F22"), Shader.TileMode.CLAMP);
					text.getPaint().setShader(myShader);
					applyFilter(text, new float[] {  -1, -1, -1 }, .7f, 0, .5f);
					
					
					// Below ten only coins are shown; from eleven upward the tens label and plus
					// sign appear next to them.
					if(nCelingValue==0){
						
						firstStrikeContainer.setVisibility(View.VISIBLE);
						firstStrikeContainer.addView(addView);
						
					}
					else{
						firstStrikeContainer.setVisibility(View.VISIBLE);
						tvStrikeLabel.setVisibility(View.VISIBLE);
						tvPlusSign.setVisibility(View.VISIBLE);
						firstStrikeContainer.setVisibility(View.VISIBLE);
						firstStrikeContainer.addView(addView);
						tvStrikeLabel.setText(String.valueOf(nCelingValue*10));
					}
			    	
			    	 // Each coin shows its position, 1 up to the remainder.
			    	 text.setText(String.valueOf(i));
			}
	
	}
	
	
	
	
	/*
	 * call when user pree on the device back button
	 * the back button popup is shown only once
	 */
	@Override
	public void onBackPressed() {
		
		// Back is handled only while the global one-time flag is set: the first press clears it
		// and shows the back-button popup, later presses do nothing, and super is never called.
		if(GlobalApplication.bCanLoadOneTime){
			GlobalApplication.bCanLoadOneTime = false;
			backButtonPopup(adView);		
		}
		
	}
	
	
	


	
	/**
	 * Runs on the main thread, because the receiver was created with a Handler in onCreate.
	 */
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		switch (resultCode) {
        case SyncPlayRecords.STATUS_FINISHED:
            // A null result is skipped, so the stored world strike keeps its old value.
            String results = resultData.getString("result");
            if(results!=null){
			try {
				JSONObject oResult = new JSONObject(results);
				/*
				 * check the response type
				 */
					if(oResult.getString("responseType").equalsIgnoreCase("world_strike")){
						/*
						 * get all the information and store into sqlit database
						 * after that update the textview 
						 */
							JSONArray aResult = oResult.getJSONArray("worldStrikeData");
							sWorldStrike = aResult.getJSONObject(0).getString("maximum_strike");
							String sDateTime = aResult.getJSONObject(0).getString("updated_at");
							SiCommon siSqlite = new SiCommon(Constants.PACKEGEDIRECTORYPATH,Constants.DBNAME);
							String[] fieldNames = {"world_strike","updated_at"};
							String[] fieldValues = {sWorldStrike,sDateTime};
							String sWhereConditionWon = " AND device_id="+GlobalApplication.sDeviceId;
							siSqlite.updateRecord("play_records",fieldNames,fieldValues,sWhereConditionWon);
							// LoadData then reads the row again, so sWorldStrike and the world
							// label show the server value.
							runOnUiThread(new Runnable(){
								public void run()
								{
									LoadData();
								}
							});
						}
					} catch (JSONException e) {
								// A malformed reply is printed and dropped; the stored values stay
								// as they were.
								e.printStackTrace();
							}
            	
            }
            
            break;
        // On error the sync service is stopped through an explicit stop intent.
        case SyncPlayRecords.STATUS_ERROR:
            // stop the sync service
        	stopService(new Intent(getApplicationContext(),SyncPlayRecords.class));
            break;
    }
		
	}
	
	
	
	/*
	 * release the previous sound and play the given raw sound file
	 */
	private void playSound(int nSoundRawFile){
	        
	       // The previous player is released before a new one is created, so rapid sounds never
	       // overlap.
	       if(mp != null) {
	    	   mp.release();
	    }
	       mp = MediaPlayer.create(this, nSoundRawFile);
	       mp.start();

	}
	
	/*
	 * release the billing helper and the last sound when the game screen closes
	 */
	@Override
	protected void onDestroy() {
		// Setting mHelper to null makes the billing listeners and onActivityResult return early
		// for any late callback.
		super.onDestroy();
		if(mHelper != null){
			mHelper.dispose();
			mHelper = null;
		}
		if(mp != null){
			mp.release();
			mp = null;
		}
	}

	
	
	/*
	 * handles the result of the coin purchase
	 */
	 IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
     = new IabHelper.OnIabPurchaseFinishedListener() {
		 // Called by the billing helper once the coin purchase flow ends.
		 public void onIabPurchaseFinished(IabResult result, final Purchase purchase) 
		 {
			 // A callback after onDestroy finds mHelper null and is ignored.
			 if (mHelper == null) return;

	         if (result.isFailure()) {

	 			// The runnable is run at once on the calling thread, not posted; it hands
	 			// myconsume the package name and a string built as "inapp:", the package, ":" and
	 			// the coin product id.
	 			final Runnable r = new Runnable() {
		          
	 			      public void run() {	        				  

	    				  robotActivity.this.mHelper.myconsume(getPackageName(), "inapp:"+getPackageName()+":"+ITEM_SKU);
	 			      }

		        };
		        r.run();
	             return;
	             
	         }
	         // The inventory query leads to analytics and consumption; 100 coins are added at
	         // once, and the buy button stays disabled until the consume finishes.
	         if (purchase.getSku().equals(ITEM_SKU)) {
	        	
	        	 mHelper.queryInventoryAsync(mReceivedInventoryListener);
	        	 addCoinsViaRewardedVideo(100);
	        	 btnBuy.setEnabled(false);
	         }    
	     }
	 };
	 /*
	  * tracks the coin purchase with analytics
	  * and consumes it
	  */
	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener
    = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inv) {

        	if (result.isFailure()) {
            } else {
            	// check for coin purchase   
            	try {
                    // Both the product details and the purchase are needed to send the analytics
                    // event.
                    SkuDetails item = inv.getSkuDetails(ITEM_SKU);
                    Purchase purchase = inv.getPurchase(ITEM_SKU);
                    if(item != null && purchase != null){

                        String orderyId = purchase.getOriginalJson();
                        // An empty signature is replaced by "coin", so the event always carries a
                        // token.
                        String token = TextUtils.isEmpty(purchase.getSignature()) ? "coin" : purchase.getSignature();
                        token = TextUtils.isEmpty(token) ? "coin" : token;
                        
                        if(item != null) {
                            CBAnalytics.trackInAppGooglePlayPurchaseEvent(item.getTitle(), item.getDescription(),
                            		item.getPrice(), item.getCurrencyCode(), purchase.getSku(),
                                    orderyId, token);
                        }
                    }
                } catch (Exception e) {
                    // analytics failures are ignored
                }       
  	           
            	// Consuming the coin purchase lets the same product be bought again;
            	// mConsumeFinishedListener runs afterwards.
            	mHelper.consumeAsync(inv.getPurchase(ITEM_SKU),mConsumeFinishedListener);
     
            }
        }
    };
	 	  /*
		  * enables the buy button again once the consume finished
		  */
	 
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener=
			new IabHelper.OnConsumeFinishedListener() {
		    public void onConsumeFinished(Purchase purchase
		                                  , IabResult result) {

		        // Re-enables the buy button disabled in mPurchaseFinishedListener, whatever the
		        // consume result.
		        btnBuy.setEnabled(true);
		    }
		};

		
		
				
	 /**
	  * Same flow as the coin listener for the ad-removal product, except that no coins are added.
	  */
	 IabHelper.OnIabPurchaseFinishedListener mAdvPurchaseFinishedListener
     = new IabHelper.OnIabPurchaseFinishedListener() {
		 public void onIabPurchaseFinished(IabResult result, final Purchase purchase) 
		 {
			 if (mHelper == null) return;

	         if (result.isFailure()) {
	 			final Runnable r = new Runnable() {
		          
	 			      public void run() {	        				  

	    				  // Same immediate myconsume call as the coin listener, built with the
	    				  // ad-removal product id.
	    				  robotActivity.this.mHelper.myconsume(getPackageName(), "inapp:"+getPackageName()+":"+ITEM_SKU_ADV);
	 			      }

		        };
		        r.run();
	          
	        	 
	              return;
	         }
	         if (purchase.getSku().equals(ITEM_SKU_ADV)) {
	        	
	        	 // Inventory, analytics and consumption follow in mAdvReceivedInventoryListener,
	        	 // as with coins.
	        	 mHelper.queryInventoryAsync(mAdvReceivedInventoryListener);
	        	 // the buy button exists only after the coin popup was shown
	        	 if (btnBuy != null) {
	        		 btnBuy.setEnabled(false);
	        	 }
	         } 
	        
	     }
	 };
	 
	/**
	 * Mirror of the coin inventory listener for ad removal, with "advertise" as the fallback
	 * token.
	 */
	IabHelper.QueryInventoryFinishedListener mAdvReceivedInventoryListener
    = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inv) {

        	if (result.isFailure()) {
            } else {
            	// check for go ad free      
            	try {
                    SkuDetails item = inv.getSkuDetails(ITEM_SKU_ADV);
                    Purchase purchase = inv.getPurchase(ITEM_SKU_ADV);
                    if(item != null && purchase != null){

                        String orderyId = purchase.getOriginalJson();
                        String token = TextUtils.isEmpty(purchase.getSignature()) ? "advertise" : purchase.getSignature();
                        token = TextUtils.isEmpty(token) ? "advertise" : token;
                        
                        if(item != null) {
                            CBAnalytics.trackInAppGooglePlayPurchaseEvent(item.getTitle(), item.getDescription(),
                            		item.getPrice(), item.getCurrencyCode(), purchase.getSku(),
                                    orderyId, token);

                        }
                    }
                } catch (Exception e) {
                    // analytics failures are ignored
                }  
  	           

            	// The ad-removal purchase is consumed as well, then mAdvConsumeFinishedListener
            	// runs.
            	mHelper.consumeAsync(inv.getPurchase(ITEM_SKU_ADV),mAdvConsumeFinishedListener);
            	
     
            	}
        }
    };
	 IabHelper.OnConsumeFinishedListener mAdvConsumeFinishedListener=
				new IabHelper.OnConsumeFinishedListener() {
			    public void onConsumeFinished(Purchase purchase
			                                  , IabResult result) {
			    	
			    	// Returns early after onDestroy and checks btnBuy for null, since the coin
			    	// popup may never have been shown.
			    	if (mHelper == null) return;
			    	if (btnBuy != null) {
			        	 btnBuy.setEnabled(true);
			    	}
			    }
			};
			
			
			
			/**
			 * Filled in initialization; each value is a String[] from resources, stored as Object
			 * and cast when read.
			 */
			HashMap<String, Object> winMessageHashmap;
			HashMap<String, Object> lossMessageHashmap;
			HashMap<String, Object> maxStrikeMessageHashmap;
			HashMap<String, Object> worldStrikeMessageHashmap;
			DownloadResultReceiver mReceiver;
			TextView tvWordBest;
			TextView tvPlayerBest;
			int nTotalClick=0;
			int nStrikeCoinPosition;
			/**
			 * Set by the hand listeners just before ChooseCoinClick reads it.
			 */
			String sHandType=""; //To check whether left or right hand is clicked 
			/**
			 * Empty until LoadData or the sync result sets it; updateStrike parses it.
			 */
			String sWorldStrike="";
			TextView tvTotalWin;
			TextView tvTotalLoss;
			TextView tvTotalClick;
			TextView tvTotalNumWin;
			TextView tvTotalNumLoss;
			TextView tvTotalNumClick;
			String sWinORLoss="win";
			TextView getRidOfAdds;
			TextView tvWorldsBestUpdate;
			private String ITEM_SKU;
			private String ITEM_SKU_ADV;
			/**
			 * Product ids copied into ITEM_SKU and ITEM_SKU_ADV in onCreate.
			 */
			private static final String TEST_ITEM_SKU = "android.coin.purchased";
			private static final String TEST_ITEM_SKU_ADV = "android.advertise.purchased";
			/**
			 * Sent as the "url" extra to SyncPlayRecords when the activity opens with the network
			 * flag set.
			 */
			private static final String WORLD_STRIKE_URL = "http://testgame.example/users/worldbeststrike";
			
			  /**
			   * Both purchase flows use this request code, and mHelper.handleActivityResult uses
			   * it to recognise their results.
			   */
			  private final static int INAPP_REQUEST_CODE = 10001;
			IabHelper mHelper;
			Inventory inventory;

	  
		/**
		 * Wins since the last loss; the loss branch of updateStrike compares it with 3 and resets
		 * it.
		 */
		int count = 0;
		/**
		 * Time of the last accepted hand tap in elapsedRealtime milliseconds, shared by both
		 * hands.
		 */
		long mLastClickTime = 0;
		/**
		 * Zero lets onActivityResult forward results it does not handle to the Facebook callback
		 * manager; one keeps them away.
		 */
		int callBackFlag=0;
	    /**
	     * Created in fbAlertMessagePopup and used by onActivityResult to pass login results to the
	     * LoginButton callback.
	     */
	    CallbackManager callbackManager;
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode,
                Intent data) {
	    	

	    // After onDestroy the result is dropped entirely, including the call to super.
	    if (mHelper == null) return;

	    // Pass on the activity result to the helper for handling
	    if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	        // not handled by in-app billing
	        super.onActivityResult(requestCode, resultCode, data);
	        // Results the billing helper did not handle go to the Facebook callback manager while
	        // the flag is zero.
	        if(callBackFlag==0){
	        	callbackManager.onActivityResult(requestCode, resultCode, data);
	        }
	    }
	

}
	    /**
	     * Arguments in order: login URL, the Graph profile as JSON text, and the strike to submit.
	     */
	    private class callFacebookLoginApi extends AsyncTask<String, Void, String> {
			
			@Override
			protected String doInBackground(String... results) {
				
				// Stays empty when the profile JSON cannot be read, and onPostExecute then fails
				// to parse it.
				String sResponse = "";
				String fbURL = results[0];
				String fbData = results[1];
				String sCurrentStrike = results[2];
				ServiceHandler sh = new ServiceHandler();
				   try {
					   	
					   /*
	            		 *generate unique key based on timestamp
	            		 *and convert into string and then append in 
	            		 *parameter for server side operation
	            		 * 
	            		 */
	            	
	            	Long tsLong = System.currentTimeMillis()/1000;
	                // Seconds since the epoch as text, e.g. 1234567 ms gives "1234".
	                String sUniqueKey = tsLong.toString();
	                
				   
					List<NameValuePair> nameValuePairsData = 
							new ArrayList<NameValuePair>();
					
					
					JSONObject oResult = new JSONObject(fbData);
					String sEmail="";
	            	// A missing email is sent as a single space.
	            	if(oResult.has("email")) {
	            		sEmail = oResult.getString("email");
	            	} else {
	            		sEmail = " ";
	            	}
					// id, name, first_name and last_name are required; if any is missing,
					// getString throws and nothing is posted.
					nameValuePairsData.add(new BasicNameValuePair("data[id]", oResult.getString("id")));
					nameValuePairsData.add(new BasicNameValuePair("data[device_id]", GlobalApplication.sDeviceId));
					nameValuePairsData.add(new BasicNameValuePair("data[email]", sEmail));
					nameValuePairsData.add(new BasicNameValuePair("data[username]", oResult.getString("name")));
					nameValuePairsData.add(new BasicNameValuePair("data[first_name]", oResult.getString("first_name")));
					nameValuePairsData.add(new BasicNameValuePair("data[last_name]", oResult.getString("last_name")));
					nameValuePairsData.add(new BasicNameValuePair("data[unique_key]", sUniqueKey));
					nameValuePairsData.add(new BasicNameValuePair("data[user_srike]", sCurrentStrike));	
					// The fields go as a form POST through ServiceHandler, and its reply is handed
					// to onPostExecute.
					sResponse = sh.makeServiceCall(fbURL, ServiceHandler.POST, nameValuePairsData);
					
					} catch (JSONException e) {
							e.printStackTrace();
					}
						
				return sResponse;
			}
	   	
	   	
	    	@Override
	    	protected void onPreExecute() {
	    		super.onPreExecute();
	    	}
	    	
	    	@Override
	    	protected void onPostExecute(String result) {
	    		// Runs on the main thread, so views and the popup can be used directly.
	    		super.onPostExecute(result);
	    		try {
	    			 String sDateTime = currentDateTime();
					// An empty or malformed reply throws here and is printed, so the popup below
					// is not dismissed.
					JSONObject oResult = new JSONObject(result);
					// For a "login_with_facebook" reply, the returned registereduserdata becomes
					// maximum_strike with the current time as updated_at.
					if(oResult.getString("responseType").equalsIgnoreCase("login_with_facebook")){
						sMaximumStrik = oResult.getString("registereduserdata");
						SiCommon siSqlite = new SiCommon(Constants.PACKEGEDIRECTORYPATH,Constants.DBNAME);
						String[] fieldNames = {"maximum_strike","updated_at"};
						String[] fieldValues = {sMaximumStrik,sDateTime};
						String sWhereConditionWon = " AND device_id="+GlobalApplication.sDeviceId;
						siSqlite.updateRecord("play_records",fieldNames,fieldValues,sWhereConditionWon);
						// Already on the main thread, so LoadData runs at once and refreshes the
						// best-strike label.
						runOnUiThread(new Runnable(){
							public void run()
							{
								LoadData();
							}
						});
					}
					fbPopupWindow.dismiss();
				} catch (JSONException e) {
						e.printStackTrace();
				}
	    	}
	    }
	    
	    
	    
	    			
	    /**
	     * Held in a field so getUserData and the login task can dismiss the last score popup.
	     */
	    PopupWindow fbPopupWindow;
	    /**
	     * Opens the submit-score popup; its login button asks the Graph API for the current access
	     * token's profile with the given strike.
	     */
	    private void facebookApiCall(final String sCurrentStrike){
	    	DisplayMetrics displayMetrics = new DisplayMetrics();
			 getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			 LayoutInflater layoutInflater 
		     = (LayoutInflater)getBaseContext()
		     .getSystemService(LAYOUT_INFLATER_SERVICE);  
		     View popupView = layoutInflater.inflate(R.layout.login_popup, null);  
		     fbPopupWindow = new PopupWindow(
		       popupView, 
		       LayoutParams.MATCH_PARENT, 
		       LayoutParams.MATCH_PARENT);  
					    
					    
					    
		     fbPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
		    
		     ImageView ivClose = (ImageView)popupView.findViewById(R.id.login_popup_close_image);
		     TextView tvfbTitle = (TextView)popupView.findViewById(R.id.submit_score_text);
		     tvfbTitle.setTypeface(chewy);
		     Button login = (Button)popupView.findViewById(R.id.simplelogin_button);
		     login.setTypeface(chewy);
		     RelativeLayout.LayoutParams ivCloseParams = (RelativeLayout.LayoutParams)ivClose.getLayoutParams();
		     // Same 90/1080 by 90/1920 sizing as the other close icons.
		     ivCloseParams.width = displayMetrics.widthPixels*90/1080;
		     ivCloseParams.height = displayMetrics.heightPixels*90/1920;
		    
		     ivClose.setOnClickListener(new View.OnClickListener() {
		    	
		    	@Override
		    	public void onClick(View v) {
		    		fbPopupWindow.dismiss();
		    	}
		     });
		     
		     login.setOnClickListener(new View.OnClickListener() {
			    	
			    	@Override
			    	public void onClick(View v) {
			    		AccessToken accessToken = AccessToken.getCurrentAccessToken();
			    		// Uses whatever access token is current at the time of the tap.
			    		getUserData(accessToken,sCurrentStrike);
			    		
			    	}
		     });
	    }
	    
	    /**
	     * The fallback login popup: it creates the callback manager and a LoginButton whose
	     * success starts the same profile request.
	     */
	    private void fbAlertMessagePopup(final String sCurrentStrike){
	    	 // onActivityResult forwards login results to this manager, which reaches the callback
	    	 // registered below.
	    	 callbackManager = CallbackManager.Factory.create();
	 		 DisplayMetrics displayMetrics = new DisplayMetrics();
	 		 getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	 		 LayoutInflater layoutInflater 
	 	     = (LayoutInflater)getBaseContext()
	 	     .getSystemService(LAYOUT_INFLATER_SERVICE);  
	 	     View popupView = layoutInflater.inflate(R.layout.facebook_alert_popup, null);  
	 	     // Unlike the other popups it is only as tall as its content.
	 	     final PopupWindow popupWindow = new PopupWindow(
	 	       popupView, 
	 	       LayoutParams.MATCH_PARENT, 
	 	       LayoutParams.WRAP_CONTENT);  
	 		    
	 		    
	 		    
	 	     popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
	 		    
		     ImageView ivClose = (ImageView)popupView.findViewById(R.id.fbpopup_iv_close);
			 RelativeLayout.LayoutParams ivCloseParams = (RelativeLayout.LayoutParams)ivClose.getLayoutParams();
			 ivCloseParams.width = displayMetrics.widthPixels*90/1080;
			 ivCloseParams.height = displayMetrics.heightPixels*90/1920;
			    
			    ivClose.setOnClickListener(new View.OnClickListener() {
			    	
			    	@Override
			    	public void onClick(View v) {
			    		popupWindow.dismiss();
			    	}
			    });
		   
			   TextView tvFbAlertText = (TextView)popupView.findViewById(R.id.tv_fbalert_text);
			   tvFbAlertText.setTypeface(chewy);
			    
	 		 LoginButton loginButton = (LoginButton)popupView.findViewById(R.id.login_button);
		     loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
		         @Override
		         public void onSuccess(LoginResult loginResult) {
		        	 
		        	 /*
		        	  * After login with Facebook pass the user data to API to get the data and update score
		        	  */
		        	 AccessToken accessToken = AccessToken.getCurrentAccessToken();
		        	 
		        	 // After a successful login the profile request starts with the new token and
		        	 // this popup closes; cancel and error leave it open.
		        	 getUserData(accessToken,sCurrentStrike);
		        	 popupWindow.dismiss();
		         }

		         @Override
		         public void onCancel() {
		         }

		         @Override
		         public void onError(FacebookException exception) {
		         }
		     });
	    }
		 
		 
		 /*
		  * get the required information from the facebook and store into the parameter.
		  */
		 public void getUserData(AccessToken accessToken,final String sCurrentStrike){
		 	// The callback runs when the profile request ends; if object is null, toString throws
		 	// and the catch opens the login alert instead.
		 	GraphRequest request = GraphRequest.newMeRequest(accessToken,new GraphRequest.GraphJSONObjectCallback() {
		 	@Override
		 	public void onCompleted(JSONObject object, GraphResponse response) {
			 	try {
			 		callFacebookLoginApi FBResult = new callFacebookLoginApi();
					FBResult.execute(FACEBOOK_LOGIN_URL,object.toString(),sCurrentStrike);
					
					// The score popup closes as soon as the task starts; onPostExecute dismisses
					// it again.
					fbPopupWindow.dismiss();
				} catch (Exception e) {
					fbPopupWindow.dismiss();
					// The catch is the path to a Facebook login when no usable profile came back.
					fbAlertMessagePopup(sCurrentStrike);
				}
					}
			  });
		// Here we set facebook profile detail's
			Bundle parameters = new Bundle();
			// Only these profile fields are requested, and callFacebookLoginApi reads id, name,
			// first_name, last_name and, if present, email.
			parameters.putString("fields", "id,first_name,last_name,email,name,gender, birthday");
			request.setParameters(parameters);
			
			// The request runs off the main thread and the callback above gets the result.
			request.executeAsync();
		 }
		 
		 @Override
		 @SuppressLint("SimpleDateFormat")
		public String currentDateTime() {
				// Formats the current time with the database date pattern from Constants, the form
				// stored in updated_at.
				SimpleDateFormat sdf = new SimpleDateFormat(Constants.DATABASEDATEFORMATE);
		
				//current date and time
		        String currentDateTime = sdf.format(new Date());
			return currentDateTime;
			
		}
}
