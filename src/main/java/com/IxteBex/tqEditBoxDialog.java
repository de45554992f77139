/*
 * Builds a dialog holding one EditText from the constructor's values, turning the engine's codes
 * into Android input settings by indexing the three tables below. Any editor action closes the
 * dialog, and onStop passes the field's text to native code; onStop also runs when back closes the
 * dialog, and onCreate must have run before it. A mode or return code outside its table throws
 * ArrayIndexOutOfBoundsException in onCreate.
 */
package com.IxteBex;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The game's edit box. The codes are the game engine's: input mode 0 any, 1 e-mail, 2 numeric,
 * 3 phone, 4 URL, 5 decimal, 6 single line; input flag 0 password, 1 sensitive, 2 capitalise
 * words, 3 capitalise sentences, 4 capitalise all; return type 0 default, 1 done, 2 send,
 * 3 search, 4 go. When the dialog closes, its text goes back to the game through OnEditBoxResult.
 */
public class tqEditBoxDialog extends Dialog {

	/**
	 * Indexed by input mode. Entries 0 and 6 are the same, so "any" and "single line" differ only
	 * through the multiline argument.
	 */
	private static final int[] INPUT_MODES = {
		InputType.TYPE_CLASS_TEXT,
		InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
		InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED,
		InputType.TYPE_CLASS_PHONE,
		InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
		InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL,
		InputType.TYPE_CLASS_TEXT };

	/**
	 * Indexed by input flag and read only for text classes, so a numeric or phone mode never looks
	 * up the flag.
	 */
	private static final int[] INPUT_FLAGS = {
		InputType.TYPE_TEXT_VARIATION_PASSWORD,
		InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
		InputType.TYPE_TEXT_FLAG_CAP_WORDS,
		InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
		InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS };

	private static final int[] RETURN_TYPES = {
		EditorInfo.IME_ACTION_UNSPECIFIED,
		EditorInfo.IME_ACTION_DONE,
		EditorInfo.IME_ACTION_SEND,
		EditorInfo.IME_ACTION_SEARCH,
		EditorInfo.IME_ACTION_GO };

	private String mTitle;
	private String mContent;
	private int mMaxLength;
	private boolean mIsMultiline;
	private String mHint;
	private int mInputMode;
	private int mInputFlag;
	private int mReturnType;

	private EditText mEditText;

	public native static void OnEditBoxResult(String text);

	public tqEditBoxDialog(Context context, String title, String content, int maxLength,
			boolean bIsMultiline, String hint, int inputMode, int inputFlag, int returnType) {
		super(context);
		mTitle = title;
		mContent = content;
		mMaxLength = maxLength;
		mIsMultiline = bIsMultiline;
		mHint = hint;
		mInputMode = inputMode;
		mInputFlag = inputFlag;
		mReturnType = returnType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitle);

		mEditText = new EditText(getContext());
		mEditText.setText(mContent);
		mEditText.setHint(mHint);
		// A max length of 0 or less sets no limit.
		if (mMaxLength > 0) {
			// The filter also trims text set later from code: with a limit of 5, setting abcdefgh
			// keeps abcde.
			mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMaxLength) });
		}
		int inputType = INPUT_MODES[mInputMode];
		// Mode 5 has the number class, so neither flag nor multiline is added and the type stays
		// signed decimal. Mode 0 with flag 2 gives text with capitalised words.
		if ((inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
			inputType |= INPUT_FLAGS[mInputFlag];
			if (mIsMultiline) {
				inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
			}
		}
		mEditText.setInputType(inputType);
		mEditText.setImeOptions(RETURN_TYPES[mReturnType]);
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Every action id closes the dialog; the result is sent from onStop, not here.
				dismiss();
				return true;
			}
		});
		setContentView(mEditText);
	}

	/**
	 * Runs when the dialog closes, by the return key or by back.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		OnEditBoxResult(mEditText.getText().toString());
	}
}
