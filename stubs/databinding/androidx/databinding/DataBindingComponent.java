// Stands in for the androidx data-binding runtime (androidx.databinding:databinding-runtime), which no
// registry serves here: the component interface the data-binding compiler generates for the app. No
// binding adapter of this project is an instance method, so it declares nothing.
package androidx.databinding;

/**
 * Holds the instance binding adapters of a build; handed through the mappers to each binding.
 */
public interface DataBindingComponent {
}
