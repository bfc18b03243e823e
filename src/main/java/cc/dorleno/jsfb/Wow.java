/*
 * Hosts a Cocos2d-x game in an Android activity and connects it to native C++ code, an account and
 * payment SDK (SDKManager), analytics services (AppsFlyer, Facebook, Firebase) and an overlay web
 * view. onCreate stores the activity in s_instance, and the static bridge methods reach the
 * activity through it, so they must not run before onCreate. Methods that touch views post their
 * work to the UI thread. Login and payment results are passed back to C++ through native methods
 * run on the GL thread. Lifecycle callbacks are forwarded to the application's delivery object and
 * also drive the wake lock and the native foreground and background notifications.
 */
package cc.dorleno.jsfb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.internal.LikeContent;
import com.facebook.share.internal.LikeDialog;
import com.facebook.share.widget.LikeView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.paymentGoogle.Purchase;
import com.misaza.global.Config;
import com.misaza.global.OnResultListener;
import com.misaza.global.OrderInfo;
import com.misaza.global.SDKManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.utils.PSNetwork;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Wow extends Cocos2dxActivity{
	
	static final String TAG = "WowActivity";
    static final int RC_REQUEST = 10001;
    static final String PAY_LOAD = "";
    static String SKU_consume = "";
    static String SKU_noconsume = "";
    static String strUsePayload = "";
    /**
     * Price string from the most recent doHeroPay call, read later by the asynchronous payment
     * callback. A second pay call made before the first result arrives replaces it.
     */
    static String heroPrice = "";
    static String userToken = "";
    static String userSuid = "";
    static int curPrice = 0;
   
    
    static final String APPSFLYER_KEY = "YOUR_APPSFLYER_DEV_KEY";
    static final String FACEBOOKID_KEY = "YOUR_FACEBOOK_APP_ID";
    
    /**
     * Set in onCreate to the newest activity. Every static bridge method dereferences it, so it
     * must be non-null before any of them is called.
     */
    private static Wow s_instance = null;
    /**
     * Reset to false whenever a page is opened or the view is closed, and set to true by
     * onPageFinished. isWebViewDidFinishLoad reports its current value.
     */
    private static boolean s_webViewFinishLoad = false;

    private WowTools m_tools = null;
    public WowWebView m_webView = null;
    public FrameLayout m_webLayout = null;
    /**
     * Created in onCreate, acquired in onResume and released in onPause, so each acquire is
     * matched by one release.
     */
    private PowerManager.WakeLock mWakeLock;
	/**
	 * Records that the native background notification has been sent. Each enter-background call is
	 * then followed by exactly one enter-foreground call, and repeated onStop calls do not notify
	 * twice.
	 */
	private boolean mIsInBackground;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Static single-thread pool that runs login authentication off the UI thread. onCreate shuts
	 * down any pool left by an earlier instance before replacing it.
	 */
	private static ScheduledExecutorService scheduleService;
	/**
	 * Stays true while the splash toast may be shown. The countdown ticks re-show the toast only
	 * while it is true. Either the timer's onFinish or closeLogo clears it, whichever comes first.
	 */
	private boolean splashScreen = true;
	private Toast toast = null;
	private CallbackManager callbackManager;
	/**
	 * onCreate sets this to false. onActivityResult forwards the result to callbackManager only
	 * while it is true, then clears it, so at most one result is forwarded each time it is set.
	 */
	private boolean IsFBLoginResult = true;
	private boolean IsFBLogin = false;
	private GoogleApiClient client;
	public static Wow instance()
    {
        return s_instance;
    }
	
	/***********************************************************
	 * *****************    AppsFlyer服务器平台   ****************
	 * *********************************************************
	 */
	Map<String, Object> eventValue = new HashMap<String, Object>();
	
	/**
	 * Created in onCreate after the Facebook SDK is initialised. FacebookEvent and the payment
	 * callback both log through it.
	 */
	private AppEventsLogger logger = null;
	
    
    /***********************************************************
 	 * *****************   FaceBook服务器平台   ****************
 	 * *********************************************************
 	 */
     	

     private static final String PERMISSION = "public_profile";

     static {
         System.loadLibrary("game");
     }
     /**
      * Creates the web view lazily on the first call, adds it to m_webLayout and reuses it on
      * later calls. The position and size are applied only when the view is created; afterwards
      * they change only through setWebViewFrameRect. The page always loads hidden, so the caller
      * can poll isWebViewDidFinishLoad and then call setWebViewVisible(true).
      */
     public static void openIngameURL(final String url, final int leftMargin, final int topMargin, final int width, final int height)
     {
         s_instance.runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 // Cleared so that the finish of an earlier page is not counted as the finish of
                 // this URL.
                 s_webViewFinishLoad = false;
                 
                 if(null == s_instance.m_webView) {
                     s_instance.m_webView = new WowWebView(s_instance);
                     s_instance.m_webLayout.addView(s_instance.m_webView);
                     s_instance.m_webView.setWebViewRect(leftMargin, topMargin, width, height);
                     s_instance.m_webView.setFocusable(true);
                     s_instance.m_webView.setFocusableInTouchMode(true);
                     s_instance.m_webView.setBackgroundColor(Color.TRANSPARENT);
                     s_instance.m_webView.getSettings().setSupportZoom(false);
                     s_instance.m_webView.getSettings().setJavaScriptEnabled(true);
                     s_instance.m_webView.getSettings().setAppCacheEnabled(false);
                     
                     // The client's only job is to flip the load flag once the page finishes.
                     s_instance.m_webView.setWebViewClient(new WebViewClient(){
                         @Override
                         public void onPageFinished(WebView view, String url) 
                         {
                             super.onPageFinished(view, url);
                             s_webViewFinishLoad = true;
                         }
                     });
                 }
                 
                 // Kept hidden even when the view already exists, so a reused view does not show
                 // the old page while the new URL loads.
                 s_instance.m_webView.setVisibility(View.GONE);
                 s_instance.m_webView.loadUrl(url);
             }
         });
     }
     
     /**
      * Passes the URL to whichever app handles ACTION_VIEW. The call runs on the caller's thread,
      * and it throws ActivityNotFoundException if no app can handle the URI.
      */
     public static void openUrl(final String url)
     {
    	 Uri uri = Uri.parse(url);
         Intent it = new Intent(Intent.ACTION_VIEW, uri);
         s_instance.startActivity(it);
     }
     
     /**
      * Does nothing if openIngameURL has not yet created the view or closeIngameURL has destroyed
      * it.
      */
     public static void setWebViewVisible(final boolean trueOrFalse)
     {
         s_instance.runOnUiThread(new Runnable() {
             public void run() {
                 if(null != s_instance.m_webView)
                 {
                     if (trueOrFalse) 
                     {
                         s_instance.m_webView.setVisibility(View.VISIBLE);
                     }
                     else if(!trueOrFalse)
                     {
                         s_instance.m_webView.setVisibility(View.GONE);
                     }
                 }
             };
         });
     }
     
     public static boolean isWebViewDidFinishLoad()
     {
         return s_webViewFinishLoad;
     }
     
     /**
      * Only resizes an existing view. Before openIngameURL the call has no effect, and the new
      * rect is not remembered.
      */
     public static void setWebViewFrameRect(final int leftMargin, final int topMargin, final int width, final int height)
     {
         s_instance.runOnUiThread(new Runnable() {
             public void run() {
                 if (null != s_instance.m_webView) 
                 {
                     s_instance.m_webView.setWebViewRect(leftMargin, topMargin, width, height);
                 }
             };
         });
     }
     
     public void onFacebookLike(){
     	
 		Intent intent = new Intent(Wow.this, WowFbView.class); 
 		startActivity(intent);
 	}
 	
     /**
      * Logs the fixed page address, not objUrl. It creates callbackManager on first use and
      * registers a result callback on a LikeDialog built for lAct. On success the callback logs
      * like_count and completionGesture from the result bundle. Cancel and error are ignored.
      */
     public void like(String objUrl, Activity lAct) {
         String pageUrl = "https://fbpage.example/";
         writeLog("like_count objUrl = " + pageUrl);
         if (callbackManager == null) {
             callbackManager = CallbackManager.Factory.create();
         }
         
     	                        
         new LikeContent.Builder().setObjectType(LikeView.ObjectType.PAGE.toString()).setObjectType(pageUrl).build();
                 
         LikeDialog likeDialog = new LikeDialog(lAct);
         
         likeDialog.registerCallback(callbackManager, new FacebookCallback<LikeDialog.Result>() {
           
         	@Override
             public void onCancel() {
             }
             
         	@Override
             public void onError(FacebookException error) {
             }
             
         	@Override
             public void onSuccess(LikeDialog.Result result) {
                
                 Bundle resultBundle = result.getData();
                 
                 writeLog("like_count = " + resultBundle.getInt("like_count"));
                 
     			 writeLog("completionGesture = " + resultBundle.getString("completionGesture"));
     			 
     			if (resultBundle.getString("completionGesture").equals("like"))
     	       	{
     	            
     	         }
                 
             }          
         });

     }
    
     
    
     
     /**
      * Removes and destroys the web view and sets the field to null, so the next openIngameURL
      * builds a new view at the rect it is given.
      */
     public static void closeIngameURL() 
     {
         s_instance.runOnUiThread(new Runnable() {
             public void run() {
                 
                 s_webViewFinishLoad = false;
                 
                 if (null != s_instance.m_webView) 
                 {
                     s_instance.m_webLayout.removeView(s_instance.m_webView);
                     s_instance.m_webLayout.destroyDrawingCache();
                     s_instance.m_webView.destroy();
                     s_instance.m_webView = null;
                     
                 }
                 
                 // Runs even when no web view exists, so the GL surface always gets focus back and
                 // game input resumes.
                 s_instance.getSurfaceView().requestFocus();
             }
         });
     }
    
    
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        // The order of steps matters here. s_instance is set before any static bridge can use it.
        // The Facebook SDK is initialised before activateApp and newLogger. SDKManager.init runs
        // after its config is filled in. FacebookEvent runs only after logger exists.
        super.onCreate(savedInstanceState);
        showLogo(this ,"sdk_logo.png");
        PSNetwork.init(Cocos2dxActivity.getContext());
        
        // A screen-dim wake lock keeps the screen from turning off while the activity is resumed.
        mWakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,  "dorleno.mszx");
 		mIsInBackground = false;
        s_instance = this;
        
        // A full-screen FrameLayout added on top of the Cocos2d-x content. The overlay web view is
        // placed inside it.
        s_instance.m_webLayout = new FrameLayout(this);
        s_instance.addContentView(s_instance.m_webLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        this.m_tools = new WowTools(this);
        
        WowApplication.instance().delivery().init();
        
        IsFBLoginResult = false;
        
        FacebookSdk.sdkInitialize(getApplicationContext());
        
        AppEventsLogger.activateApp(this);
        logger = AppEventsLogger.newLogger(this);
        
        String senderId="YOUR_GCM_SENDER_ID";
       
        AppsFlyerLib.getInstance().enableUninstallTracking(senderId);
        AppsFlyerLib.getInstance().startTracking(this.getApplication(), APPSFLYER_KEY);
       
        
        // A pool left by a previous activity instance is shut down before the static reference is
        // replaced.
        if (scheduleService != null) scheduleService.shutdown();
        scheduleService = Executors.newScheduledThreadPool(1);
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
       
        // Values are written to the shared SDK config before SDKManager.init reads it.
        Config config = SDKManager.getConfig();
        //测试
        config.setGameId("1");
        config.setProductCode("1");
        config.setProductKey("YOUR_PRODUCT_KEY");
        config.setProjectId("YOUR_PROJECT_ID");
        config.setLog(true);
        
        String[] urlServer = {"https://sdk.example/hgsrv/"};
        config.setUrlServer(urlServer);
        config.putThirdExtra("FB_APP_ID", FACEBOOKID_KEY);
        SDKManager.init(this,config);
        
        FacebookEvent("App_launched");
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        
              
    }  
    
    

    /**
     * Builds a toast whose view is an empty full-width View, with the asset image as its
     * background. The toast window's layout params are changed through reflection so it may extend
     * into the whole screen. A 12-second countdown that ticks every second shows the toast again
     * on each tick, which keeps it visible until the timer ends or closeLogo runs.
     */
    public void showLogo(final Activity activity, final String logoName)
	   {
		  activity.runOnUiThread(new Runnable() {
			     @Override
				 public void run() {  
				       toast = new Toast(activity.getApplicationContext());		      
				       View view = new View(activity.getApplicationContext());
				       ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				    		    ViewGroup.LayoutParams.MATCH_PARENT, 
				    		    ViewGroup.LayoutParams.MATCH_PARENT);
				       view.setLayoutParams(params);
				       toast.setView(view);
				       toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0); 
				       toast.setDuration(12000);
				        
				        try {
				        	InputStream logoStream = activity.getAssets().open(logoName);
				        	final Drawable  drawable =  Drawable.createFromStream(logoStream, null);
				        	logoStream.close();
				        	// If reflection fails the error is only printed; the toast is still
				        	// shown with its default window flags.
				        	try {  
					            Field tnField = Toast.class.getDeclaredField("mTN");  
					            tnField.setAccessible(true);  
					            Toast.class.getDeclaredClasses();
					            Field params1Field = Class.forName("android.widget.Toast$TN").getDeclaredField("mParams");  
					            params1Field.setAccessible(true);  
					            final WindowManager.LayoutParams params1 = (WindowManager.LayoutParams) params1Field  
					                    .get(tnField.get(toast));  
					  
					            params1.flags = android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;  
					        } catch (IllegalAccessException e) {  
					            e.printStackTrace();  
					        } catch (IllegalArgumentException e) {  
					            e.printStackTrace();  
					        } catch (NoSuchFieldException e) {  
					            e.printStackTrace();  
					        } catch (ClassNotFoundException e) {  
					            e.printStackTrace();  
					        }  
				        	// Drawable.createFromStream returns null when the asset cannot be
				        	// decoded, and then no splash is shown. A missing asset throws
				        	// instead, and the outer catch only prints it.
				        	if( drawable != null ) {
				        		Log.d("show splash screen", "show splash screen" );
					        	CountDownTimer toastCountDown =  new CountDownTimer(12000,1000){  
		                            @Override  
		                            public void onTick(long millisUntilFinished) {  
		                                if( splashScreen ) {
		            					   toast.getView().setBackgroundDrawable(drawable);	
		            					   toast.show();
		            				    } 
		                                
		                            }  
		                            @Override  
		                            public void onFinish() {  
		                            	Log.e("onFinish", "onFinish");
		                            	// Checks the flag so the toast is not cancelled a second
		                            	// time if closeLogo already dismissed it.
		                            	if( splashScreen ) {
		            						 splashScreen = false;
		            						 toast.cancel();
		            					}
		                            }  
		                        };
				        	    toast.show();
				        	    toastCountDown.start();
				        	}
				        	else 
				        	{
				        		Log.e("no splash screen", "no splash screen");
				        	}
				        }
				        catch(Exception e){
				        	e.printStackTrace();
				        }
			  }
		  });
	   }
	 /**
	  * Safe to call more than once, because only the first call while splashScreen is true stops
	  * the re-showing and cancels the toast.
	  */
	 public void closeLogo()
	 {
		  Log.d("closeLogo", "closeLogo");
		  if( splashScreen ) {
			splashScreen = false;
		    if ( toast !=null ) 
		      toast.cancel();
		  }	
	 }  

    /**
     * Requests 8 bits each for red, green and blue, no alpha channel, a 16-bit depth buffer and an
     * 8-bit stencil buffer for the game surface.
     */
    public Cocos2dxGLSurfaceView onCreateView() {        
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);  
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 0, 16, 8);  
        return glSurfaceView;  
    }
    
    
    @Override
    public void onStart() {
        super.onStart();
        // The client is connected before the App Indexing view starts. onStop ends the view before
        // disconnecting.
        client.connect();
        WowApplication.instance().delivery().onActivityStart();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onResume() {
        super.onResume();
        mWakeLock.acquire();
    	WowApplication.instance().delivery().onActivityResume();
 	   	// Tells native code about the return to the foreground only if onStop flagged a real
 	   	// background transition, so resuming after a dialog does not notify.
 	   	if (mIsInBackground)
 	    {
 	      mIsInBackground = false;
 	      nativeApplicationEnterForeground();
 	    }
 	  AppEventsLogger.activateApp(this);
    	
    }

    @Override
    public void onPause() {
        super.onPause();
        mWakeLock.release();
    	WowApplication.instance().delivery().onActivityPause();
    	
    	 AppEventsLogger.deactivateApp(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
    	WowApplication.instance().delivery().onActivityStop();
    	// Notifies native code only once, and only when no process of this package is in the
    	// foreground. Stopping this activity while another of the app's own activities comes
    	// forward therefore does not count as going to the background.
    	if(!mIsInBackground && !isAppOnForeground())
        {
          mIsInBackground = true;
          nativeApplicationEnterBackground();
        }

        client.disconnect();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    	WowApplication.instance().delivery().onActivitySaveInstanceState(outState);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    	WowApplication.instance().delivery().onActivityConfigurationChanged(newConfig);
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    	WowApplication.instance().delivery().onActivityNewIntent(intent);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    	// Every result goes to the delivery object. The Facebook callback manager receives it only
    	// while IsFBLoginResult is set.
    	WowApplication.instance().delivery().onActivityResult(requestCode, resultCode, data);
    	if(IsFBLoginResult){
    		if (callbackManager != null){
    			
    	    	callbackManager.onActivityResult(requestCode, resultCode, data);
    	    }	
    		IsFBLoginResult = false;
    	}
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    	WowApplication.instance().delivery().onActivityDestroy();
    	// Only the instance still stored in s_instance shuts the pool down. An older instance
    	// destroyed after a newer onCreate leaves the newer pool running.
    	if (s_instance == this) scheduleService.shutdown();
    	eventValue.clear();
    	// From now on the AppsFlyer helpers that check for null skip their events.
    	eventValue = null;
    }
    
    /**
     * Carries a login token and uid from the pool thread to the GL thread, so
     * nativeOnLoginFromHero runs on the thread that owns the game. Exceptions thrown while posting
     * the work are only logged.
     */
    class ServerAuthenticationRunnable implements Runnable
	{
		private String token = "";
		private String suid = "";
		public ServerAuthenticationRunnable(String _token,String _suid)
		{
			token = _token;
			suid = _suid;
		}
		@Override
		public void run()
		{
			try
			{
				Wow.instance().runOnGLThread(new Runnable(){
					@Override
					public void run(){
						writeLog("suid = " + suid);
						nativeOnLoginFromHero(token,suid);
					}
				});
			}
			catch (Exception e) 
			{
				writeLog("ServerAuthenticationRunnable :" + e.toString());
			}
		}
	}
   /**
    * Scans the running processes for an entry whose name equals this package and whose importance
    * is IMPORTANCE_FOREGROUND. A null list or running out of entries gives false. For example,
    * with entries [other app: foreground, this package: background] the loop skips both and
    * returns false.
    */
   public boolean isAppOnForeground()
    {
      ActivityManager activityManager = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
      String packageName = getApplicationContext().getPackageName();
      List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

      if (appProcesses == null){
    	  return false;
      }
      else {
    	  Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();
    	  ActivityManager.RunningAppProcessInfo appProcess=null;
    	  
    	  do {
    		  if (!iterator.hasNext()) {      
    			  return false;
    	      }
    		  appProcess = iterator.next();
    	    }
    	  while ((!appProcess.processName.equals(packageName)) || (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND));
    	  return true;
      }
    }
   
   
    /**
     * Uses the telephony device id and falls back to Build.SERIAL when that id is null. The lint
     * check for the missing permission is suppressed for this call.
     */
    public static String getDeviceUDID() {
    	TelephonyManager tm = (TelephonyManager) getContext().getSystemService(TELEPHONY_SERVICE); 
    	@SuppressLint("MissingPermission") String UDID = tm.getDeviceId();
    	if(UDID==null) {
    		UDID = Build.SERIAL;
    	}	
    	return UDID; 
     }

     public static String getDeviceModel() {
    	 return android.os.Build.MODEL ; 
     }

     public static String getAndroidVersion() {
         return android.os.Build.VERSION.RELEASE;
     }  
     
     /**
      * The catch only rethrows, so any failure, including a missing package, reaches the caller
      * unchanged.
      */
     public static String getApkVersion() throws PackageManager.NameNotFoundException {
    	    try {  
    	    	String mPackageName = Wow.getContext().getPackageName();
    	        PackageInfo pInfo = Wow.getContext().getPackageManager().getPackageInfo(mPackageName, 0);  
    	        return pInfo.versionName;  
    	    } catch (Exception e) {  
    	        throw e;  
    	    }  

    }
     /**
      * Cache state: -2 means not read yet, -1 means reading /proc/meminfo failed, and any other
      * value is the cached total memory in MB.
      */
     private static int s_deviceMemorySizeInMB = -2;
     public static int getDeviceMemorySizeInMB()
     {
    	 if(s_deviceMemorySizeInMB == -2)
    	 {
    		String path = "/proc/meminfo";
    		try
    	 	{
    			FileReader fr = new FileReader(path);

		        BufferedReader reader = new BufferedReader(fr, 8192);

		        String memText = reader.readLine();
		        
		        // The first line of /proc/meminfo has the form "MemTotal:  2048000 kB", so
		        // fields[1] is the size in kB. For example, 2048000 / 1024 gives 2000 MB.
		        String[] fields = memText.split("\\s+");

		        int deviceMemorySizeInMB = Integer.parseInt(fields[1]) / 1024;
		
		        reader.close();

		        fr.close();
		        
		        s_deviceMemorySizeInMB = deviceMemorySizeInMB;
    		}
    		catch(IOException e)
		    {
    			s_deviceMemorySizeInMB = -1;
    		}
    	 }

        return s_deviceMemorySizeInMB;
     }
     
     /**
      * For each signing certificate of the named package, logs the Base64 text of its SHA-1
      * digest. A missing package or a missing algorithm is silently ignored.
      */
     private void getKeyHash() {
         try {
             PackageInfo info = getPackageManager().getPackageInfo(
                     "com.stormcraft.bestgame", 
                     PackageManager.GET_SIGNATURES);
             for (Signature signature : info.signatures) {
                 MessageDigest md = MessageDigest.getInstance("SHA");
                 md.update(signature.toByteArray());
                 Log.d(TAG, "KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
             }
         } catch (PackageManager.NameNotFoundException e) {

         } catch (NoSuchAlgorithmException e) {

         }
     }
     
     /**
      * Builds the App Indexing view action that onStart starts and onStop ends. Both calls build
      * it the same way.
      */
     public Action getIndexApiAction() {
    	    Thing object = new Thing.Builder()
    	            .setName("Wow Page") // TODO: Define a title for the content shown.
    	            // TODO: Make sure this auto-generated URL is correct.
    	            .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
    	            .build();
    	    return new Action.Builder(Action.TYPE_VIEW)
    	            .setObject(object)
    	            .setActionStatus(Action.STATUS_TYPE_COMPLETED)
    	            .build();
    	}

    // CALL Native C++ functions
    public static native void nativeApplicationEnterForeground();
    /**
     * Implemented in the library loaded by the static block. This activity calls the login and
     * payment callbacks only on the GL thread.
     */
    public static native void nativeApplicationEnterBackground();
    public static native void nativeOnLoginFromHero(String token, String suid);
    public static native void nativePaymentSuccessFromGoogle();
    public static native void nativeEnterForFaceBook(String token, String userid,  String fbLocaleStr); 
    

    /**
     * Turns Wi-Fi on if it is off, then reads the address of the current connection. Right after
     * Wi-Fi is enabled there may be no connection yet, and the address can then be 0, which
     * formats as 0.0.0.0.
     */
    public static String getWIFILocalIpAdress(Context mContext) {
       
     // 获取wifi服务
     WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
     
     // 判断wifi是否开启
     if (!wifiManager.isWifiEnabled()) {
      wifiManager.setWifiEnabled(true);
     }
     WifiInfo wifiInfo = wifiManager.getConnectionInfo();
     int ipAddress = wifiInfo.getIpAddress();
     return formatIpAddress(ipAddress);
    }
   
    /**
     * The int holds the address with its first octet in the lowest byte. For example, 0x0101A8C0
     * formats as 192.168.1.1.
     */
    private static String formatIpAddress(int ipAddress) {
     
     return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "."
       + (ipAddress >> 24 & 0xFF);
    }
    
    
    
    
    
    /**
     * Packs the notification into JSON for WowAlarmManager. A repeatTime of zero or less marks the
     * notification with tag "once" and adds no interval; a positive value is stored as
     * intervalAtMillis. delta becomes triggerOffset and key becomes id. A JSONException is printed
     * and no alarm is set.
     */
    public static void addNotify(String title, String content, int delta, String key, int repeatTime) {
    	JSONObject json = new JSONObject();
		try {
			json.put("ticker", content);
			json.put("title", title);
			json.put("text", content);
			if (repeatTime <= 0) {
				json.put("tag", "once");
			}
			else {
				json.put("intervalAtMillis", repeatTime);
			}
			
			json.put("triggerOffset", delta);
			json.put("id", key);
			json.put("packageName", "cc.dorleno.jsfb.Wow");
			WowAlarmManager.alarmNotify(getContext(), json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    /**
     * The key must be a decimal string to be cancelled by its own id. A key that does not parse
     * falls back to id 0.
     */
    public static void removeNotify(String key) {
    	int id = 0;
		try {
			id = Integer.parseInt(key);
		}catch (NumberFormatException e) {
	    }
    	WowAlarmManager.cancelNotify(getContext(), id);
    }
    
    /**
     * Sends the price string unchanged as the revenue, with cuid as the currency code. This method
     * does not check eventValue for null.
     */
    public void appsFlyerAddPay(String ggPrice, String cuid)
    {
    	writeLog("POST appsflyer price = " + ggPrice);
    	eventValue.clear();
    	eventValue.put("af_revenue", ggPrice);
    	eventValue.put("af_currency", cuid);
    	AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "google_pay", eventValue);
    }
    
    public void appsFlyerPaymentPay(int tmpPrice)
    {
    	 if(eventValue != null)
         {
    		 eventValue.clear();
  	        // The amount arrives in cents and is sent in dollars, so 499 becomes 4.99.
  	        double price = tmpPrice/100.0;
  	        eventValue.put("af_revenue", price);
  	        eventValue.put("af_currency", "USD");
  	        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "af_purchase",eventValue);
         }
    }
    
    
    public void appsFlyerEvent(String event)
    {
    	 if(eventValue != null)
         {
    		 eventValue.clear();
    	     eventValue.put("af_event_end", 1);
    	     AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),event, eventValue);
         }
    }
    
    public void firebaseEvent(String firebaseEvent){
        mFirebaseAnalytics.logEvent(firebaseEvent, new Bundle());
    }
    public void FacebookEvent(String facebookEvent){
    	logger.logEvent(facebookEvent);
    }
    
    //Hero
    public void loginFacebook() {
		
	}
	public void loginOut () {
		SDKManager.loginOut(this);
	}
	
	 public void doHeroBind() {
	        SDKManager.startBind(this);
	 }


	
	/**
	 * Logs out first so that every login starts a new SDK session. A state of 0 carries a token
	 * and uid: analytics are reported, and the authentication is queued on scheduleService and
	 * then run on the GL thread. A null result is logged as a failure. Any other state is logged
	 * as a cancelled login.
	 */
	public void doHeroLogin()  {
        loginOut();
        SDKManager.startLogin(this, new OnResultListener() {

            public void onResult(final Intent result) {
                if (result == null) {
                    writeLog("登录失败");
                }
                else {

                    int status = result.getIntExtra("state", -1);
                    if (status == 0) {
                    	 String token = result.getStringExtra("token");
                    	 String suid = result.getStringExtra("uid");
                    	 String tip = "[登录成功], uid:" + suid;
                    
                    	 FacebookEvent("Completed_Login");
                    	 appsFlyerEvent("SDK_Login");
                     	 scheduleService.execute(new ServerAuthenticationRunnable(token, suid));
                         writeLog(tip);
                    }
                    else {
                        writeLog("用户取消登录");
                    }


                }
            }
        });
    }

	/**
	 * The CP order id is built from the current time in milliseconds. The price travels both as
	 * the order's custom message and in heroPrice. Result states: 0 means paid (analytics are
	 * reported and native code is told on the GL thread), 1 means the order was accepted, -2 means
	 * it failed, and anything else means it was cancelled.
	 */
	public void doHeroPay(String productId, String serverId, String userId, 
			String price){
		
		 writeLog("productId = " + productId + ",serverId = " + serverId + ",userId = " + userId + ",price = "+price);
		 heroPrice = price;
	     final OrderInfo orderInfo = new OrderInfo();
        //正式服用JNI传下来商品ID(这里要传商品id,不是商品名称)
         orderInfo.setGoodsId(productId);
         orderInfo.setCustomMsg(price);
         orderInfo.setServerId(serverId);
         orderInfo.setRoleId(userId);
         orderInfo.setCpOrder("cp_" + System.currentTimeMillis());

        SDKManager.startPay(this, orderInfo, new OnResultListener() {
            public void onResult(final Intent result) {
                int status = result.getIntExtra("state",-1);
                if(status == 0) {
                    String tip = "[支付成功], 订单:" + result.getStringExtra("order");
                     instance().appsFlyerAddPay(heroPrice, "USD");
                     
                     // Log add-to-cart event with fb
                     Bundle parameters = new Bundle();
                     parameters.putString("fb_currency", "USD");
                     // Double.parseDouble requires heroPrice to be a numeric string; a non-numeric
                     // price throws inside this callback.
                     logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART,
            				Double.parseDouble(heroPrice), parameters);
                     
                     
                    instance().runOnGLThread(new Runnable(){
     					@Override
     					public void run(){
     						nativePaymentSuccessFromGoogle();
     					}
     				});
                    
                    writeLog(tip);
                }
                else  if(1 == status){
                    writeLog("[订单受理], 订单:" + result.getStringExtra("order"));
                }
                else  if(-2 == status){
                    writeLog("[支付失败], msg:" + result.getStringExtra("msg"));
                }
                else {
                    writeLog("[支付取消]");
                }
            }
        });
       
	}
	
	
	
	public void payForProduct(String SKU, String cpOrderId, String usePayload) {
		
	}
	
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();
		return true;          
      
    }
	
	
	
	///////////////////////////////////////////////谷歌支付失败订单存储///////////////////////////////////////////////

	
	public void storageFailpay(Purchase purchase, String userPayload, long time)
	{
		// Reads the stored array, appends one record and writes the whole array back. Reading
		// deletes the file, so the records are on disk again only once the final write succeeds.
		JSONArray failpayStorage;
		try {
			writeLog("func storageFailpay 100");
            String failStr = singleStorageInputFromFile();
            
            if( failStr == null || "".equals(failStr) )
                failpayStorage = new JSONArray();
            else failpayStorage = new JSONArray(failStr);
            
            writeLog("func storageFailpay 101 time = " + time);
            // A time of 0 means the current time. The time is stored as a string of milliseconds.
            if( time == 0 )
            	time = System.currentTimeMillis();
             
            
			JSONObject singlePayload = new JSONObject();
			
			singlePayload.put("itemType", purchase.getItemType());
			singlePayload.put("originalJson", purchase.getOriginalJson());
			singlePayload.put("signature", purchase.getSignature());
			singlePayload.put("userPayload", userPayload);
			singlePayload.put("time", "" + time);
			
			failpayStorage.put(singlePayload);
			
			writeLog("func storageFailpay 102 time = " + time);
			
			singleStorageOutputToFile(failpayStorage.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}

	/**
	 * Replaces the file under files/GooglePay: any existing file is deleted and recreated before
	 * the text is written in the platform's default charset. If the directory cannot be created or
	 * written to, nothing is written and no error is reported. Write errors are only printed.
	 */
	public void singleStorageOutputToFile(String fileStorageStr)
	{
		String logPath = getFilesDir().getAbsolutePath();
        String fileName = "singleStorage.txt";
        File dir = new File( logPath + "/GooglePay" );
        writeLog("func singleStorageOutputToFile 1000 ");
        
        if(!dir.exists())
        {
            dir.mkdir();
        }
        
        if(dir.exists() && dir.canWrite())
        {
        	writeLog("fun2 singleStorageOutputToFile  dir.getAbsolutePath()" + dir.getAbsolutePath() + "/" + fileName );
        	
        	File newFile = new File( dir.getAbsolutePath() + "/" + fileName );
        	
            FileOutputStream fos = null;
            
            try
            {
                if(newFile.exists() && newFile.canWrite())
                {
                	newFile.delete();
                }
                
                newFile.createNewFile();

                if(newFile.exists() && newFile.canWrite())
                {
                    fos = new FileOutputStream(newFile);
                    
                    writeLog("fun4 singleStorageOutputToFile  fileStorageStr = " + fileStorageStr );
                    
                    fos.write(fileStorageStr.getBytes());
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if(null != fos)
                {
                    try{
                        fos.flush();
                        fos.close();
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }		
	}
	/**
	 * Returns "" when the directory or the file is missing or unreadable. Otherwise it reads the
	 * whole file into a string using the default charset.
	 */
	public String singleStorageInputFromFile()
	{
		String fileStorageStr = "";
		String logPath = getFilesDir().getAbsolutePath();
        String fileName = "singleStorage.txt";
        File dir = new File( logPath + "/GooglePay" );
       
        if(!dir.exists())
        {
            return fileStorageStr;
        }
        
        if(dir.exists() && dir.canRead())
        {
        	writeLog("fun singleStorageInputFromFile  dir.getAbsolutePath()" + dir.getAbsolutePath() + "/" + fileName );
        	       	
        	File newFile = new File( dir.getAbsolutePath() + "/" + fileName );
            
            FileInputStream fis = null;
                   
            ByteArrayOutputStream os = null;
            try{
                if(newFile.exists() && newFile.canRead())
                {
                	fis = new FileInputStream(newFile);
                    
                    os = new ByteArrayOutputStream();
                    
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    
                    while( ( len = fis.read(buffer)) != -1)
                    {
                    	os.write(buffer,0,len);
                    }
                    
                    byte[] data = os.toByteArray();
                    fileStorageStr = new String(data);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // the stored record is consumed on every read
                if( newFile.exists() )
                {
                    newFile.delete();
                }
                
                // Both streams are closed only when both were opened. If the buffer was never
                // created, the input stream is not closed here.
                if(null != fis && null != os)
                {
                    try
                    {
                        os.close();
                        fis.close();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }	
        
		return fileStorageStr;
	}

	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private void writeLog(String logData)
	{
		
		Log.d(TAG, logData);
	}

    public static void onPageStart(String event) {
    	
    }
    
    public static void onPageEnd(String event) {
    	
    }

 
}
