/*
 * Shows one news story on a screen with a title bar, a headline block and a content block, and
 * fetches the story text when a refresh is asked for. onItemChanged stores a news id; onResume
 * looks that id up in styleRegistry, binds the item with the headlines field list and fills the
 * views through refreshViews and bindField. A refresh (onEnabled) sends a request named by a key
 * built from the item's code and date, and sets busy with the overlay shown; onEventReceived takes
 * the type-8 reply, fills the story and clears both. The headline and content blocks are moved out
 * of the inflated layout into the composite control so they scroll inside it.
 */
package app.news;
import app.util.ByteUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

import app.login.WorkspaceFragment;

import app.ui.click.ClickHandler;
import app.order.ui2.ClickDispatcher;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewRefreshTask;

import app.common.DateFormatter;
import app.text.FormatType;
import app.common.UiHelper;
import app.data2.ColorTheme;
import app.data2.ImageIds;
import app.data2.QuoteField;
import app.items.FieldStyle;
import static app.items.NewsItems.storyMaps;
import static app.items.NewsItems.styleRegistry;
import app.listener.SettingsListener;
import app.lang.Language;
import app.values.ValueMap;
import app.order.OrderRecord;
import app.push.PushMessage;
import app.ui6.DataSource;

public class NewsContentFragment extends WorkspaceFragment
  implements SettingsListener
{
  public static final int DEFAULT_FLAG = 0;

  /**
   * Filled in onCreateView; each entry is null before that, or when the inflated layout has no
   * view with that id.
   */
  public final NewsContentViews views = new NewsContentViews();
  /** Shares the header and content views as pictures (ClickHandler 13). */
  public final app.chart.ChartFragment.ShareController shareHelper = new app.chart.ChartFragment.ShareController();
  /**
   * The fields refreshViews rebinds, in list order; the list is also passed to the item in bind.
   * It is read and rebuilt only while holding its own lock.
   */
  public final ArrayList<QuoteField> headlines = new ArrayList<>();
  /**
   * Set by onItemChanged and read only on a resume that finds no item bound, so a new id takes
   * effect once the current item has been released.
   */
  public String newsId = null;
  /**
   * The bound story, or null. When not null this fragment is registered as its listener, so each
   * place that drops it calls removeListener first.
   */
  public FieldStyle newsItem = null;

  /**
   * Fills headlines here so a refreshViews call before the first onResume still has fields to
   * bind.
   */
  public NewsContentFragment()
  {
    initHeadlines();
  }

  @Override
  public final void onAttach2(Context context)
  {
    super.onAttach2(context);
    // The activity reference is kept only when the context is an Activity; any other context
    // leaves it as it was.
    if (context instanceof Activity)
    {
      activity = (Activity)context;
    }
  }

  @Override
  public final void resetView()
  {
    views.compositeCtrl.resetView();
  }

  @Override
  public final void onCreate2(Bundle savedInstanceState)
  {
    super.onCreate2(savedInstanceState);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container)
  {
    int resId = sUsePopup ? LayoutIds.mx_news_content_view_ctrl : LayoutIds.news_content_view_ctrl;
    View view = inflater.inflate(resId, container, false);

    // The root is kept as priceView; onViewCreated moves children out of it, and onResume and
    // onLanguageChanged use it again.
    viewHolder.priceView = (ViewGroup) view;

    TextView textView = view.findViewById(ViewIds.lbl_Title);
    views.titleText = textView;

    ImageView imageView = view.findViewById(ViewIds.imgTitleTop);
    views.titleImage = imageView;

    RelativeLayout rl = view.findViewById(ViewIds.viewTitle);
    views.titleBar = rl;

    CustImageButton btn = view.findViewById(ViewIds.btn_Back);
    views.backButton = btn;

    btn = view.findViewById(ViewIds.btn_Share);
    views.shareButton = btn;

    textView = view.findViewById(ViewIds.txtContent);
    views.contentText = textView;

    ///////////////////////////////////////////////////////////////////
    rl = view.findViewById(ViewIds.viewHeadline);
    views.headlineBar = rl;

    rl = view.findViewById(ViewIds.viewContent);
    views.contentBar = rl;

    imageView = view.findViewById(ViewIds.imgLogo);
    views.logoImage = imageView;

    textView = view.findViewById(ViewIds.lbl_Headline);
    views.headlineText = textView;

    textView = view.findViewById(ViewIds.lbl_DateTime);
    views.dateTimeText = textView;

    textView = view.findViewById(ViewIds.lbl_Source);

    CompositeCtrl compCtrl = view.findViewById(ViewIds.compCtrl);
    views.compositeCtrl = compCtrl;
    // The share action reads the content and the header under these names, so they point at the
    // composite and the title bar.
    views.contentView = compCtrl; views.headerLayout = views.titleBar;

    views.refreshLayout = view.findViewById(ViewIds.dragToRefresh);

    return view;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    NewsContentViews views = this.views;

    View button = views.backButton;
    if (button != null)
    {
      // Back clicks go through ClickDispatcher with code 11, share clicks through ClickHandler
      // with code 13.
      button.setOnClickListener(new ClickDispatcher(11, this));
    }

    button = views.shareButton;
    if (button != null)
    {
      button.setOnClickListener(new ClickHandler(13, this));
    }

    ViewGroup priceView = (ViewGroup) this.viewHolder.priceView;
    RelativeLayout rl = views.contentBar;
    // The two blocks are detached from the root first so they have no parent when they are added
    // to the composite below.
    if (rl != null)
    {
      priceView.removeView(rl);
    }

    rl = views.headlineBar;
    if (rl != null)
    {
      priceView.removeView(rl);
    }

    CompositeCtrl compCtrl = views.compositeCtrl;
    if (compCtrl != null)
    {
      // The composite gets the child fragment manager, the pull-to-refresh layout and this
      // fragment as scroll listener; onDestroyView clears that listener again.
      compCtrl.setFragmentManager(getChildFragmentManager());
      compCtrl.fillRemaining = false;
      compCtrl.setRefreshLayout(views.refreshLayout, true);
      compCtrl.setScrollable(true);
      compCtrl.scrollListener = this;
    }

    rl = views.headlineBar;
    if (rl != null)
    {
      compCtrl.addView2(rl);
    }

    if (views.contentText != null)
    {
      compCtrl.addView2(views.contentBar);
    }

    compCtrl = views.compositeCtrl;
    if (compCtrl != null)
    {
      compCtrl.refreshViews();
    }
  }

  @Override
  public final void onDestroyView()
  {
    // Releases the bound item before the views go, so the item stops calling back into this
    // fragment.
    FieldStyle newsItem = this.newsItem;
    if (newsItem != null)
    {
      newsItem.removeListener(this);
      this.newsItem = null;
    }

    // With no item left, refreshViews binds every field from a FieldStyle built with null instead
    // of the story.
    refreshViews();

    CompositeCtrl compCtrl = views.compositeCtrl;
    if (compCtrl != null)
    {
      compCtrl.attachFragments();
      compCtrl.scrollListener = null;
    }

    super.onDestroyView();
  }

  @Override
  public final void onStart()
  {
    super.onStart();
  }

  @Override
  public final void onPause()
  {
    super.onPause();
  }

  @Override
  public final void onStart5()
  {
    superCalled = true;
  }

  @Override
  public final void onResume()
  {
    super.onResume();

    // The lookup runs only when nothing is bound, e.g. on the first resume or after onDestroyView
    // released the item; every resume, bound or not, ends by posting ViewRefreshTask 10 on the
    // root view.
    if (newsItem == null)
    {
      String newsId = this.newsId;
      // When find returns null nothing is bound, and refreshViews below binds the blank
      // FieldStyle.
      FieldStyle item = styleRegistry.find(newsId, false);

      FieldStyle newsItem = this.newsItem;
      if (newsItem != null)
      {
        newsItem.removeListener(this);
        this.newsItem = null;
      }

      if (item != null)
      {
        this.newsItem = item;
        // The list is rebuilt before bind so the item gets the four fields in their usual order.
        initHeadlines();
        item.bind(this, headlines);
      }
      refreshViews();
    }

    ((ViewGroup) viewHolder.priceView).post(new ViewRefreshTask(10, this));
  }


  @Override
  public final void onReceiveFlag(Boolean flag)
  {
  }

  @Override
  public final void onPause6()
  {
    superCalled = true;
  }

  @Override
  public final void onStop()
  {
    super.onStop();
    // A reply that comes while stopped is not heard, so the next start may ask again.
    busy = false;
  }

  @Override
  public final void onRefreshRequested(Boolean flag)
  {
    onEnabled();
  }

  @Override
  public final void onEnabled()
  {
    // Stops a second request while one is out; busy is cleared by the type-8 event, by onStop, or
    // just below when the item lacks a code or date.
    if (busy)
      return;

    FieldStyle newsItem = this.newsItem;
    if (newsItem != null)
    {
      busy = true;
      setOverlayVisible(true);

      String code = newsItem.newsCode;
      Date date = newsItem.date;

      // Both code and date are needed for the key that onEventReceived matches the reply against.
      if (!android.support.v4.media.f_2.isNullOrEmpty(code) && !android.support.v4.media.g_2.isNullOrEmpty(date))
      {
        OrderRecord request = new OrderRecord();
        String key = appGlobals.newsRequests.buildKey(code, date);
        request.externalId = key;
        request.state = 9;
        requestNamed(key, request);
      }
      else
      {
        busy = false;
      }

      // busy is still true here only when a request went out; otherwise the overlay shown above is
      // hidden again at once.
      if (!busy)
      {
        setOverlayVisible(false);
      }
    }
  }

  @Override
  public final void onDataChanged(Object target)
  {
    onItemChanged(target, false);
  }

  @Override
  public final void onEventReceived(PushMessage msg)
  {
    // Only events whose type has ordinal 8 are handled. The story is filled only when the reply's
    // key matches the bound item's current key, but any such event clears busy and the overlay, so
    // a reply for another story still ends the wait.
    if (IntEnums.ordinal(msg.eventType) == 8)
    {
      FieldStyle item = this.newsItem;
      if (item != null && item.date != null && msg.requestKey != null
        && msg.requestKey.equals(appGlobals.newsRequests.buildKey(item.newsCode, item.date)))
      {
        // The reply text goes into the item; refreshViews then shows it through the StoryContent
        // case.
        NewsHeadlineFragment.fillStory(item, msg.message);
      }
      refreshViews();
      busy = false;
      setOverlayVisible(false);
    }
  }

    @Override
  public final void onDataChanged(DataSource source, QuoteField fieldKey)
  {
      super.onDataChanged(source, fieldKey);

      // Only a FieldStyle source is rebound, and only the one field that changed rather than the
      // whole list.
      if (source instanceof FieldStyle)
      {
          bindField(fieldKey, (FieldStyle) source);
      }
  }

  @Override
  public final void onItemChanged(Object item, boolean refresh)
  {
    // Only a String is taken as the news id; it is looked up on the next onResume that finds no
    // item bound.
    if (!(item instanceof String))
      return;

    newsId = (String) item;
  }

  public final void initHeadlines()
  {
    // Same lock as refreshViews, so a rebind never walks the list while it is being rebuilt.
    synchronized (headlines)
    {
      if (headlines.size() > 0)
      {
        headlines.clear();
      }
      // This order is the order refreshViews binds in.
      headlines.add(QuoteField.Headline);
      headlines.add(QuoteField.NewsDate);
      headlines.add(QuoteField.SourceCode);
      headlines.add(QuoteField.StoryContent);
    }
  }

  public final void bindField(QuoteField quoteField, FieldStyle item)
  {
    // QuoteField.None and a null item bind nothing; refreshViews never passes null, since it swaps
    // in a blank item.
    if (quoteField.equals(QuoteField.None) || item == null)
      return;

    String text;

    switch (quoteField)
    {
      case Headline:
        // Under Simplified Chinese the headline goes through ByteUtils.convertChinese before it is
        // shown; other languages show it as stored.
        boolean cn = langSettings.language.equals(Language.SimplifiedChinese);
        text = item.headline;
        if (cn)
        {
          text = ByteUtils.convertChinese(text);
        }
        setTextLater(views.headlineText, text);

        int[] ids = ImageIds.IMAGE_IDS;

        // The logo is picked at random: nextDouble is in [0, 1), so (int)(x * 49) is an index from
        // 0 to 48, e.g. 0.5 gives 24; IMAGE_IDS must hold at least 49 entries.
        double f = new Random().nextDouble();
        int imageId = 0;

        int random = (int)(f * 49);
        if (random < 50)
        {
          random = (int)(new Random().nextDouble() * 49);
          imageId = ids[random];
        }
        // A zero entry leaves the logo as it is; any other id is set on the UI thread through
        // UiUpdateTask action 0.
        if (imageId != 0)
        {
          UiHelper.runOnUi(new UiUpdateTask(imageId, 0, this));
        }
        break;

      case StoryContent:
        // The error string is the default; the message replaces it when it is non-empty, or when
        // alwaysShow is set, in which case the message is shown as it is.
        text = UiHelper.getString(StringIds.MSG_NEWS_STORY_ERROR);
        if (item.alwaysShow || !android.support.v4.media.f_2.isNullOrEmpty(item.message))
        {
          text = langSettings.language.equals(Language.SimplifiedChinese)
            ? ByteUtils.convertChinese(item.message)
            : item.message;
        }
        setTextLater(views.contentText, text);
        break;

      case NewsDate:
        text = DateFormatter.format(FormatType.NewsHeadlineDateTime, item.date);
        setTextLater(views.dateTimeText, text);
        break;

      case SourceCode:
        // The item's storyKey names a value map whose entry for the current language becomes the
        // title text; no map gives an empty title.
        ValueMap vmap = storyMaps.find(item.storyKey);
        text = (vmap != null) ? vmap.lookup(langSettings.language) : "";
        setTextLater(views.titleText, text);
        break;
    }
  }

  public final void refreshViews()
  {
    // Without a bound story a FieldStyle built with null is bound instead, so every field's view
    // is still written.
    FieldStyle item = this.newsItem;
    if (item == null)
    {
      item = new FieldStyle(null);
    }

    synchronized (headlines)
    {
      for (QuoteField field: headlines)
      {
        bindField(field, item);
      }
    }
  }

  @Override
  public final void onLanguageChanged(ColorTheme oldTheme)
  {
    super.onLanguageChanged(oldTheme);
    // Colours and images are read from UiHelper again and set on each view; views that are null
    // are skipped.
    View parent = (ViewGroup) viewHolder.priceView;
    if (parent != null)
    {
      parent.setBackgroundColor(UiHelper.getColor(ColorIds.BGCOLOR_APPLICATION));
    }

    NewsContentViews views = this.views;

    View view = views.titleBar;
    if (view != null)
    {
      // The popup layout paints the title bar with a plain colour, the full layout with an image
      // resource.
      if (sUsePopup)
      {
        view.setBackgroundColor(UiHelper.getColor(ColorIds.BGCOLOR_VIEW_TOP));
      }
      else
      {
        view.setBackgroundResource(UiHelper.getResId(ColorIds.IMG_BG_TITLE));
      }
    }

    ImageView iv = views.titleImage;
    if (iv != null)
    {
      iv.setImageResource(UiHelper.getResId(ColorIds.IMG_BG_TITLE_TOP));
    }

    TextView text = views.titleText;
    if (text != null)
    {
      int color = UiHelper.getColor(ColorIds.FGCOLOR_TEXT_TOP);
      text.setTextColor(color);
    }

    // Back gets normal and pressed images with 0 as the third, while share also gets a third
    // image.
    android.support.v4.media.session.h_2.setImageStatesOrScroll(views.backButton,
      UiHelper.getResId(ColorIds.IMG_BTN_BACK_N), UiHelper.getResId(ColorIds.IMG_BTN_BACK_H), 0);

    android.support.v4.media.session.h_2.setImageStatesOrScroll(views.shareButton,
      UiHelper.getResId(ColorIds.IMG_BTN_SHARE_N), UiHelper.getResId(ColorIds.IMG_BTN_SHARE_H),
      UiHelper.getResId(ColorIds.IMG_BTN_SHARE_D));

    // apply background colors
    CompositeCtrl compCtrl = views.compositeCtrl;
    if (compCtrl != null)
    {
      compCtrl.applyBackground();
    }
  }

  @Override
  public final void onSettingsChanged(Language oldLang)
  {
    // Title and every field are rebuilt, so language-dependent text such as converted headlines
    // and source names follows the new setting.
    updateTitle();
    refreshViews();
  }
}
