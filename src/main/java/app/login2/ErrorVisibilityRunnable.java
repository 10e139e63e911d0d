/*
 * Shows or hides four buttons of a LoginFragment2 from four message strings captured at
 * construction. Each button becomes VISIBLE when f_2.isNullOrEmpty returns false for its string,
 * otherwise GONE, and a null button is skipped. The pairing goes by position, not by name:
 * loginIdMsg drives errorButton, passwordMsg helpButton, loginPinMsg userIdButton and encMsg
 * disclaimerButton.
 */
package app.login2;

import android.support.v4.media.f_2;
import android.view.View;

/**
 * Class for Error Message Visibility Control
 */
public final class ErrorVisibilityRunnable 
	implements Runnable
{
	// 變數宣告(Variables)
	public final LoginFragment2 owner;
	public final String loginIdMsg;
	public final String passwordMsg;
	public final String loginPinMsg;
	public final String encMsg;
	

	// 方法: 建構函式(Constructor)
	public ErrorVisibilityRunnable(LoginFragment2 activity, String loginId, String pwd, String loginPin, String enc)
	{
		this.owner = activity;		
		this.loginIdMsg = loginId;
		this.passwordMsg = pwd;
		this.loginPinMsg = loginPin;
		this.encMsg = enc;
	}

	
	
	@Override
	public final void run()
	{
		// owner.views is read when run executes, not at construction, so the widgets present at
		// that moment are the ones updated.
		LoginViews overlay = owner.views;
		
		int flag;
		
		View message = overlay.errorButton;
		
		if(message != null) 
		{
			flag = (! f_2.isNullOrEmpty(loginIdMsg) ) ? View.VISIBLE : View.GONE;
			message.setVisibility(flag);
		}
		
		message = overlay.helpButton;
		
		if(message != null)
		{
			flag = (! f_2.isNullOrEmpty(passwordMsg) ) ? View.VISIBLE : View.GONE;
			message.setVisibility(flag);
		}
		
		message = overlay.userIdButton;
				
		if(message != null)
		{
			flag = (! f_2.isNullOrEmpty(loginPinMsg) ) ? View.VISIBLE : View.GONE;
			message.setVisibility(flag);
		}
				
		message = overlay.disclaimerButton;
		
		if(message != null)
		{
			flag = ! f_2.isNullOrEmpty(encMsg)  ? View.VISIBLE : View.GONE;
			message.setVisibility(flag);
		}
		
	}
	
}
