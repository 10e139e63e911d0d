/*
 * Combines drawable, attachable, renderable and layout-element roles; AxisLabelController
 * implements it to draw axis ticks and labels.
 */
package chart.axis;

import chart.drawing.IDrawableElement;
import chart.layers.IRenderable;
import chart.lifecycle.IAttachable;
import chart.lifecycle.ILayoutElement;

public abstract interface IAxisModifier
  extends IDrawableElement, IAttachable, IRenderable, ILayoutElement
{}
