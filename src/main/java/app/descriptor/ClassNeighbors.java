/*
 * Gives a depth-first walk its successors for class descriptors by passing each node, with the
 * DescriptorGraphs given at construction, to the static getClassNeighbors.
 */
package app.descriptor;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.utils.DFS;

class ClassNeighbors implements DFS.Neighbors {
    private final DescriptorGraphs graph;

    public ClassNeighbors(DescriptorGraphs descriptorGraphs) {
        this.graph = descriptorGraphs;
    }

    @Override
    public Iterable getNeighbors(Object o) {
        // Any node that is not a ClassDescriptor makes this cast throw ClassCastException.
        ClassDescriptor classDescriptor = (ClassDescriptor) o;
        DescriptorGraphs descriptorGraphs = this.graph;
        return DescriptorGraphs.getClassNeighbors(descriptorGraphs, classDescriptor);
    }
}
