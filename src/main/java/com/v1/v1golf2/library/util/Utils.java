package com.v1.v1golf2.library.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.preference.PreferenceManager;

import com.v1.v1golf2.BuildConfig;
import com.v1.v1golf2.library.R;

import java.io.File;
import java.io.FileOutputStream;

/** The app's facts and small helpers shared by the screens and the data layer. */
public class Utils {

    /** The instructors' (pro) flavor of the app: its own tables (inbox, students), labels and screens. */
    public static boolean isProApp(Context context) {
        return "pro".equals(BuildConfig.FLAVOR);
    }

    public static boolean isBaseballApp(Context context) {
        String pkg = context.getPackageName();
        return pkg.equals("com.v1sports.v1baseball") || pkg.equals("com.v1.rightviewpro");
    }

    /** The app's code sent to the models and drills server (App=). */
    public static String getAppCode(Context context) {
        return BuildConfig.FLAVOR;
    }

    public static String getSportId(Context context) {
        return context.getString(R.string.sportID);
    }

    public static String getModelsAccount(Context context) {
        return context.getString(R.string.models_account);
    }

    /** The account the store purchases belong to: the logged-in ISA account. */
    public static String getPurchasedAccount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("LoggedInUser_ISA", "0");
    }

    /** Whether the paid unlocker app of this app is installed, signed by the same key. */
    public static boolean checkForUnlocker(Context context) {
        String pkg = context.getPackageName();
        String unlocker = pkg.equals("com.v1.rightviewpro") ? "com.v1.rightviewprounlock"
                : pkg.equals("com.v1.v1sports") ? "com.v1.v1sportsunlock" : "com.v1.v1golfunlock";
        return context.getPackageManager().checkSignatures(pkg, unlocker) == PackageManager.SIGNATURE_MATCH;
    }

    /** The capture preference "beep_sound". */
    public static boolean doSound(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("beep_sound", false);
    }

    /** The app's name space in /data/data. */
    public static String getAppNsForDirs(Context context) {
        return context.getPackageName();
    }

    /** Turns a thumbnail upright: orientation 1 by 90 degrees, 4 by 180, 2 by 270, 0 not at all. */
    public static void rotateThumb(int orientation, String path) {
        if (orientation == 0 || !new File(path).exists()) return;
        try {
            Bitmap source = BitmapFactory.decodeFile(path);
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation == 1 ? 90f : orientation == 4 ? 180f : 270f);
            Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            FileOutputStream out = new FileOutputStream(path);
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
        }
    }
}
