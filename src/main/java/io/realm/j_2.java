/*
 * Boolean specialization passing its OsSet and BaseRealm straight to the superclass.
 */
package io.realm;

import io.realm.internal.OsSet;

class j_2 extends i3_2<Boolean> {
   j_2(OsSet osSet, BaseRealm realm) {
      super(osSet, realm);
   }
}
