/*
 * Gives each package name one cached Glide cache key made from the installed app's version code.
 * obtain checks a static concurrent map, builds a key on a miss through createKey, getPackageInfo
 * and getVersionCode, and stores it with putIfAbsent, so concurrent first calls all end up with
 * the same key.
 */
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

   private static final ConcurrentMap<String, Key> keysByPackage = new ConcurrentHashMap<>();


   public static Key obtain(Context context) {
      String packageName = context.getPackageName();
      Key cached = keysByPackage.get(packageName);
      Key signature = cached;
      if(cached == null) {
         // Several threads may build a key at once, but only the first one stored is ever
         // returned.
         signature = createKey(context);
         cached = keysByPackage.putIfAbsent(packageName, signature);
         // Another thread stored a key first; use that one.
         if(cached != null) {
            return cached;
         }
      }

      return signature;
   }

   private static Key createKey(Context context) {
      return new ObjectKey(getVersionCode(getPackageInfo(context)));
   }

   private static PackageInfo getPackageInfo(Context context) {
      try {
         return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
         Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
         return null;
      }
   }

   // Without package info a random value is used, so the key matches no earlier one.
   private static String getVersionCode(PackageInfo info) {
      // The random fallback is still cached by obtain, so later calls in the same process reuse
      // that same key.
      return info != null?String.valueOf(info.versionCode):UUID.randomUUID().toString();
   }
}
