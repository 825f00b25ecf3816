/*
 * Wraps Google Play Billing for two subscription products. initialize builds one static
 * BillingClient, with this instance as the purchase listener, and connects; once connected,
 * existing subscriptions are queried and acknowledged. doPurchase looks up both products and
 * launches the billing flow for the first one Play returns. Play then calls onPurchasesUpdated,
 * which sends successful or already-owned results to handlePurchases. handlePurchases acknowledges
 * every unacknowledged PURCHASED purchase through the static ackPurchase listener, which
 * acknowledgePurchase sets. Because billingClient and ackPurchase are static, all instances share
 * them, and the most recent initialize or acknowledgePurchase call wins.
 */
package com.v1.v1golf2.library.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class BillingUtils implements PurchasesUpdatedListener {
   private static transient boolean[] $jacocoData;
   /**
    * handlePurchases and doPurchase use these same IDs as literal strings, so any change here must
    * also be made there.
    */
   static final String MonthlySubProductID = "v1_golf_plus_monthly";
   static final String YearlySubProductID = "v1_golf_plus_yearly";
   /**
    * Listener handed to every acknowledgePurchase request. Only the static
    * acknowledgePurchase(Activity) assigns it, and it is null until that runs.
    */
   static AcknowledgePurchaseResponseListener ackPurchase;
   /**
    * A single client shared by every instance and by the static doPurchase. Each initialize call
    * replaces it, and doPurchase dereferences it, so initialize must have run first.
    */
   protected static BillingClient billingClient;
   Context context;

   public BillingUtils() {
      boolean[] probes = $jacocoInit();
      probes[0] = true;
   }

   public BillingUtils(Context context) {
      boolean[] probes = $jacocoInit();
      this.context = context;
      probes[1] = true;
   }

   /**
    * Enables pending purchases and registers this object so that completed flows reach
    * onPurchasesUpdated. The connection is asynchronous, so the subscription check happens in the
    * setup callback, not here.
    */
   public void initialize(Context context) {
      boolean[] probes = $jacocoInit();
      BillingClient.Builder builder = BillingClient.newBuilder(context);
      probes[2] = true;
      builder = builder.enablePendingPurchases();
      probes[3] = true;
      builder = builder.setListener(this);
      probes[4] = true;
      billingClient = builder.build();
      probes[5] = true;
      billingClient.startConnection(new BillingClientStateListener() {
         private static transient boolean[] $jacocoData;

         {
            boolean[] probes = $jacocoInit();
            probes[0] = true;
         }

         // Only records the coverage probe; billingClient stays as it is.
         @Override
         public void onBillingServiceDisconnected() {
            $jacocoInit()[10] = true;
         }

         @Override
         public void onBillingSetupFinished(BillingResult result) {
            boolean[] probes = $jacocoInit();
            // Response code 0 is OK; any other setup result skips the subscription check.
            if (result.getResponseCode() != 0) {
               probes[1] = true;
            } else {
               probes[2] = true;
               // queryPurchases runs synchronously here. A null or empty list is skipped, so
               // handlePurchases only receives a non-empty list from this path.
               Purchase.PurchasesResult purchasesResult = BillingUtils.billingClient.queryPurchases("subs");
               probes[3] = true;
               List<Purchase> purchasesList = purchasesResult.getPurchasesList();
               probes[4] = true;
               if (purchasesList == null) {
                  probes[5] = true;
               } else if (purchasesList.size() <= 0) {
                  probes[6] = true;
               } else {
                  probes[7] = true;
                  BillingUtils.this.handlePurchases(purchasesList);
                  probes[8] = true;
               }
            }

            probes[9] = true;
         }

         private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
               probes = Offline.getProbes(3205640583362453507L, "com/v1/v1golf2/library/util/BillingUtils$1", 11);
               $jacocoData = probes;
            }

            return probes;
         }
      });
      probes[6] = true;
   }

   /**
    * Iterating a null list would throw, but the callers here check for null first. Each purchase
    * is tested by the yearly block and then by the monthly block, independently. A block sends an
    * acknowledgement only when the SKU matches, the state is 1 and isAcknowledged is false.
    * Example: a monthly purchase in state 1 that is unacknowledged skips the first block and is
    * acknowledged in the second.
    */
   public void handlePurchases(List<Purchase> purchases) {
      boolean[] probes = $jacocoInit();
      Iterator<Purchase> iterator = purchases.iterator();
      probes[7] = true;

      while(iterator.hasNext()) {
         Purchase purchase = iterator.next();
         probes[8] = true;
         // Purchase state 1 is PURCHASED; only those need acknowledging
         if (!purchase.getSkus().contains("v1_golf_plus_yearly")) {
            probes[9] = true;
         } else if (purchase.getPurchaseState() != 1) {
            probes[10] = true;
         } else {
            probes[11] = true;
            if (purchase.isAcknowledged()) {
               probes[12] = true;
            } else {
               probes[13] = true;
               // The purchase token identifies the purchase to Play. The outcome arrives
               // asynchronously at whatever ackPurchase holds when this line runs.
               AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
               probes[14] = true;
               builder = builder.setPurchaseToken(purchase.getPurchaseToken());
               probes[15] = true;
               AcknowledgePurchaseParams params = builder.build();
               probes[16] = true;
               billingClient.acknowledgePurchase(params, ackPurchase);
               probes[17] = true;
            }
         }

         // Same test for the monthly SKU; it runs whatever the yearly block decided.
         if (!purchase.getSkus().contains("v1_golf_plus_monthly")) {
            probes[18] = true;
         } else if (purchase.getPurchaseState() != 1) {
            probes[19] = true;
         } else {
            probes[20] = true;
            if (purchase.isAcknowledged()) {
               probes[21] = true;
            } else {
               probes[22] = true;
               AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
               probes[23] = true;
               builder = builder.setPurchaseToken(purchase.getPurchaseToken());
               probes[24] = true;
               AcknowledgePurchaseParams params = builder.build();
               probes[25] = true;
               billingClient.acknowledgePurchase(params, ackPurchase);
               probes[26] = true;
            }
         }

         probes[27] = true;
      }

      probes[28] = true;
   }

   /**
    * Only stores a listener; nothing is acknowledged here. The listener keeps the activity. On
    * response code 0 it shows a short "Item Purchased" toast and recreates the activity; any other
    * code does nothing.
    */
   public static void acknowledgePurchase(final Activity activity) {
      boolean[] probes = $jacocoInit();
      ackPurchase = new AcknowledgePurchaseResponseListener() {
         private static transient boolean[] $jacocoData;

         {
            boolean[] probes = $jacocoInit();
            probes[0] = true;
         }

         @Override
         public void onAcknowledgePurchaseResponse(BillingResult result) {
            boolean[] probes = $jacocoInit();
            if (result.getResponseCode() != 0) {
               probes[1] = true;
            } else {
               probes[2] = true;
               // Duration 0 is Toast.LENGTH_SHORT.
               Toast.makeText(activity.getApplicationContext(), "Item Purchased", 0).show();
               probes[3] = true;
               activity.recreate();
               probes[4] = true;
            }

            probes[5] = true;
         }

         private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
               probes = Offline.getProbes(-3181861451119664406L, "com/v1/v1golf2/library/util/BillingUtils$2", 6);
               $jacocoData = probes;
            }

            return probes;
         }
      };
      probes[29] = true;
   }

   /**
    * Requests details for both subscription products and, on success, launches the purchase flow
    * for whichever entry Play lists first. context must be an Activity, because it is cast for
    * launchBillingFlow, and billingClient must already be set by initialize.
    */
   public static void doPurchase(final Context context) {
      boolean[] probes = $jacocoInit();
      List<String> skuList = new ArrayList<>();
      probes[30] = true;
      skuList.add("v1_golf_plus_yearly");
      probes[31] = true;
      skuList.add("v1_golf_plus_monthly");
      probes[32] = true;
      SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
      probes[33] = true;
      builder.setSkusList(skuList).setType("subs");
      probes[34] = true;
      billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
         private static transient boolean[] $jacocoData;

         {
            boolean[] probes = $jacocoInit();
            probes[0] = true;
         }

         @Override
         public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
            boolean[] probes = $jacocoInit();
            if (result.getResponseCode() == 0) {
               probes[1] = true;
               // A null list and an empty list both end with the same "Purchase Item not Found"
               // toast.
               if (skuDetailsList == null) {
                  probes[2] = true;
                  Toast.makeText(context.getApplicationContext(), "Purchase Item not Found", 0).show();
                  probes[9] = true;
               } else if (skuDetailsList.size() > 0) {
                  probes[4] = true;
                  BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                  probes[5] = true;
                  flowBuilder = flowBuilder.setSkuDetails(skuDetailsList.get(0));
                  probes[6] = true;
                  BillingFlowParams params = flowBuilder.build();
                  probes[7] = true;
                  // The cast throws ClassCastException when context is not an Activity.
                  BillingUtils.billingClient.launchBillingFlow((Activity)context, params);
                  probes[8] = true;
               } else {
                  probes[3] = true;
                  Toast.makeText(context.getApplicationContext(), "Purchase Item not Found", 0).show();
                  probes[9] = true;
               }
            } else {
               // On a non-OK result, the toast shows " Error " followed by the client's debug
               // message.
               Context applicationContext = context.getApplicationContext();
               probes[10] = true;
               String message = " Error " + result.getDebugMessage();
               probes[11] = true;
               Toast toast = Toast.makeText(applicationContext, message, 0);
               probes[12] = true;
               toast.show();
               probes[13] = true;
            }

            probes[14] = true;
         }

         private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
               probes = Offline.getProbes(-4720485249892118800L, "com/v1/v1golf2/library/util/BillingUtils$3", 15);
               $jacocoData = probes;
            }

            return probes;
         }
      });
      probes[35] = true;
   }

   /**
    * Play's callback after a billing flow. An OK result with a non-null list goes to
    * handlePurchases and returns early. Every other case falls through to the code 7 check, so an
    * OK result with a null list does nothing more.
    */
   @Override
   public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
      boolean[] probes = $jacocoInit();
      if (result.getResponseCode() != 0) {
         probes[36] = true;
      } else {
         if (purchases != null) {
            probes[38] = true;
            this.handlePurchases(purchases);
            probes[39] = true;
            probes[46] = true;
            return;
         }

         probes[37] = true;
      }

      // Response code 7: item already owned, re-query existing subscriptions
      if (result.getResponseCode() != 7) {
         probes[40] = true;
      } else {
         // For an already-owned item, existing subscriptions are fetched synchronously. Unlike the
         // setup callback, an empty list is still passed on, and the loop then simply does
         // nothing.
         BillingClient client = billingClient;
         probes[41] = true;
         Purchase.PurchasesResult purchasesResult = client.queryPurchases("subs");
         probes[42] = true;
         List<Purchase> purchasesList = purchasesResult.getPurchasesList();
         if (purchasesList == null) {
            probes[43] = true;
         } else {
            probes[44] = true;
            this.handlePurchases(purchasesList);
            probes[45] = true;
         }
      }

      probes[46] = true;
   }

   /**
    * Lazily fetches this class's 47 probe flags from JaCoCo's offline runtime and caches them.
    * Each anonymous listener class keeps its own separate array.
    */
   private static boolean[] $jacocoInit() {
      boolean[] probes = $jacocoData;
      if (probes == null) {
         probes = Offline.getProbes(4778207958107547828L, "com/v1/v1golf2/library/util/BillingUtils", 47);
         $jacocoData = probes;
      }

      return probes;
   }
}
