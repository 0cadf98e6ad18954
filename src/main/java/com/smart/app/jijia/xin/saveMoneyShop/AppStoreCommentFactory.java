/*
 * Chooses and runs the in-market review screen for the app's distribution channel. createComment
 * first checks that the channel is oppo, vivo, xiaomi or huawei and that the matching AppMarket
 * value is in AppConfig.VENDOR_NAMES. It then returns that market's Comment, and otherwise returns
 * null. On the returned object, isCommentAvailable compares the market app's version code with a
 * minimum. openComment sends a view intent aimed at that market's package.
 */
package com.smart.app.jijia.xin.saveMoneyShop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.smart.app.jijia.xin.saveMoneyShop.utils.CommonUtils;

public class AppStoreCommentFactory {

    /**
     * 判断是否支持该渠道的评论框
     */
    private static boolean isSupportedMarket(String vendorName) {
        // Stays false for any channel outside the four below, including null, because equals is
        // called on the constant and so never throws.
        boolean isInstalled = false;
        if (AppChannel.OPPO_CHANNEL.equals(vendorName)) {
            isInstalled = isMarketInstalled(AppMarket.OPPO);
        } else if (AppChannel.VIVO_CHANNEL.equals(vendorName)) {
            isInstalled = isMarketInstalled(AppMarket.VIVO);
        } else if (AppChannel.XIAOMI_CHANNEL.equals(vendorName)) {
            isInstalled = isMarketInstalled(AppMarket.XiaoMi);
        } else if (AppChannel.HUAWEI_CHANNEL.equals(vendorName)) {
            isInstalled = isMarketInstalled(AppMarket.HuaWei);
        }
        return isInstalled;
    }

    /**
     * 根据渠道号创建评论框
     */
    @Nullable
    public static Comment createComment(String vendorName) {
        // The branches repeat the same four channels, so a channel that passes isSupportedMarket
        // always gets a Comment. For example, "vivo" with "VIVO" listed in VENDOR_NAMES yields a
        // VivoComment, while "samsung" yields null.
        if (isSupportedMarket(vendorName)) {
            if (AppChannel.OPPO_CHANNEL.equals(vendorName)) {
                return new OppoComment();
            } else if (AppChannel.VIVO_CHANNEL.equals(vendorName)) {
                return new VivoComment();
            } else if (AppChannel.HUAWEI_CHANNEL.equals(vendorName)) {
                return new HuaweiComment();
            } else if (AppChannel.XIAOMI_CHANNEL.equals(vendorName)) {
                return new XiaomiComment();
            }
        }
        return null;
    }

    private static boolean isMarketInstalled(AppMarket appMarket) {
        // Looks up the enum's mixed-case value, such as "OPPO", rather than the lowercase channel
        // string "oppo".
        return CommonUtils.containsString(AppConfig.VENDOR_NAMES, appMarket.getValue());
    }

    /**
     * openComment returns true once it has launched the market intent. isCommentAvailable reports
     * whether the installed market app's version code meets that market's minimum.
     */
    public interface Comment {
        boolean openComment(Activity activity);

        boolean isCommentAvailable(Activity activity);
    }

    private static final class OppoComment implements Comment {
        private static final String OPPO_PACKAGE = "com.oppo.market";
        private static final String HEYTAP_PACKAGE = "com.heytap.market";
        private static final String COMMENT_URI_PREFIX = "oaps://mk/developer/comment?pkg=";
        /**
         * The oppo or heytap market package must reach at least this version code before the
         * comment link is tried.
         */
        private static final int MIN_VERSION_CODE = 84000;

        private boolean startMarketIntent(Activity activity, Uri uri, String pkg) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setPackage(pkg);
                intent.setData(uri);
                // Uses request code 100. Any exception while launching, such as no activity
                // handling the link, is caught and turned into a false return.
                activity.startActivityForResult(intent, 100);
                return true;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public boolean openComment(Activity activity) {
            String playPackageName = activity.getPackageName();
            String uriString = COMMENT_URI_PREFIX + playPackageName;
            // The oppo package is tried first and heytap only when oppo's version code is below
            // the minimum. If neither qualifies, nothing is launched and the result is false.
            if (CommonUtils.getVersionCode(activity, OPPO_PACKAGE) >= MIN_VERSION_CODE) {
                return startMarketIntent(activity, Uri.parse(uriString), OPPO_PACKAGE);
            }else if (CommonUtils.getVersionCode(activity, HEYTAP_PACKAGE) >= MIN_VERSION_CODE) {
                return startMarketIntent(activity, Uri.parse(uriString), HEYTAP_PACKAGE);
            }
            return false;
        }

        @Override
        public boolean isCommentAvailable(Activity activity) {
            // Checks the same two packages as openComment in the opposite order, which gives the
            // same result because either one qualifying is enough.
            return CommonUtils.getVersionCode(activity, HEYTAP_PACKAGE) >= MIN_VERSION_CODE
                    || CommonUtils.getVersionCode(activity, OPPO_PACKAGE) >= MIN_VERSION_CODE;
        }
    }

    private static final class VivoComment implements Comment {
        private static final String VIVO_STORE_PACKAGE = "com.bbk.appstore";
        private static final int VIVO_MIN_VERSION_CODE = 5020;

        @Override
        public boolean openComment(Activity activity) {
            // The app's package is written into the URI here, whereas OppoComment reads it from
            // the activity at runtime.
            Uri uri = Uri.parse("market://details?id=com.smart.app.jijia.xin.saveMoneyShop&th_name=need_comment");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(VIVO_STORE_PACKAGE);
            // No exception is caught here, so a launch failure reaches the caller, and the true
            // result only means startActivity did not throw.
            activity.startActivity(intent);
            return true;
        }

        @Override
        public boolean isCommentAvailable(Activity activity) {
            return CommonUtils.getVersionCode(activity, VIVO_STORE_PACKAGE) >= VIVO_MIN_VERSION_CODE;
        }
    }

    private static final class XiaomiComment implements Comment {
        private static final String XIAOMI_STORE_PACKAGE = "com.xiaomi.market";
        /**
         * A minimum of 1 lets any installed version with a positive version code pass.
         */
        private static final int XIAOMI_MIN_VERSION_CODE = 1;

        @Override
        public boolean openComment(Activity activity) {
            final String packageName = "com.smart.app.jijia.xin.saveMoneyShop";
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(XIAOMI_STORE_PACKAGE);
            activity.startActivity(intent);
            return true;
        }

        @Override
        public boolean isCommentAvailable(Activity activity) {
            return CommonUtils.getVersionCode(activity, XIAOMI_STORE_PACKAGE) >= XIAOMI_MIN_VERSION_CODE;
        }
    }

    private static final class HuaweiComment implements Comment {
        private static final String HUAWEI_STORE_PACKAGE = "com.huawei.appmarket";
        private static final int HUAWEI_MIN_VERSION_CODE = 1;

        @Override
        public boolean openComment(Activity activity) {
            final String packageName = "com.smart.app.jijia.xin.saveMoneyShop";
            Uri uri = Uri.parse("market://details?id=" + packageName + "&th_name=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(HUAWEI_STORE_PACKAGE);
            activity.startActivity(intent);
            return true;
        }

        @Override
        public boolean isCommentAvailable(Activity activity) {
            return CommonUtils.getVersionCode(activity, HUAWEI_STORE_PACKAGE) >= HUAWEI_MIN_VERSION_CODE;
        }
    }
}
