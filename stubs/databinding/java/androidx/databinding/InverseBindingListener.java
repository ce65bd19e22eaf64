// Stand-in for androidx.databinding (not served by Maven Central): told when a two-way bound view attribute changed.
package androidx.databinding;

public interface InverseBindingListener {
    void onChange();
}
