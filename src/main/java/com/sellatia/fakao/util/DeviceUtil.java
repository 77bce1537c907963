/*
 * Static helpers for the legacy screens, none of which keep state. They cover pixel and screen
 * metrics, keyboard control, and input checks. They also handle decimal, percentage and
 * Chinese-numeral formatting and keyword highlighting. The rest are intents that open other apps,
 * browsers, players and files. Environment and share addresses come from the router Config.
 */
package com.sellatia.fakao.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.sellatia.fakao.dialog.GuidToOtherAppDialog;
import com.sellatia.routercore.Config;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * Screen sizes, keyboard, number formatting and small device helpers of the legacy screens.
 */
public class DeviceUtil {

    /** 另一个考试类型的班级板块 */
    private static final int OTHER_APP_PLANT_ID = 26;
    private static final String[] CHINESE_NUM = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] CHINESE_UNIT = {"", "十", "百", "千", "万"};

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, which becomes 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimen by name. Returns 0 when the resource id
        // is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void showSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown,
            // so calling this while the keyboard is up closes it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The view only supplies its window token; nothing happens when the manager or the
            // view is null.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when the text holds a character outside the Basic Multilingual Plane or in the symbol
     * blocks that input methods use for emoji.
     */
    public static boolean containsEmoji(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            // Surrogates catch every code point above U+FFFF, where most emoji live. The BMP
            // ranges cover miscellaneous symbols, dingbats, arrows and extra symbols. Also
            // included are the zero-width joiner and variation selector 16, which join or restyle
            // emoji.
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF)
                    || c == 0x200D || c == 0xFE0F || (c >= 0x2190 && c <= 0x21FF)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPhone(String phone) {
        // Accepts exactly 11 digits beginning with 1, with no spaces, separators or country
        // prefix.
        return !TextUtils.isEmpty(phone) && Pattern.matches("^1\\d{10}$", phone);
    }

    /**
     * The value rounded half-up to at most maxDigits decimals, trailing zeros dropped.
     */
    public static String getFloatString(double value, int maxDigits) {
        return getFloatString(value, maxDigits, 0);
    }

    /**
     * The value rounded half-up to at most maxDigits decimals and at least minDigits, e.g.
     * (12.5, 2, 2) gives "12.50" and (12.0, 2, 0) gives "12".
     */
    public static String getFloatString(double value, int maxDigits, int minDigits) {
        DecimalFormat format = new DecimalFormat();
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(maxDigits);
        format.setMinimumFractionDigits(minDigits);
        format.setRoundingMode(RoundingMode.HALF_UP);
        // String.valueOf gives the shortest decimal form of the double. So 2.675 rounds half-up to
        // 2.68, not to the 2.67 its binary value would give. Turning grouping off keeps 12345 from
        // becoming "12,345".
        return format.format(new BigDecimal(String.valueOf(value)));
    }

    /**
     * A rate of 0..1 as a percentage with a "%" sign, e.g. 0.456 gives "46%".
     */
    public static String getPercentString(double rate, int maxDigits, int minDigits) {
        // The digit limits apply to the percentage, so (0.5, 1, 1) gives "50.0%".
        return getFloatString(rate * 100, maxDigits, minDigits) + "%";
    }

    /**
     * Chinese numerals for 0..99999, e.g. 3 gives "三", 12 gives "十二", 105 gives "一百零五".
     */
    public static String numToChinese(int num) {
        if (num == 0) {
            return CHINESE_NUM[0];
        }
        String digits = String.valueOf(Math.abs(num));
        StringBuilder sb = new StringBuilder();
        // zero records skipped 0 digits, so a single 零 is written before the next non-zero digit.
        // For example, 1005 gives 一千零五, not 一千零零五. Trailing zeros write nothing, so 100 gives 一百.
        boolean zero = false;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(i) - '0';
            int unit = digits.length() - 1 - i;
            if (d == 0) {
                zero = true;
                continue;
            }
            if (zero) {
                sb.append(CHINESE_NUM[0]);
                zero = false;
            }
            // The leading 一 is dropped only in the tens place of a two-digit number. So 12 gives
            // 十二, while 112 keeps 一百一十二.
            if (!(d == 1 && unit == 1 && i == 0)) {
                sb.append(CHINESE_NUM[d]);
            }
            sb.append(unit < CHINESE_UNIT.length ? CHINESE_UNIT[unit] : "");
        }
        return (num < 0 ? "负" : "") + sb;
    }

    /**
     * Underlines and colours every occurrence of the keyword in the text.
     */
    public static SpannableString getUnderLine(SpannableString text, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return text;
        }
        // Searching runs on a plain String copy while spans go onto the SpannableString. Each new
        // search starts after the last match, so matches never overlap: "aa" in "aaa" marks only
        // the first two characters.
        String s = text.toString();
        int index = s.indexOf(keyword);
        while (index >= 0) {
            text.setSpan(new UnderlineSpan(), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#1A8FF6")), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = s.indexOf(keyword, index + keyword.length());
        }
        return text;
    }

    /**
     * Server environment the app talks to, read from the study base URL: "dev", "test", "rel" or
     * "publish".
     */
    public static String getNetType(Context context) {
        // The checks run in the order dev, test, rel, so a URL containing several of these words
        // reports the first one found in that order. Any other URL counts as publish.
        String url = Config.getStudyUrl();
        if (url.contains("dev")) {
            return "dev";
        } else if (url.contains("test")) {
            return "test";
        } else if (url.contains("rel")) {
            return "rel";
        }
        return "publish";
    }

    /** 拼团分享页 */
    public static String gbUrl(Context context) {
        return Config.gbUrl();
    }

    public static boolean checkPackInfo(Context context, String packageName) {
        try {
            // A package that is not installed throws NameNotFoundException, which is reported as
            // false.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startOtherApp(Context context, String packageName) {
        // The intent is null when the package is not installed or has no launcher activity;
        // nothing opens in that case.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Posts of the other exam type's plant belong to the sibling app: the guide dialog opens and
     * true tells the caller to stop.
     */
    public static boolean checkIsInOtherAppPlant(Activity activity, int plantId) {
        if (plantId == OTHER_APP_PLANT_ID) {
            new GuidToOtherAppDialog(activity).show();
            return true;
        }
        return false;
    }

    public static void openInBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // When no app can handle the URL, the exception is only printed and the user sees
            // nothing.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openInPlayer(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a local file with an app that handles its type, shared through the app's FileProvider.
     */
    public static void openFile(Context context, File file) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase());
        // The authority must match a FileProvider declared with the package name plus
        // ".fileprovider". The file must also lie under a path that provider exposes, otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // The read grant lets the receiving app open the content Uri for this intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the gallery see a saved file.
     */
    public static void scanFile(Context context, String path) {
        // A null mime type lets the scanner infer the type from the extension. A null callback
        // means the call returns without waiting for the scan.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
