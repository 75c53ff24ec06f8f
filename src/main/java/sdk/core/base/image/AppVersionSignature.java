package sdk.core.base.image;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bumptech.glide.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class AppVersionSignature {

   private static final ConcurrentMap<String, Key> a = new ConcurrentHashMap<>();


   /**
    * Keys are cached per package name in a static map that is never cleared, so a changed version
    * is seen only in a new process.
    */
   public static Key a(Context context) {
      String packageName = context.getPackageName();
      Key cached = a.get(packageName);
      Key signature = cached;
      if(cached == null) {
         signature = b(context);
         // If two threads race, putIfAbsent keeps the first key and every caller gets that same
         // instance.
         cached = a.putIfAbsent(packageName, signature);
         // Another thread stored a key first; use that one.
         if(cached != null) {
            return cached;
         }
      }

      return signature;
   }

   private static Key b(Context context) {
      return new ObjectKey(a(c(context)));
   }

   private static PackageInfo c(Context context) {
      try {
         PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
         return info;
      } catch (PackageManager.NameNotFoundException e) {
         Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
         return null;
      }
   }

   // Without package info a random value is used, so the key matches no earlier one.
   private static String a(PackageInfo info) {
      // Example: versionCode 42 gives the key text "42".
      return info != null?String.valueOf(info.versionCode):UUID.randomUUID().toString();
   }
}
