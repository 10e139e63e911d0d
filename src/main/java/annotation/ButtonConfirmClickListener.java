package annotation;

import java.util.ArrayList;

/**
 * A list of an annotation's label views that also keeps observers of the list; adding or
 * removing labels tells each observer (a Runnable) to run.
 */
public final class ButtonConfirmClickListener extends ArrayList<Object> {
    public final ArrayList<Object> observers = new ArrayList<>();

    public void addObserver(Object observer) {
        if (observer != null && !this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    public void removeObserver(Object observer) {
        this.observers.remove(observer);
    }

    private void changed() {
        for (Object o : new ArrayList<>(this.observers)) {
            if (o instanceof Runnable) {
                ((Runnable) o).run();
            }
        }
    }

    @Override
    public boolean add(Object item) {
        boolean r = super.add(item);
        changed();
        return r;
    }

    @Override
    public boolean remove(Object item) {
        boolean r = super.remove(item);
        if (r) {
            changed();
        }
        return r;
    }
}
