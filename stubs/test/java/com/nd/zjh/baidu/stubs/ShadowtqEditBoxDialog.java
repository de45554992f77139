/* Test-side stand-in for the game's native side of tqEditBoxDialog: records each callback. */
package com.nd.zjh.baidu.stubs;

import com.IxteBex.tqEditBoxDialog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

@Implements(tqEditBoxDialog.class)
public class ShadowtqEditBoxDialog extends ShadowDialog {

	@Implementation
	protected static void OnEditBoxResult(String text) {
		Natives.record("OnEditBoxResult", text);
	}
}
