/*
 * Hands out a fresh chain builder whose build step only runs the inherited apply.
 */
package builder;

import builderbase.BaseBuilder;

public class DialogBuilder {

  public static ChainBuilder create() {
    return new ChainBuilder();
  }

  public static class ChainBuilder extends BaseBuilder<ChainBuilder> {

    public void build() {
      apply();
    }

  }

}
