package chart.callback;

/** Paints into a drawing surface handed over by a draw target (an android.graphics.Canvas). */
public interface IRenderCallback {
    void render(Object surface);
}
