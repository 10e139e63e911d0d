/*
 * Render callback that paints either a label layout or a title text renderer onto a canvas,
 * selected by the kind fixed at construction. Both paths first clear the canvas to transparent.
 * For labels it walks the visible label indices, positions each label inside its stored bounds by
 * its gravity and padding, and draws it through the layout's shared text buffer.
 */
package chart.axis;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.text.SpannableStringBuilder;

import chart.callback.IRenderCallback;

import com.scichart.core.model.IntegerValues;

public final class CanvasDrawer
  implements IRenderCallback
{
  /**
   * 0 means renderer is a LabelLayoutBase and any other value means a TextRendererBase; the casts
   * in draw depend on this.
   */
  public final int kind;
  public final SeriesRendererBase renderer;
  
  public CanvasDrawer(SeriesRendererBase paramSeriesRendererBase, int paramInt)
  {
    kind = paramInt;
    renderer = paramSeriesRendererBase;
  }
  
  // kind 0 draws the axis labels, any other kind the title text
  public final void draw(Canvas paramCanvas)
  {
    switch (kind)
    {
    default: 
      {
        paramCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        TextRendererBase localTextRendererBase = (TextRendererBase)renderer;
        localTextRendererBase.drawText(paramCanvas, localTextRendererBase.text);
        break;
      }
    case 0: 
      {
        paramCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        LabelLayoutBase localLabelLayoutBase = (LabelLayoutBase)renderer;
        SpannableStringBuilder localSpannableStringBuilder = localLabelLayoutBase.textBuffer;
        // visibleIndices picks which items to draw; bounds holds four floats per item (left, top,
        // right, bottom), so item i reads slots 4i to 4i+3.
        IntegerValues localIntegerValues = localLabelLayoutBase.visibleIndices;
        int m = localIntegerValues.size();
        int[] arrayOfInt = localIntegerValues.getItemsArray();
        float[] arrayOfFloat = localLabelLayoutBase.bounds.getItemsArray();
        for (int n = 0; n < m; n++)
        {
          int i2 = arrayOfInt[n];
          LabelItem localLabelItem = (LabelItem)localLabelLayoutBase.items.get(i2);
          int i4 = i2 * 4;
          float f1 = arrayOfFloat[i4];
          float f2 = arrayOfFloat[(i4 + 1)];
          float f3 = arrayOfFloat[(i4 + 2)];
          float f4 = arrayOfFloat[(i4 + 3)];
          BrokerListFetcher localBrokerListFetcher = localLabelItem.padding;
          int i1 = localBrokerListFetcher.gravity;
          // i3 keeps the vertical gravity bits and i1 the horizontal ones.
          int i3 = i1 & 0x70;
          i1 &= 0x7;
          // Horizontal value 3 offsets from the left edge by paddingLeft, 5 places the right edge
          // paddingRight inside the right bound, and anything else uses (left + right - width) /
          // 2; e.g. left 10, right 50 and width 20 give 20, so the label spans 20 to 40.
          if (i1 != 3)
          {
            if (i1 != 5) {
              f1 = (f1 + f3 - localLabelItem.width) / 2.0F;
            } else {
              f1 = f3 - localLabelItem.width - localBrokerListFetcher.paddingRight;
            }
          }
          else {
            f1 += localBrokerListFetcher.paddingLeft;
          }
          // Vertical value 48 offsets from the top by paddingTop, 80 places the bottom
          // paddingBottom above the bottom bound, and anything else uses the same midpoint formula
          // with the height.
          if (i3 != 48)
          {
            if (i3 != 80) {
              f2 = (f2 + f4 - localLabelItem.height) / 2.0F;
            } else {
              f2 = f4 - localLabelItem.height - localBrokerListFetcher.paddingBottom;
            }
          }
          else {
            f2 += localBrokerListFetcher.paddingTop;
          }
          // One buffer serves all labels: each is appended, drawn through textLayout, then cleared
          // in finally with the canvas restored, so a label that throws leaves neither text nor
          // translation behind for the next.
          paramCanvas.save();
          try
          {
            paramCanvas.translate(f1, f2);
            localSpannableStringBuilder.append(localLabelItem.text);
            localLabelLayoutBase.textLayout.draw(paramCanvas);
          }
          finally
          {
            localSpannableStringBuilder.clear();
            paramCanvas.restore();
          }
        }
      }
    }
  }
  
  @Override
  public final void render(Object paramObject)
  {
    switch (kind)
    {
    default: 
      draw((Canvas)paramObject);
      break;
    case 0: 
      draw((Canvas)paramObject);
    }
  }
}
