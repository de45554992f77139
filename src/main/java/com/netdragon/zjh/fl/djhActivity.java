/*
 * Extends the base activity, so the handler and native library are ready before anything else.
 * onCreate then registers this activity with the helper and starts NdlhAPI. Each later lifecycle
 * step, activity result and new intent reaches NdlhAPI after the framework's own handling.
 */
package com.netdragon.zjh.fl;

import android.content.Intent;
import android.os.Bundle;

import com.IxteBex.IxteBexActivity;
import com.lh.cn.NdlhAPI;
import com.privora.djhHelper;

/**
 * The launcher activity. It joins the helper and the SDK bridge and forwards its lifecycle to
 * NdlhAPI.
 */
public class djhActivity extends IxteBexActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs first so the base handler exists before the helper or NdlhAPI get this activity.
		super.onCreate(savedInstanceState);
		djhHelper.getInstance().setMainActivity(this);
		NdlhAPI.InitAPI(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		NdlhAPI.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		NdlhAPI.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		NdlhAPI.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		NdlhAPI.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		NdlhAPI.onNewIntent(intent);
	}
}
