/*
 * Static helpers for Android views. They convert between dp, sp and pixels, wrap common View and
 * TextView setters so a null view is ignored, build rounded or gradient background drawables, and
 * read the status-bar height and set its color. They also log a whole view hierarchy for
 * debugging. The debug path runs printViewsTree recursively, which formats each line with
 * toViewType, layoutParamsToString and textSizeUnitToString and sends it to LogUtil.d. The
 * status-bar height is kept in one static field that all callers share.
 */
package com.smart.system.commonlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.smart.system.commonlib.util.LogUtil;

import java.lang.reflect.Field;
import java.util.Locale;

public class ViewUtils {

    /**
     * Cached status-bar height in pixels, where 0 means not yet resolved. Once it holds a positive
     * value, it is returned without looking at any Context again.
     */
    private static int mStatusBarHeight = 0;

    /**
     * Adds child at index only when it is not already a direct child of parent, and ignores null
     * arguments. A child still attached to some other parent reaches addView, which throws an
     * IllegalStateException in that case.
     */
    public static void addViewIfNotContains(ViewGroup parent, View child, int index) {
        if (parent != null && child != null) {
            if (parent.indexOfChild(child) == -1) {
                parent.addView(child, index);
            }
        }
    }

    public static int dp2px(Context context, int dp) {
        // Rounds to the nearest pixel by adding 0.5 before the cast truncates. With density 2.75,
        // 10 dp gives 27.5 + 0.5 = 28 px.
        return (int) (0.5F + dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Builds a top-to-bottom linear gradient from the given colors, with corners of radius dp
     * converted through dp2px. strokeWidth is used as pixels. The stroke is applied only when
     * strokeWidth is positive and strokeColor is not -1, and -1 is also the int value of
     * Color.WHITE.
     */
    @Deprecated
    public static Drawable getGradientDrawable(Context context, int radius, @ColorInt int[] color, int strokeWidth, @ColorInt int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColors(color);

        if (strokeWidth > 0 && strokeColor != -1) {
            drawable.setStroke(strokeWidth, strokeColor);
        }

        drawable.setCornerRadius(dp2px(context, radius));
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        return drawable;
    }


    /**
     * Resolves the height in three tiers: the framework dimen looked up by name, then the same
     * dimen id read by reflection, then a 25 dp default. The first call with a non-null Context
     * stores the result in mStatusBarHeight, so later calls skip the lookup. With a null Context
     * and nothing cached, it returns 0.
     */
    public static int getStatusBarHeight(@Nullable Context context) {
        if (mStatusBarHeight > 0) {
            return mStatusBarHeight;
        }

        if (context == null) {
            return mStatusBarHeight;
        }

        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            mStatusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            try {
                // Reached only when getIdentifier finds no id. Any failure here, such as the class
                // or field being absent, is caught and leaves the height at 0, so the default
                // below applies.
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object instance = clazz.newInstance();
                Field field = clazz.getField("status_bar_height");
                field.setAccessible(true);
                // The static field holds a dimen resource id, not a size, so it is parsed and then
                // resolved through Resources like the id above.
                int height = Integer.parseInt(field.get(instance).toString());
                mStatusBarHeight = context.getResources().getDimensionPixelSize(height);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Fallback when neither lookup produced a positive size. context is non-null here because
        // the null case already returned.
        if (mStatusBarHeight <= 0) {
            mStatusBarHeight = ViewUtils.dp2px(context, 25);
        }

        return mStatusBarHeight;
    }

    /**
     * Checks direct children only, so a view nested deeper in the hierarchy yields false.
     */
    public static boolean isChildView(ViewGroup parent, View child) {
        if (parent == null || child == null) {
            return false;
        }
        return parent.indexOfChild(child) != -1;
    }

    /**
     * WRAP_CONTENT and MATCH_PARENT are negative constants and get names. Any other value, such as
     * 300, is printed as the number.
     */
    public static String layoutParamsSizeToString(int size) {
        switch (size) {
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                return "wrap-content";
            case ViewGroup.LayoutParams.MATCH_PARENT:
                return "match-parent";
            default:
                return String.valueOf(size);
        }
    }

    /**
     * Margins are read only from MarginLayoutParams, and other params report all four margins as
     * 0. A 300-pixel-wide, wrap-content-high params with a 16 left margin prints {width:300,
     * height:wrap-content, leftMargin:16, topMargin:0, rightMargin:0, bottomMargin:0}. Null params
     * print {null}.
     */
    public static String layoutParamsToString(ViewGroup.LayoutParams lp) {
        if (lp != null) {
            int leftMargin = 0;
            int topMargin = 0;
            int rightMargin = 0;
            int bottomMargin = 0;

            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
                leftMargin = marginLayoutParams.leftMargin;
                topMargin = marginLayoutParams.topMargin;
                rightMargin = marginLayoutParams.rightMargin;
                bottomMargin = marginLayoutParams.bottomMargin;
            }

            return String.format(Locale.getDefault(), "{width:%s, height:%s, leftMargin:%d, topMargin:%d, rightMargin:%d, bottomMargin:%d}",
                    layoutParamsSizeToString(lp.width),
                    layoutParamsSizeToString(lp.height), leftMargin, topMargin, rightMargin, bottomMargin);
        }
        return "{null}";
    }

    public static int px2dp(Context context, int size) {
        // Rounds half away from zero by adding 0.5 with the sign of size before the cast truncates
        // toward zero. At density 2.75, 28 px gives 10.18 + 0.5, which becomes 10, and -28 px
        // gives -10.18 - 0.5, which becomes -10.
        return (int) (size / context.getResources().getDisplayMetrics().density + (size >= 0 ? 1 : -1) * 0.5F);
    }

    public static int px2sp(Context context, float size) {
        // Divides by scaledDensity, which includes the user's font scale, and rounds non-negative
        // results to the nearest integer.
        return (int) (size / context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }

    public static void printViewsTree(String tag, View view) {
        // Starts the recursion with the path "0" for the root. view must not be null, because its
        // padding is read first.
        printViewsTree(tag, view, "0");
    }

    /**
     * Skips the removeAllViews call when there are no children, and ignores a null group.
     */
    public static void removeAllViews(ViewGroup viewGroup) {
        if (viewGroup != null) {
            if (viewGroup.getChildCount() > 0) {
                viewGroup.removeAllViews();
            }
        }
    }

    /**
     * Detaches child from its current parent. A view with no parent, or whose parent is not a
     * ViewGroup, is left as is.
     */
    public static void removeFromParent(@Nullable View child) {
        if (child != null && child.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child.getParent();
            parent.removeView(child);
        }
    }

    public static void setBackground(@Nullable View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * A value of -1 is treated as no color and skipped. As an ARGB int, -1 is opaque white, so
     * that value never reaches setBackgroundColor.
     */
    public static void setBackgroundColor(@Nullable View view, @ColorInt int backgroundColor) {
        if (view != null) {
            if (backgroundColor != -1) {
                view.setBackgroundColor(backgroundColor);
            }
        }
    }

    /**
     * Solid fill with the corner radius given in dp. view must not be null, since its Context is
     * read for the conversion. The stroke rule is the same as in getGradientDrawable.
     */
    @Deprecated
    public static void setGradientDrawable(View view, int radius, @ColorInt int color, int strokeWidth, @ColorInt int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);

        if (strokeWidth > 0 && strokeColor != -1) {
            drawable.setStroke(strokeWidth, strokeColor);
        }

        drawable.setCornerRadius(dp2px(view.getContext(), radius));
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        view.setBackground(drawable);
    }

    /**
     * Has no effect below Lollipop. On Marshmallow and above, isDarkStatusBar sets
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which asks for dark status-bar icons, and false clears that
     * one flag while keeping the other visibility flags.
     */
    public static void setStatusBarColor(Activity activity, int statusBarColor, int navigationBarColor, boolean isDarkStatusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = activity.getWindow().getDecorView();
                if (decorView != null) {
                    int option = decorView.getSystemUiVisibility();
                    if (isDarkStatusBar) {
                        option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        option &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                    decorView.setSystemUiVisibility(option);
                }
            } else {
                // Light status bar icons are unavailable here, so a white bar becomes translucent black
                if (statusBarColor == Color.WHITE) {
                    statusBarColor = 0x4C000000;
                }
            }

            // The translucent flags are cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added
            // before the colors are set. The window paints the bar colors only under that flag,
            // and not while the bars are translucent.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(navigationBarColor);
        }
    }

    /**
     * This setter and the ones after it pass through to the view only when it is non-null.
     */
    public static void setText(@Nullable TextView view, @Nullable CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setTextColor(@Nullable TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    /**
     * unit is a TypedValue unit constant such as COMPLEX_UNIT_SP.
     */
    public static void setTextSize(@Nullable TextView view, int unit, float value) {
        if (view != null) {
            view.setTextSize(unit, value);
        }
    }

    public static void setVisibility(@Nullable View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static int sp2px(Context context, float spValue) {
        // Inverse of px2sp, rounding to the nearest pixel: 14 sp at scaledDensity 3.0 gives 42 px.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }

    /**
     * Names the three units used in the textSizeUnit log field, and prints any other unit as its
     * number.
     */
    public static String textSizeUnitToString(int unit) {
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return "px";
            case TypedValue.COMPLEX_UNIT_DIP:
                return "dp";
            case TypedValue.COMPLEX_UNIT_SP:
                return "sp";
            default:
                return String.valueOf(unit);
        }
    }

    /**
     * Subclasses are tested before their superclasses, so the order matters. CheckBox and Switch
     * come before Button, Button before TextView, ImageButton before ImageView, and
     * NestedScrollView and ScrollView before FrameLayout. Moving FrameLayout up would report a
     * ScrollView as FrameLayout. A null view falls through to View.
     */
    public static String toViewType(View view) {
        if (view instanceof RecyclerView) {
            return "RecyclerView";
        } else if (view instanceof NestedScrollView) {
            return "NestedScrollView";
        } else if (view instanceof ViewPager) {
            return "ViewPager";
        } else if (view instanceof ScrollView) {
            return "ScrollView";
        } else if (view instanceof WebView) {
            return "WebView";
        } else if (view instanceof FrameLayout) {
            return "FrameLayout";
        } else if (view instanceof RelativeLayout) {
            return "RelativeLayout";
        } else if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            int orientation = linearLayout.getOrientation();
            // Vertical layouts print LinearLayout-V, and every other orientation prints
            // LinearLayout-H.
            return "LinearLayout-" + (orientation == LinearLayout.VERTICAL ? "V" : "H");
        } else if (view instanceof CheckBox) {
            return "CheckBox";
        } else if (view instanceof Switch) {
            return "Switch";
        } else if (view instanceof Button) {
            return "Button";
        } else if (view instanceof ImageButton) {
            return "ImageButton";
        } else if (view instanceof ImageView) {
            return "ImageView";
        } else if (view instanceof TextView) {
            return "TextView";
        } else if (view instanceof ViewGroup) {
            return "ViewGroup";
        } else {
            return "View";
        }
    }

    static String webViewToString(WebView webView) {
        if (webView != null) {
            webView.getSettings();
        }
        return null;
    }

    /**
     * Logs one line per view in pre-order, so each ViewGroup's line is written before its
     * children's. space is the path of child indexes: the root is "0", its second child "0_1", and
     * that child's first child "0_1_0".
     */
    private static void printViewsTree(String tag, View view, String space) {
        int paddingLeft = view.getPaddingLeft();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();

        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(space);
        stringBuffer.append(" [");
        stringBuffer.append(toViewType(view));
        stringBuffer.append("] ");

        stringBuffer.append(view.toString());
        stringBuffer.append(" ");

        // Each line holds the path, [type], the view's toString, the layout params, then padding
        // in left, top, right, bottom order.
        stringBuffer.append(layoutParamsToString(view.getLayoutParams()));

        stringBuffer.append(" padding{");
        stringBuffer.append(paddingLeft);
        stringBuffer.append(",");
        stringBuffer.append(paddingTop);
        stringBuffer.append(",");
        stringBuffer.append(paddingRight);
        stringBuffer.append(",");
        stringBuffer.append(paddingBottom);
        stringBuffer.append("}");

        if (view instanceof ViewGroup) {
            // WebView is a ViewGroup subclass, so its check sits inside this branch. It adds the
            // text zoom percentage.
            if (view instanceof WebView) {
                WebView webView = (WebView) view;
                WebSettings webSettings = webView.getSettings();

                stringBuffer.append(" ");
                stringBuffer.append("textZoom");
                stringBuffer.append(":");
                stringBuffer.append(webSettings.getTextZoom());
            } else if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                RecyclerView.Adapter adapter = recyclerView.getAdapter();

                stringBuffer.append(" ");
                stringBuffer.append("adapter");
                stringBuffer.append(":");
                // Appends the adapter's toString, or "null" when no adapter is set.
                stringBuffer.append(adapter);
            }
            LogUtil.d(tag, stringBuffer.toString());

            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                // Recurses with this child's index appended to the path.
                printViewsTree(tag, child, space + "_" + i);
            }
        } else {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;

                // getTextSizeUnit exists only from API 30, so on older devices the unit is left
                // out.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    stringBuffer.append(" ");
                    stringBuffer.append("textSizeUnit");
                    stringBuffer.append(":");
                    stringBuffer.append(textSizeUnitToString(textView.getTextSizeUnit()));
                }

                stringBuffer.append(" ");
                stringBuffer.append("textSize");
                stringBuffer.append(":");
                // getTextSize returns pixels, whatever unit the size was set in.
                stringBuffer.append(textView.getTextSize());

                stringBuffer.append(" ");
                stringBuffer.append("text");
                stringBuffer.append(":");
                stringBuffer.append(textView.getText());

                stringBuffer.append(" ");
                stringBuffer.append("textColor");
                stringBuffer.append(":");
                // Printed as unpadded hex ARGB, so opaque black is ff000000 and fully transparent
                // is 0.
                stringBuffer.append(Integer.toHexString(textView.getCurrentTextColor()));
            }

            LogUtil.d(tag, stringBuffer.toString());
        }
    }

    /**
     * Builds the drawable with getGradientDrawable and applies it as the view's background.
     */
    @Deprecated
    public static void setGradientDrawable(@NonNull View view, int radius, @ColorInt int[] color, int strokeWidth, @ColorInt int strokeColor) {
        Drawable drawable = getGradientDrawable(view.getContext(), radius, color, strokeWidth, strokeColor);
        setBackground(view, drawable);
    }

    /**
     * Unlike the int-radius overloads, radius goes straight to setCornerRadii without dp
     * conversion, so it holds pixels. It has eight entries, an x and y radius for each corner,
     * starting top-left and going clockwise.
     */
    @Deprecated
    public static void setGradientDrawable(View view, float[] radius, @ColorInt int color, int strokeWidth, @ColorInt int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);

        if (strokeWidth > 0 && strokeColor != -1) {
            drawable.setStroke(strokeWidth, strokeColor);
        }

        drawable.setCornerRadii(radius);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        view.setBackground(drawable);
    }

    /**
     * Transparent fill, so only the stroke outline shows.
     */
    @Deprecated
    public static void setGradientDrawable(View view, int radius, int strokeWidth, @ColorInt int strokeColor) {
        setGradientDrawable(view, radius, Color.TRANSPARENT, strokeWidth, strokeColor);
    }

    /**
     * Pixel-radius version of the outline-only overload above.
     */
    @Deprecated
    public static void setGradientDrawable(View view, float[] radius, int strokeWidth, @ColorInt int strokeColor) {
        setGradientDrawable(view, radius, Color.TRANSPARENT, strokeWidth, strokeColor);
    }

}
