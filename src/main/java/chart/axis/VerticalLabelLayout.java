/*
 * Label layout for vertical axes, mirroring the horizontal one with the directions swapped.
 * measureLabels records each label's size and takes the widest padded width as the layout width,
 * and layoutLabels centres each label box vertically on its major tick, optionally keeping it
 * within paramInt2. The boxes go into bounds as four floats per label.
 */
package chart.axis;

import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;

import com.scichart.core.model.FloatValues;

import java.util.ArrayList;
import java.util.List;

public final class VerticalLabelLayout
  extends LabelLayoutBase
{
  public VerticalLabelLayout() {}
  
  @Override
  public final void measureLabels(List paramList, TextPaint paramTextPaint, Paint.FontMetricsInt paramFontMetricsInt, BrokerListFetcher paramBrokerListFetcher)
  {
    // Every label shares the font line height, bottom minus top.
    float f1 = paramFontMetricsInt.bottom - paramFontMetricsInt.top;
    int j = 0;
    int k = paramList.size();
    ArrayList localArrayList = items;
    localArrayList.ensureCapacity(k);
    float f2 = 0.0F;
    while (j < k)
    {
      CharSequence localCharSequence = (CharSequence)paramList.get(j);
      LabelItem localLabelItem = LabelItem.create(localCharSequence, Layout.getDesiredWidth(localCharSequence, paramTextPaint), f1, paramBrokerListFetcher);
      BrokerListFetcher localBrokerListFetcher = localLabelItem.padding;
      // Running maximum of padding plus text width; e.g. padded widths 30, 42 and 35 give a layout
      // width of 42, and an empty list gives 0.
      f2 = Math.max(localBrokerListFetcher.paddingLeft + localLabelItem.width + localBrokerListFetcher.paddingRight, f2);
      localArrayList.add(localLabelItem);
      j++;
    }
    // The width is truncated to int and the height stays 0.
    width = ((int)f2);
    height = 0;
  }
  
  @Override
  public final void layoutLabels(int paramInt1, int paramInt2, IAxis paramIAxis)
  {
    float[] arrayOfFloat1 = paramIAxis.getSeriesInfo().getTickCoordinates().majorTicks.getItemsArray();
    ArrayList localArrayList = items;
    int i1 = localArrayList.size();
    FloatValues localFloatValues = bounds;
    localFloatValues.setSize(i1 * 4);
    float[] arrayOfFloat2 = localFloatValues.getItemsArray();
    boolean bool = paramIAxis.isLabelClampingEnabled();
    float f5 = paramIAxis.getCursorOffset();
    int i = 0;
    int j = 0;
    while (i < i1)
    {
      // Label i sits on major tick i minus the cursor offset, truncated to int, so majorTicks
      // needs at least as many entries as items.
      int i2 = (int)(arrayOfFloat1[i] - f5);
      LabelItem localLabelItem = (LabelItem)localArrayList.get(i);
      BrokerListFetcher localBrokerListFetcher = localLabelItem.padding;
      float f4 = (localBrokerListFetcher.paddingTop + localLabelItem.height + localBrokerListFetcher.paddingBottom) / 2.0F;
      float f1 = i2;
      float f3 = f1 - f4;
      float f2 = f1 + f4;
      // keep the label inside the axis bounds
      if (bool)
      {
        // Same clamping as the horizontal layout but along the height: a top below 0 moves down to
        // 0, then a bottom past paramInt2 moves the box up by the overflow. E.g. centre 4 and half
        // height 8 give -4..12, moved to 0..16, and with paramInt2 15 it ends at -1..15.
        f1 = f2;
        f4 = f3;
        if (f3 < 0.0F)
        {
          f4 = 0.0F;
          f1 = f2 - f3;
        }
        f2 = f1;
        f3 = f4;
        if (f1 > paramInt2)
        {
          f2 = f1 - paramInt2;
          f3 = f4 - f2;
          f2 = f1 - f2;
        }
      }
      else
      {
        f2 = f1 + f4;
        f3 = f1 - f4;
      }
      int m = j + 1;
      // The box is written as left 0, top, right paramInt1, bottom.
      arrayOfFloat2[j] = 0.0F;
      int k = m + 1;
      arrayOfFloat2[m] = f3;
      j = k + 1;
      arrayOfFloat2[k] = paramInt1;
      arrayOfFloat2[j] = f2;
      i++;
      j++;
    }
  }
}
