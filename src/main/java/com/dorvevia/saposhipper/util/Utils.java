/*
 * Static helpers shared by the app's screens. They convert date strings between ISO-like,
 * day-month-year and compact key forms, format prices and averages with DecimalFormat, load
 * down-sampled bitmaps and Base64-encode them, check connectivity, and show snack bars, dialogs
 * and keyboard handling. The only shared state is a font cache that getFonts fills lazily. The
 * SimpleDateFormat-based date helpers build a new formatter per call and return "" (or null) when
 * parsing fails. They read input in the device's default time zone, because the Z in their pattern
 * is quoted literal text. Several helpers chain: the hour-shifting methods write an ISO-like
 * string and pass it to a formatIso... method for display.
 */
package com.dorvevia.saposhipper.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevia.saposhipper.R;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class contains common functions.
 */
public class Utils {

    /**
     * Cache of loaded fonts keyed by asset file name, so each font file is read from assets once
     * per process. It is a plain static HashMap with no locking.
     */
    private static Map<String, Typeface> TYPEFACE = new HashMap<String, Typeface>();

    /**
     * Parses input as a UTC timestamp in exactly this ISO form and prints it in outFormat in the
     * device's default zone. For example, 10:00:00Z printed with "HH:mm" on a UTC+7 device gives
     * "17:00". Unlike the SimpleDateFormat helpers below, malformed input is not caught here;
     * Joda's parse throws IllegalArgumentException.
     */
    public static String convertISODateString(String input, String outFormat) {
        DateTime dt = DateTime.parse(input, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZoneUTC());

        return dt.toString(DateTimeFormat.forPattern(outFormat).withZone(DateTimeZone.getDefault()));
    }

    /**
     * Gets the font.
     *
     * @param context the context
     * @param name    the name
     * @return the fonts
     */
    public static Typeface getFonts(Context context, String name) {
        // A cache miss loads "fonts/" + name and stores the result. If the asset is missing,
        // createFromAsset throws and nothing is cached for that name.
        Typeface typeface = TYPEFACE.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
            TYPEFACE.put(name, typeface);
        }
        return typeface;
    }

    /**
     * Show a SnackBar on the given {@link View}.
     *
     * @param anchor  the view on which the snack bar should be shown
     * @param message the message to display
     * @param label   the action label
     */
    public static void showSnackBar(View anchor, String message, String label) {
        Snackbar.make(anchor, message, Snackbar.LENGTH_LONG).setAction(label, null).show();
    }

    public static void showSnackBar(Activity context, String str) {
        // Anchors on the activity's android.R.id.content view, so callers need not pass a view.
        // The message text view is found by the design library's snackbar_text id so it can be
        // recoloured yellow over the colorTransparentSnackbar background.
        Snackbar snackbar = Snackbar.make(context.getWindow().getDecorView().findViewById(android.R.id.content), str, Snackbar.LENGTH_SHORT);
        snackbar.show();
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(context.getResources().getColor(R.color.colorTransparentSnackbar));
        TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    public static boolean isTablet(Context context) {
        // This is true for large and extra-large layouts only. Density is not checked.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

        return (xlarge || large);
    }

    /**
     * The click listener is empty; Snackbar dismisses itself after an action click, so the confirm
     * label works as a close button. The action text is red, the message yellow, and the bar stays
     * for LENGTH_LONG unless tapped.
     */
    public static void showSnackBarActionDismiss(Activity context, String str) {
        Snackbar snackbar = Snackbar.make(context.getWindow().getDecorView().findViewById(android.R.id.content), str, Snackbar.LENGTH_LONG)
                .setAction(context.getResources().getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The action only dismisses the snack bar.
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        TextView textView = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    /**
     * context is final so the anonymous callback can finish the activity. onDismissed runs for
     * every dismissal cause, including timeout, swipe or replacement by another snack bar. So the
     * activity closes whichever way the message goes away.
     */
    public static void showSnackBarSplashScreen(final Activity context, String str) {
        Snackbar snackbar = Snackbar.make(context.getWindow().getDecorView().findViewById(android.R.id.content), str, Snackbar.LENGTH_LONG);
        snackbar.show();
        snackbar.setCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar bar, int event) {
                super.onDismissed(bar, event);
                // Close the splash screen once the message is gone.
                context.finish();
            }
        });
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(context.getResources().getColor(R.color.colorTransparentSnackbar));
        TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    /**
     * Shows a dialog with one confirm button that dismisses it; touching outside also closes it.
     * The dismiss listener is empty, so closing has no further effect.
     */
    public static void showDialog(Context context, String title, String body) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle(title)
                .setMessage(body)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(context.getResources().getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMaterialDialog.dismiss();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        }).show();
    }

    /**
     * Works like showDialog, except the confirm button also finishes the activity. Touching
     * outside closes only the dialog, because the empty dismiss listener does not finish anything,
     * so the activity stays open on that path.
     */
    public static void showDialogCheckNetworkInSplash(Activity activity, String title, String body) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(activity);
        mMaterialDialog.setTitle(title)
                .setMessage(body)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(activity.getResources().getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMaterialDialog.dismiss();
                        activity.finish();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        }).show();
    }

    /**
     * Returns true only when the screen size class is large or xlarge and the density is exactly
     * default, medium, high or tv. DENSITY_DEFAULT equals DENSITY_MEDIUM, and a large screen at
     * xhdpi returns false. The cast to Activity runs only for large screens and throws
     * ClassCastException for a non-Activity context.
     */
    public static boolean isTabletDevice(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean device_large = (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE
                || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        if (device_large) {
            DisplayMetrics metrics = new DisplayMetrics();
            Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
                    || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
                    || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
                    || metrics.densityDpi == DisplayMetrics.DENSITY_TV) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the context's monitor while checking. Landscape is forced only when isTabletDevice
     * returns true; otherwise the requested orientation is left as it was.
     */
    public static void setScreenOrientation(Context context) {
        synchronized (context) {
            if (isTabletDevice(context)) {
                Activity activity = (Activity) context;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * Formats the current instant in the device's default zone, and the Z is literal text. At
     * 17:00 local time on a UTC+7 device, the string ends in T17:00:00Z.
     */
    public static String getCurrentDateTimeIso() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        return dateFormat.format(new Date());
    }

    /**
     * Turns a displayed price back into bare digits by trimming, then removing every comma, every
     * dot and the R.string.vnd unit text. "1,234,567" gives "1234567". Dots are removed like
     * commas, so "12.50" gives "1250".
     */
    public static String formatVND(Context context, String price) {
        price = price.trim();
        String amount = price.replace(",", "");
        String formatVND = amount.replace(".", "");
        String formatVNDStr = formatVND.replace(context.getResources().getString(R.string.vnd), "");
        return formatVNDStr;
    }

    /**
     * This expects {"data_error":{"errors":{...}}} and returns "" for any other body. It flattens
     * the inner object by removing braces, colons, quotes and the words "amount" and "product"
     * wherever they occur, including inside the messages. For example, {"amount":["Too low"]}
     * becomes [Too low].
     */
    public static String getErrorMessagefromServer(String error) {
        JSONObject body, dataObject = null;
        try {
            body = new JSONObject(error);
            dataObject = body.getJSONObject("data_error").getJSONObject("errors");

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        // dataObject is non-null here, because both lookups either succeed or throw into the catch
        // above. Commas between entries survive the replacements: {"amount":["a"],"product":["b"]}
        // yields [a],[b].
        error = dataObject.toString();
        error = error.replace("{", "");
        error = error.replace("}", "");
        error = error.replace("amount", "");
        error = error.replace("product", "");
        error = error.replace(":", "");
        error = error.replace("\"", "");
        return error;
    }

    /**
     * Parses in the default zone, adds seven hours (Calendar rolls the date past midnight), writes
     * the ISO-like text and hands it to formatIsotoDateHour. Because kk counts hours 1 to 24, an
     * input of T17:00:00Z comes back as the next day's date with 24:00:00.
     */
    public static String add7HourIsoToDateHour(String datestr) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        Calendar cal = null;
        Date date = null;

        String dateHour;
        try {
            date = fmt.parse(datestr);
            cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.HOUR, 7);

            datestr = fmt.format(cal.getTime());
            dateHour = formatIsotoDateHour(datestr);

        } catch (ParseException e) {
            e.printStackTrace();
            dateHour = "";
        }
        return dateHour;
    }

    /**
     * Mirrors add7HourIsoToDateHour but subtracts seven hours, so 03:00 becomes 20:00 of the
     * previous day, shown as dd-MM-yyyy kk:mm:ss.
     */
    public static String minus7HourIsoToDateHour(String datestr) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        Calendar cal = null;
        Date date = null;

        String dateHour;
        try {
            date = fmt.parse(datestr);
            cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.HOUR, -7);

            datestr = fmt.format(cal.getTime());
            dateHour = formatIsotoDateHour(datestr);

        } catch (ParseException e) {
            e.printStackTrace();
            dateHour = "";
        }
        return dateHour;
    }

    /**
     * Parses the ISO-like text in the default zone and returns that Date without any hour shift. A
     * parse failure returns null, so callers must check for it.
     */
    public static Date minus7HourIsoToDate(String datestr) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

        Date dateHour;
        try {
            dateHour = fmt.parse(datestr);

        } catch (ParseException e) {
            e.printStackTrace();
            dateHour = null;
        }
        return dateHour;
    }

    /**
     * Subtracts seven hours and keeps the ISO-like pattern: T05:30:00Z becomes T22:30:00Z of the
     * previous day. A parse failure gives "".
     */
    public static String minus7HourIso(String datestr) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        Calendar cal = null;
        Date date = null;

        String dateHour;
        try {
            date = fmt.parse(datestr);
            cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.HOUR, -7);

            dateHour = fmt.format(cal.getTime());


        } catch (ParseException e) {
            e.printStackTrace();
            dateHour = "";
        }
        return dateHour;
    }

    /**
     * Applies the same seven-hour shift as add7HourIsoToDateHour; for add(), HOUR_OF_DAY and HOUR
     * move the time identically. The output uses slashes, dd/MM/yyyy kk:mm:ss.
     */
    public static String add7HourIsoToDateHourSeperator(String datestr) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        Calendar cal = null;
        Date date = null;

        String dateHour;
        try {
            date = fmt.parse(datestr);
            cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.HOUR_OF_DAY, 7);

            datestr = fmt.format(cal.getTime());
            dateHour = formatIsotoDateHourSeperator(datestr);

        } catch (ParseException e) {
            e.printStackTrace();
            dateHour = "";
        }
        return dateHour;
    }

    /**
     * Parses in the default zone and adds seven hours. It then writes that instant in GMT+14
     * before formatDatetoString keeps only the dd-MM-yyyy part.
     */
    public static String add7Hour(String datestr) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        Calendar cal = null;
        Date date = null;

        String dateHour;
        try {
            date = fmt.parse(datestr);
            // The zone is set after parse, so it affects only the format below. On a UTC device,
            // T10:00:00Z plus seven hours is 17:00 UTC, written as 07:00 next day at GMT+14, so
            // the next day's date is returned.
            fmt.setTimeZone(TimeZone.getTimeZone("GMT+14"));
            cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.HOUR, 7);

            datestr = fmt.format(cal.getTime());
            dateHour = formatDatetoString(datestr);

        } catch (ParseException e) {
            e.printStackTrace();
            dateHour = "";
        }
        return dateHour;
    }

    /**
     * Moves a dd-MM-yyyy date by integer days; negative values move it back. Calendar carries
     * across month and year ends, so adding 1 to a month's last day gives the first of the next
     * month. Parsing is lenient, so day 32 rolls forward instead of failing.
     */
    public static String addDate(String datestr, int integer) {
        SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cal = null;
        Date date = null;

        String dateHour;
        try {
            date = fmt.parse(datestr);
            cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, integer);

            dateHour = fmt.format(cal.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
            dateHour = "";
        }
        return dateHour;
    }

    /**
     * Same as addDate for slash-separated dd/MM/yyyy text.
     */
    public static String addDateSeperator(String datestr, int integer) {
        SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = null;
        Date date = null;

        String dateHour;
        try {
            date = fmt.parse(datestr);
            cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, integer);

            dateHour = fmt.format(cal.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
            dateHour = "";
        }
        return dateHour;
    }

    /**
     * Negates integer before adding, so a positive count moves back and a negative one moves
     * forward.
     */
    public static String minusDateSeperator(String datestr, int integer) {
        SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = null;
        Date date = null;

        String dateHour;
        try {
            date = fmt.parse(datestr);
            cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, -integer);

            dateHour = fmt.format(cal.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
            dateHour = "";
        }
        return dateHour;
    }

    /**
     * Keeps the time of day while shifting the date; HH writes hours 00 to 23.
     */
    public static String addDay(String datestr, int integer) {
        SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Calendar cal = null;
        Date date = null;

        String dateHour;
        try {
            date = fmt.parse(datestr);
            cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, integer);

            dateHour = fmt.format(cal.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
            dateHour = "";
        }
        return dateHour;
    }

    /**
     * Gives the same result as minus7HourIso: seven hours earlier in the same ISO-like form, or ""
     * on a parse failure.
     */
    public static String minus7HourToISo(String datestr) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

        Calendar cal = null;
        Date date = null;

        String dateHour;
        try {
            date = fmt.parse(datestr);
            cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.HOUR, -7);

            dateHour = fmt.format(cal.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
            dateHour = "";
        }
        return dateHour;
    }

    /**
     * JPEG at quality 100 drops any transparency. Base64.DEFAULT breaks the text into lines of 76
     * characters. bmp must be non-null.
     */
    public static String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Decodes on the calling thread. When the decoder returns null, setImageBitmap(null) clears
     * the view.
     */
    public static void showImageByPath(ImageView imgView, String path, int width, int height) {
        Bitmap b = decodeSampledBitmapFromUri(path, width, height);
        imgView.setImageBitmap(b);
    }


    /**
     * Decodes a down-sampled bitmap from the image file at the given path.
     *
     * @param path   the image file path
     * @param width  the requested width
     * @param height the requested height
     */
    public static Bitmap getBitmapByPath(String path, int width, int height) {
        return decodeSampledBitmapFromUri(path, width, height);
    }

    /**
     * Reads the file twice. The first pass, with inJustDecodeBounds, fills only outWidth and
     * outHeight and allocates no pixels. The flag must be reset before the second pass, or it too
     * would return no bitmap. A missing or non-image file gives null.
     */
    private static Bitmap decodeSampledBitmapFromUri(String path, int reqWidth, int reqHeight) {
        Bitmap bm = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeFile(path, options);
        return bm;
    }

    /**
     * Uses the ratio of the shorter side to its requested size, rounded. A 4000x3000 image with
     * 1000x1000 requested uses 3000/1000 = 3; the decoder rounds that down to the power of two 2,
     * giving 2000x1500. An image within both limits keeps 1, and the decoder treats a rounded 0 as
     * 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * Reads a compact key whose characters 0-3, 4-5 and 6-7 hold year, month and day, and returns
     * "dd-MM". A key shorter than 8 characters throws StringIndexOutOfBoundsException, unlike
     * keyToDate.
     */
    public static String keyToDateMonth(String key) {
        String day = key.substring(6, 8);
        String month = key.substring(4, 6);
        return day + '-' + month;
    }

    /**
     * Null is rejected explicitly. Other input must match Patterns.EMAIL_ADDRESS in full, so
     * surrounding spaces fail.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * FEATURE_CAMERA is the camera facing away from the screen; a device with only a front camera
     * returns false.
     */
    public static boolean isCameraAvailable(Context mCont) {
        return mCont.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Keeps only the date part. Both formatters use the default zone, so the day is unchanged. Any
     * exception, including a null input, returns "".
     */
    public static String formatDatetoString(String dateStr) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        Date date = null;
        try {
            date = fmt.parse(dateStr);
        } catch (Exception ex) {
            return "";
        }

        SimpleDateFormat fmtOut = new SimpleDateFormat("dd-MM-yyyy");

        return fmtOut.format(date);
    }

    /**
     * Same as formatDatetoString, with slashes: dd/MM/yyyy.
     */
    public static String formatDatetoStringSeperator(String dateStr) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        Date date = null;
        try {
            date = fmt.parse(dateStr);
        } catch (Exception ex) {
            return "";
        }

        SimpleDateFormat fmtOut = new SimpleDateFormat("dd/MM/yyyy");

        return fmtOut.format(date);
    }

    /**
     * kk writes hour 0 as 24, so a midnight time prints as 24:00:00 on that same date.
     */
    public static String formatIsotoDateHour(String dateStr) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        Date date = null;
        try {
            date = fmt.parse(dateStr);
        } catch (Exception ex) {
            return "";
        }
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd-MM-yyyy kk:mm:ss");
        return fmtOut.format(date);
    }

    /**
     * Round-trips text through the same pattern to normalise it. Unpadded fields come back
     * zero-padded, out-of-range fields roll over, and text after the seconds is ignored. Only text
     * that can't be read from its start returns "".
     */
    public static String validDateTime(String dateTime) {
        SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy kk:mm:ss");
        Date date = null;
        try {
            date = fmt.parse(dateTime);
        } catch (Exception ex) {
            return "";
        }
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd-MM-yyyy kk:mm:ss");
        return fmtOut.format(date);
    }

    public static String formatIsotoDateHourSeperator(String dateStr) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        Date date = null;
        try {
            date = fmt.parse(dateStr);
        } catch (Exception ex) {
            return "";
        }
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd/MM/yyyy kk:mm:ss");
        return fmtOut.format(date);
    }

    /**
     * The parsed date sits at local midnight, so the result always ends in T00:00:00Z.
     */
    public static String formatDateToIso(String dateStr) {
        SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            date = fmt.parse(dateStr);
        } catch (Exception ex) {
            return "";
        }
        SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        return fmtOut.format(date);
    }

    /**
     * Same as formatDateToIso for yyyy-MM-dd input.
     */
    public static String formatDateChartToIso(String dateStr) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = fmt.parse(dateStr);
        } catch (Exception ex) {
            return "";
        }
        SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        return fmtOut.format(date);
    }

    /**
     * Reads kk hours, so 24 in the input is accepted as midnight. Writes them back as HH in the
     * ISO-like form.
     */
    public static String formatDateHourToIso(String dateStr) {
        SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy kk:mm:ss");
        Date date = null;
        try {
            date = fmt.parse(dateStr);
        } catch (Exception ex) {
            return "";
        }

        SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        return fmtOut.format(date);
    }

    /**
     * Uses the same key layout as keyToDateMonth, but a short or null key is caught and gives "".
     */
    public static String keyToDate(String key) {
        String date = "";
        try {
            String day = key.substring(6, 8);
            String month = key.substring(4, 6);
            String year = key.substring(0, 4);
            date = day + "-" + month + "-" + year;
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * Takes characters 8-9, 5-6 and 0-3 of an ISO-like string and reorders them as dd-MM-yyyy,
     * with no parsing or zone conversion. Input shorter than 10 characters throws.
     */
    public static String keyToDateFromIso(String key) {
        String day = key.substring(8, 10);
        String month = key.substring(5, 7);
        String year = key.substring(0, 4);
        return day + '-' + month + '-' + year;
    }

    /**
     * getActiveNetworkInfo is null when there is no default network. A network that is still
     * connecting counts as unavailable here.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Empty input returns "" without encoding and null throws on length(). Spaces become "+" and
     * reserved characters are percent-escaped: "a b/c" gives "a+b%2Fc".
     */
    public static String encodeUrl(String url) {
        String encodeurl = "";

        int unicodeCount = url.length();
        if (unicodeCount > 0) {
            try {
                encodeurl = URLEncoder.encode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return encodeurl;
    }

    /**
     * Formats with grouping and no fraction digits, rounding half-even. Where the locale groups
     * with commas, 1234.5 becomes "1,234" and 1235.5 becomes "1,236". A space and the R.string.vnd
     * unit follow. A null price returns "".
     */
    public static String convertToVND(Context context, Double price) {
        if (price != null) {
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,###", otherSymbols);
            String decimalString = "0";

            // Any exception here, such as a null context, leaves the placeholder "0" as the
            // result.
            try {
                decimalString = formatter.format(price) + " " + context.getResources().getString(R.string.vnd);

            } catch (Exception e) {

            }

            return decimalString;
        }
        return "";
    }

    /**
     * Same output for a Long, but without the try, so a failure propagates to the caller.
     */
    public static String convertToVND(Context context, Long price) {
        if (price != null) {
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,###", otherSymbols);
            String decimalString = formatter.format(price) + " " + context.getResources().getString(R.string.vnd);
            return decimalString;

        }
        return "";
    }

    /**
     * The pattern's length does not cap the number of digits. Grouping repeats every three, so
     * larger values still print in full.
     */
    public static String convertToVNDNoDecimal(Context context, Double price) {
        if (price != null) {
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("###,###,###,###", otherSymbols);
            String decimalString = formatter.format(price) + " " + context.getResources().getString(R.string.vnd);
            return decimalString;

        }
        return "";
    }

    /**
     * Rounds half-even to at most two decimals through text, then parses back: 3.14159 gives 3.14.
     * The '.' separator keeps the text parseable by Double.parseDouble. A null price gives 0.0.
     */
    public static Double format2decimal(Context context, Double price) {
        if (price != null) {
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator('.');
            DecimalFormat formatter = new DecimalFormat("######################.##", otherSymbols);
            String decimalString = formatter.format(price);
            return Double.parseDouble(decimalString);
        }
        return 0d;
    }

    /**
     * Shows up to two decimals with a comma: 2.5 gives "2,5", and 2.0 gives "2" because optional #
     * digits drop a zero fraction.
     */
    public static String convertToDouble(Context context, Double price) {
        if (price != null) {
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("######################.##", otherSymbols);

            String decimalString = formatter.format(price);
            if (decimalString.endsWith(".0")) {
                decimalString = decimalString.substring(0, decimalString.length() - 2);
            }
            return decimalString;

        }
        return "";
    }

    /**
     * One decimal, half-even: 7.25 gives 7.2 and 7.35 gives 7.4. A null price gives 0.0.
     */
    public static Double convert1Decimal(Context context, Double price) {
        if (price != null) {
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator('.');
            DecimalFormat formatter = new DecimalFormat("######################.#", otherSymbols);


            String decimalString = formatter.format(price);

            Double valueDouble = Double.parseDouble(decimalString);
            return valueDouble;

        }
        return 0d;
    }

    /**
     * The float is widened for formatting, so 7.25f, which is exact in binary, also gives 7.2.
     */
    public static float convert1Decimal(float price) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');
        DecimalFormat formatter = new DecimalFormat("######################.#", otherSymbols);

        String decimalString = formatter.format(price);
        decimalString = decimalString.replace(",", ".");
        float valueDouble = Float.parseFloat(decimalString);
        return valueDouble;
    }

    /**
     * Groups digits with no unit appended: 1234567 gives "1,234,567" where the locale groups with
     * commas.
     */
    public static String convertToVNDNoD(Context context, Integer price) {
        if (price != null) {
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("###,###,###,###", otherSymbols);
            String decimalString = formatter.format(price);
            return decimalString;

        }
        return "";
    }

    /**
     * Same as the Integer overload; a fraction is rounded half-even before grouping.
     */
    public static String convertToVNDNoD(Context context, Double price) {
        if (price != null) {
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("###,###,###,###", otherSymbols);
            String decimalString = formatter.format(price);
            return decimalString;

        }
        return "";
    }

    /**
     * The average uses integer division, and the parameter number is reused to hold it. Price 7
     * over 2 gives "3" plus the unit, and a zero divisor throws ArithmeticException.
     */
    public static String convertToVNDReport(Context context, Integer price, int number) {
        if (price != null) {
            number = price / number;


            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("###,###,###,###,###", otherSymbols);
            String decimalString = formatter.format(number) + " " + context.getResources().getString(R.string.vnd);
            return decimalString;

        }
        return "";
    }

    /**
     * Only the system may switch GPS, so this opens the location settings for the user to turn
     * it on.
     */
    public static void turnGPSOn(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Double division keeps the fraction until formatting rounds half-even: 7.0 over 2 is 3.5,
     * shown as "4". A zero divisor yields Infinity or NaN instead of throwing.
     */
    public static String convertToVNDDReport(Context context, Double price, int number) {
        if (price != null) {
            price = price / number;
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("###,###,###,###,###", otherSymbols);
            String decimalString = formatter.format(price) + " " + context.getResources().getString(R.string.vnd);
            return decimalString;

        }
        return "";
    }

    /**
     * price / number is long division done before the cast, so 7 over 2 becomes 3.0 and shows "3".
     * A zero divisor throws.
     */
    public static String convertToVNDDReport(Context context, Long price, int number) {
        if (price != null) {
            Double price1 = (double) (price / number);
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("###,###,###,###,###", otherSymbols);
            String decimalString = formatter.format(price1) + " " + context.getResources().getString(R.string.vnd);
            return decimalString;

        }
        return "";
    }


    /**
     * Averages, then shows up to three decimals with ',' as the decimal separator and " %" after:
     * 12.3456 over 1 gives "12,346 %".
     */
    public static String convertToPercentReport(Context context, Double price, int number) {
        if (price != null) {
            price = price / number;
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("###,###,###,###,###.###", otherSymbols);
            String decimalString = formatter.format(price) + " %";
            return decimalString;

        }
        return "";
    }

    /**
     * Produces the same text as the Double overload of convertToVNDDReport.
     */
    public static String convertToVNDDReportNoDecimal(Context context, Double price, int number) {
        if (price != null) {
            price = price / number;
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("###,###,###,###,###", otherSymbols);
            String decimalString = formatter.format(price) + " " + context.getResources().getString(R.string.vnd);
            return decimalString;

        }
        return "";
    }

    /**
     * Averages in double and rounds half-even with grouping, with no unit appended.
     */
    public static String convertToVNDNoDReportNoDecimal(Context context, Double price, int number) {
        if (price != null) {
            price = price / number;
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("###,###,###,###,###", otherSymbols);
            String decimalString = formatter.format(price);
            return decimalString;

        }
        return "";
    }

    /**
     * Integer division happens before widening to double, so 7 over 2 shows "3".
     */
    public static String convertToVNDNoDReportNoDecimal(Context context, Integer price, int number) {
        if (price != null) {
            double price1 = price / number;
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("###,###,###,###,###", otherSymbols);
            String decimalString = formatter.format(price1);
            return decimalString;

        }
        return "";
    }

    /**
     * Division happens in float precision before widening: 7f over 2 is 3.5, which rounds to "4".
     */
    public static String convertToVNDNoDReportNoDecimal(Context context, Float price, int number) {
        if (price != null) {
            double price_avg = price / number;
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("###,###,###,###,###", otherSymbols);
            String decimalString = formatter.format(price_avg);
            return decimalString;

        }
        return "";
    }

    /**
     * Same as the Double convertToVNDNoDReportNoDecimal; the longer pattern changes nothing, since
     * grouping repeats anyway.
     */
    public static String convertReportNoDecimal(Context context, Double price, int number) {
        if (price != null) {
            price = price / number;
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,###", otherSymbols);
            String decimalString = formatter.format(price);
            return decimalString;

        }
        return "";
    }

    /**
     * Integer division first, so fractions are lost before formatting; a zero divisor throws.
     */
    public static String convertToVNDNoDReport(Context context, Integer price, int number) {
        if (price != null) {
            double price1 = price / number;
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,###", otherSymbols);
            String decimalString = formatter.format(price1);
            return decimalString;

        }
        return "";
    }

    /**
     * Double average with up to two decimals and a comma separator: 10.0 over 4 gives "2,5".
     */
    public static String convertToVNDTwoDecimal(Context context, Double price, int number) {
        if (price != null) {
            price = price / number;
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("###,###,###,###.##", otherSymbols);
            String decimalString = formatter.format(price);
            return decimalString;

        }
        return "";
    }

    /**
     * Integer division first, so 10 over 4 becomes 2 and shows "2" with no fraction digits.
     */
    public static String convertToVNDTwoDecimal(Context context, Integer price, int number) {
        if (price != null) {
            double price1 = price / number;
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("###,###,###,###.##", otherSymbols);
            String decimalString = formatter.format(price1);
            return decimalString;

        }
        return "";
    }

    /**
     * Double average, rounded half-even and grouped, with no unit.
     */
    public static String convertToVNDNoDReport(Context context, Double price, int number) {
        if (price != null) {
            price = price / number;
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("###,###,###,###,###", otherSymbols);
            String decimalString = formatter.format(price);
            return decimalString;

        }
        return "";
    }

    /**
     * The Float quotient is computed in float, reboxed into price, and widened when formatted.
     */
    public static String convertToVNDNoDReport(Context context, Float price, int number) {
        if (price != null) {
            price = price / number;
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,###", otherSymbols);
            String decimalString = formatter.format(price);
            return decimalString;

        }
        return "";
    }

    /**
     * Parses in the default zone and prints only the date in a fixed GMT+14 zone. On a UTC+7
     * device, T20:00:00Z is 13:00 UTC, or 03:00 next day at GMT+14, so the next day's date comes
     * back. Any failure gives "".
     */
    public static String getCurrentTimeUTC(Context context, String date) {
        String DateToStr = "";
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        try {
            Date date1 = fmt.parse(date);
            SimpleDateFormat fmtOut = new SimpleDateFormat("dd/MM/yyyy");
            fmtOut.setTimeZone(TimeZone.getTimeZone("GMT+14"));

            DateToStr = DateToStr + fmtOut.format(date1);
        } catch (Exception exception) {
        }
        return DateToStr;
    }


    /**
     * Drops the last number characters: ("abc", 1) gives "ab". A number that is negative or larger
     * than the length throws StringIndexOutOfBoundsException.
     */
    public static String removeLastChar(String s, int number) {
        return s.substring(0, s.length() - number);
    }

    /**
     * Counts a connecting network as online, unlike isNetworkAvailable and
     * checkInternetConnection, which require isConnected.
     */
    public static boolean isOnline(Activity context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * This does nothing when no view has focus, as getCurrentFocus() then returns null.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    public static void setupUI(View view, final Activity activity) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            // Every non-EditText view, containers included, gets this listener, and it replaces
            // any touch listener the view already had. Returning false leaves the event
            // unconsumed, so clicks and scrolling still work.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(activity);
                    return false;
                }
            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Recursion follows the hierarchy as it is now; views added after this call get no
            // listener.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView, activity);
            }
        }
    }

    /**
     * Stricter than isNetworkAvailable: the active network must be both connected and available.
     */
    public static boolean checkInternetConnection(Context context) {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        if (connec.getActiveNetworkInfo() != null
                && connec.getActiveNetworkInfo().isConnected()
                && connec.getActiveNetworkInfo().isAvailable()) {
            return true;

        }
        return false;
    }


    /**
     * commit writes synchronously on the calling thread, and its success flag is ignored. Removing
     * a key that is absent leaves the stored values as they were.
     */
    public static void removeCheckOut(Context ctx, String prefName, String key) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        sharedPref.edit().remove(key).commit();
    }

    /**
     * String.valueOf gives "3.0" for 3.0, trimmed here to "3", while 3.5 stays "3.5". Values from
     * 1e7 up print in exponent form, such as "1.0E7", which does not end in ".0" and passes
     * through unchanged.
     */
    public static String validDouble(double price) {
        String priceString = String.valueOf(price);
        if (priceString.endsWith(".0")) {
            priceString = priceString.substring(0, priceString.length() - 2);
        }
        return priceString;
    }
}
