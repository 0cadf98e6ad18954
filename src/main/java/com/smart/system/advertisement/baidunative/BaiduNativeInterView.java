/*
 * Renders one native interstitial ad from the SDK's NativeResponse into a fixed layout whose views
 * are all bound in the constructor. renderAd fills the title, main image and two logos through
 * Glide using the application context, and sends logo taps to the SDK. It also registers the
 * container for exposure and click callbacks, which report through AdReporter and then notify the
 * optional banner listener. The close button reports a close and notifies that listener. renderAd
 * returns null for a null response, the large-image style or a missing image, otherwise the view
 * itself, detached from any old parent.
 */
package com.smart.system.advertisement.baidunative;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.log.AdLogger;
import com.smart.system.advertisement.report.AdReporter;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeInterView extends AdBaseView {
    /**
     * Bound once in the constructor, so renderAd uses these views without null checks.
     */
    public ViewGroup containerView;
    public TextView titleView;
    public ImageView mainImageView;
    public ImageView logoImageView1;
    public ImageView logoImageView2;
    public ImageButton closeButton;

    // Internal style codes returned by mapStyleType.
    public final int styleDefault = 0;

    public final int styleSmallImage = 1;

    public final int styleGroupImage = 2;

    public final int styleVideoImage = 3;

    /**
     * The only internal style code that renderAd rejects.
     */
    public final int styleLargeImage = 4;

    /**
     * May be null; each callback checks it before calling.
     */
    private JJAdManager.NativeBannerAdListener listener;

    /**
     * Chains to the two-argument constructor so the layout is inflated and bound first. It then
     * stores the config, source id and listener that the report calls and callbacks use.
     */
    public BaiduNativeInterView(Context context, AdConfigData adConfigData, String fromId, JJAdManager.NativeBannerAdListener listener) {
        this(context, null);
        this.mAdConfigData = adConfigData;
        this.mFromId = fromId;
        this.listener = listener;
    }

    public BaiduNativeInterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaiduNativeInterView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaiduNativeInterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Because attachToRoot is true, the inflated children become children of this view, and
        // the returned root is this view.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.bmob_native_inter_ad, this, true);

        containerView = rootView.findViewById(R.id.native_child);
        titleView = rootView.findViewById(R.id.native_title);
        mainImageView = rootView.findViewById(R.id.native_image);
        logoImageView1 = rootView.findViewById(R.id.native_logo1);
        logoImageView2 = rootView.findViewById(R.id.native_logo2);

        closeButton = rootView.findViewById(R.id.native_close);
        // Only reports and notifies. Unlike the feed view, it neither hides nor detaches this
        // view, leaving that to the listener.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLogger.debug("BMobNativeBannerView", "onClick -> ad close");
                AdReporter.reportClose(getContext(), mAdConfigData, mFromId);
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }

    /**
     * Precondition: mAdConfigData and mFromId must be set, as every report call reads them.
     */
    public BaiduNativeInterView renderAd(final NativeResponse response) {
        if (response == null) {
            AdLogger.debug("BMobNativeBannerView", "render fail Ad Null.");
            return null;
        }

        int style = mapStyleType(response);
        // Only styleLargeImage is rejected. An unmapped style (-1) still renders here, unlike in
        // the feed view.
        if (style == styleLargeImage) {
            AdLogger.debug("BMobNativeBannerView", "render fail Unknown Style.");
            return null;
        }

        // fitCenter scales each image to fit inside its view while keeping its aspect ratio.
        RequestOptions options = new RequestOptions().fitCenter().override(-1, -1);

        final String title = response.getTitle();
        // No fallback to the description here, so an empty title leaves the text view empty.
        titleView.setText(title);

        // 设置素材
        String imageUrl = response.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            // The application context ties the request to the app's lifetime, so leaving the
            // activity does not cancel it.
            Glide.with(getContext().getApplicationContext()).load(imageUrl).apply(options).into(mainImageView);
        } else {
            List<String> images = response.getMultiPicUrls();
            // Falls back to the first multi-picture URL. With no image at all, rendering fails
            // before the logos are loaded or wired.
            if (!images.isEmpty()) {
                String imageLoadString = images.get(0);
                Glide.with(getContext().getApplicationContext()).load(imageLoadString).apply(options).into(mainImageView);
            } else {
                AdLogger.debug("BMobNativeBannerView", "render fail Missing Key Info.");
                return null;
            }
        }

        // Both logo URLs are loaded without an emptiness check, unlike the main image.
        Glide.with(getContext().getApplicationContext()).load(response.getAdLogoUrl()).apply(options).into(logoImageView1);
        Glide.with(getContext().getApplicationContext()).load(response.getBaiduLogoUrl()).apply(options).into(logoImageView2);

        // Logo taps go to the SDK's unionLogoClick, not to the ad click report.
        logoImageView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLogger.debug("BMobNativeBannerView", "bmob logo1 click ->");
                response.unionLogoClick();
            }
        });
        logoImageView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLogger.debug("BMobNativeBannerView", "bmob logo2 click ->");
                response.unionLogoClick();
            }
        });

        List<View> clickViewList = new ArrayList<View>();
        List<View> creativeViewList = new ArrayList<View>();
        // The container is both the registered ad view and the only click view; the creative list
        // stays empty.
        clickViewList.add(containerView);
        response.registerViewForInteraction(containerView, clickViewList,
                creativeViewList, new NativeResponse.AdInteractionListener() {

                    @Override
                    public void onADExposed() {
                        AdLogger.debug("BMobNativeBannerView", "onADExposed ->");
                        AdReporter.reportExposure(getContext(), mAdConfigData, mFromId);
                        // Exposure and click reach the listener after they are reported; the feed
                        // view only reports them.
                        if (listener != null) {
                            listener.onAdExposure();
                        }
                    }

                    @Override
                    public void onADExposureFailed(int i) {

                    }

                    @Override
                    public void onADStatusChanged() {
                        AdLogger.debug("BMobNativeBannerView", "onADStatusChanged ->");
                    }

                    @Override
                    public void onAdUnionClick() {
                        AdLogger.debug("BMobNativeBannerView", "onADUnionClick ->");
                    }

                    @Override
                    public void onAdClick() {
                        AdLogger.debug("BMobNativeBannerView", "onAdClick ->");
                        AdReporter.reportClick(getContext(), mAdConfigData, mFromId);
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                });

        response.setAdPrivacyListener(new NativeResponse.AdPrivacyListener() {
            @Override
            public void onADPrivacyClick() {
                AdLogger.debug("BMobNativeBannerView", "onADPrivacyClick ->");
            }

            @Override
            public void onADPermissionClose() {
                AdLogger.debug("BMobNativeBannerView", "onADPermissionClose ->");
            }

            @Override
            public void onADPermissionShow() {
                AdLogger.debug("BMobNativeBannerView", "onADPermissionShow ->");
            }

            @Override
            public void onADFunctionClick() {
                AdLogger.debug("BMobNativeBannerView", "onADFunctionClick ->");
            }
        });

        // Detaches this view from any previous parent so the caller can add it again; Android
        // throws IllegalStateException when adding a view that still has a parent.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(BaiduNativeInterView.this);
            AdLogger.debug("BMobNativeBannerView", "remove old view");
        }
        AdLogger.debug("BMobNativeBannerView", "render add inter");
        return this;
    }

    /**
     * Same mapping as the feed view. Any code not listed, such as 31, gives -1, which renderAd
     * here does not reject.
     */
    private int mapStyleType(NativeResponse response) {
        int styleType = response.getStyleType();
        AdLogger.debug("BMobNativeBannerView", "getStyleType= " + styleType);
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
        AdLogger.debug("BMobNativeBannerView", "myType= " + myType);
        return myType;
    }
}
