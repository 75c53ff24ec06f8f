/*
 * Wraps any non-null object as a Glide cache key; equals and hashCode delegate to the object, and
 * the disk digest uses its toString in Key.CHARSET.
 */
package sdk.core.base.image;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class ObjectKey implements Key {

   private final Object object;


   public ObjectKey(Object object) {
      Preconditions.checkNotNull(object);
      this.object = object;
   }

   @Override
   public void updateDiskCacheKey(MessageDigest digest) {
      // Only toString feeds the digest, so Integer 5 and String "5" add the same bytes even though
      // equals tells them apart.
      digest.update(this.object.toString().getBytes(Key.CHARSET));
   }

   @Override
   public boolean equals(Object other) {
      if(other instanceof ObjectKey) {
         ObjectKey otherKey = (ObjectKey)other;
         return this.object.equals(otherKey.object);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return this.object.hashCode();
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("ObjectKey{object=");
      builder.append(this.object);
      builder.append('}');
      return builder.toString();
   }
}
