package e.g.b.c.g;

import com.ss.union.glide.util.k;

import e.g.b.c.c.h;

import java.security.MessageDigest;

public final class ObjectKey implements h {

   /**
    * equals, hashCode and the digest all follow this object; it must not change while the key is
    * in use.
    */
   private final Object object;


   public ObjectKey(Object object) {
      k.a(object);
      this.object = object;
   }

   @Override
   public void a(MessageDigest digest) {
      // Bytes come from toString(), so objects that differ but print alike give the same digest.
      digest.update(this.object.toString().getBytes(h.a));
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
