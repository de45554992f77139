/*
 * Posts a text status to the Weibo status update endpoint for native code, logging in first when
 * no token is held. SendSinaWeiboMessage sends at once if a token has been set; otherwise it
 * stores the message and Login opens MyWebViewActivity, after which LoginSuccess sends the stored
 * message. Each send runs httpUpdateThread on a new thread, and the thread field blocks a second
 * send until UpdateStatusRet clears it and reports the result to native code. SetSinaWeiboParam
 * must run before Login so the key, secret, redirect URL and activity are set.
 */
package com.weibo.net;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieSyncManager;

import com.IxteBex.IxteBexActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SinaWeiboMgr {

	static SinaWeiboMgr weiboMgr = null;

	private Weibo weibo;
	private String consumer_key = null;
	private String consumer_secret = null;
	private String mRedirectUrl = null;
	
	private String token = null;
	private IxteBexActivity mainActivity = null;
	private String needSendMessage = null;
	
	private Thread thread = null;
	
	/**
	 * Builds the OAuth2 authorize URL from the key and redirect URL already set on
	 * Weibo.getInstance(), encoding client_id, response_type=code, redirect_uri and display=mobile
	 * as the query string.
	 */
	public static String getOauthURL(Context context)
	{
		CookieSyncManager.createInstance(context);
		
		WeiboParameters parameters = new WeiboParameters();
		parameters.add("client_id", Weibo.getInstance().getAppKey());
		parameters.add("response_type", "code");
		parameters.add("redirect_uri", Weibo.getInstance().getRedirectUrl());
		parameters.add("display", "mobile");
		
		String url = Weibo.URL_OAUTH2_ACCESS_AUTHORIZE + "?" + Utility.encodeUrl(parameters);
		return url;
	}
	
    /**
     * Lazy singleton; httpUpdateThread reaches the same instance through it to report its result.
     */
    public static SinaWeiboMgr GetInstance() 
    {
    	if (weiboMgr == null)
    	{
    		weiboMgr = new SinaWeiboMgr();
    	}
    	return weiboMgr;
    }
    
    public void SetToken(String token) {
    	this.token = token;
    }
    
    public void SetSinaWeiboParam(String appKey, String appSecret, String redirectUrl, IxteBexActivity mainActivity)
	{
    	this.consumer_key = appKey;
    	this.consumer_secret = appSecret;
    	this.mRedirectUrl = redirectUrl;
    	this.mainActivity = mainActivity;
	}
	/**
	 * Sets IxteBexActivity.bIsWeiboLogin and configures the shared Weibo instance before the web
	 * view activity starts.
	 */
	private void Login() {
		
		IxteBexActivity.bIsWeiboLogin = true;
		
		weibo = Weibo.getInstance();
        weibo.setupConsumerConfig(consumer_key, consumer_secret);
        weibo.setRedirectUrl(mRedirectUrl);
        Utility.setAuthorization(new Oauth2AccessTokenHeader());
        
        Intent intent = new Intent(mainActivity, MyWebViewActivity.class);
        mainActivity.startActivity(intent);
	}
	
	/**
	 * Logged in means only that a token string is held; its validity is not checked.
	 */
	private boolean IsLogin() {
		
		return token != null;
	}
	
	/**
	 * Sends the message SendSinaWeiboMessage stored before login, which is null if none was
	 * stored.
	 */
	public void LoginSuccess() {
		RealSendSinaWeiboMessage(needSendMessage);
	}
	
	public void LoginOut() {
		this.token = null;
	}
	
	public void SendSinaWeiboMessage(String message) {
		if (IsLogin()) {
			RealSendSinaWeiboMessage(message);
		} else {
			this.needSendMessage = message;
			Login();
		}
	}
	
	/**
	 * Only one post runs at a time: while thread is non-null, further messages are dropped, not
	 * queued.
	 */
	private void RealSendSinaWeiboMessage(String message) {
		
		if (thread == null) {
			
			httpUpdateThread hThread = new httpUpdateThread(token, message); 
			thread = new Thread(hThread);
			thread.start();
		}
	}
	
	/**
	 * Runs on the worker thread just before it ends; clearing thread lets the next send start.
	 */
	public void UpdateStatusRet(boolean bRet, int nErrorCode)
	{
		thread.interrupt();
		thread = null;
		if (bRet) {
			SendSinaWeiboMessageSuccess();
		} else {
			SendSinaWeiboMessageFailure(nErrorCode);
		}
	}
	
	
	class httpUpdateThread implements Runnable {

		String token, message;
		public httpUpdateThread(String token, String message) {
			
			this.token = token;
			this.message = message;
		}
		
    	public void run()
    	{
    		String uri = "https://api.weibo.com/2/statuses/update.json";
    		try {
    				// 微博Client
    	            HttpClient client = new DefaultHttpClient();
    	            HttpPost post = new HttpPost(uri);  

    	            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024 * 50);
    	            // 设置请求的header
    	            post.setHeader("Content-Type", "application/x-www-form-urlencoded");
    	            WeiboParameters bundle = new WeiboParameters();
    	            bundle.add("status", message); 
    	            // The body is the encoded status parameter as UTF-8 bytes, sent as a
    	            // form-urlencoded entity.
    	            String postParam = Utility.encodeParameters(bundle);
    	            byte[] data = postParam.getBytes("UTF-8");
    	            bos.write(data);

    	            data = bos.toByteArray();
    	            bos.close();

    	            // 设置请求的data  
    	            ByteArrayEntity formEntity = new ByteArrayEntity(data);
    	            
    	            
    	            post.setEntity(formEntity);   
    	              
    	            Utility.setAuthorization(new Oauth2AccessTokenHeader());
    	            // The access token pairs the stored token with the app secret;
    	            // Utility.setHeader uses it to add authorization to the request.
    	            AccessToken accessToken = new AccessToken(token, Weibo.getAppSecret());
    	              
    	            Utility.setHeader("POST",post, bundle, "POST", accessToken);
    	            HttpResponse response = client.execute(post);
    	            StatusLine status = response.getStatusLine();
    	            int statusCode = status.getStatusCode();
    	            // Any status other than 200 is reported as failure with code -1; the body is
    	            // still read to consume the response.
    	            if (statusCode != 200) {
    	                EntityUtils.toString(response.getEntity());
    	                
    	                SinaWeiboMgr.GetInstance().UpdateStatusRet(false, -1);
    	            } else {
    	            	SinaWeiboMgr.GetInstance().UpdateStatusRet(true, 0);
    	            }

    	            
    				
    		} catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		} catch (WeiboException e) {
    			e.printStackTrace();
    		}
    	}
    }
	
	
	/**
	 * Native receivers of the send outcome; failure receives -1 for a non-200 response.
	 */
	public static native void SendSinaWeiboMessageSuccess();
	public static native void SendSinaWeiboMessageFailure(int errCode);
	
}
