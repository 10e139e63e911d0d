package chart.axis;

/**
 * Base of the concrete axis cores: an AxisBinding built from one starts bound to it.
 */
public abstract class AxisCoreImpl implements IAxisCore {
    protected AxisCoreImpl() {}
}
