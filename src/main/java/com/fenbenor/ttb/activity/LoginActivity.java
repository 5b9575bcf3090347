/*
 * Drives a login screen that uses a phone number and an SMS code. onCreate binds the views, builds
 * the agreement text and adds watchers that keep the clear button and the login button's enabled
 * state in step with the two fields. A get-code tap checks the number, requests a code and, on
 * success, starts a 60-second countdown run by mHandler messages while the get-code button stays
 * disabled. A login tap checks both fields and the network, sends the login request and finishes
 * the activity on success, and the progress dialog shown before each request is dismissed in both
 * callbacks.
 */
package com.fenbenor.ttb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenbenor.ttb.app.BaseActivity;
import com.fenbenor.ttb.app.LinkManager;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.net.MainThreadResponseListener;
import com.fenbenor.ttb.net.RequestLogin;
import com.fenbenor.ttb.net.RequestSmsCode;
import com.fenbenor.ttb.utils.CommonUtils;
import com.fenbenor.ttb.utils.NetUtils;
import com.fenbenor.ttb.utils.ToastUtil;

public class LoginActivity extends BaseActivity {

	/**
	 * Countdown length in seconds; each tick is one MSG_CODE_TIME message posted 1000 ms after the
	 * previous one.
	 */
	private static final int CODE_TIME = 60;
	private static final int MSG_CODE_TIME = 0;
	
    @Bind(R.id.phone_num_text) EditText mPhoneNumText;
    @Bind(R.id.btn_clear) ImageView mBtnClear;
    @Bind(R.id.code_text) EditText mCodeText;
    @Bind(R.id.btn_get_code) TextView mBtnGetCode;
    @Bind(R.id.login_btn) TextView mBtnLogin;
    @Bind(R.id.tip_check_btn) View mTipCheckBtn;
    @Bind(R.id.tip_text) TextView mTipText;
    
	/**
	 * State of the agreement checkbox; it starts checked, so on a fresh screen filling both fields
	 * is enough to enable login.
	 */
	private boolean isTipChecked = true;
	/**
	 * Seconds left in the countdown; startTimeCount resets it and only mHandler decrements it.
	 */
	private int mTimeCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);
		
		initTipText();
		
		mPhoneNumText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear button only while the phone field has text; INVISIBLE keeps its
				// layout space, so the field does not shift.
				if (s == null || s.length() == 0) {
					mBtnClear.setVisibility(View.INVISIBLE);
				} else {
					mBtnClear.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Sets the starting state before the watchers are added, because they only react to later
		// edits.
		updateLoginButtonState();
		mPhoneNumText.addTextChangedListener(mTextWatcher);
		mCodeText.addTextChangedListener(mTextWatcher);
	}
	
	/**
	 * Both fields share this watcher, so an edit to either one re-evaluates the login button. It
	 * is a field initializer, so it is already set when onCreate registers it.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			updateLoginButtonState();
		}
	};
	
	private void updateLoginButtonState() {
		// Emptiness is judged by raw length, so spaces alone enable the button; login() then trims
		// and rejects a blank phone number or code.
		mBtnLogin.setEnabled(isTipChecked && !isTextEmpty(mPhoneNumText) && !isTextEmpty(mCodeText));
	}
	
	private boolean isTextEmpty(TextView view) {
		return view.getText().length() == 0;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending countdown tick, so the handler stops updating views once the activity
		// is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CODE_TIME:
				// For example, startTimeCount shows 60 and queues a tick, and the ticks then show
				// 59, 58 and so on. The tick that reaches 0 calls stopTimeCount, which replaces
				// the text and clears the queue, so the button unlocks about 60 seconds after the
				// code arrives.
				mTimeCount--;
				updateTime(mTimeCount);
				
				if (mTimeCount <= 0) {
					stopTimeCount();
				} else {
					mHandler.sendEmptyMessageDelayed(MSG_CODE_TIME, 1000);
				}
				break;
			default:
				break;
			}
		}
	};
	
	@OnClick({R.id.btn_clear, R.id.btn_get_code, R.id.login_btn, R.id.tip_check_btn})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear:
			mPhoneNumText.setText("");
			break;
		case R.id.btn_get_code:
			getCode();
			break;
		case R.id.login_btn:
			login();
			break;
		case R.id.tip_check_btn:
			// Toggling swaps the check drawable and re-evaluates the login button, so unchecking
			// disables login even when both fields are filled.
			isTipChecked = !isTipChecked;
			mTipCheckBtn.setBackgroundResource(
					isTipChecked ? R.drawable.common_check : R.drawable.common_uncheck);
			
			updateLoginButtonState();
			break;
		}
	}
	
	private void initTipText() {
		// The tip is a prefix, then two linked titles with a separator between them; each
		// ClickableSpan covers exactly its title, from start to the builder's length after that
		// title is appended.
		SpannableStringBuilder span = new SpannableStringBuilder();
		span.append("同意");
		int start = span.length();
		span.append("《App服务协议》");
		span.setSpan(new ClickableSpan(){

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(R.color.base_color_A));
			}

			@Override
			public void onClick(View widget) {
				// Opens WebViewActivity with a title and the agreement URL from LinkManager; the
				// privacy span below does the same with the privacy link.
				Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
				intent.putExtra("title", "App服务协议");
				intent.putExtra("url", LinkManager.getInstance().getAgreementLink());
				startActivity(intent);
			}
		}, start, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		span.append("、");
		start = span.length();
		span.append("《隐私协议》");
		span.setSpan(new ClickableSpan(){

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(R.color.base_color_A));
			}

			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
				intent.putExtra("title", "隐私协议");
				intent.putExtra("url", LinkManager.getInstance().getPrivacyLink());
				startActivity(intent);
			}
		}, start, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		// Without LinkMovementMethod, taps on the TextView never reach the ClickableSpans.
		mTipText.setMovementMethod(LinkMovementMethod.getInstance());
		mTipText.setText(span);
	}
	
    private void login() {
    	// When checkPhoneNum returns null it has already shown the reason in a toast, so the
    	// caller only stops.
    	String phoneNum = checkPhoneNum();
    	if (phoneNum == null) return;
    	
    	String code = mCodeText.getText().toString();
    	if (code == null || TextUtils.isEmpty(code.trim())) {
    		ToastUtil.showToast("请输入验证码");
    		return;
    	}
    	
    	boolean connected = NetUtils.isNetConnected();
		if (!connected) {
			ToastUtil.showToast("请先连接网络");
			return;
		}
		
    	// The dialog opened here is closed in both callbacks, which MainThreadResponseListener
    	// runs on the main thread.
    	showProgressDialog();
    	
    	RequestLogin requestLogin = new RequestLogin(phoneNum.trim(), code.trim());
    	requestLogin.executeWithListener(new MainThreadResponseListener() {

			@Override
			public void onResponse(Object... response) {
				dismissProgressDialog();
				ToastUtil.showToast("登录成功");
				finish();
			}

			@Override
			public void onResponseError(int errorno, String strMsg, Object userData) {
				dismissProgressDialog();
				// A positive error number that comes with a message shows that message as it is;
				// zero or negative numbers, or an empty message, fall back to a generic failure
				// toast.
				if (errorno > 0 && !TextUtils.isEmpty(strMsg)) {
					ToastUtil.showToast(strMsg);
				} else {
					ToastUtil.showToast("登录失败，请重试!");
				}
			}
		});
	}
    
    private String checkPhoneNum() {
    	String phoneNum = mPhoneNumText.getText().toString();
    	// Blank or whitespace-only input counts as missing. Anything else goes to
    	// CommonUtils.isPhoneNumber untrimmed, and callers receive the untrimmed string.
    	if (phoneNum == null || TextUtils.isEmpty(phoneNum.trim())) {
    		ToastUtil.showToast("请输入电话号码");
    		return null;
    	}
    	if (!CommonUtils.isPhoneNumber(phoneNum)) {
    		ToastUtil.showToast("请输入正确的电话号码");
    		return null;
    	}
    	
    	return phoneNum;
    }
    
    private void getCode() {
    	String phoneNum = checkPhoneNum();
    	if (phoneNum == null) return;
    	
    	showProgressDialog();
    	
    	RequestSmsCode requestSmsCode = new RequestSmsCode(phoneNum);
    	requestSmsCode.executeWithListener(new MainThreadResponseListener() {

			@Override
			public void onResponse(Object... response) {
				dismissProgressDialog();
				// The countdown starts only after the request succeeds; on error the button stays
				// enabled, so the user can retry at once.
				startTimeCount();
			}

			@Override
			public void onResponseError(int errorno, String strMsg, Object userData) {
				dismissProgressDialog();
				ToastUtil.showToast("获取验证码失败，请稍后重试!");
			}
		});
    }
      
    private void startTimeCount() {
    	mBtnGetCode.setEnabled(false);
    	// Clearing pending ticks before queuing the first one stops a restart from running two
    	// tick chains at double speed.
    	mHandler.removeCallbacksAndMessages(null);
    	mTimeCount = CODE_TIME;
    	mHandler.sendEmptyMessageDelayed(MSG_CODE_TIME, 1000);
    	// Shows the full 60 right away, because the first tick arrives only a second later.
    	updateTime(mTimeCount);
    }
    
    private void stopTimeCount() {
    	mBtnGetCode.setEnabled(true);
    	mBtnGetCode.setText("获取验证码");
    	// Also removes any tick still queued, so nothing changes the button text after it has been
    	// restored.
    	mHandler.removeCallbacksAndMessages(null);
    }
    
    private void updateTime(int num) {
    	SpannableStringBuilder span = new SpannableStringBuilder();
    	span.append("剩余");
    	// Only the prefix and the suffix get a color span. The number gets none, so it takes the
    	// button's own text color; the span's exclusive end keeps the number, appended right after
    	// the prefix, outside the prefix's span.
    	span.setSpan(new CharacterStyle() {
			
			@Override
			public void updateDrawState(TextPaint tp) {
				tp.setColor(getResources().getColor(R.color.text_color_G));
			}
		}, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    	span.append(String.valueOf(num));
    	int start = span.length();
    	span.append("秒");
    	span.setSpan(new CharacterStyle() {
			
			@Override
			public void updateDrawState(TextPaint tp) {
				tp.setColor(getResources().getColor(R.color.text_color_G));
			}
		}, start, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    	
    	mBtnGetCode.setText(span);
    }
}
