// Replacement for the kankan wheel picker library (no registry serves it): told when the item changes.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
