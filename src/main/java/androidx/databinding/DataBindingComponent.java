package androidx.databinding;

/**
 * The component interface the Android build generates for an app. No binding adapter here needs
 * an instance, so it declares nothing.
 */
public interface DataBindingComponent {
}
