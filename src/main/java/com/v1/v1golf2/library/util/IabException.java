/*
 * Checked exception that carries an IabResult along with the usual message and cause, using the
 * result's getMessage() as the exception message. Every constructor funnels into the (IabResult,
 * Exception) form, and the int/String forms build the IabResult first. As a result mResult is
 * always assigned, and getResult returns it.
 */
package com.v1.v1golf2.library.util;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class IabException extends Exception {
   private static transient boolean[] $jacocoData;
   IabResult mResult;

   public IabException(int response, String message) {
      this(new IabResult(response, message));
      $jacocoInit()[1] = true;
   }

   public IabException(int response, String message, Exception cause) {
      this(new IabResult(response, message), cause);
      $jacocoInit()[3] = true;
   }

   /**
    * Passes an explicit null cause; the cast selects the two-argument constructor.
    */
   public IabException(IabResult result) {
      this(result, (Exception)null);
      $jacocoInit()[0] = true;
   }

   public IabException(IabResult result, Exception cause) {
      super(result.getMessage(), cause);
      this.mResult = result;
      $jacocoInit()[2] = true;
   }

   public IabResult getResult() {
      boolean[] probes = $jacocoInit();
      IabResult result = this.mResult;
      probes[4] = true;
      return result;
   }

   private static boolean[] $jacocoInit() {
      boolean[] probes = $jacocoData;
      if (probes == null) {
         probes = Offline.getProbes(-8345032898591077149L, "com/v1/v1golf2/library/util/IabException", 5);
         $jacocoData = probes;
      }

      return probes;
   }
}
