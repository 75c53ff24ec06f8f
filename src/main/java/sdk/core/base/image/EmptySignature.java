/*
 * Shared, stateless Glide key that adds no bytes to the disk cache digest; obtain always returns
 * the one instance, and equality is identity.
 */
package sdk.core.base.image;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {

   private static final EmptySignature INSTANCE = new EmptySignature();


   private EmptySignature() {}

   public static EmptySignature obtain() {
      return INSTANCE;
   }

   @Override
   public void updateDiskCacheKey(MessageDigest digest) {}

   @Override
   public String toString() {
      return "EmptySignature";
   }
}
