package chart.lifecycle;

/** Hears a chart element's on/off state change. */
public interface IStateListener {

    void onStateChanged(boolean state);
}
