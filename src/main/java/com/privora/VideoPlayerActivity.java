/*
 * Plays one video full-screen in landscape, taking its source, start position, online flag,
 * timeout and skip-button flag from the launching Intent's extras, and reports playback events to
 * native code through MovieStart, MovieEnd and MovieStop. onCreate wires the VideoView and
 * registers the activity as its prepared, completion and error listener. onStart clears mRealPlay
 * and schedules a timeout after mLimitTime ms; onPrepared sets mRealPlay, calls MovieStart and
 * starts playback. If the timeout runs before preparation, IsClientTimeOut closes the player;
 * completion, error and the layout's back button also end with finish and MovieEnd, while the
 * hardware Back key is swallowed.
 */
package com.privora;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.nd.zjh.baidu.R;

/*
 * this activity acts as the video player that will use MediaController and a MediaPlayer
 * in a VideoView
 */
public class VideoPlayerActivity extends Activity implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener
{
    public static final String TAG = "VideoPlayer";
    /**
     * -1 means no saved position; onPause stores the current position, and onResume seeks back to
     * it and resets it to -1.
     */
    private int mPositionWhenPaused = -1;

    private MediaController mMediaController;
    private VideoView mVideoView;
    private String  m_StrvideoFile;
    private Uri mUri;
    private Bundle m_savedInstanceState;
    private ProgressBar videoProgressBar;
    private Button mBtnBack = null;
    /**
     * True once the media is prepared; the timeout closes the player only while this is still
     * false.
     */
    private boolean mRealPlay = false;
    
    /**
     * Timeout in ms from the LIMIT_TIME extra; Bundle.getInt gives 0 when absent, so the check is
     * posted with no delay.
     */
    public int mLimitTime = 0;
    
    protected static final int GUI_STOP_NOTIFIER = 0x108;
    protected static final int GUI_THREADING_NOTIFIER = 0x109;

    public native static  void MovieEnd();
    
    public native static void MovieStart();
    
    public native static void MovieStop(int ptime);
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // blank out the title bar of the application
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // set the layout for this activity, contains a VideoView
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //隐藏状态栏.
        setContentView(R.layout.videoplayerview);   

        m_savedInstanceState = savedInstanceState;
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        int nProgress = 0;
        boolean bOnLine = false;
        boolean bShowSkipBtn = false;
        // Without extras the defaults stay: no file, position 0, local playback, skip button
        // hidden.
        Bundle extras = getIntent().getExtras();
        if(extras == null){
            m_StrvideoFile = null;			
        }else{
            // 从启动activity的intent获取传过来的文件路径
        	m_StrvideoFile = extras.getString("VIDEO_PATH");
        	nProgress = extras.getInt("PROGRESS");
        	bOnLine = extras.getBoolean("BONLINE");
        	mLimitTime = extras.getInt("LIMIT_TIME");
        	bShowSkipBtn = extras.getBoolean("BSHOWSKIPBTN");
        }
        
        // find the video view
        mVideoView = findViewById(R.id.videoview);
        
        mBtnBack  = findViewById(R.id.video_btn_back);
        if(mBtnBack != null){
        	mBtnBack.setOnClickListener(new View.OnClickListener()
    		{
    			@Override
    			public void onClick(View v)
    			{
    				// Rewinds before stopping, then closes and tells native code playback ended.
    				mVideoView.seekTo(0);
    	    		mVideoView.stopPlayback();
    	    		finish();
    	    		MovieEnd();
    			}
    		});
        }
        
        if(!bShowSkipBtn){
        	// INVISIBLE hides the button but keeps its layout space.
        	mBtnBack.setVisibility(View.INVISIBLE);
        }

        // container for the MediaController
        mMediaController = new MediaController(this);
        mMediaController.setVisibility(View.INVISIBLE);
        mVideoView.setMediaController(mMediaController);
        
        // set the activity as the onErrorListener
        mVideoView.setOnErrorListener(this);
        // set the activity as the onCompletionListener
        mVideoView.setOnCompletionListener(this);
        // set the activity as the onPreparedListener
        mVideoView.setOnPreparedListener(this);   
        
        // Local sources go through setVideoPath; online sources are parsed into a Uri first.
        if(!bOnLine){
        	mVideoView.setVideoPath(m_StrvideoFile);
        } else {
        	Uri uri = Uri.parse(m_StrvideoFile);
        	mVideoView.setVideoURI(uri);
        }
        
        // Start position in ms from PROGRESS; a seek requested before preparation is applied by
        // VideoView once the player is ready.
        mVideoView.seekTo(nProgress);
        
        //隐藏进度条
        videoProgressBar = findViewById(R.id.videoProgressBar);
        videoProgressBar.setIndeterminate(false);
        videoProgressBar.setProgress(0);
        videoProgressBar.setVisibility(View.INVISIBLE);       
        
    }

    /**
     * Created during construction on the main thread, so the posted timeout runs on the UI thread.
     */
    private Handler handler = new Handler();

    public int intCounter = 0;

    /**
     * Wraps IsClientTimeOut so any exception it throws is printed instead of propagating out of
     * the UI thread's message loop.
     */
    Runnable runnable = new Runnable(){
    	@Override
	    public void run() {
	        try {
	        	IsClientTimeOut(); //调用的方法。
	        } catch (Exception e) {
	            e.printStackTrace();
	            System.out.println("exception...");
	        }
	    }
	};  
    
	/**
	 * Removing the callback first cancels any other pending copy posted by a later onStart. If the
	 * media was never prepared it stops, finishes and calls MovieEnd; otherwise playback continues
	 * untouched.
	 */
	public void IsClientTimeOut(){ //实现的操作。
	    handler.removeCallbacks(runnable); // 关闭定时器
	    if(!mRealPlay){
	    	mVideoView.stopPlayback();
	    	finish();
	    	MovieEnd();
	    }
	}
   
    
    @Override
    public void onCompletion(MediaPlayer mp)
    {
    	// Normal end of the video: release the player, close the activity and report MovieEnd.
    	mVideoView.stopPlayback();
    	finish();
    	MovieEnd();
    }
    
    @Override
    public void onStart()
    {    	
    	super.onStart();

    	// Resetting before scheduling means each start needs a fresh onPrepared within mLimitTime;
    	// with 5000 the player closes 5 s after onStart unless prepared by then.
    	mRealPlay = false;
        
    	handler.postDelayed(runnable, mLimitTime); // 打开定时器，执行操作
    }
    
    @Override
    public void onPause()
    {
    	// The position is read before stopPlayback releases the player, after which VideoView no
    	// longer reports it.
    	mPositionWhenPaused = mVideoView.getCurrentPosition();
        mVideoView.stopPlayback();
        Log.d(TAG, "OnStop: mPositionWhenPaused = " + mPositionWhenPaused);
        Log.d(TAG, "OnStop: getDuration  = " + mVideoView.getDuration());

        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        if (mPositionWhenPaused >= 0)
        {
        	mVideoView.seekTo(mPositionWhenPaused);
            mPositionWhenPaused = -1;
        }
        
      	// resume reopens the video that onPause released with stopPlayback.
      	mVideoView.resume();
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // the timeout must not fire once the view has been released
        handler.removeCallbacks(runnable);
        
		if (mVideoView != null) {
			mVideoView.stopPlayback();
	    	mVideoView = null;
		}

		// onResume resets the position to -1, so a value above 0 here means the activity was
		// paused and destroyed without resuming; only then is MovieStop reported.
		if(mPositionWhenPaused > 0) {
    		MovieStop(mPositionWhenPaused);
		}
    }
    
    @Override
    public void onPrepared(MediaPlayer mp)
    {
    	// mRealPlay is set before playback starts so a timeout that runs afterwards leaves the
    	// player alone.
    	mRealPlay = true;
		MovieStart();
        mVideoView.start();  
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        mVideoView.seekTo(0);
		mVideoView.stopPlayback();
		finish();
		MovieEnd();
        // Returning true marks the error handled, so VideoView shows no error dialog and does not
        // call onCompletion.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed, so the video can be left only by the on-screen button, completion,
        // error or timeout.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    
}
