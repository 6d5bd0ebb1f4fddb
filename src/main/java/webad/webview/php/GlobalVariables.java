/*
 * Holds settings shared across the app: screen metrics, game timing, ad URLs and sizes, and HTTP
 * header and user agent values. Instance fields are reached through a lazily created single
 * object, and some fields are static instead. Ad views and download tasks read these values when
 * they are constructed, so changes made later affect only objects built afterwards.
 */
package webad.webview.php;

import java.util.Random;

public class GlobalVariables {
	private static GlobalVariables instance = null;
	public static float SUPPORT_SCREEN_RATIO;
	public static final int SUPPORT_SCREEN_WIDTH = 320;
	public static final int SUPPORT_SCREEN_HEIGHT = 568;
	public static final String close = "close";
	public static final String dialog_no_internet_message = "dialog_no_internet_message";
	public static final String dialog_no_internet_retry = "dialog_no_internet_retry";
	public boolean GameHelperSignInCancel;
	public int SCREEN_WIDTH = 0;
	public int SCREEN_HEIGHT =0;
	public int SCREEN_DENSITY = 0;
	public int SCREEN_YDPI = 0;
	
	public int GAME_PANEL_HEIGHT = 0;
	
	public int SPLASH_DISPLAY_LENGTH = 100;
	public long GAME_END_TIME = 99 * 100;
	public long HUMAN_INTERVAL = 30;
	public int HUMAN_RAMDOM_RANGE = 4;
	
	public int TRANSITION_DIRECTION_BACK = 1;
	public int TRANSITION_DIRECTION_FORWARD = 2;
	
	public Random rand = new Random();
	
	//---------- AD SECTION -------------------------
	public static int UPDATE_FPS = 100;
	public static int DRAW_FPS = 33;
	public static String AD_TOP_URL = "http://adserver.example/ad/android/0005_maid/ad1.php";
	public static String AD_BOTTOM_URL = "";

	/**
	 * Each AdWebViewLoop reads this at construction; an empty string turns off the remote refresh
	 * period.
	 */
	public String AD_REFRESH_TIME_URL = "http://adserver.example/ad/android/0005_maid/refresh.txt";
	public int AD_TOP_WIDTH = 320;
	public int AD_TOP_HEIGHT = 50;
	public int AD_BOTTOM_WIDTH = 320;
	public int AD_BOTTOM_HEIGHT = 50;
	
	public String AD_MAIN_BOTTOM_URL = "";
	public int AD_MAIN_BOTTOM_WIDTH = 320;
	public int AD_MAIN_BOTTOM_HEIGHT = 50;
	
	/**
	 * Written by AdWebViewLoop.resizeAndInitialScale; it stays 0 until that runs.
	 */
	public int AD_BOTTOM_RESIZED_HEIGHT = 0;
	
	public String AD_ICON_URL_BASE = "";
	
	public String AD_IMG_BASE = "";
	
	public String AD_TOP_TOP_URL = "";
	public int AD_TOP_TOP_WIDTH = 57;
	public int AD_TOP_TOP_HEIGHT = 57;
	
	public String AD_PAUSE_TOP_URL = "";
	public int AD_PAUSE_TOP_WIDTH = 57;
	public int AD_PAUSE_TOP_HEIGHT = 57;
	
	public String AD_PAUSE_BOTTOM_URL = "";
	public int AD_PAUSE_BOTTOM_WIDTH = 300;
	public int AD_PAUSE_BOTTOM_HEIGHT = 250;
	
	public String AD_GAME_OVER_BOTTOM_URL = "";
	public int AD_GAME_OVER_BOTTOM_WIDTH = 300;
	public int AD_GAME_OVER_BOTTOM_HEIGHT = 250;
	
	
	//----------------------------------------------
	
	public String DEFAULT_HEADER_NAME = "";
	public String DEFAULT_HEADER_VALUE = "";
	/**
	 * Empty leaves the HTTP client's default user agent in place.
	 */
	public String USER_AGENT = "";
    
	
	private GlobalVariables() {

	}
	
	/**
	 * The first call creates the object and every later call returns that same one.
	 */
	public static GlobalVariables getInstance() {
        if (instance == null) {
            instance = new GlobalVariables();
        }
        return instance;
    }
	
}
