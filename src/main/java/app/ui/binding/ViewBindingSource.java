package app.ui.binding;

/**
 * Something a ViewHolder of bound views can be made for (a screen or a cell that owns the views).
 */
public interface ViewBindingSource {
}
