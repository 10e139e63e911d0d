package app.drawing.shape;

public final class GradientFill extends AlphaFill {
    /**
     * Returns false whenever the AlphaFill check fails, without touching gradient data.
     */
    @Override
    public final boolean hasVisibleAlpha() {
        if (super.hasVisibleAlpha()) {
            throw null;
        }
        return false;
    }

    @Override
    public final int getColor() {
        throw null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null) {
            Class otherClass = other.getClass();
            if (GradientFill.class == otherClass) {
                if (super.equals(other)) {
                    throw null;
                }

                return false;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        super.hashCode();
        throw null;
    }

    /**
     * Starts with the AlphaFill flag false and opacity 0.
     */
    protected GradientFill() {
        super(false, 0.0F);
    }
}
