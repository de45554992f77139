/*
 * Provides a lazily created singleton that other code calls to act on the main activity. It relays
 * screen on/off changes to native code, restarts or exits the process, sets orientation, forwards
 * payment and item events to FLVirtualCurrency and FLItem, and reports the CPU type read from
 * /proc/cpuinfo. setMainActivity must be called before any method that uses mainActivity, since it
 * stores the activity and registers the screen listener. getCpuArchitecture parses cpuinfo
 * key-value lines into a three-slot array and GetCPUType returns its first slot.
 */
package com.privora;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.feiliu.gameplatform.statistics.FLItem;
import com.feiliu.gameplatform.statistics.FLVirtualCurrency;
import com.netdragon.zjh.fl.djhActivity;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class djhHelper extends Activity{

	private static djhHelper uniqueInstance = null;
	private Activity mainActivity = null;
	private ScreenObserver mScreenObserver = null;
	
	private djhHelper(){}
	
	public native static void NoticeScreenOn();
	
	public native static void NoticeScreenOff();
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static djhHelper getInstance(){

		if (uniqueInstance == null)
			uniqueInstance = new djhHelper();
		
		return uniqueInstance;
	}
	
	public void setMainActivity(Activity content) {
		
		mainActivity = content;
		// The observer is created once, for the first activity given; later calls keep it but
		// register a new listener with it.
		if (mScreenObserver == null) {
			mScreenObserver = new ScreenObserver(mainActivity);
		}
		mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {

			@Override
			public void onScreenOn() {
				djhHelper.NoticeScreenOn();
			}

			@Override
			public void onScreenOff() {
				djhHelper.NoticeScreenOff();
			}
		});
		
	}
	
	
	/**
	 * Runs on the main activity's UI thread; FLAG_UPDATE_CURRENT replaces the extras of any
	 * matching pending intent with this one's.
	 */
	public void ReStartApp(){
		   mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				   PendingIntent pendingIntent = PendingIntent.getActivity(mainActivity, 0, new Intent(mainActivity,djhActivity.class),PendingIntent.FLAG_UPDATE_CURRENT);   
				   AlarmManager mgr = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);   
				   // The alarm is registered before the process is killed because it outlives the
				   // process and relaunches djhActivity about one second later.
				   mgr.set(AlarmManager.RTC,   System.currentTimeMillis() + 1000,   pendingIntent);   
				   mainActivity.finish();   
				   android.os.Process.killProcess(android.os.Process.myPid());   				   
			}
		});
	}
	
	public void ExitApp(){

		mainActivity.finish();
	    android.os.Process.killProcess(android.os.Process.myPid());   
	}
	
	/**
	 * 0 selects landscape; any other value, negative included, selects portrait.
	 */
	public void SetScreenOrientation(int n){
		if(n == 0)
			mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else 
			mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}
	
	public void FLPayReuest(String orderid,String iapid,String type,String payChannel,String cAmount,String vcAmount,String vcType){

		Log.i("djhHelper","FLPayReuest");
		FLVirtualCurrency.payRequest(orderid, iapid, type, payChannel, cAmount, vcAmount, vcType);
	}
	
	public void FLPaySuccess(String orderid){

		Log.i("djhHelper","FLPaySuccess");
		FLVirtualCurrency.paySuccess(orderid);
	}
	
	public void FLVCReward(String vcAmount,String reason,String type){

		Log.i("djhHelper","FLVCReward");
		FLVirtualCurrency.reward(vcAmount, reason, type);
	}
	
	public void FLItemPurchase(String item,String number,String priceInVC,String VCType){

		Log.i("djhHelper","FLItemPurchase");
		FLItem.purchase(item, number, priceInVC, VCType);
	}
	
	public void TestinAgentLog(String str){
	}
	
	/**
	 * Returns slot 0, e.g. "ARM" or "INTEL", or null when no matching line was found or cpuinfo
	 * could not be read.
	 */
	public String GetCPUType(){
	    return (String)getCpuArchitecture()[0];
	}
	
	/**
	 * Slots hold 0 = family name, 1 = Integer version or family number, 2 = extension name; each
	 * matching line overwrites earlier values, so a later key wins.
	 */
	public Object[] getCpuArchitecture()
	{
	    Object[] cpuArchitecture = new Object[3];
	    try {   
	   
	        InputStream is = new FileInputStream("/proc/cpuinfo");
	        InputStreamReader ir = new InputStreamReader(is);
	        BufferedReader br = new BufferedReader(ir);

	        try
	        {
	            String temp = "";
	            String n = "";
	            int i = 0;
	            String line;
	            final String nameProcessor = "Processor";
	            final String nameFeatures = "Features";
	            final String nameModel = "model name";
	            final String nameCpuFamily = "cpu family";
	            
	            while ((line = br.readLine()) != null) {

	            	// Only lines that split into exactly two parts are used, so a value containing
	            	// ':' or a line ending in ':' is skipped.
	            	String[] pair = line.split(":");
	            	if(pair.length != 2 )
	            		continue;
	            	
					String key = pair[0].trim();
					String val = pair[1].trim();
					
					if (key.compareTo(nameProcessor) == 0) {
						temp = "";
						n = "";
						// Collects the digits after "ARMv": "ARMv7 Processor rev 10 (v7l)" gives n
						// = "7" and slot 1 = 7. With no digits there n stays empty, parseInt
						// throws, and the outer catch prints it, returning what was filled so far.
						i = val.indexOf("ARMv") + 4;
						while(i < val.length()){
						    temp = String.valueOf(val.charAt(i));
						    if(!temp.matches("\\d"))
						        break;
						    n = n + temp;
						    i++;
						}
						cpuArchitecture[0] = "ARM";
						cpuArchitecture[1] = Integer.parseInt(n);
					} 
					else 
						if(key.compareToIgnoreCase(nameFeatures) == 0){
							if(val.contains("neon")) {
								cpuArchitecture[2] = "neon";
							}
					} 
					else 
						if(key.compareToIgnoreCase(nameModel) == 0){
							// An Intel model name overrides slot 0 and sets slot 2 to "atom"; slot
							// 1 then comes from the cpu family line, e.g. "cpu family : 6" gives
							// 6.
							if(val.contains("Intel"))
							{
								cpuArchitecture[0] = "INTEL";
								cpuArchitecture[2] = "atom";
							}
					} 
					else 
						if(key.compareToIgnoreCase(nameCpuFamily) == 0){
							cpuArchitecture[1] = Integer.parseInt(val);
					} 
	            }
	        }finally{
	        	// Closes the readers whether or not parsing threw.
	        	br.close();
	 	        ir.close();
	 	        is.close();
	 	        
	        }
	    } catch (Exception e) {
	            e.printStackTrace();
	        }
	    
	    return cpuArchitecture;
	}


}
