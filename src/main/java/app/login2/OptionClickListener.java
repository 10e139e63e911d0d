/*
 * Click handler for a LoginFragment. Action 0 clears the stored credentials and, when a listener
 * is set, tells it to close the owner. Any other value shows the biometric string through
 * owner.showMessage.
 */
package app.login2;

import android.view.View;

import app.res.StringIds;
import app.text.UiUtil;

public final class OptionClickListener implements View.OnClickListener
{
	public final int action;
	public final LoginFragment owner;


	@Override
	public final void onClick(View v)
	{
		
		switch(action)
		{
		
		case 0:
			
			owner.clearCredentials();
			
			if(owner.listener != null)
				owner.listener.onClose(owner);
			
			break;
			
		default: //BIOMETRIC
			
			String bioMsg = UiUtil.getString(StringIds.LBL_BIOMETRIC);
			owner.showMessage(bioMsg);
			
			break;
		} //END switch(action)
		
	} //END onClick
	

	/**
	 * 建構函式(Constructor)
	 */
	public OptionClickListener(LoginFragment owner, int value)
	{
		this.action = value;		
		this.owner = owner;
	}
	
	
}
