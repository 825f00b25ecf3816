/*
 * Checked exception with an optional message. Each constructor marks its own JaCoCo coverage
 * probe, and serialVersionUID fixes the serialized form.
 */
package com.v1.v1golf2.library.util;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class Base64DecoderException extends Exception {
   private static transient boolean[] $jacocoData;
   private static final long serialVersionUID = 1L;

   public Base64DecoderException() {
      super();
      $jacocoInit()[0] = true;
   }

   public Base64DecoderException(String s) {
      super(s);
      $jacocoInit()[1] = true;
   }

   /**
    * Fetches this class's two probe flags from JaCoCo's offline runtime on first use, then returns
    * the cached array.
    */
   private static boolean[] $jacocoInit() {
      boolean[] probes = $jacocoData;
      if (probes == null) {
         probes = Offline.getProbes(2571724270929809001L, "com/v1/v1golf2/library/util/Base64DecoderException", 2);
         $jacocoData = probes;
      }

      return probes;
   }
}
