/*
 * Runs one periodic check chosen by kind each time its Timer fires. Kind 0 watches a
 * JsonResponseWorker for silence: after 30 seconds without a response it reports code 8 and stops
 * the worker in the states with ordinal 1 or 3, and reports code 9 on every tick in state 4
 * without stopping it. Kind 1 adds the time since the last tick to AppCoreDelegate's coreState.
 * Any other kind turns a quote pager's user input on or off to match the chart's touch flag.
 */
package app.dispatch;

import android.support.v4.media.f_2;
import android.support.v4.media.g_2;

import androidx.fragment.app.IntEnums;
import androidx.viewpager2.widget.ViewPager2;

import app.quote.QuoteFragment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.Date;
import java.util.TimerTask;

public final class DispatchTimerTask extends TimerTask {

    public final int kind;
    public final Object target;

    /**
     * @description Constructor
     * @param kind Target Kind Code
     * @param target Target to be worked
     * */
    public DispatchTimerTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {

        switch (this.kind) {

            case 0: {

                final JsonResponseWorker _worker = (JsonResponseWorker) this.target;

                // Elapsed time since the last response, as a Date. When lastResponseTime is the
                // very object g_2.newEmptyDate() returns, that object is used unchanged.
                final Date _now = _worker.lastResponseTime != g_2.newEmptyDate() ? new Date(g_2.now().getTime() - _worker.lastResponseTime.getTime()) : g_2.newEmptyDate();
                final int _status = IntEnums.ordinal(_worker.state);

                switch (_status) {

                    case 1:
                    case 3: {
                        // Worked example: a last response 31000 ms ago is over the limit, so the
                        // listener gets 8 and the worker stops. Exactly 30000 ms does not trigger
                        // it.
                        if (_now.getTime() > 30000L) {
                            f_2.logDebug(_worker.tag, "G2FF Login >> Timeout: Over %d Seconds...", 30);

                            if (_worker.listener != null) {
                                _worker.listener.onResult(_worker, 8, null);
                            }

                            _worker.stop();
                        }
                    }
                    break;

                    case 4: {
                        // The worker is not stopped here, so each later tick in this state reports
                        // 9 again for as long as no response arrives.
                        if (_now.getTime() > 30000L) {
                            f_2.logDebug(_worker.tag, "G2FF Req >> Timeout: Over %d Seconds...", 30);

                            if (_worker.listener != null) {
                                _worker.listener.onResult(_worker, 9, null);
                            }
                        }
                    }
                    break;

                    case 0:
                    default:
                        break;
                }
            }
            break;

            case 1: {
                final AppCoreDelegate _this = (AppCoreDelegate) this.target;
                final Date _now = g_2.now();
                final Date _last = _this.lastCheckTime;

                // When the check on the last time fails, this tick adds nothing to coreState.
                if (!g_2.isNullOrEmpty(_last)) {
                    final long _offs = _now.getTime() - _last.getTime();
                    _this.coreState.addElapsed(_offs);
                }

                g_2.copyInto(_last, _now, false);
            }
            break;

            default: {
                // Input is enabled only while no UCChartMiniView is being touched.
                // setUserInputEnabled is called only when the new value differs from the pager's s
                // field.
                final boolean _new_state = !UCChartMiniView.isTouching;
                final ViewPager2 _views_pager = (ViewPager2) ((QuoteFragment) this.target).views.priceLabel;

                if (_views_pager != null && _new_state != _views_pager.s) {
                    _views_pager.setUserInputEnabled(_new_state);
                }
            }
            break;
        }
    }
}
