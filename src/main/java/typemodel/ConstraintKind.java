/*
 * Enumerates three constraint kinds as plain constants.
 */
package typemodel;

public enum ConstraintKind {
   FOR_SUBTYPING,
   FOR_INCORPORATION,
   FROM_EXPRESSION;
}
