/*
 * Holds the views of one broker list row, which has a left and a right broker card, and keeps them
 * in step with the two BrokerInfo objects bound to it. bind moves the holder's listeners from the
 * old brokers to the new ones and can redraw every watched field; onFieldChanged later redraws one
 * field on the matching side. Names are posted to the UI thread, and logos get a cache path plus a
 * URL list. A row click records the chosen broker in the adapter and tells the fragment's
 * listener.
 */
package ui.brokerlist;

import android.app.Activity;
import android.support.v4.media.f_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.broker.BrokerInfo;
import app.callbacks.MultiClickListener;
import app.callbacks.RoutedClickListener;
import app.data2.QuoteField;
import app.lang.Language;
import app.login.BaseFragment;
import app.login.RowHolder;
import app.order.ui2.ViewUpdateRunnable;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.config.ServerConfig;
import app.settings2.AppConfig;
import app.text.UiUtil;
import app.ui6.DataListener;
import app.ui6.DataSource;

import com.taltelin.mobilecore.customctrl.CustImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Row holder, dealing with view update, etc.
 */
public final class BrokerRowHolder implements DataListener
{
	public final RowHolder views = new RowHolder(0);
	/**
	 * Fields watched on each bound broker and redrawn by bind: CompanyName and IconName, filled in
	 * by the constructor.
	 */
	public final ArrayList rowFields = new ArrayList();
	
	public BrokerListAdapter adapter = null;
	public boolean selectedFlag = true;
	/**
	 * 1 shows a single column; any other value shows both cards.
	 */
	public int mode = 2;
	
	/* preference */
	public final AppConfig settings = AppConfig.getInstance();
	public final ServerConfig serverConfig = ServerConfig.getInstance();
	
	/* activity context */
	public Activity activity = null;
	public final ViewGroup parent;
	
	/* broker info with listener added */
	public Language logoMode = Language.None;
	public BrokerInfo leftBroker = null;
	public BrokerInfo rightBroker = null;
	public BrokerInfo currentBroker = null;
	
	public final void bind(BrokerInfo left, BrokerInfo right, boolean added)
	{
		// Each side is detached before it is reattached, so the holder stops listening to a broker
		// it no longer shows.
		if (leftBroker != null)
		{
			leftBroker.removeAllListeners(this);
			leftBroker = null;
		}
		
		if (left != null)
		{
			leftBroker = left;
			left.addListeners(this, rowFields);
		}
		if (rightBroker != null)
		{
			rightBroker.removeAllListeners(this);
			rightBroker = null;
		}
		
		if (right != null)
		{
			rightBroker = right;
			right.addListeners(this, rowFields);
		}
		
		if (added)
		{
			// A side with no broker is drawn from a new BrokerInfo built with an empty id, so its
			// views are still redrawn on a reused row.
			BrokerInfo model = leftBroker != null ? leftBroker : new BrokerInfo("");
			for (Iterator<QuoteField> iter = rowFields.iterator(); iter.hasNext();)
			{
				updateLeftField(iter.next(), model);
			}
			model = rightBroker != null ? rightBroker : new BrokerInfo("");
			for (Iterator<QuoteField> iter = rowFields.iterator(); iter.hasNext();)
			{
				updateRightField(iter.next(), model);
			}
			// In mode 1 the right card is gone; otherwise it keeps its space but stays invisible
			// when there is no right broker.
			int visi = rightBroker == null ? View.INVISIBLE : View.VISIBLE;
			views.contentContainer.setVisibility(mode == 1 ? View.GONE : visi);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)views.rowContainer.getLayoutParams();
			// An anchor of 0 clears the LEFT_OF rule, so the left card is no longer held left of
			// the center view in single-column mode.
			lp.addRule(RelativeLayout.LEFT_OF, mode == 1 ? 0 : views.iconView.getId());
		}
	}
	
	public final void updateLeftField(QuoteField field, BrokerInfo info)
	{
		if (views != null && info != null && field != QuoteField.None)
		{
			int ordinal = field.ordinal();
			if (ordinal == 477)
			{
				// broker name text
				UiUtil.runOnUi(new ViewUpdateRunnable(views.titleView, info.companyName.getText(logoMode), 8), activity);
			}
			else if (ordinal == 479)
			{
				// broker logo image
				CustImageView vi = (CustImageView)views.changeView;
				if (vi !=null)
				{
					int def_resId = DrawableIds.ic_default_img_ph;
					// Both values are null when the broker has no logo name; the path is also null
					// when the broker has no id.
					String imgPath = getLogoPath(info);
					ArrayList imgSrcs = buildLogoUrls(info);
					
					vi.activity = activity;
					if (def_resId != 0) vi.defaultResId = def_resId;
					vi.setImageSource(imgPath, imgSrcs);
					((CustImageView)views.changeView).getImagesFromSrc();
				}
			}
		}
	}
	
	/**
	 * Same steps as updateLeftField, applied to the right card's name and image views.
	 */
	public final void updateRightField(QuoteField field, BrokerInfo info)
	{
		if (views != null && info != null && field != QuoteField.None)
		{
			int ordinal = field.ordinal();
			if (ordinal == 477)
			{
				// broker name text
				UiUtil.runOnUi(new ViewUpdateRunnable((TextView) views.extraView, info.companyName.getText(logoMode), 8), activity);
			}
			else if (ordinal == 479)
			{
				// broker logo image
				CustImageView vi = (CustImageView)views.valueView;
				if (vi !=null)
				{
					int def_resId = DrawableIds.ic_default_img_ph;
					String imgPath = getLogoPath(info);
					ArrayList imgSrcs = buildLogoUrls(info);
					
					vi.activity = activity;
					if (def_resId != 0) vi.defaultResId = def_resId;
					vi.setImageSource(imgPath, imgSrcs);
					((CustImageView)views.valueView).getImagesFromSrc();
				}
			}
		}
	}
	
	public final ArrayList buildLogoUrls(BrokerInfo info)
	{
		String path = null;
		
		ArrayList sources = null;
		if (info != null && !f_2.isNullOrEmpty(info.logoName))
		{
			sources = new ArrayList();
			
			path = ServerConfig.getLogoUrl(info.logoBase, info.logoName, settings.hdImage);
			if (!f_2.isNullOrEmpty(path)) sources.add(path);
			
			// logo url on the web host
			int hd = settings.hdImage ? 1 : 0;
			StringBuilder url = new StringBuilder();
			String host = serverConfig.webHost;
			String product = ServerConfig.appConfig.productCode;
			// Two product codes are replaced by other path names before the URL is built; the
			// comparison ignores case.
			if (product.equalsIgnoreCase("AFETRADE")) product = "DemoDealerSuite";
			else if (product.equalsIgnoreCase("AFEBASIC")) product = "DemoQuoteSuite";
			// If any part is empty, the builder stays empty and no second URL is added.
			if (!f_2.isNullOrEmpty(host) && !f_2.isNullOrEmpty(product) && !f_2.isNullOrEmpty(info.brokerId) && !f_2.isNullOrEmpty(info.logoName))
			{
				url.append(String.format(Locale.US, "%s://%s/%s/%s?", "http", host, product, "GetBrokerLogo.aspx"));
				url.append(String.format(Locale.US, "id=%s", info.brokerId));
				url.append(String.format(Locale.US, "&logo=%s", info.logoName));
				url.append(String.format(Locale.US, "&hd=%d", Integer.valueOf(hd)));
			}
			path = url.toString();
			if (!f_2.isNullOrEmpty(path)) sources.add(path);
		}
		
		return sources;
	}
	public final String getLogoPath(BrokerInfo info)
	{
		// Null unless the broker has both an id and a logo name. For example, cache dir /c/, id 7
		// and logo a.png give /c/BrokerLogo/7/a.png. No separator is added after cacheDir, so it
		// must end with one.
		String cacheKey = null;
		String cacheKey_A = null;
		if (info != null
				&& !f_2.isNullOrEmpty(info.brokerId)
				&& !f_2.isNullOrEmpty(info.logoName))
		{
			cacheKey_A = info.logoName;
			cacheKey = String.format(Locale.US, "%s%s/%s/%s", settings.cacheDir, "BrokerLogo", info.brokerId, cacheKey_A);
		}
		
		return cacheKey;
	}
	
	public BrokerRowHolder(Activity pActivity, ViewGroup pParent)
	{
		activity = pActivity;
		parent = pParent;
		
		rowFields.clear();
		
		rowFields.add(QuoteField.CompanyName);
		rowFields.add(QuoteField.IconName);
		
		View rowRoot = activity.getLayoutInflater().inflate(LayoutIds.brokerlist_row_ctrl, null, false);
		// The root is tagged with this holder below, which lets BrokerListAdapter find the holder
		// again from a recycled row view.
		views.priceView = (RelativeLayout)rowRoot;
		views.rowContainer = (ViewGroup)rowRoot.findViewById(ViewIds.view_rootL);
		views.rowContainer.setOnClickListener(new RoutedClickListener(22, this));
		views.contentContainer = (ViewGroup)rowRoot.findViewById(ViewIds.view_rootR);
		views.contentContainer.setOnClickListener(new MultiClickListener(26, this));
		views.changeView = (CustImageView)rowRoot.findViewById(ViewIds.img_BrokerIconL);
		views.titleView = (TextView) rowRoot.findViewById(ViewIds.lblVal_BrokerNameL);
		views.valueView = (CustImageView)rowRoot.findViewById(ViewIds.img_BrokerIconR);
		views.extraView = (TextView) rowRoot.findViewById(ViewIds.lblVal_BrokerNameR);
		views.iconView  = rowRoot.findViewById(ViewIds.view_centerHorizontal);
		
		((RelativeLayout)views.priceView).setTag(this);
	}
	
	@Override
	public final void finalize() throws Throwable
	{
		// Drops both brokers' listeners without touching the views.
		bind(null, null, false);
		
		super.finalize();
	}
	
	@Override
	public final void onFieldChanged(DataSource model, QuoteField field)
	{
		if (model instanceof BrokerInfo)
		{
			BrokerInfo broker = (BrokerInfo)model;
			// Brokers are matched by identity; a broker bound on both sides updates both cards.
			if (leftBroker != null && broker == leftBroker) updateLeftField(field, broker);
			if (rightBroker != null && broker == rightBroker) updateRightField(field, broker);
		}
	}
	
	public static void onRowClick(BrokerRowHolder holder, View view, int buttonId)
	{
		view.setActivated(holder.selectedFlag);
		
		// A buttonId of 1 means the right card; any other value means the left one.
		BrokerInfo broker = buttonId == 1 ? holder.rightBroker : holder.leftBroker;
		holder.adapter.selectedBroker = broker;
		// The choice is stored in the adapter, which getItemView reads to mark the selected card
		// as activated.
		holder.adapter.reloadData();
		
		app.ui6.DialogListener targetL = holder.adapter.fragment.listener;
		// This needs adapter and its fragment to be set, which getItemView and onViewCreated do;
		// the listener is cast to BrokerSelectionListener.
		if (targetL != null) ((BrokerSelectionListener)targetL).onBrokerSelected(broker);
	}
}
