/*
 * Gives a depth-first walk its successors for callable member descriptors by passing each node to
 * DescriptorGraphs.getCallableNeighbors; it keeps no state, so the static instance can be reused.
 */
package app.descriptor;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.utils.DFS;

class CallableNeighbors implements DFS.Neighbors {
    public static final CallableNeighbors instance = new CallableNeighbors();

    public CallableNeighbors() {
    }

    @Override
    public Iterable getNeighbors(Object o) {
        // Any node that is not a CallableMemberDescriptor makes this cast throw
        // ClassCastException.
        CallableMemberDescriptor callableMemberDescriptor = (CallableMemberDescriptor) o;
        return DescriptorGraphs.getCallableNeighbors(callableMemberDescriptor);
    }
}
