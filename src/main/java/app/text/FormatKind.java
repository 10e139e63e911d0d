package app.text;

/**
 * The formats of the rights subscription rows; each one formats as the FormatType of the same
 * meaning.
 */
public enum FormatKind {
    Nominal(FormatType.Nominal),
    FormatExerciseQty(FormatType.FormatQty),
    FormatExercisableQty(FormatType.FormatQty),
    FormatSubRatio(FormatType.FormatSubRatio),
    FormatExerciseAmount(FormatType.FormatExerciseAmount);

    public final FormatType type;

    FormatKind(FormatType type) {
        this.type = type;
    }
}
