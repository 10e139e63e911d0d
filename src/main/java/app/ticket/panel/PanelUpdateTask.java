/*
 * Updates ticket views in one of two ways, chosen by the constructor used. Built from a
 * TLogFragment (kind 1), it writes a message into the fragment's message view and shows or hides
 * that view. Built from the derivatives input view (kind 0), it shows or hides the order rows and
 * chains the shown rows below one another. It then sums the heights of panels and rows and resizes
 * the ticket's composite control. The kind field is what keeps the casts of target in run in step
 * with the constructor's argument.
 */
package app.ticket.panel;

import android.view.View;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

import app.tlog.TLogFragment;
import app.tlog.TicketInputFields;
import app.text.UiUtil;
import app.ui.binding.ViewRefs;
import app.ui6.DataListener;

public final class PanelUpdateTask implements Runnable
{
    /**
     * Panel view for kind 0, message string for kind 1.
     */
    public final Object payload;
    
    public final int kind;
    
    public final DataListener target;

    /**
     * For kind 1, whether the message is shown; for kind 0, true hides the rows and false shows
     * them.
     */
    public final boolean visible;
    
    /**
     * The target must also be a DataListener, since it is stored in that field.
     */
    public PanelUpdateTask(UCTicketDerivativesSimpleInputView target, View panel)
    {
        this.kind    = 0;
        this.target  = target;
        this.visible = true;
        this.payload = panel;
    }
    
    public PanelUpdateTask(TLogFragment target, String message, boolean show)
    {
        this.kind    = 1;
        this.target  = target;
        this.payload = message;
        this.visible = show;
    }
    
    @Override
    public final void run()
    {
        switch(kind)
        {
            // Every kind other than 0 lands here and casts target to TLogFragment; only the kind 1
            // constructor builds such a task.
            default:
                {
                    TLogFragment tlog = (TLogFragment) target;
                    
                    String message = (String) payload;
                    
                    TicketInputFields viewHolder = tlog.viewHolder12;
                    
                    // Without a message view the task changes nothing.
                    if(viewHolder.messageView != null)
                    {
                        viewHolder.messageView.setText(message);
                        viewHolder.messageView.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                }
                break;
                
            case 0:
                UCTicketDerivativesSimpleInputView view = (UCTicketDerivativesSimpleInputView) target;
                
                ViewRefs v = view.viewRefs;
                
                // Stack the visible panels below each other and sum their heights
                int nextElemID = 0, h = 0;
                
                // nextElemID holds the id of the last element placed, so each shown row is
                // anchored BELOW it; h collects the height plus top margin of every counted view.
                RelativeLayout.LayoutParams params;
                
                if(v.topPanel != null)
                {
                    params = (RelativeLayout.LayoutParams) v.topPanel.getLayoutParams();
                    
                    // The top and sub panels count whenever they exist; their visibility is not
                    // checked.
                    h         += (v.topPanel.getHeight() + params.topMargin);
                    nextElemID = v.topPanel.getId();
                }
                
                if(v.subPanel != null)
                {
                    params = (RelativeLayout.LayoutParams) v.subPanel.getLayoutParams();
                    
                    h         += (v.subPanel.getHeight() + params.topMargin);
                    
                    nextElemID = v.subPanel.getId();
                }
                
                if(v.firstRow != null)
                {
                    // Rows are shown only when visible is false; hidden rows add no height and do
                    // not move the anchor.
                    v.firstRow.setVisibility(visible ? View.GONE : View.VISIBLE);
                    
                    if(!visible)
                    {
                        params = (RelativeLayout.LayoutParams) v.firstRow.getLayoutParams();
                        params.addRule(RelativeLayout.BELOW, nextElemID);
                        
                        h         += (v.firstRow.getHeight() + params.topMargin);
                        nextElemID = v.firstRow.getId();
                    }
                }
                
                // The extra rows switch with their row but are neither anchored nor counted.
                if(v.firstRowExtra != null)
                {
                    v.firstRowExtra.setVisibility(visible ? View.GONE : View.VISIBLE);
                }
                
                if(v.secondRow != null)
                {
                    v.secondRow.setVisibility(visible ? View.GONE : View.VISIBLE);
                    
                    if(!visible)
                    {
                        params = (RelativeLayout.LayoutParams) v.secondRow.getLayoutParams();
                        params.addRule(RelativeLayout.BELOW, nextElemID);
                        
                        h         += (v.secondRow.getHeight() + params.topMargin);
                        nextElemID = v.secondRow.getId();
                    }
                }
                
                if(v.secondRowExtra != null)
                {
                    v.secondRowExtra.setVisibility(visible ? View.GONE : View.VISIBLE);
                }
                
                if(v.extraPanel != null)
                {
                    // The extra panel follows the input view's own showExtraPanel flag, not
                    // visible.
                    v.extraPanel.setVisibility(view.showExtraPanel ? View.VISIBLE : View.GONE);
                    
                    if(view.showExtraPanel)
                    {
                        params = (RelativeLayout.LayoutParams) v.extraPanel.getLayoutParams();
                        params.addRule(RelativeLayout.BELOW, nextElemID);
                        v.extraPanel.setLayoutParams(params);
                        
                        int orderPanelHeight = v.extraPanel.getHeight();
                        // Like the other margins, this one is added as it is.
                        h += (orderPanelHeight + params.topMargin);
                    }
                }
                
                DerivativesTicketFragment panel = view.ticketFragment;
                
                if(panel != null && panel.simpleInputView != null)
                {
                    // Heights come from the last layout pass, and the result is floored at 280.
                    // Top 100+10, sub 60 and extra 50+8 give 228, so 280 is set; adding two shown
                    // rows 80 high gives 388. Nothing is resized when the fragment or its
                    // simpleInputView is absent.
                    panel.views.compositeCtrl.setViewHeight(Math.max(280, h), panel.simpleInputView);
                }
        }
    }
}
