/*
 * Packs a piece of deferred UI or network work into one Runnable. The poster passes a target
 * object, a payload and a task id, and run() casts both objects to the types that id expects
 * before acting. Ids 1 to 16 update views, fragments or listeners and then return. Every other id
 * treats target as a SocketClient and turns the current thread into its writer. That writer drains
 * the engine's outgoing queue to the output stream until it is interrupted or an I/O error occurs,
 * then closes the socket and clears the client's writeThread.
 */
package app.ui4;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.TextView;

import android.support.v4.media.f_2;
import androidx.fragment.app.FragmentManager;
import app.milavan.MilaVanRowView;
import app.cashtransfer.CashTransferForm;
import app.data.ResponseListener;
import app.data2.ColorTheme;
import app.data2.ScreenType;
import app.data2.ServiceModule;
import app.data2.ViewMode;
import app.forgotpassword.AlertDialogFragment;
import app.holder.ValueHolder;
import app.login.BaseFragment;
import app.login.WorkspaceFragment;
import app.order.OrderBase;
import app.order.ui.OrderInfoFragment;
import app.quote.list.TicketFragment;
import app.quote.view.TradeLogCell;
import app.quote.view2.SortConstants;
import recycler.ItemHolder;
import app.recycler.ListItemAnimator;
import app.recycler.MoveAnimListener;
import app.recycler.PendingMove;
import app.res.RootActivity;
import app.settings2.AppConfig;
import app.settings3.ThemeSettingsFragment;
import app.text.PriceColorizer;
import app.text.TextFlags;
import app.text.TextStyle;
import app.quote.TradeItem;
import app.websocket.SocketClient;
import fix.message.FixMessage;
import fix.message.ItemType;
import fundamental.FundamentalFragment;

import com.taltelin.mobilecore.customctrl.CustEditText;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import javax.net.ssl.SSLException;

// Runs one of several posted tasks, selected by taskId; any other id runs the socket write loop.
public final class TaskRunnable implements Runnable {

    /**
     * Chooses the branch in run(); any value outside 1 to 16 makes run() treat target as a
     * SocketClient and start the write loop.
     */
    public final int taskId;
    /**
     * Their types depend on taskId and are checked only by the casts in run(), so a mismatched
     * pair fails with ClassCastException when the task runs, not when it is built.
     */
    public final Object target, payload;

    /**
     * Stores the objects in argument order: obj1 becomes target and obj2 becomes payload.
     */
    public TaskRunnable(Object obj1, Object obj2, int id) {
        taskId = id;
        target = obj1;
        this.payload = obj2;
    }

    @Override
    public final void run() {
        switch (taskId) {
            // Task 1: with the two-argument constructor the holder sits in payload and the value
            // in target, so this stores the value into the holder.
            case 1:
                ((ValueHolder) payload).value = target;
                return;
            case 2:
                ((TextTypefaceHelper) target).applyTypeface((Typeface) payload);
                return;
            case 3: {
                // Task 3 starts every queued move for a ListItemAnimator, animating each view's
                // translation toward 0, its laid-out position, only on axes where the move
                // distance is nonzero.
                ArrayList moves = (ArrayList) payload;
                for (PendingMove move : (ArrayList<PendingMove>) moves) {
                    ListItemAnimator animator = (ListItemAnimator) target;
                    ItemHolder holder = move.holder;
                    View view = holder.itemView;
                    int deltaX = move.toX - move.fromX;
                    int deltaY = move.toY - move.fromY;
                    if (deltaX != 0) {
                        view.animate().translationX((float) 0);
                    }
                    if (deltaY != 0) {
                        view.animate().translationY((float) 0);
                    }
                    ViewPropertyAnimator animation = view.animate();
                    // The holder is recorded in runningMoves before the animation starts, and the
                    // listener receives the animator, holder, both distances, the view and the
                    // animation.
                    animator.runningMoves.add(holder);
                    animation.setDuration(animator.moveDuration).setListener(new MoveAnimListener(animator, holder, deltaX, view, deltaY, animation)).start();
                }
                // The batch is emptied and dropped from pendingMoveLists once all of its
                // animations have been started.
                moves.clear();
                ((ListItemAnimator) target).pendingMoveLists.remove(moves);
                return;
            }
            case 4: {
                // Task 4 keeps the dialog in activity.contentView before showing it, so the
                // activity holds a reference to the dialog shown under the tag quoteMeterAlert.
                RootActivity activity = (RootActivity) target;
                activity.contentView = (AlertDialogFragment) payload;
                FragmentManager manager = activity.getHostFragmentManager();
                activity.contentView.showDialog(manager, "quoteMeterAlert");
                return;
            }
            case 5: {
                ResponseListener listener = (ResponseListener) target;
                FixMessage message = ((FixMessage) payload);
                boolean enabled = ResponseListener.enabled;
                if (message instanceof FixMessage) {
                    Boolean retried = false;
                    if (message != null && message.header != ItemType.None) {
                        // Only header ordinals 24, 65 and 70 trigger a retry; any other header
                        // leaves retried false, so nothing is sent or logged.
                        switch (message.header.ordinal()) {
                            case 24:
                                retried = true;
                                listener.retryPrimaryRequest();
                                break;
                            case 65:
                                retried = true;
                                listener.retrySecondaryRequest();
                                break;
                            case 70:
                                boolean textEnabled = TextFlags.enabled;
                            {
                                // Ordinal 70 builds a fresh SpreadTable request addressed to the
                                // DataMgr module, with no screen type and no view mode.
                                ItemType itemType = ItemType.SpreadTable;
                                FixMessage request = new FixMessage(itemType);
                                ServiceModule module = ServiceModule.DataMgr;
                                ScreenType screenType = ScreenType.None;
                                ViewMode viewMode = ViewMode.None;
                                int moduleId = module.id;
                                listener.sendRequest(request, new OrderBase(moduleId, screenType, viewMode));
                                retried = true;
                            }
                            break;
                        }
                        // The debug line names the header that caused the retry.
                        if (retried) {
                            f_2.logDebug("NetworkMgr", "RetryInitTradeDataReq: ", message.header.toString());
                        }
                    }
                }
                return;
            }
            case 6: {
                // Tasks 6, 12, 14, 15 and 16 null-check their view first, so a missing view turns
                // the update into a no-op.
                TextView label = ((SortConstants) target).views.titleText;
                if (label != null) {
                    label.setText((String) payload);
                }
                return;
            }
            case 7: {
                final TradeLogCell cell = ((TradeLogCell) target);

                // Task 7 recolours the cell background from the trade's price trend, but only
                // while cellViews is set.
                if (cell.cellViews != null) {
                    PriceColorizer.colorizeView(cell.holder.view, TextStyle.StyleTLogBG,
                                    ((TradeItem) payload).priceTrend,
                                    false);
                }

                return;
            }
            // Tasks 8 and 9 forward the loaded or changed settings held in the AppConfig payload
            // to the fragment's callbacks.
            case 8:
                ((BaseFragment) target).onSettingLoaded(((AppConfig) payload).loadedSetting);
                return;
            case 9:
                ((WorkspaceFragment) target).onSettingsChanged(((AppConfig) payload).changedSettings);
                return;
            // Task 10 appends the TextView payload as the last child of rowContainer.
            case 10:
                ((FundamentalFragment) target).views.rowContainer.addView((TextView) payload);
                return;
            case 11: {
                final ThemeSettingsFragment fragment = (ThemeSettingsFragment) target;
                final ColorTheme theme = (ColorTheme) payload;
                // Exactly one indicator is shown for Black or White; any other theme leaves both
                // invisible while they keep their space.
                if (fragment.blackIndicator != null) {
                    fragment.blackIndicator.setVisibility(theme == ColorTheme.Black ? View.VISIBLE : View.INVISIBLE);
                }

                if (fragment.whiteIndicator != null) {
                    fragment.whiteIndicator.setVisibility(theme == ColorTheme.White ? View.VISIBLE : View.INVISIBLE);
                }

                return;
            }
            case 12:
            {
                final TextView label = (TextView) ((MilaVanRowView) target).model.viewB;

                if (label != null) {
                    label.setText((String) payload);
                }

                return;
            }
            case 13: {
                final CustEditText edit = (CustEditText) payload;
                if (edit != null) {
                    // A null payload leaves the current focusedEdit unchanged; otherwise the new
                    // field is stored, highlighted and activated.
                    CashTransferForm form = (CashTransferForm) target;
                    form.focusedEdit = edit;
                    form.focusedEdit.setHighlight(true);
                    form.focusedEdit.activate();
                }

                return;
            }
            case 14: {
                final OrderInfoFragment views = (OrderInfoFragment) target;
                final TextView messageText = views.views.messageText;
                if (messageText != null) {
                    String msg = (String) payload;
                    messageText.setText(msg);
                    // Hidden, but still taking its space, when f_2.isNullOrEmpty returns true for the message.
                    messageText.setVisibility(f_2.isNullOrEmpty(msg) ? View.INVISIBLE : View.VISIBLE);
                }

                return;
            }
            case 15: {
                final ViewGroup buttonBar = ((TicketFragment) target).views.buttonBar;

                if (buttonBar != null) {
                    // Task 15 appends the payload button at the end of the ticket's button bar.
                    buttonBar.addView((Button) payload);
                }

                return;
            }
            case 16: {

                final CustEditText inputField = ((TicketFragment) target).views.inputField;

                if (inputField != null) {
                    inputField.setText((String) payload);
                }

                return;
            }
        }
        // The name includes the thread id, so several writer threads can be told apart.
        Thread.currentThread().setName("WebSocketWriteThread-" + Thread.currentThread().getId());
        try {
            runWriteLoop();
        } catch (IOException e) {
            // Only SSL failures are reported to the client, but every IOException terminates the
            // engine.
            SocketClient client = (SocketClient) target;
            if (e instanceof SSLException) {
                client.reportError(e);
            }
            client.engine.terminate();
        } finally {
            // Cleanup runs on every exit, including a normal return after an interrupt: the socket
            // is closed if present, a close failure is reported, and writeThread is cleared last.
            try {
                if (((SocketClient) target).socket != null) {
                    ((SocketClient) target).socket.close();
                }
            } catch (IOException e2) {
                ((SocketClient) target).reportError(e2);
            }
            ((SocketClient) target).writeThread = null;
        }
    }

    /**
     * Task 1 constructor; the fields are assigned the opposite way round from the three-argument
     * constructor, which case 1 relies on.
     */
    public TaskRunnable(ValueHolder holder, Object value) {
        taskId = 1;
        payload = holder;
        target = value;
    }

    /**
     * Blocks on take() until a buffer is queued, then writes bytes 0 up to limit() of its backing
     * array and flushes. Each queued buffer's content must therefore start at array index 0.
     */
    public final void runWriteLoop() throws IOException {
        try {
            while (!Thread.interrupted()) {
                ByteBuffer buffer = ((SocketClient) target).engine.outQueue.take();
                ((SocketClient) target).outStream.write(buffer.array(), 0, buffer.limit());
                ((SocketClient) target).outStream.flush();
            }
        } catch (InterruptedException e) {
            // Flush whatever is still queued before restoring the interrupt flag.
            SocketClient client = ((SocketClient) target);
            for (ByteBuffer buffer : client.engine.outQueue) {
                client.outStream.write(buffer.array(), 0, buffer.limit());
                client.outStream.flush();
            }
            // Catching InterruptedException cleared the flag, so setting it again lets code after
            // the return see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
