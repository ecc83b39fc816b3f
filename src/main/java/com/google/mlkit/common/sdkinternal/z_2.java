/*
 * A ThreadFactory decorator that delegates thread creation to zza but gives each thread a task
 * which calls j_2.b with the original runnable.
 */
package com.google.mlkit.common.sdkinternal;

import java.util.concurrent.ThreadFactory;

public final class z_2 implements ThreadFactory {
   public final ThreadFactory zza;

   public z_2(ThreadFactory zza) {
      this.zza = zza;
   }

   @Override
   public final Thread newThread(Runnable runnable) {
      // The runnable is not passed directly to zza; the new thread runs j_2.b(runnable) instead.
      return this.zza.newThread(() -> {
         j_2.b(runnable);
      });
   }
}
