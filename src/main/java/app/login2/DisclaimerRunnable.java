/*
 * Posted action for a LoginFragment: action 0 shows the disclaimer string through
 * owner.registerDialog, and any other value calls owner.refreshView. Both fields are fixed at
 * construction.
 */
package app.login2;

import app.res.StringIds;
import app.text.UiUtil;

public final class DisclaimerRunnable implements Runnable
{
	public final int action;
	public final LoginFragment owner;
	

	@Override
	public final void run()
	{
		
		switch(action)
		{
		
		case 0: //免責條文
			
			String message = UiUtil.getString(StringIds.LBL_DISCLAIMER);
			this.owner.registerDialog.show(message);
			
			break;
		default:
			
			this.owner.refreshView();
			break;
		}
		
	}//END run()
	
	/**
	 * 建構函式(Constructor)
	 */
	public DisclaimerRunnable(LoginFragment owner, int value)
	{
		this.action = value;		
		this.owner = owner;
	}

}
