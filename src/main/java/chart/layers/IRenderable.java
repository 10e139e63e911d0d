package chart.layers;

/** A chart part that holds drawing state while it is on a chart; onDetach frees that state. */
public interface IRenderable {

    void onDetach();
}
