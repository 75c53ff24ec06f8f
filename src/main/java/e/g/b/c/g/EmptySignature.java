package e.g.b.c.g;

import e.g.b.c.c.h;

import java.security.MessageDigest;

public final class EmptySignature implements h {

   private static final EmptySignature a = new EmptySignature();


   private EmptySignature() {}

   public static EmptySignature a() {
      return a;
   }

   /**
    * Writes no bytes, so it leaves the digest as it was.
    */
   @Override
   public void a(MessageDigest digest) {}

   @Override
   public String toString() {
      return "EmptySignature";
   }
}
