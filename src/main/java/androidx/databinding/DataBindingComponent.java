package androidx.databinding;

/**
 * Written by the data-binding compiler per app; empty because the app has no instance binding
 * adapters.
 */
public interface DataBindingComponent {
}
