/*
 * Serves as the TextWatcher for several input screens, with m_type choosing the behaviour.
 * afterTextChanged handles types 0, 1 and 4 and the default: it marks an inner edit text as
 * edited, trims and copies numpad input, or shows a clear button only while there is text.
 * onTextChanged acts only for types 2 and 3, refreshing password form hints on every change, and
 * beforeTextChanged does nothing.
 */
package app.ui6;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.login2.ChangePasswordFragment;
import app.login2.ForgotPasswordFragment;
import app.albetia.LoginBaseFragment;
import app.albetia.LoginRootFragment;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public final class TextChangeWatcher implements TextWatcher
{
	public final int m_type;
	/**
	 * Cast per type: 0 InnerEditText, 1 TCUCNumPadView, 2 ChangePasswordFragment, 3
	 * ForgotPasswordFragment, 4 LoginRootFragment, any other LoginBaseFragment.
	 */
	public final Object m_this;
	
	public TextChangeWatcher(int type, Object me)
	{
		super();
		m_type = type;
		m_this = me;
	}

	@Override
    public final void afterTextChanged(final Editable editable) 
    {
        final int m_type = this.m_type;
        switch (m_type) {
        case 0: {
        	final CustEditText.InnerEditText _this = (CustEditText.InnerEditText) m_this;
    			_this.edited = true;
            break;
            }

        case 1: {
            final int symbolLength = editable.length();
            final TCUCNumPadView _this2 = ((TCUCNumPadView) m_this);
            final int maxChar = _this2.maxChar;
            // Text longer than maxChar is cut back in the field, e.g. maxChar 6 with 8 characters
            // keeps the first 6.
            if (symbolLength > maxChar) {
                _this2.views.inputField.setText(editable.subSequence(0, maxChar));
            }
            // input is cleared and refilled from the field's current text, read after any trim, so
            // it follows the field instead of growing with each change.
            _this2.input.setLength(0);
            final CharSequence editTextValue = _this2.views.inputField.getText();
            _this2.appendText(editTextValue.toString());
            break;
            }

        // Types 2 and 3 do their work in onTextChanged instead.
        case 2:
        case 3:
            break;

        case 4: {
        		final LoginRootFragment loginFragment = (LoginRootFragment) m_this;
        		final int visibility = editable.length() > 0 ? View.VISIBLE : View.GONE;
            	if (loginFragment.clearPasswordButton != null) {
            		loginFragment.clearPasswordButton.setVisibility(visibility);
            	}
            break;
            }

        default: {
            final LoginBaseFragment listener = (LoginBaseFragment) m_this;
            // The clear button is visible while there is any text and GONE when the field is
            // empty; a missing button is skipped.
            final int recheckButtonRequired = (editable.length() > 0) ? View.VISIBLE : View.GONE;
            final View clearButton = listener.views.clearButton;
            if (clearButton != null) {
            	clearButton.setVisibility(recheckButtonRequired);
            }
        	}
        }
    }
    
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) 
    {
        final int m_type = this.m_type;
        switch (m_type) {
            case 2: {
                final ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) m_this;
                changePasswordFragment.updateRequiredHints(false);
                break;
            }
            case 3: {
                final ForgotPasswordFragment forgotPasswordFragment = (ForgotPasswordFragment) m_this;
                forgotPasswordFragment.updateFieldHints(false);
                break;
            }
            default: {
                break;
            }
        }
    }
    
	@Override
	public final void beforeTextChanged(CharSequence arg1, int arg2, int arg3, int arg4)
    {
    }
    
}
