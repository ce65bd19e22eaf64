/*
 * Declares an empty generic class with a type parameter T and no members.
 */
package app.util;

public class TypeHolder<T> {
}
