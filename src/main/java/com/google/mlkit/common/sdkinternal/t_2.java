/*
 * A phantom reference tied to a shared registry set, whose clean runs its cleanup action only when
 * it removes itself from that set.
 */
package com.google.mlkit.common.sdkinternal;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

final class t_2 extends PhantomReference implements a_2.a_3 {
   private final Set a;
   private final Runnable b;

   t_2(
           Object referent, ReferenceQueue queue, Set registry, Runnable cleanupAction, s_2 token) {
      super(referent, queue);
      this.a = registry;
      this.b = cleanupAction;
   }

   @Override
   public final void clean() {

      // A second clean call finds the entry already gone and does nothing, so the action runs only
      // on the call that removed it.
      boolean removed = this.a.remove(this);
      if (removed) {
         this.clear();
         this.b.run();
      }
   }
}
