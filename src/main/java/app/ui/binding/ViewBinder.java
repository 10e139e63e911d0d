package app.ui.binding;

/**
 * Binds data to the views a ViewHolder keeps; a holder made for no binder has its references set
 * by its owner.
 */
public interface ViewBinder extends ViewBindingSource {
}
