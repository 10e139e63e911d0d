/*
 * Shows a change-password form and sends the entered current and new passwords as a change
 * request. onCreateView inflates the popup or full-screen layout and stores each widget in views,
 * and onViewCreated then attaches the click and text listeners and creates the OtpFragment
 * presenter, so it must run after onCreateView. onSettingsChanged and onLanguageChanged write
 * captions, hints, colours and masking into whichever widgets exist, then pass the same call on to
 * the presenter. Results arrive in onEventDone and onResult, which send follow-up requests through
 * dispatchFeedRequest and show or hide the overlay. setBusy sets the loading flag, which decides
 * whether onPause keeps the stored passwords.
 */
package app.login2;

import android.os.Bundle;
import android.support.v4.media.f_2;
import app.alert.AlertHelper;
import android.support.v4.media.session.h_2;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.data2.ColorTheme;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.push.PushMessage;
import app.event.ResultEvent;
import app.lang.Language;
import app.login.ViewEventListener;
import app.login.WorkspaceFragment;
import app.order.ui2.ClickDispatcher;
import app.quote3.ActionClickListener;
import app.order.OrderRecord;
import app.record.RequestMeta;
import app.request.RequestType;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.UiUpdateTask;
import app.res.ViewIds;
import app.res.ViewUpdateTask;
import app.settings2.TradeSessionState;
import app.text.RequestFactory;
import app.text.UiUtil;
import app.ui.click.ClickHandler;
import app.ui.click.RoutedClickListener;
import app.ui.click.ViewClickListener;
import app.ui4.RunnableDispatcher;
import app.ui4.TextWatcherDispatcher;
import app.ui5.ViewClickHandler;
import app.ui6.TextChangeWatcher;
import fix.message.FixMessage;
import fix.message.ItemType;

import java.util.Date;

@SuppressWarnings("unused")
public class ChangePasswordFragment extends WorkspaceFragment
	implements InfoMessageParent, ViewEventListener
{	
	// 常數定義(Constants)
	public static final int DEFAULT_VALUE = 0; 
		
	// 變數宣告(Variables)
	public final ChangePasswordViews views = new ChangePasswordViews();
	/**
	 * Created in onViewCreated only while still null, so a rebuilt view keeps the same
	 * OtpFragment. The theme and language calls are passed on to it, and onEventDone hands it the
	 * failed results of its submit case.
	 */
	public OtpFragment presenter	 = null;
	
	/**
	 * True while a request is in progress; onPause keeps the typed passwords only while this is
	 * set.
	 */
	public boolean loading = false;	
	/**
	 * Stored passwords read by submitChangePassword and updateRequiredHints. Only oldPassword and
	 * newPassword go into the change request, and onPause sets all three to null unless loading is
	 * true.
	 */
	public String oldPassword = null;
	public String newPassword = null;
	public String confirmPassword = null;
	/** The three field captions last shown (RequiredHintsTask sets them; shown again on pause). */
	public String currentLabelText = null;
	public String newLabelText = null;
	public String confirmLabelText = null;
	/**
	 * The text last given to onResult, from which the OTP request is built; onLayoutSelected sets
	 * it back to null.
	 */
	public String pendingNotice = null;
	
	// true: 密碼欄位在隱藏狀態，false: 密碼欄位在顯示狀態
	public boolean currPwdHidden = true;
	public boolean newPwdHidden = true;
	public boolean confirmPwdHidden = true;
	
	
	// 建構函式
	public ChangePasswordFragment()
	{
		
		mainType = ScreenType.ChangePassword;
	}

	/**
	 * Refreshes every caption, hint and the confirm label from the string table and empties the
	 * remark, skipping each widget the layout lacks. The RequiredHintsTask that
	 * updateRequiredHints posts carries its own strings and can later replace captions set here.
	 */
	@Override
	public final void onSettingsChanged(Language lang) 
	{
		TextView lbl_Title;
		TextView lbl_Remark;
		TextView lblCapID;
		TextView lblPwdOld;
		TextView lblPwdNew;
		TextView lblPwdConf;
		TextView editCapID;
		EditText editPwdOld;
		EditText editPwdNew;
		EditText editPwdConf;
				
		// 更新頭部標題
		this.updateTitle();
				
		lbl_Title = views.titleLabel;
		
		if(lbl_Title != null)
			lbl_Title.setText( UiUtil.getString(StringIds.TT_CHG_PW));
		
		lbl_Remark = views.remarkLabel;
		
		if(lbl_Remark != null)
			lbl_Remark.setText("");
		
		lblCapID = views.userIdLabel;
		
		if(lblCapID != null)
			lblCapID.setText(UiUtil.getString(StringIds.LBL_USER_ID));
		
		lblPwdOld = views.oldPasswordLabel;
		
		if(lblPwdOld != null)
			lblPwdOld.setText( UiUtil.getString(StringIds.LBL_PASSWORD ));
		
		lblPwdNew = views.newPasswordLabel;
		
		if(lblPwdNew != null)
			lblPwdNew.setText( UiUtil.getString(StringIds.LBL_NEW_PW ));
			
		lblPwdConf = views.confirmPasswordLabel;
		
		if(lblPwdConf != null)
			lblPwdConf.setText( UiUtil.getString(StringIds.LBL_CONFIRM_PW ));
			
		
		// loginIdLabel is a TextView; onResume hands it the account through setTextLater, and this
		// hint shows while its text is empty.
		editCapID = views.loginIdLabel;
		
		if(editCapID != null)
			editCapID.setHint( UiUtil.getString(StringIds.LBL_USER_ID ));
			
		editPwdOld= views.currentPasswordEdit;
		
		if(editPwdOld != null)
			editPwdOld.setHint( UiUtil.getString(StringIds.LBL_PASSWORD ));
			
		editPwdNew = views.newPasswordEdit;
		
		if(editPwdNew != null)
				editPwdNew.setHint( UiUtil.getString(StringIds.LBL_NEW_PW ));
		
		editPwdConf = views.confirmPasswordEdit;
		
		if(editPwdConf != null)
			editPwdConf.setHint( UiUtil.getString(StringIds.LBL_CONFIRM_PW ));
		
		if(views.confirmButton != null)
			views.confirmButton.setText( UiUtil.getString(StringIds.BTN_CONFIRM ));
				
		if(this.presenter != null)
			this.presenter.onSettingsChanged(lang);
		
	} // End onSettingsChanged()

	/**
	 * Applies the colour theme after the base class: root, title, separator and field backgrounds,
	 * icons and caption colours, then popup-only text colours and button shape. It ends by
	 * reapplying each field's masked state, posting a RunnableDispatcher, refreshing the captions
	 * with no field flagged, and passing the theme on to the presenter.
	 */
	@Override
	public final void onLanguageChanged(ColorTheme theme) 
	{			
		super.onLanguageChanged(theme);
		
		// 用戶介面文字與外觀顏色
		ImageView imgTitleTop  = views.titleTopImage;
		
		TextView lbl_Title = views.titleLabel;
		TextView lblPwdOld= views.oldPasswordLabel;
		TextView lblPwdNew = views.newPasswordLabel;
		TextView lblPwdConf = views.confirmPasswordLabel;
		TextView lblCapID = views.userIdLabel;
		ImageView imgView_imgSep = views.separatorImage;
		TextView editCapID = views.loginIdLabel;
		ImageView imgCapID = views.userIdImage;
		
		ImageView imgPwdOld = views.oldPasswordImage;
		
		View	viewTitle = views.titleView;
		
		View	viewSep = views.separatorView;
		
		ImageView imgPwdNew = views.newPasswordImage;
		ImageView imgPwdConf = views.confirmPasswordImage;
		
		EditText editPwdOld= views.currentPasswordEdit;
		EditText editPwdNew = views.newPasswordEdit;
		EditText editPwdConf = views.confirmPasswordEdit;
		
		Button btnConfirm = views.confirmButton;
						
		// 主視窗背景顏色
		if(this.viewHolder.rootView != null)
			this.viewHolder.rootView.setBackgroundColor( UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION) );
		
		if(imgTitleTop != null)
			imgTitleTop.setImageResource( UiUtil.getDrawableId(ColorIds.IMG_BG_TITLE_TOP) );
		
		if(lbl_Title != null)
			lbl_Title.setTextColor( UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL) );
		
		if(imgView_imgSep != null)
			imgView_imgSep.setImageResource( UiUtil.getDrawableId(ColorIds.IMG_BG_SEP_HEAD) );
		
		if(viewSep != null)
			viewSep.setBackgroundColor( UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF) );
		
		// 修改密碼標題列背景
		if(viewTitle != null)
		{
			// The popup title bar gets a flat colour and the full-screen one a drawable
			// background.
			if(usePopup)
				viewTitle.setBackgroundColor( UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOP) );
			else
				viewTitle.setBackgroundResource( UiUtil.getDrawableId(ColorIds.IMG_BG_TITLE) );
		}	
		
			
		// 修改密碼標題說明文字外觀顏色配色
		int titleColor = UiUtil.getColor(ColorIds.FGCOLOR_EDIT_TITLE);
		
		if(lblCapID != null)
			lblCapID.setTextColor(titleColor);
		
		if(lblPwdOld != null)
			lblPwdOld.setTextColor(titleColor);
		
		if(lblPwdNew != null)
			lblPwdNew.setTextColor(titleColor);
		
		if(lblPwdConf != null)
			lblPwdConf.setTextColor(titleColor);
		
		if(imgCapID != null)
			imgCapID.setImageResource( UiUtil.getDrawableId(ColorIds.IMG_IC_PERSON) );
		
		if(imgPwdOld != null)
			imgPwdOld.setImageResource( UiUtil.getDrawableId(ColorIds.IMG_IC_LOCK) );
		
		if(imgPwdNew != null)
			imgPwdNew.setImageResource( UiUtil.getDrawableId(ColorIds.IMG_IC_LOCK) );
		
		if(imgPwdConf != null)
			imgPwdConf.setImageResource( UiUtil.getDrawableId(ColorIds.IMG_IC_LOCK) );
		
		// 區塊圓角與框線屬性調整
    	int borderColor = UiUtil.getColor(ColorIds.BDCOLOR_EDIT_DEF);
    	// UiUtil.toPixels(2) and the border colour are passed to h_2.setBorder for all four field
    	// containers on every theme change, while h_2.setCornerRadius with UiUtil.toPixels(8) is
    	// called only once, in onViewCreated, for the popup.
    	int radius = UiUtil.toPixels(2);
    	
    	h_2.setBorder(views.userIdContainer, radius, borderColor);
    	h_2.setBorder(views.oldPasswordContainer, radius, borderColor);
    	h_2.setBorder(views.newPasswordContainer, radius, borderColor);
    	h_2.setBorder(views.confirmPasswordContainer, radius, borderColor);
    	

		// Only the popup layout gets explicit text and hint colours and the rounded,
		// state-coloured confirm button; the full-screen layout keeps the colours it already has.
		if(usePopup)
		{
			int clr1 = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF);
			int clr2 = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB);
						
			if(editCapID != null)
			{
				editCapID.setTextColor(clr1);
				editCapID.setHintTextColor(clr2);
			}
			
			if(editPwdOld != null)
			{
				editPwdOld.setTextColor(clr1);
				editPwdOld.setHintTextColor(clr2);
			}
			
			if(editPwdNew != null)
			{
				editPwdNew.setTextColor(clr1);
				editPwdNew.setHintTextColor(clr2);
			}
			
			if(editPwdConf != null)
			{
				editPwdConf.setTextColor(clr1);				
				editPwdConf.setHintTextColor(clr2);
			}			
						
			//確定
			float r = UiUtil.toPixels(100);
			
			if(btnConfirm != null)
			{
				btnConfirm.setTextColor( UiUtil.getColor(ColorIds.FGCOLOR_BTN_DEF) );
				h_2.setCornerRadius(btnConfirm, r);						
				h_2.setStateBackgroundColor(btnConfirm, UiUtil.getColor(ColorIds.BGCOLOR_BTN_LOGIN), 1);
				h_2.setStateBackgroundColor(btnConfirm, UiUtil.getColor(ColorIds.BGCOLOR_PANEL_H), 2);
			}
		}
				

		// Reapplied on every theme change so a rebuilt view shows each field masked or visible as
		// its flag says; setPasswordHidden ignores null fields.
		setPasswordHidden(editPwdOld, currPwdHidden);
		setPasswordHidden(editPwdNew, newPwdHidden);
		setPasswordHidden(editPwdConf, confirmPwdHidden);
		
		UiUtil.post( new RunnableDispatcher(19, this) );
		
		// false flags no field, so each caption returns to its normal text through the same
		// RequiredHintsTask path.
		this.updateRequiredHints(false);
		
		if(this.presenter != null)
			this.presenter.onLanguageChanged(theme);				
	}

	@Override
	public final void onBecomeVisible() 
	{
	}

	@Override
	public final void onQuoteUpdate(ScreenId outScrn, OrderRecord output) 
	{}
	

	/**
	 * Fills the login-id label with the account for this view mode: routeE for Derivatives, routeH
	 * for StockOpts, and defaultAccount for any other mode. subType and connectionState must be
	 * non-null, because equals and field reads are made on them directly.
	 */
	@Override
	public final void onResume() 
	{
		super.onResume();

		TradeSessionState session = connectionState;
		String account = session.defaultAccount;
		
		if(this.subType.equals(ViewMode.Derivatives))
			account = session.routeE;
		else if(this.subType.equals(ViewMode.StockOpts))
			account = session.routeH;
		
		setTextLater(views.loginIdLabel, account);
		UiUtil.post( new ViewUpdateTask(19, this) ); 
	}
	

	/**
	 * Attaches listeners once the widgets are in views. The root view, back, confirm and the three
	 * eye buttons each get their own click listener object, and each password edit gets a text
	 * watcher. viewHolder.rootView is dereferenced without a null check, so onCreateView must have
	 * set it.
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);

		this.viewHolder.rootView.setOnClickListener( new ClickDispatcher(15, this) );
		
		View btnBack = views.backButton;
		
		if(btnBack != null)
			btnBack.setOnClickListener( new ClickHandler(17, this) ); //上一層
		
		// 確認送出
		View btnConfirm = views.confirmButton;
		
		if(btnConfirm != null)
			btnConfirm.setOnClickListener( new ActionClickListener(14, this) );
		
		// 密碼明暗
		View btnPwdOld= views.oldPasswordToggle;
		
		if(btnPwdOld != null)
			btnPwdOld.setOnClickListener( new ViewClickListener(11, this) );
		
		// 密碼明暗
		View btnPwdNew = views.newPasswordToggle;
		
		if(btnPwdNew != null)
			btnPwdNew.setOnClickListener( new ViewClickHandler(16, this) );
		
		// 密碼明暗
		View btnPwdConf = views.confirmPasswordToggle;
		
		if(btnPwdConf != null)
			btnPwdConf.setOnClickListener( new RoutedClickListener(10, this) );

		
		
		TextView editPwdOld= views.currentPasswordEdit;
		
		// 舊密碼
		if(editPwdOld!= null)
		{
			editPwdOld.addTextChangedListener( new CurrentPasswordWatcher(this) );			
		}
		
		TextView editPwdNew = views.newPasswordEdit;
		
		// 新密碼
		if(editPwdNew != null)
		{
			editPwdNew.addTextChangedListener( new TextWatcherDispatcher(1, this) );			
		}
		
		TextView editPwdConf = views.confirmPasswordEdit;
		
		// 確認新密碼
		if(editPwdConf != null)
		{
			editPwdConf.addTextChangedListener( new TextChangeWatcher(2, this) );			
		}
		
		// Popup fields get a corner radius of UiUtil.toPixels(8), converted to float for the h_2
		// calls.
		if(usePopup)
		{
			int r0 = UiUtil.toPixels(8);
			float r1 = r0;

			// 介面圓角
			h_2.setCornerRadius(views.userIdContainer, r1);
			h_2.setCornerRadius(views.oldPasswordContainer, r1);
			h_2.setCornerRadius(views.newPasswordContainer, r1);
			h_2.setCornerRadius(views.confirmPasswordContainer, r1);
		}
		
		// confirming, pendingSession and navigator all point the new presenter back at this
		// fragment. Building it only when null keeps one presenter across view recreation.
		if(this.presenter == null)
		{
			this.presenter = new OtpFragment();
			this.presenter.confirming = Boolean.TRUE;
			this.presenter.pendingSession = this;
			this.presenter.navigator = this;
		}
		
	}//END onViewCreated
	
	
	/**
	 * Inflates the popup or full-screen layout and copies each child into views by id.
	 * findViewById returns null for an id the layout lacks, which is why every reader null-checks,
	 * while a view of the wrong type makes the cast throw ClassCastException.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) 
	{
		// onViewCreated and onLanguageChanged branch on the same usePopup flag, so their styling
		// matches the layout chosen here.
		int lid = usePopup ? LayoutIds.mx_chg_pwd_view_ctrl : LayoutIds.chg_pwd_view_ctrl;
		
		ViewGroup client = (ViewGroup) inflater.inflate(lid, container, false);
		
		// Stored first so that onViewCreated and onLanguageChanged can reach the root.
		this.viewHolder.rootView = client;
		
		// Back
		int vid = ViewIds.btn_Back ; 
		
		View btnBack = client.findViewById(vid);
		views.backButton = (CustImageButton) btnBack;
		
		// Title
		vid = ViewIds.lbl_Title ;
		
		View lbl_Title = client.findViewById(vid);
		views.titleLabel = (TextView) lbl_Title;
				
		// img_title_top
		vid = ViewIds.imgTitleTop ;
		
		View imgTitleTop = client.findViewById(vid);
		views.titleTopImage = (ImageView) imgTitleTop;
		
		// title
		vid = ViewIds.viewTitle ;
		
		View viewTitle = client.findViewById(vid);
		views.titleView = (RelativeLayout) viewTitle;
		
		//區隔線
		vid = ViewIds.viewSep ;
		
		views.separatorView = client.findViewById(vid);
			
		//下層視窗區隔線
		vid = ViewIds.imgView_imgSep ;
		
		View imgView_imgSep = client.findViewById(vid);
		views.separatorImage = (ImageView) imgView_imgSep;
				
		// 用戶代號
		vid = ViewIds.lbl_LoginID ;
		
		View lbl_LoginID = client.findViewById(vid);
		views.loginIdLabel = (TextView) lbl_LoginID;
		
		// 說明文字
		vid = ViewIds.lbl_Remark ;
		
		View lbl_Remark = client.findViewById(vid);
		views.remarkLabel = (TextView) lbl_Remark;
		
		// 舊密碼輸入欄
		vid = ViewIds.editPwdCurr ;
		
		View editPwdOld= client.findViewById(vid);
		views.currentPasswordEdit = (EditText) editPwdOld;
		
		// 新密碼輸入欄
		vid = ViewIds.editPwdNew ;
		
		View editPwdNew = client.findViewById(vid);
		views.newPasswordEdit = (EditText) editPwdNew;
		
		// 確認新密碼輸入欄
		vid = ViewIds.editPwdConfirm ;
		
		View editPwdConf = client.findViewById(vid);
		views.confirmPasswordEdit = (EditText) editPwdConf;		
		
		//確定送出密碼
		vid = ViewIds.btn_Confirm ; 
		
		View btnConfirm = client.findViewById(vid);
		views.confirmButton = (Button) btnConfirm;
				
		// img_pwd
		vid = ViewIds.imgPwdNew ;
		
		View imgPwdNew = client.findViewById(vid);
		views.newPasswordImage = (ImageView) imgPwdNew;
		
		// img_pwd
		vid = ViewIds.imgPwdConfirm ;		
		
		View imgPwdConf = client.findViewById(vid);
		views.confirmPasswordImage = (ImageView) imgPwdConf;
		
		// 輸入欄框
		vid = ViewIds.viewCapID ;		
		
		View	viewCapID = client.findViewById(vid);
		views.userIdContainer = (RelativeLayout) viewCapID;
		
		vid = ViewIds.viewPwdOld ;		
		
		View	viewPwdOld = client.findViewById(vid);
		views.oldPasswordContainer = (RelativeLayout) viewPwdOld;
		
		vid = ViewIds.viewPwdNew ;		
		
		View	viewPwdNew = client.findViewById(vid);
		views.newPasswordContainer = (RelativeLayout) viewPwdNew;
			
		vid = ViewIds.viewPwdConfirm ;	
		
		View	viewPwdConf = client.findViewById(vid);
		views.confirmPasswordContainer = (RelativeLayout) viewPwdConf;
		
		// 輸入欄上方說明文字
		vid = ViewIds.lblCapID ;	
		
		View	lblCapID = client.findViewById(vid);
		views.userIdLabel = (TextView) lblCapID;
		
		vid = ViewIds.lblPwdOld ;	
		
		View	lblPwdOld = client.findViewById(vid);
		views.oldPasswordLabel = (TextView) lblPwdOld;
		
		vid = ViewIds.lblPwdNew ;	
		
		View	lblPwdNew = client.findViewById(vid);
		views.newPasswordLabel = (TextView) lblPwdNew;
		
		vid = ViewIds.lblPwdConfirm ;	
		
		View	lblPwdConf = client.findViewById(vid);
		views.confirmPasswordLabel = (TextView) lblPwdConf;
		
		
		vid = ViewIds.imgIcon ;		
		
		ImageView	imgIcon = (ImageView) client.findViewById(vid);
		
		vid = ViewIds.imgCapID ;		
		
		View imgCapID = client.findViewById(vid);
		views.userIdImage = (ImageView) imgCapID;
		
		vid = ViewIds.imgPwdOld ;		 
		
		View	imgPwdOld = client.findViewById(vid);
		views.oldPasswordImage = (ImageView) imgPwdOld;
		
		// 密碼明碼
		vid = ViewIds.btnPwdOld ;	
		
		
		View	btnPwdOld = client.findViewById(vid);
		views.oldPasswordToggle = (ImageButton) btnPwdOld;
		
		// 密碼明碼
		vid = ViewIds.btnPwdNew ;	
		
		
		View	btnPwdNew = client.findViewById(vid);
		views.newPasswordToggle = (ImageButton) btnPwdNew;
		
		// 密碼明碼
		vid = ViewIds.btnPwdConfirm ;	
		
		View	btnPwdConf = client.findViewById(vid);
		views.confirmPasswordToggle = (ImageButton) btnPwdConf;
		// The three eye fields are aliases for the toggles found above, so either name reaches the
		// same widget.
		views.firstEyeButton = views.oldPasswordToggle;
		views.secondEyeButton = views.newPasswordToggle;
		views.thirdEyeButton = views.confirmPasswordToggle;
		
		return client;
	}
	

	@Override
	public final void onCreate() 
	{
		E = true;	
	}

	@Override
	public final void onDestroyView() 
	{
		super.onDestroyView();
	}

	@Override
	public final void onDestroy() 
	{
		E = true;
	}

	@Override
	public final void onPause() 
	{
		super.onPause();
		
		if(! this.loading)
		{
			this.oldPassword = null;
			this.newPassword = null;
			this.confirmPassword = null;
		}
	}

	@Override
	public final void onStart() 
	{
		super.onStart();
		
	}

	@Override
	public final void onStop() 
	{
		super.onStop();
	}

	/**
	 * Coming back to this layout drops the stored OTP text and ends the busy state, which posts
	 * the not-busy task and clears loading.
	 */
	@Override
	public final void onLayoutSelected(WorkspaceFragment fragment) 
	{
		this.pendingNotice = null;
		
		this.setBusy(false);
		
	}
	
	@Override
	public final void onTimeTick(Date now, boolean drawable) 
	{
	}
	
	@Override
	public final void onSessionClosed() 
	{
	}

	@Override
	public final void onLoginComplete() 
	{
	}
	
	@Override
	public final void onVisibilityChanged(boolean visible) 
	{
	}

	/**
	 * Casts the message to ResultEvent, so any other PushMessage type throws ClassCastException.
	 * Only the two cases below reach the closing setOverlayVisible(false); every other item type
	 * returns at once and leaves the overlay as it was.
	 */
	@Override
	public final void onEventDone(PushMessage message) 
	{
		ResultEvent event = (ResultEvent) message;	
                        
        boolean checkLogin = false;
        
        ItemType itemAction = event.itemType;
        
        // A ChangePsw request is treated as ChangeLoginPW whatever itemType the event carried.
        if(event.requestType == RequestType.ChangePsw)
        {        	
        	itemAction = ItemType.ChangeLoginPW; //修改登入密碼
        }
         
		// The switch is on the enum ordinal, so the case numbers depend on the declaration order
		// of ItemType and change if it is reordered.
		switch(itemAction.ordinal())
		{
		case 14:
			
			// The server's answer is shown either way.
			if(! f_2.isNullOrEmpty(event.message))
				AlertHelper.showMessage(UiUtil.getString(StringIds.TT_CHG_PW), event.message);
			// Only success posts the follow-up UiUpdateTask; in both outcomes the method ends by
			// hiding the overlay.
			if(event.success)
				UiUtil.post( new UiUpdateTask(13, this) );
			
			break;
			
		// On success the busy state ends, the overlay is shown, and submitChangePassword builds
		// and sends the change request from the stored passwords. On failure the event goes to the
		// presenter.
		case 21:
										
			if(event.success) //成功送出
			{
				this.setBusy(false);
				
				this.setOverlayVisible(true);
				
				checkLogin = this.submitChangePassword();
			}
			else
			{
				if(this.presenter != null)
					this.presenter.onEventDone(message);				
			}
			
			// When a request was dispatched the method returns here with the overlay still
			// visible. If none could be built, or after a failure, the overlay is hidden below.
			if(checkLogin)
				return;
			
			break;
	
			
		default:
			return;
		}//END switch(itemAction)
		
		this.setOverlayVisible(false);	
		
	} //END void
	
	@Override
	public final void onInfoMessage(ScreenType target, ViewMode mode, String notice) 
	{
	}
	
	/**
	 * A null otpText only ends the busy state, and any other value tries exactly one request. Text
	 * that passes the check shows the overlay before its OTP request. In either branch the overlay
	 * is hidden again when no request was dispatched, for example because pendingKey is empty or
	 * RequestFactory returned null.
	 */
	@Override
	public final void onResult(String otpText) 
	{		
		if(otpText != null)
		{		
			boolean pending = false;
			
			// Text that f_2.isNullOrEmpty does not reject is stored as pendingNotice and sent in an OTP
			// request keyed by pendingKey. Otherwise a key request is sent for pendingKey.
			if(! f_2.isNullOrEmpty(otpText))
			{
				this.pendingNotice = otpText;
				this.setOverlayVisible(true);
				
				if(! f_2.isNullOrEmpty(pendingNotice))
				{
					FixMessage request  = RequestFactory.createOtpRequest(pendingNotice, 2);
					
					if(request != null)
					{
						RequestMeta meta = new RequestMeta();
						pending = true;
						meta.key = this.pendingKey;
						this.dispatchFeedRequest(request, meta);
					}
				}
				
			}
			else
			{
				if(! f_2.isNullOrEmpty(this.pendingKey))
				{
					FixMessage request  = RequestFactory.createKeyRequest(pendingKey, 1, 1);
					
					if(request != null)
					{
						RequestMeta meta = new RequestMeta();
						pending = true;
						meta.key = this.pendingKey;
						this.dispatchFeedRequest(request, meta);
					}
				}
			}
			
			if(! pending)
				this.setOverlayVisible(false);
		}	
		else
			this.setBusy(false);
		
	} //END onResult
	
	
	/**
	 * true sets loading before posting its task; false posts its task and only then clears
	 * loading. Either call then ORs loading into langSettings.busy.
	 */
	public final void setBusy(boolean flag)
	{		
		if(flag)
		{
			this.loading = true;
			
			UiUtil.post( new androidx.emoji2.text.w_2(18, this) );
		}
		else
		{
			UiUtil.post( new androidx.emoji2.text.x_2(17, this) );
			
			this.loading = false;
		}
		
		this.langSettings.busy |= loading;
	}
	
	// true: 隱藏密碼，false: 顯示密碼
	public static void setPasswordHidden(EditText widget, boolean flag)
	{
		// Builds a text input type with suggestions turned off and the password or
		// visible-password variation. Flag false gives TYPE_TEXT_VARIATION_VISIBLE_PASSWORD 0x90 |
		// TYPE_TEXT_FLAG_NO_SUGGESTIONS 0x80000 | TYPE_CLASS_TEXT 0x1 = 0x80091, and flag true
		// gives 0x80081. The type is computed even when widget is null and is then simply not
		// applied.
		int InputType_display = (flag ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT;
		
		if(widget != null)
			widget.setInputType(InputType_display);
	}
	
	/**
	 * flashRequired marks each field whose stored string f_2.isNullOrEmpty matches, not the live EditText
	 * text. Values are computed now and applied later by the posted RequiredHintsTask.
	 */
	public final void updateRequiredHints(boolean flashRequired)
	{
		int blackBlue = DrawableIds.bg_edit_round;
		int boxRed = DrawableIds.bg_edit_round_red;
		int clr2 = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB);
		
		// With flashRequired false all three flags are false, so the captions are LBL_OLD_PW,
		// LBL_NEW_PW and LBL_CONFIRM_PW. With true, a field whose stored value f_2.isNullOrEmpty
		// matches gets LBL_REQUIRED instead.
		boolean oldPwdRequired = flashRequired && f_2.isNullOrEmpty(oldPassword);
		boolean newPwdRequired = flashRequired && f_2.isNullOrEmpty(newPassword);
		boolean confirmPwdRequired = flashRequired && f_2.isNullOrEmpty(confirmPassword);
		
		String oldPwdMessage = UiUtil.getString(oldPwdRequired ? StringIds.LBL_REQUIRED : StringIds.LBL_OLD_PW);
		String newPwdMessage = UiUtil.getString(newPwdRequired ? StringIds.LBL_REQUIRED : StringIds.LBL_NEW_PW);
		String confirmPwdMessage = UiUtil.getString(confirmPwdRequired ? StringIds.LBL_REQUIRED : StringIds.LBL_CONFIRM_PW);
		
		boolean notPopup = ! usePopup;
				
		// Flags, colours, strings and the two drawable ids are resolved now and passed by value,
		// so a change to the stored passwords after this call does not alter what the task
		// applies.
		UiUtil.post( new RequiredHintsTask(this, oldPwdRequired, clr2, oldPwdMessage, notPopup, boxRed, blackBlue, 
				newPwdRequired, newPwdMessage, confirmPwdRequired, confirmPwdMessage) );
	}
	
	/** The submit button was confirmed: the entered passwords are sent as a change request. */
	public final void onConfirm() {
		// The boolean result is dropped; a null request from RequestFactory just sends nothing.
		submitChangePassword();
	}

	/**
	 * Builds the request from oldPassword and newPassword; confirmPassword plays no part. Returns
	 * true only when RequestFactory produced a request and it was passed to dispatchFeedRequest,
	 * and false when the factory returned null.
	 */
	public final boolean submitChangePassword()
	{
		boolean dispatched = false;
		
		FixMessage request  = RequestFactory.createChangePasswordRequest(oldPassword, newPassword);
		
		if(request != null)
		{
			RequestMeta meta = new RequestMeta();
				
			// This always uses the default account, unlike onResume, which picks the account by
			// view mode.
			meta.account = connectionState.defaultAccount;	
			// The new password travels in the metadata as well as in the request.
			meta.newPassword = newPassword;
			
			dispatchFeedRequest(request, meta);
			dispatched = true;
		}
		
		return dispatched;
	}


} //END class ChangePasswordFragment
