/*
 * A final holder class exposing one public static integer constant, FLAG_TRANSACT_BASE.
 */
package remote.ipc;

public final class TransactFlags {

  public static final int FLAG_TRANSACT_BASE = 0x04000000;

}
