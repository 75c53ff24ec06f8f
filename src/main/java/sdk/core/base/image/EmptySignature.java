package sdk.core.base.image;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {

   private static final EmptySignature a = new EmptySignature();


   private EmptySignature() {}

   public static EmptySignature a() {
      return a;
   }

   /**
    * Writes no bytes, so it leaves the digest as it was.
    */
   @Override
   public void updateDiskCacheKey(MessageDigest digest) {}

   @Override
   public String toString() {
      return "EmptySignature";
   }
}
