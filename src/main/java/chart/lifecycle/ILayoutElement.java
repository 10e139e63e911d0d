package chart.lifecycle;

/** A chart part that takes part in layout: it is told when it is detached and frees its state. */
public interface ILayoutElement {
    void onDetach();
}
