/*
 * Label layout for labels placed along a horizontal axis: measureLabels sizes each label at its
 * text width and one font line height, and layoutLabels centres each label box on its major tick,
 * optionally pulling it inside the axis width. The boxes are stored as four floats per label in
 * bounds, where CanvasDrawer reads them.
 */
package chart.axis;

import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;

import com.scichart.core.model.FloatValues;

import java.util.ArrayList;
import java.util.List;

public final class HorizontalLabelLayout
  extends LabelLayoutBase
{
  public HorizontalLabelLayout() {}
  
  @Override
  public final void measureLabels(List paramList, TextPaint paramTextPaint, Paint.FontMetricsInt paramFontMetricsInt, BrokerListFetcher paramBrokerListFetcher)
  {
    // Line height from the font metrics, bottom minus top, shared by every label.
    float f = paramFontMetricsInt.bottom - paramFontMetricsInt.top;
    int i = 0;
    int m = paramList.size();
    ArrayList localArrayList = items;
    // Labels are appended to items; nothing here clears earlier entries.
    localArrayList.ensureCapacity(m);
    while (i < m)
    {
      CharSequence localCharSequence = (CharSequence)paramList.get(i);
      localArrayList.add(LabelItem.create(localCharSequence, Layout.getDesiredWidth(localCharSequence, paramTextPaint), f, paramBrokerListFetcher));
      i++;
    }
    // Only the height is set: paddingTop plus line height plus paddingBottom, truncated to int;
    // the width stays 0.
    width = 0;
    height = ((int)(paramBrokerListFetcher.paddingTop + f + paramBrokerListFetcher.paddingBottom));
  }
  
  @Override
  public final void layoutLabels(int paramInt1, int paramInt2, IAxis paramIAxis)
  {
    // Label i is placed at major tick i, so majorTicks must hold at least as many entries as
    // items.
    float[] arrayOfFloat1 = paramIAxis.getSeriesInfo().getTickCoordinates().majorTicks.getItemsArray();
    ArrayList localArrayList = items;
    int i1 = localArrayList.size();
    FloatValues localFloatValues = bounds;
    localFloatValues.setSize(i1 * 4);
    float[] arrayOfFloat2 = localFloatValues.getItemsArray();
    boolean bool = paramIAxis.isLabelClampingEnabled();
    float f5 = paramIAxis.getCursorOffset();
    int i = 0;
    int i2 = 0;
    while (i < i1)
    {
      // The centre is the tick minus the cursor offset, truncated to int, and the half width
      // includes both paddings.
      int i3 = (int)(arrayOfFloat1[i] - f5);
      LabelItem localLabelItem = (LabelItem)localArrayList.get(i);
      BrokerListFetcher localBrokerListFetcher = localLabelItem.padding;
      float f4 = (localBrokerListFetcher.paddingLeft + localLabelItem.width + localBrokerListFetcher.paddingRight) / 2.0F;
      float f1 = i3;
      float f3 = f1 - f4;
      float f2 = f1 + f4;
      // keep the label inside the axis bounds
      if (bool)
      {
        // A box starting left of 0 is shifted right to start at 0; then a box ending past
        // paramInt1 is shifted left by the overflow. E.g. centre 5 and half width 10 give -5..15,
        // shifted to 0..20; with paramInt1 18 it becomes -2..18, so the right edge wins for labels
        // wider than the axis.
        f1 = f2;
        f4 = f3;
        if (f3 < 0.0F)
        {
          f4 = 0.0F;
          f1 = f2 - f3;
        }
        f2 = f1;
        f3 = f4;
        if (f1 > paramInt1)
        {
          f2 = f1 - paramInt1;
          f3 = f4 - f2;
          f2 = f1 - f2;
        }
      }
      else
      {
        f2 = f1 + f4;
        f3 = f1 - f4;
      }
      int m = i2 + 1;
      // The box is written as left, top 0, right, bottom paramInt2.
      arrayOfFloat2[i2] = f3;
      int n = m + 1;
      arrayOfFloat2[m] = 0.0F;
      i2 = n + 1;
      arrayOfFloat2[n] = f2;
      arrayOfFloat2[i2] = paramInt2;
      i++;
      i2++;
    }
  }
}
