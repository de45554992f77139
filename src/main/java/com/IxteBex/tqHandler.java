/*
 * Turns each message code received on the handler's thread into one UI action: an alert dialog, a
 * text-entry dialog, a launch of the video player activity, or a call on the weibo manager
 * singleton. The sender puts a payload in msg.obj whose type must match the code (DialogMessage,
 * EditBoxMessage, VideoMessage, a Bundle or a String), because each private method casts msg.obj
 * without checking and a mismatch throws ClassCastException on this thread. Every action reaches
 * the activity through the one weak reference set in the constructor. Both video actions set the
 * activity's static bIsPlayMP4 flag before starting the player.
 */
package com.IxteBex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.weibo.net.SinaWeiboMgr;
import com.privora.VideoPlayerActivity;

import java.lang.ref.WeakReference;

public class tqHandler extends Handler{
    
    /**
     * Codes matched against msg.what in handleMessage; codes 1 and 2 expect a DialogMessage and an
     * EditBoxMessage in msg.obj.
     */
    public static final int HANDLER_SHOW_DIALOG = 1;
    public static final int HANDLER_SHOW_EDITBOX_DIALOG = 2;
    public static final int HANDLER_PLAY_VIDEO = 3;                 //play video
    public static final int HANDLER_SET_SINA_WEIBO_PARAM = 4;       //init sina weibo
    public static final int HANDLER_SEND_SINA_WEIBO = 5;            //send sina weibo
    public static final int HANDLER_LOGINOUT_SINA_WEIBO = 6;        //login out sina weibo
    public static final int HANDLER_CONTINUE_PLAY_VIDEO = 7;        //continue play video
    
    /**
     * Held weakly so queued messages do not keep the activity alive. get() can return null once
     * the activity is collected; only the video handlers check for that.
     */
    private WeakReference<IxteBexActivity> mActivity;
    
    public tqHandler(IxteBexActivity activity){
        mActivity = new WeakReference<IxteBexActivity>(activity);
    }
    
    /**
     * Payload for HANDLER_SHOW_DIALOG; showDialog puts both strings into the alert unchanged.
     */
    static public class DialogMessage
    {
        public String titile;
        public String message;
        
        public DialogMessage(String title,String message)
        {
            this.titile  = title;
            this.message = message;
        }
    };
    
    /**
     * Payload for HANDLER_SHOW_EDITBOX_DIALOG; showEditBoxDialog passes every field unchanged to
     * the tqEditBoxDialog constructor, so the field meanings are set there.
     */
    static public class EditBoxMessage
    {
        public String content;
        public String title;
        public int maxLength;
        public boolean mIsMultiline;
        public String mHint;
        public int inputMode;
        public int inputFlag;
        public int returnType;
        
        public EditBoxMessage(String title,String content,int maxLength, boolean bIsMultiline, String Hint, int inputMode, int inputFlag, int returnType)
        {
            this.content  = content;
            this.title = title;
            this.inputMode = inputMode;
            this.inputFlag = inputFlag;
            this.returnType = returnType;
            this.maxLength = maxLength;
            this.mIsMultiline = bIsMultiline;
            this.mHint = Hint;
        }
    };
    
    /**
     * Payload for both video codes; nProgress is read only by ContinuePlayVideo, and PlayVideo
     * ignores it.
     */
    static public class VideoMessage
    {
        public String strVideoFile;
        public int nProgress;
        public boolean bOnLine;
        public int nLimitTime;
        public boolean bShowSkipBtn;
        public VideoMessage(String strVideoFile, int nProgress, boolean bOnLine, int nLimitTime, boolean bShowSkipBtn){
            this.strVideoFile = strVideoFile;
            this.nProgress = nProgress;
            this.bOnLine = bOnLine;
            this.nLimitTime = nLimitTime;
            this.bShowSkipBtn = bShowSkipBtn;
        }
    }
    
    /**
     * Sends each known code to its method; any other value of msg.what falls to the default branch
     * and the message is dropped without any effect.
     */
    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case HANDLER_SHOW_DIALOG:
            {
                showDialog(msg);
                break;
            }
            case HANDLER_SHOW_EDITBOX_DIALOG:
            {
                showEditBoxDialog(msg);
                break;
            }
            case HANDLER_PLAY_VIDEO:
            {
                PlayVideo(msg);
                break;
            }
            case HANDLER_CONTINUE_PLAY_VIDEO:
            {
            	ContinuePlayVideo(msg);
            	break;
            }
            case HANDLER_SET_SINA_WEIBO_PARAM:
            {
                SetSinaWeiboParam(msg);
                break;
            }
            case HANDLER_SEND_SINA_WEIBO:
            {
                SendSinaWeibo(msg);
                break;
            }
            case HANDLER_LOGINOUT_SINA_WEIBO:
            {
                LoginOutSinaWeibo(msg);
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * msg.obj must be a Bundle; Bundle.getString returns null for a missing "appkey", "appSecret"
     * or "redirectUrl" key, and the activity passed on is null once it has been collected.
     */
    private void SetSinaWeiboParam(Message msg) {
        Bundle paramsMap = (Bundle)msg.obj;
        SinaWeiboMgr sina = SinaWeiboMgr.GetInstance();
        sina.SetSinaWeiboParam(paramsMap.getString("appkey"), paramsMap.getString("appSecret"), paramsMap.getString("redirectUrl"), mActivity.get());
    }
    
    /**
     * msg.obj is the text to send, as a String.
     */
    private void SendSinaWeibo(Message msg) {
        String message = (String)msg.obj;
        SinaWeiboMgr sina = SinaWeiboMgr.GetInstance();
        sina.SendSinaWeiboMessage(message);
    }
    
    /**
     * The message carries no data; only the code matters.
     */
    private void LoginOutSinaWeibo(Message msg) {
        SinaWeiboMgr sina = SinaWeiboMgr.GetInstance();
        sina.LoginOut();
    }

    /**
     * Sends the path, online flag, time limit and skip-button flag as intent extras, without the
     * progress extra. FLAG_ACTIVITY_CLEAR_TOP makes an already running player in the task receive
     * the intent and finishes the activities above it, so repeated requests do not stack players.
     */
    private void PlayVideo(Message msg){
        IxteBexActivity theActivity = mActivity.get();
        if (theActivity == null)
            return;
        // The flag is set only after the activity is known to exist, so a dropped request leaves
        // it unchanged.
        IxteBexActivity.bIsPlayMP4 = true;
    	Intent intent = new Intent(theActivity, VideoPlayerActivity.class);
    	VideoMessage videoMessage = (VideoMessage)msg.obj; 
    	intent.putExtra("VIDEO_PATH", videoMessage.strVideoFile);
    	intent.putExtra("BONLINE", videoMessage.bOnLine);
    	intent.putExtra("LIMIT_TIME", videoMessage.nLimitTime);
    	intent.putExtra("BSHOWSKIPBTN", videoMessage.bShowSkipBtn);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	theActivity.startActivity(intent);
    }
    
    /**
     * Same launch as PlayVideo plus a PROGRESS extra taken from nProgress, so the player can start
     * from that position.
     */
    private void ContinuePlayVideo(Message msg){
        IxteBexActivity theActivity = mActivity.get();
        if (theActivity == null)
            return;
        IxteBexActivity.bIsPlayMP4 = true;
    	Intent intent = new Intent(theActivity, VideoPlayerActivity.class);
    	VideoMessage videoMessage = (VideoMessage)msg.obj;
    	intent.putExtra("VIDEO_PATH", videoMessage.strVideoFile);
    	intent.putExtra("PROGRESS",  videoMessage.nProgress);
    	intent.putExtra("BONLINE", videoMessage.bOnLine);
    	intent.putExtra("LIMIT_TIME", videoMessage.nLimitTime);
    	intent.putExtra("BSHOWSKIPBTN", videoMessage.bShowSkipBtn);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	theActivity.startActivity(intent);
    }
    
    /**
     * The Ok listener calls an empty pick method, so pressing Ok only closes the dialog.
     */
    private void showDialog(Message msg) {
        IxteBexActivity theActivity = mActivity.get();
        DialogMessage dialogMessage = (DialogMessage)msg.obj;
        (new AlertDialog.Builder(theActivity)).setTitle(dialogMessage.titile) 
                                              .setMessage(dialogMessage.message)
                                              .setPositiveButton("Ok", 
                                                                 new DialogInterface.OnClickListener(){

                                                                    @Override
                                                                    public void onClick(DialogInterface dialog,
                                                                                        int which) {                                                                     
                                                                        pick(dialog,which); 
                                                                    }

                                                                    void pick(DialogInterface dialog,
                                                                              int which) {
                                                                        
                                                                    }
                                                                    
                                                                }).create().show();
    }
    
    /**
     * Builds a tqEditBoxDialog from the payload and shows it at once; the handler keeps no
     * reference to it.
     */
    private void showEditBoxDialog(Message msg) {
        EditBoxMessage editBoxMessage = (EditBoxMessage)msg.obj;
        tqEditBoxDialog editBoxDialog = new tqEditBoxDialog(mActivity.get() 
                                                                           ,editBoxMessage.title 
                                                                           ,editBoxMessage.content
                                                                           ,editBoxMessage.maxLength
                                                                           ,editBoxMessage.mIsMultiline
                                                                           ,editBoxMessage.mHint
                                                                           ,editBoxMessage.inputMode
                                                                           ,editBoxMessage.inputFlag
                                                                           ,editBoxMessage.returnType);
        
        editBoxDialog.show();
    }
}
