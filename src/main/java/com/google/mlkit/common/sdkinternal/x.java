/*
 * An executor with a single instance that hands each runnable to post on the object returned by
 * g_2.a for g_2's instance.
 */
package com.google.mlkit.common.sdkinternal;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

enum x implements Executor {
   INSTANCE;

   @Override
   public final void execute(@NonNull Runnable runnable) {
      g_2.a(g_2.getInstance()).post(runnable);
   }
}
