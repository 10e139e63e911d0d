/*
 * Click handler for a LoginFragment. Action 0 passes the click to the fragment's own onClick. Any
 * other value flips passwordHidden, sets the new-password input's type to match, and posts a
 * VisibilityUpdater with the resulting shown state.
 */
package app.login2;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import app.order.ui2.VisibilityUpdater;
import app.text.UiUtil;

public final class PasswordToggleListener implements View.OnClickListener
{
	/**
     * 變數宣告(Variables)
     */
	public final int action;
	public final LoginFragment updateTarget;
	
	/**
     * 方法: 建構函式 (Constructor)
     */
	public PasswordToggleListener(LoginFragment target, int flag)
	{
		this.action = flag;
		this.updateTarget = target;
	}
	
	/**
     * 實作Listener 之OnClick() method
     * @param v
     */
	@Override
	public final void onClick(View v)
	{
		final LoginFragment target = this.updateTarget;
		
		switch(this.action)
		{
        
		case 0:
			
			target.onClick(v);
			
			break;
			
		default: //切換密碼顯示效果
            
            boolean nextFlag = ! target.passwordHidden;
            target.passwordHidden = nextFlag;
            
            // Both branches keep TYPE_TEXT_VARIATION_PASSWORD 0x80; the shown branch ORs in
            // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD 0x90, and 0x80 | 0x90 = 0x90, so the variation
            // becomes visible-password.
            int InputType_display = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            
            if(nextFlag)
                InputType_display = InputType_display | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
            else
                InputType_display = InputType_display | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
            
            TextView editText = target.views.newPasswordInput;
            
            if(editText != null)
                editText.setInputType(InputType_display);
            
            // 密碼明暗
            nextFlag = ! target.passwordHidden;
            
            UiUtil.post( new VisibilityUpdater(target, nextFlag, 4) );
            
            break;
		}
		
	}
	
}// end class
