/*
 * Renders one native feed ad from the SDK's NativeResponse into an inflated layout that holds
 * three alternative containers, picking the vertical, left-image or big-image one from the
 * configured adType. The constructor that takes AdConfigData stores the config, source id and feed
 * listener. renderAd then binds the chosen container's views, fills text and images through Glide,
 * wires the logo and close taps, and registers the container with the SDK for exposure and click
 * callbacks. Those callbacks and the close button report through AdReporter using the shared
 * mAdConfigData and mFromId. renderAd returns null when the style is unsupported or no image
 * exists, otherwise the view itself, detached from any old parent.
 */
package com.smart.system.advertisement.baidunative;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.log.AdLogger;
import com.smart.system.advertisement.report.AdReporter;
import com.smart.system.advertisement.utils.common.DensityUtils;
import com.smart.system.advertisement.widget.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the views of the last chosen container in fields, so adjustImageSize, the click handlers
 * and the later render steps act on that container.
 */
public class BaiduNativeFeedView extends AdBaseView {

    /**
     * Inflating with attachToRoot true returns the parent passed in, so this is this view itself;
     * renderAd finds every child through it.
     */
    private View rootView;

    /**
     * The container renderAd makes visible and registers with the SDK, as both the ad view and its
     * only click view.
     */
    private ViewGroup bmobImageContainer;
    private TextView titleView;
    private ImageView mainImageView;
    /**
     * backgroundImageView is bound only by the vertical and left-image layouts, and descView only
     * by the left-image one; in the big-image layout both stay null, which renderAd checks before
     * use.
     */
    private ImageView backgroundImageView;
    private TextView descView;
    /**
     * logoTextView1 is bound by the vertical and left-image layouts, logoTextView2 only by
     * left-image, and the two image logos and closeButton only by big-image; each unbound one
     * stays null.
     */
    private TextView logoTextView1;
    private TextView logoTextView2;
    private ImageView logoImageView1;
    private ImageView logoImageView2;
    private ImageButton closeButton;

    /**
     * Told only about a close; it is not called for exposure or click. May be null.
     */
    private JJAdManager.NativeFeedAdListener listener;

    /**
     * Chains to the two-argument constructor so the layout is inflated first. It then stores the
     * config that renderAd reads at once (adType) and the values the report calls need.
     */
    public BaiduNativeFeedView(Context context, AdConfigData adConfigData, String fromId, JJAdManager.NativeFeedAdListener listener) {
        this(context, null);
        this.mAdConfigData = adConfigData;
        this.mFromId = fromId;
        this.listener = listener;
    }

    // Sizes the main image to the ad width with a 16:9 ratio, except for left-image and vertical layouts.
    public void adjustImageSize(int viewWidth, int viewHeight) {
        // Precondition: mainImageView must already be bound, so renderAd calls this only after
        // choosing a layout. viewWidth is taken as dp, and viewHeight only gates the resize.
        // Example: if dip2px turns 360 into 1080, the image becomes 1080 px wide and 1080 * 9 / 16
        // = 607 px tall, because integer division drops the .5.
        AdLogger.debug("BMobNativeFeedView", "resetParams....viewWidth=" + viewWidth + "height=" + viewHeight);
        // A zero or negative value in either dimension leaves the layout's own size in place.
        if (viewWidth > 0 && viewHeight > 0) {
            if (mAdConfigData.adType != 13 && mAdConfigData.adType != 12) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainImageView.getLayoutParams();
                params.height = DensityUtils.dip2px(getContext(), viewWidth) * 9 / 16;
                params.width = DensityUtils.dip2px(getContext(), viewWidth);
                mainImageView.setLayoutParams(params);
            }
        }
    }

    // Internal style codes returned by mapStyleType.
    public final int styleDefault = 0;

    public final int styleSmallImage = 1;

    public final int styleGroupImage = 2;

    public final int styleVideoImage = 3;

    /**
     * Returned for SDK style 37; renderAd fails on it.
     */
    public final int styleLargeImage = 4;


    public BaiduNativeFeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaiduNativeFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaiduNativeFeedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Because attachToRoot is true, the inflated children are already added to this view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.bmob_feed_ad, this, true);
    }

    /**
     * Precondition: mAdConfigData must be set and response must be non-null, since adType and
     * getTitle are read before any check. Returns this on success or null on any render failure.
     */
    public BaiduNativeFeedView renderAd(NativeResponse response, AdPosition position) {
        AdLogger.debug("BMobNativeFeedView", "bmob title = " + response.getTitle());
        // adType 13 selects the vertical container and 12 the left-image one. Every other value
        // falls through to the big-image container, the only one that gets a close button.
        if (mAdConfigData.adType == 13) {
            bmobImageContainer = rootView.findViewById(R.id.bmob_ad_vertical_image);
            bmobImageContainer.setVisibility(VISIBLE);
            titleView = rootView.findViewById(R.id.vertical_title);
            TextPaint tp = titleView.getPaint();
            // Stroking the glyphs as well as filling them, with a 0.7 px stroke, makes the title
            // look bolder.
            tp.setStyle(Paint.Style.FILL_AND_STROKE);
            tp.setStrokeWidth(0.7f);
            mainImageView = rootView.findViewById(R.id.vertical_img);
            backgroundImageView = rootView.findViewById(R.id.vertical_img_bg);
            logoTextView1 = rootView.findViewById(R.id.vertical_logo1);
        } else if (mAdConfigData.adType == 12) {
            bmobImageContainer = rootView.findViewById(R.id.bmob_ad_leftimage);
            bmobImageContainer.setVisibility(VISIBLE);
            titleView = rootView.findViewById(R.id.ad_title);
            TextPaint tp = titleView.getPaint();
            tp.setStyle(Paint.Style.FILL_AND_STROKE);
            tp.setStrokeWidth(0.7f);
            descView = rootView.findViewById(R.id.ad_desc);
            mainImageView = rootView.findViewById(R.id.img_active);
            backgroundImageView = rootView.findViewById(R.id.img_bg);
            logoTextView1 = rootView.findViewById(R.id.left_logo1);
            logoTextView2 = rootView.findViewById(R.id.left_logo2);
        } else {
            bmobImageContainer = rootView.findViewById(R.id.bmob_ad_bigimage);
            bmobImageContainer.setVisibility(VISIBLE);
            titleView = rootView.findViewById(R.id.native_title);
            mainImageView = rootView.findViewById(R.id.native_image);
            logoImageView1 = rootView.findViewById(R.id.native_logo1);
            logoImageView2 = rootView.findViewById(R.id.native_logo2);
            closeButton = rootView.findViewById(R.id.native_close);
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLogger.debug("BMobNativeFeedView", "onClick -> close ad");
                    // Clears the children and hides this view before reporting, so the ad
                    // disappears whatever the listener does. The listener receives this view to
                    // identify which ad closed.
                    removeAllViews();
                    setVisibility(View.GONE);
                    AdReporter.reportClose(getContext(), mAdConfigData, mFromId);
                    if (listener != null) {
                        listener.onAdClose(BaiduNativeFeedView.this);
                    }
                }
            });
        }

        // Runs before the style and image checks, so it happens even when renderAd then returns
        // null.
        setPartnerAd(response);
        // Must come after the layout branch above, because it resizes the mainImageView just
        // bound.
        adjustImageSize(position.getWidth(), position.getHeight());
        RequestOptions options = new RequestOptions();

        // Internal codes 0 to 3 all render the same way; 4 and -1 fail below.
        int style = mapStyleType(response);
        String imageUrl = null;
        if (style == styleDefault || style == styleSmallImage || style == styleGroupImage || style == styleVideoImage) {
            String title = response.getTitle();
            // Title and description each fall back to the other. An ad with an empty title and the
            // description "Sale" shows "Sale" in both fields.
            if (TextUtils.isEmpty(title)) {
                title = response.getDesc();
            }
            titleView.setText(title);
            AdLogger.debug("BMobNativeFeedView", "bmob desc = " + response.getDesc());
            String description = response.getDesc();
            if (TextUtils.isEmpty(description)) {
                description = response.getTitle();
            }
            if (descView != null) {
                descView.setText(description);
            }
            imageUrl = response.getImageUrl();
            // The single image URL is used first; otherwise the first multi-picture URL is used,
            // so a three-picture group ad shows only its first picture. With neither, rendering
            // fails.
            if (!TextUtils.isEmpty(imageUrl)) {
                // The requests use the view's context, so Glide ties them to its activity.
                Glide.with(getContext()).load(imageUrl).apply(options).into(mainImageView);
                // The background copy of the same image gets rounded corners.
                if (backgroundImageView != null) {
                    Glide.with(getContext()).load(imageUrl).apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(getContext()))).into(backgroundImageView);
                }
            } else {
                List<String> images = response.getMultiPicUrls();
                if (!images.isEmpty()) {
                    imageUrl = images.get(0);
                    Glide.with(getContext()).load(imageUrl).apply(options).into(mainImageView);
                    if (backgroundImageView != null) {
                        Glide.with(getContext()).load(imageUrl).apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(getContext()))).into(backgroundImageView);
                    }
                } else {
                    AdLogger.debug("BMobNativeFeedView", "render fail Missing Key Info.");
                    return null;
                }
            }
        } else if (style == styleLargeImage) {
            // Style 37 is rejected here, as in the banner and interstitial views.
            AdLogger.debug("BMobNativeFeedView", "render fail Not Support Now.");
            return null;
        } else {
            AdLogger.debug("BMobNativeFeedView", "render fail Unknown Style.");
            return null;
        }

        AdLogger.debug("BMobNativeFeedView", "bmob title = " + imageUrl);
        AdLogger.debug("BMobNativeFeedView", "bmob title = " + response.getAdLogoUrl());
        AdLogger.debug("BMobNativeFeedView", "bmob title = " + response.getBrandName());

        // Sets the fixed label text. A tap on any logo goes to the SDK's unionLogoClick, not to
        // the ad click.
        if (logoTextView1 != null) {
            logoTextView1.setText("广告");
            logoTextView1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLogger.debug("BMobNativeFeedView", "bmob logo1 click ->");
                    response.unionLogoClick();
                }
            });
        }
        if (logoTextView2 != null) {

            // The brand label is hidden, not left blank, when the brand name is empty.
            if(TextUtils.isEmpty(response.getBrandName())) {
                logoTextView2.setVisibility(GONE);
            } else {
                logoTextView2.setVisibility(VISIBLE);
            }
            logoTextView2.setText(response.getBrandName());
            logoTextView2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLogger.debug("BMobNativeFeedView", "bmob logo2 click ->");
                    response.unionLogoClick();
                }
            });
        }
        if (logoImageView1 != null) {
            Glide.with(getContext()).load(response.getAdLogoUrl()).apply(options).into(logoImageView1);
            logoImageView1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLogger.debug("BMobNativeFeedView", "bmob logo1 click ->");
                    response.unionLogoClick();
                }
            });
        }
        if (logoImageView2 != null) {
            Glide.with(getContext()).load(response.getBaiduLogoUrl()).apply(options).into(logoImageView2);
            logoImageView2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLogger.debug("BMobNativeFeedView", "bmob logo2 click ->");
                    response.unionLogoClick();
                }
            });
        }

        // The creative list stays empty; only the container is clickable. Exposure and click are
        // reported here, but the feed listener is not told of them.
        List<View> clickViewList = new ArrayList<View>();
        List<View> creativeViewList = new ArrayList<View>();
        clickViewList.add(bmobImageContainer);
        response.registerViewForInteraction(bmobImageContainer, clickViewList, creativeViewList, new NativeResponse.AdInteractionListener() {

            @Override
            public void onADExposed() {
                AdLogger.debug("BMobNativeFeedView", "onADExposed ->");
                AdReporter.reportExposure(getContext(), mAdConfigData, mFromId);
            }

            @Override
            public void onADExposureFailed(int i) {

            }

            @Override
            public void onADStatusChanged() {
                AdLogger.debug("BMobNativeFeedView", "onADStatusChanged ->");
            }

            @Override
            public void onAdUnionClick() {
                AdLogger.debug("BMobNativeFeedView", "onADUnionClick ->");
            }

            @Override
            public void onAdClick() {
                AdLogger.debug("BMobNativeFeedView", "onAdClick ->");
                AdReporter.reportClick(getContext(), mAdConfigData, mFromId);
            }
        });

        response.setAdPrivacyListener(new NativeResponse.AdPrivacyListener() {
            @Override
            public void onADPrivacyClick() {
                AdLogger.debug("BMobNativeFeedView", "onADPrivacyClick ->");
            }

            @Override
            public void onADPermissionClose() {
                AdLogger.debug("BMobNativeFeedView", "onADPermissionClose ->");
            }

            @Override
            public void onADPermissionShow() {
                AdLogger.debug("BMobNativeFeedView", "onADPermissionShow ->");
            }

            @Override
            public void onADFunctionClick() {
                AdLogger.debug("BMobNativeFeedView", "onADFunctionClick ->");
            }
        });

        // Detaches this view from any previous parent so the caller can add it to a new one;
        // Android throws IllegalStateException when adding a view that still has a parent.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(BaiduNativeFeedView.this);
            AdLogger.debug("BMobNativeFeedView", "remove old view");
        }
        AdLogger.debug("BMobNativeFeedView", "render add feed");
        return this;
    }

    /**
     * Maps the SDK style code onto the internal constants. Any code not listed, such as 31 or 32,
     * gives -1, which renderAd rejects as an unknown style.
     */
    private int mapStyleType(NativeResponse response) {
        int styleType = response.getStyleType();
        AdLogger.debug("BMobNativeFeedView", "getStyleType= " + styleType);
        int myType = -1;
        switch (styleType) {
            case 28:
            case 29:
            case 30:
                myType = styleDefault;
                break;
            case 35:
            case 36:
                myType = styleSmallImage;
                break;
            case 37:
                myType = styleLargeImage;
                break;
            case 33:
                myType = styleGroupImage;
                break;
            case 34:
                myType = styleVideoImage;
                break;
            default:
                myType = -1;
                break;
        }
        AdLogger.debug("BMobNativeFeedView", "myType= " + myType);
        return myType;
    }
}
