/*
 * Enumerates variance, and toString returns its keyword: "in", "out", or nothing for INV.
 */
package typemodel;

import org.jetbrains.annotations.NotNull;

public enum Variance {
   IN("in"),
   OUT("out"),
   INV("");

   @NotNull
   private final String value;

   private Variance(String value) {
      this.value = value;
   }

   @Override
   @NotNull
   public String toString() {
      return this.value;
   }
}
