/*
 * An ArrayList of type-argument markers that also serves as the model's argument-list marker. The
 * typed helpers call ArrayList's own methods through super. The final Object-typed overrides first
 * reject anything that is not a TypeArgumentMarker and then call those helpers. size goes through
 * countItems.
 */
package typemodel;

import java.util.ArrayList;

import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentListMarker;
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentMarker;

public final class TypeArgumentList extends ArrayList<TypeArgumentMarker> implements TypeArgumentListMarker {
   public TypeArgumentList(int initialCapacity) {
      super(initialCapacity);
   }

   public boolean containsItem(TypeArgumentMarker marker) {
      return super.contains(marker);
   }

   public int countItems() {
      return super.size();
   }

   public int indexOfItem(TypeArgumentMarker marker) {
      return super.indexOf(marker);
   }

   public int lastIndexOfItem(TypeArgumentMarker marker) {
      return super.lastIndexOf(marker);
   }

   public boolean removeItem(TypeArgumentMarker marker) {
      // super.remove resolves to ArrayList's remove(Object), so it does not loop back into the
      // override below.
      return super.remove(marker);
   }

   // The Object-typed overrides only look up TypeArgumentMarker elements.
   @Override
   public final boolean contains(Object o) {
      // null also fails instanceof, so contains(null) returns false even if the list holds a null.
      if (!(o instanceof TypeArgumentMarker)) {
         return false;
      }
      return containsItem((TypeArgumentMarker) o);
   }

   @Override
   public final int indexOf(Object o) {
      // A non-marker argument, including null, gives -1 without scanning the list.
      if (!(o instanceof TypeArgumentMarker)) {
         return -1;
      }
      return indexOfItem((TypeArgumentMarker) o);
   }

   @Override
   public final int lastIndexOf(Object o) {
      if (!(o instanceof TypeArgumentMarker)) {
         return -1;
      }
      return lastIndexOfItem((TypeArgumentMarker) o);
   }

   @Override
   public final boolean remove(Object o) {
      if (!(o instanceof TypeArgumentMarker)) {
         return false;
      }
      return removeItem((TypeArgumentMarker) o);
   }

   @Override
   public final int size() {
      return countItems();
   }
}
