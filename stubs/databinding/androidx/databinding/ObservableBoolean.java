// Stands in for the androidx data-binding runtime (androidx.databinding:databinding-runtime), which no
// registry serves here: an observable boolean flag.
package androidx.databinding;

/**
 * A boolean that notifies its callbacks when it changes.
 */
public class ObservableBoolean extends BaseObservable {

    private boolean value;

    public ObservableBoolean(boolean value) {
        this.value = value;
    }

    public ObservableBoolean() {
    }

    public boolean get() {
        return value;
    }

    /**
     * Sets the value; the callbacks are told only when it differs from the current one.
     */
    public void set(boolean value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
