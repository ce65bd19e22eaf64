/*
 * Reports a feature switch that is fixed off, because isEnabled always returns false.
 */
package flags;

final class FeatureFlags {

  @SuppressWarnings("SameReturnValue")
  public static boolean isEnabled() {
    return false;
  }

}
