// Stand-in for androidx.databinding (not served by Maven Central): the component handed to bindings; the app has
// no instance binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
