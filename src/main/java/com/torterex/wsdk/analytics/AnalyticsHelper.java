package com.torterex.wsdk.analytics;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * A helper class to facilitate the use of analytics service.
 *
 * @hide
 */
public class AnalyticsHelper
{
    /**
     * Environment names meant to be passed as the environment argument of setAnalyticsEndpoint.
     */
    public static final String DSE_ENVIRONMENT_PRODUCTION = "production";
    public static final String DSE_ENVIRONMENT_STAGING = "staging";

    public static final String DSE_ENVIRONMENT_UNIT_TEST = "unit_test";
    public static final String DSE_ENVIRONMENT_INTEGRATION_TEST = "integration_test";

    /**
     * Upload endpoints, one for each of the production and staging environments above.
     */
    public static final String DSE_SERVER_ENDPOINT_PRODUCTION = "https://dse-collector.prod.gopro-platform.com/dse-ep/MessageProxy";
    public static final String DSE_SERVER_ENDPOINT_STAGING = "https://dse-collector.staging.gopro-platform.com/dse-ep/MessageProxy";

    private static final String TAG = AnalyticsService.class.getSimpleName();

    /**
     * Initiates a background task that collects analytics from the camera. Does nothing if any of the strings is empty.
     *
     * @param cameraStatus camera analytics status
     * @param serialNumber camera serial number
     * @param address camera network address
     * @param analyticsGetCommand string containing the API command to download recent analytics logs
     * @param analyticsClearCommand string containing the API command to clear old analytics logs
     */
    public static void downloadAnalyticsFromCamera(Context context, int cameraStatus, String serialNumber,
            String address, String analyticsGetCommand, String analyticsClearCommand)
    {
        // All four strings must be non-empty, and null counts as empty. Otherwise no service is
        // started and the caller gets no signal.
        if (!TextUtils.isEmpty(serialNumber) && !TextUtils.isEmpty(address) &&
            !TextUtils.isEmpty(analyticsGetCommand) && !TextUtils.isEmpty(analyticsClearCommand)) {

            Intent serviceIntent = new Intent(context, AnalyticsService.class);
            // EXTRA_COMMAND selects the service action: 1 download, 2 upload, 3 debug mode, 4
            // endpoint, 5 tester name. These codes and the literal extra keys must stay identical
            // to the ones AnalyticsService reads.
            serviceIntent.putExtra("com.torterex.wsdk.analytics.AnalyticsService.EXTRA_COMMAND", 1);
            serviceIntent.putExtra("com.torterex.wsdk.analytics.AnalyticsService.EXTRA_CAMERA_ANALYTICS_STATUS", cameraStatus);
            serviceIntent.putExtra("com.torterex.wsdk.analytics.AnalyticsService.EXTRA_CAMERA_SERIAL_NUMBER", serialNumber);
            serviceIntent.putExtra("com.torterex.wsdk.analytics.AnalyticsService.EXTRA_CAMERA_ADDRESS", address);
            serviceIntent.putExtra("com.torterex.wsdk.analytics.AnalyticsService.EXTRA_CAMERA_ANALYTICS_GET", analyticsGetCommand);
            serviceIntent.putExtra("com.torterex.wsdk.analytics.AnalyticsService.EXTRA_CAMERA_ANALYTICS_CLEAR", analyticsClearCommand);
            // Returns at once; the download runs later inside the service.
            context.startService(serviceIntent);

        }
    }

    /**
     * Initiates a background task that uploads any pending analytics.
     */
    public static void uploadAnalytics(Context context)
    {
        Intent serviceIntent = new Intent(context, AnalyticsService.class);
        // Carries no payload; which analytics are pending is up to the service.
        serviceIntent.putExtra("com.torterex.wsdk.analytics.AnalyticsService.EXTRA_COMMAND", 2);
        context.startService(serviceIntent);
    }
    /**
     * Initiates a background task that sets the debug build mode of the analytics service.
     *
     * @param enabled enables or disables debug build mode
     */
    public static void setDebugBuildMode(Context context, boolean enabled)
    {
        Intent serviceIntent = new Intent(context, AnalyticsService.class);
        serviceIntent.putExtra("com.torterex.wsdk.analytics.AnalyticsService.EXTRA_COMMAND", 3);
        serviceIntent.putExtra("com.torterex.wsdk.analytics.AnalyticsService.EXTRA_DEBUG_BUILD_MODE", enabled);
        context.startService(serviceIntent);
    }

    /**
     * Initiates a background task that sets the endpoint analytics are uploaded to.
     *
     * @param endpointUrl of the destination
     * @param environment that the specified endpoint represents (prod or staging)
     */
    public static void setAnalyticsEndpoint(Context context, String endpointUrl, String environment)
    {
        Intent serviceIntent = new Intent(context, AnalyticsService.class);
        serviceIntent.putExtra("com.torterex.wsdk.analytics.AnalyticsService.EXTRA_COMMAND", 4);
        // Neither value is checked here, so null or empty strings reach the service as given.
        serviceIntent.putExtra("com.torterex.wsdk.analytics.AnalyticsService.EXTRA_ENDPOINT_URL", endpointUrl);
        serviceIntent.putExtra("com.torterex.wsdk.analytics.AnalyticsService.EXTRA_ENDPOINT_ENVIRONMENT", environment);
        context.startService(serviceIntent);
    }

    /**
     * Initiates a background task that passes the name of this phone's operator to the analytics service.
     *
     * @param testerName name of the tester collecting the analytics
     */
    public static void setTesterName(Context context, String testerName)
    {
        Intent serviceIntent = new Intent(context, AnalyticsService.class);
        serviceIntent.putExtra("com.torterex.wsdk.analytics.AnalyticsService.EXTRA_COMMAND", 5);
        // The name is not checked, so null or empty passes through.
        serviceIntent.putExtra("com.torterex.wsdk.analytics.AnalyticsService.EXTRA_TESTER_NAME", testerName);
        context.startService(serviceIntent);
    }
}
