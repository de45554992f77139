/*
 * Provides a static base layer for a game's platform SDK bridge. It holds the host Activity, a
 * shared Handler and Timer, message codes and account strings, and offers default lifecycle and
 * account entry points that mostly just log. InitAPI must run first: it stores the Activity that
 * GetData and SaveData read preferences from, and passes the chosen log path to native code
 * through LogPath. All logging goes through NdLogd, which hands the text to the native NDKLog, so
 * the native library must be loaded before any method here logs.
 */
package com.lh.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.Timer;

public class NdlhAPIbase {
	
	/**
	 * Set only by InitAPI; GetData and SaveData dereference it, so they need InitAPI called first.
	 */
	protected static Activity	s_parentActivity 	= null;
	protected static boolean	debug_ui			= false;
    protected static boolean    s_init_sdk          = false;
    
	protected static final int	MSG_NDK_PROCESS			= 0x0001;
	
	protected static final int	MSG_LOGIN				= 0x0064;
	protected static final int	MSG_CHARGE				= 0x0065;
	protected static final int	MSG_LOGOUT				= 0x0066;
	protected static final int	MSG_INIT				= 0x0067;
	protected static final int	MSG_ACCOUNTMGR			= 0x0068;
    protected static final int  MSG_ANALYTICS           = 0x0069;
    protected static final int	MSG_REGIST				= 0x006A;
    
    
	/**
	 * This class never assigns it, so it must be set elsewhere before PostMsg is called.
	 */
	public  static Handler		s_handler				= null;
	/**
	 * Exit purges and cancels this timer when it is non-null; this class never creates it.
	 */
	public  static Timer		s_timer					= null;
	
	/**
	 * File name GetLogPath looks for in the external storage root, compared ignoring case, so
	 * ForceLog.LOG matches too.
	 */
	protected static final String	FORCE_LOG				= "forcelog.log";
	
	public static String	s_UID;
	
	/**
	 * Account id and name start as empty strings rather than null.
	 */
	protected static String s_accountid				= "";
	protected static String s_accountname			= "";

	public NdlhAPIbase() {
		NdLogd("NdlhAPIbase","OnCreateParam");
	}
	
	/**
	 * Queues msg on s_handler, which delivers it on that handler's looper thread.
	 */
	public static void PostMsg(Message msg)
	{
		s_handler.sendMessage(msg);
	}
	
	/**
	 * Shows a one-button alert whose title and message are string resource ids; the button's
	 * listener does nothing, so tapping it only dismisses the dialog.
	 */
	public static void MsgDlg(Context con,int tittle,int msg,String strOKBtn) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(con).setTitle(tittle);
		
		builder.setMessage(msg);
		
		builder.setPositiveButton(strOKBtn, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which)
			{
			}
			
		});
		
		builder.create(); 
		builder.show(); 
	}
	
	/**
	 * Returns the absolute path of a forcelog.log file in the external storage root if one exists,
	 * otherwise the root path with a trailing slash, or an empty string when external storage is
	 * not mounted.
	 */
	public static String GetLogPath() {
		
		String path = "";
		
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist)
        {
            File sdCardDir = Environment.getExternalStorageDirectory();//获取根目录
        	
        	File[] files =  sdCardDir.listFiles();
            // Only top-level regular files are checked; subdirectories are skipped, not searched.
            for ( int i = 0; i < files.length; i++) 
            { 
            	File file = files[i]; 
            	if(!file.isDirectory()) {
                	try {
        				if(file.getName().compareToIgnoreCase(FORCE_LOG)==0) {
        					
        					path = file.getAbsolutePath();
        					NdLogd("NdlhAPIbase","InitAPI for File " + path);
        					return path;
        				}
                	} catch (Exception e) {
                		NdLogd("NdlhAPIbase","InitAPI for File Exception: "+e);
        			}
            	}
            }
            // No match, so fall back to the root directory plus "/" so callers get a directory
            // path.
            path = sdCardDir.getAbsolutePath()+"/";
        }
		
		return path;
	}
	
	public static void appAttachContext(Context base,Message msg) {
		
		NdLogd("NdlhAPIbase","attachAppContext");
	}
	
	public static void appOnCreate(Context thisapp,Message msg) {
		
		NdLogd("NdlhAPIbase","appOnCreate");
	}
	
	/**
	 * objActive must be an Activity or the cast throws ClassCastException; the log path handed to
	 * native code may be empty.
	 */
	public static void InitAPI(Object objActive) {
		
		//上下文对象
		s_parentActivity = ((Activity)objActive);
		
		String path = GetLogPath();
		
		LogPath(path);
		
	}
	
	public static void InitCpp(String parma) {
		NdLogd("NdlhAPIbase","InitCpp");
	}
	
	public static void Regist() {
		NdLogd("NdlhAPIbase","Regist");
	}	
	
	public static void Login() {
		NdLogd("NdlhAPIbase","Login");
	}	
	
	public static void Logout() {
		NdLogd("NdlhAPIbase","Logout");
	}
	
	/**
	 * purge drops cancelled tasks before cancel stops the timer; a cancelled Timer cannot be
	 * scheduled again.
	 */
	public static void Exit() {
		NdLogd("NdlhAPIbase","Exit");
		
		if(s_timer != null) {
			s_timer.purge();
			s_timer.cancel();
		}
	}
	
	public static void Charge() {
		NdLogd("NdlhAPIbase","Charge");
	}
	
	public static void AccountManager() {
		NdLogd("NdlhAPIbase","AccountManager");
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		NdLogd("NdlhAPIbase","onActivityResult");
	}
	
	public static void onResume() {
		NdLogd("NdlhAPIbase","onResume");
	}
	
	public static void onPause() {
		NdLogd("NdlhAPIbase","onPause");
	}
	
	public static void onStart() {
	}
	
	public static void onStop() {
	}
	
	public static void onResume(Context context) {
		NdLogd("NdlhAPIbase","onResume");
	}
	
	public static void onPause(Context context) {
		NdLogd("NdlhAPIbase","onPause");
	}
	
	public static void onNewIntent(Intent intent)
    {
    	NdLogd("NdlhAPIbase","onNewIntent");
    }
	
	public static void SpecialOperate(int nAct, String p1,String p2,String p3,String pex) {
		NdLogd("NdlhAPIbase","SpecialOperate");
	}
	
	/**
	 * Reads from the private "ndlhapi" preferences; a missing key yields an empty string.
	 */
	public static String GetData(String key) {
		SharedPreferences settings = s_parentActivity.getSharedPreferences("ndlhapi",Context.MODE_PRIVATE);
		if(settings==null)
			return "";
		
		return settings.getString(key,"");
	}
	
	/**
	 * commit writes synchronously and blocks until the value is stored.
	 */
	public static void SaveData(String key,String value) {
		SharedPreferences settings = s_parentActivity.getSharedPreferences("ndlhapi",Context.MODE_PRIVATE);
		if(settings!=null) {
			settings.edit().putString(key,value).commit();
		}
	}
	
	/**
	 * Joins head and msg with one space, e.g. ("NdlhAPIbase", "Login") becomes "NdlhAPIbase
	 * Login", logged at VERBOSE.
	 */
	public static void NdLogd(String head,String msg){
		NDKLog(Log.VERBOSE,head+" "+msg);
	}

	
	public static native void LogPath(String path);
	
	public static native void NDKLog(int level,String msg);
	
	public static int GetLoginStatus()
    {
		NdLogd("NdlhAPIbase","GetLoginStatus");
		return 0;
    }
}
