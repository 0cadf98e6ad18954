/*
 * Builds a banner from a Baidu native response by filling an inflated layout. The constructor
 * inflates the layout, looks up its widgets and shows the close button only when the config's ad
 * type is 6. renderAd keeps the caller's handler and message id and sizes the icon through
 * setLayoutSize. It rejects the small-icon style, fills text and images with Glide, and registers
 * adLayout as the click area. Exposure and click callbacks go to AdReporter and then to the
 * BannerAdListener. The handler and message id are shared state: onDestroy and
 * onDetachedFromWindow both remove pending messages with that id and drop the handler.
 */
package com.smart.system.advertisement.baidunative;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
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
import com.smart.system.advertisement.utils.screen.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度原生banner广告组件。
 */
public class BaiduNativeBannerView extends AdBaseView {

    /**
     * Widgets from the bmob_banner_ad layout, found once in the constructor and reused on every
     * renderAd.
     */
    public ViewGroup adLayout;
    public TextView titleText;
    public TextView descText;
    public ImageView iconImage;
    public ImageView unionLogo;
    public ImageView baiduLogo;
    public ImageButton closeButton;
    private Button clickButton;
    //广告样式类型
    public final int typeSingle = 0;
    /**
     * Local style codes returned by mapStyleType; -1 marks a Baidu style it does not know.
     */
    public final int typeGroup = 1;
    public final int typeLarge = 2;
    public final int typeVideo = 3;
    public final int typeSmallIcon = 4;
    /**
     * Supplied by renderAd; messages with messageId are removed on destroy or detach, so a pending
     * message no longer fires once the banner is gone.
     */
    private Handler handler;
    private int messageId = 0;
    private View rootView;
    /**
     * Set only by the four-argument constructor and nulled in onDestroy, which is why every
     * callback checks it first.
     */
    private JJAdManager.BannerAdListener operateListener;

    /**
     * mAdConfigData is assigned only after the chained constructor returns, so the close-button
     * decision there reads the parameter passed down, not the field.
     */
    public BaiduNativeBannerView(Context context, AdConfigData adConfigData, String fromId, JJAdManager.BannerAdListener listener) {
        this(context, null, adConfigData);
        mAdConfigData = adConfigData;
        mFromId = fromId;
        operateListener = listener;
    }

    public BaiduNativeBannerView(Context context, AttributeSet attrs, AdConfigData adConfigData) {
        this(context, attrs, 0, adConfigData);
    }

    public BaiduNativeBannerView(Context context, AttributeSet attrs, int defStyle, AdConfigData adConfigData) {
        this(context, attrs, defStyle, 0, adConfigData);
    }

    /**
     * Inflating with attachToRoot true makes rootView this view itself, so the lookups below
     * search the inflated layout inside it.
     */
    public BaiduNativeBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, AdConfigData adConfigData) {
        super(context, attrs, defStyleAttr, defStyleRes);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.bmob_banner_ad, this, true);
        adLayout = rootView.findViewById(R.id.native_layout);
        titleText = rootView.findViewById(R.id.native_title);
        descText = rootView.findViewById(R.id.native_desc);
        iconImage = rootView.findViewById(R.id.native_icon);
        unionLogo = rootView.findViewById(R.id.native_logo1);
        baiduLogo = rootView.findViewById(R.id.native_logo2);
        clickButton = rootView.findViewById(R.id.native_click);
        closeButton = rootView.findViewById(R.id.native_close);

        if (isCloseEnabled(adConfigData)) {
            closeButton.setVisibility(View.VISIBLE);
            // The listener is notified before onDestroy, because onDestroy nulls operateListener.
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdLogger.debug("BMobNativeBannerView", "onClick -> close ad");
                    AdReporter.reportClose(getContext(), mAdConfigData, mFromId);
                    if (operateListener != null) {
                        operateListener.onAdClose();
                    }
                    onDestroy();
                }
            });
        } else {
            closeButton.setVisibility(View.GONE);
        }


    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdLogger.debug("BMobNativeBannerView", "onAttachedToWindow");
    }


    /**
     * Unlike the express view, this leaves the view in its parent and only empties it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeMessages(messageId);
            handler = null;
        }
        removeAllViews();
        operateListener = null;
        setOnClickListener(null);
    }

    /**
     * Dropping the handler here means a later onDestroy has no messages left to remove.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdLogger.debug("BMobNativeBannerView", "onDetachedFromWindow");
        if (handler != null) {
            AdLogger.debug("BMobNativeBannerView", "onDetachedFromWindow  removeMessagge");
            handler.removeMessages(messageId);
            handler = null;
        }
    }

    /**
     * Only the icon is resized; viewWidth just feeds the height and the final check. Example:
     * position width 360, height 0, ratio 0.25 gives viewHeight 90, so the icon becomes dip2px(90)
     * tall and dip2px(130) wide. A nonzero position height overrides both values, so a width of 0
     * or less then skips the resize.
     */
    public void setLayoutSize(AdPosition position) {
        int minScreenWidth = getMinScreenWidth(getContext());
        // Screen pixels become dp, for example 1080 px at density 3 gives 360.
        int viewWidth = (int) (minScreenWidth / getResources().getDisplayMetrics().density);
        if (position.getWidth() > 0) {
            viewWidth = position.getWidth();
        }
        // The config's banner ratio derives the height from the width when the position gives no
        // height.
        int viewHeight = (int) (viewWidth * mAdConfigData.getBanner_ratio());
        if (position.getHeight() != 0) {
            viewHeight = position.getHeight();
            viewWidth = position.getWidth();
        }

        AdLogger.debug("BMobNativeBannerView", "resetParams....viewWidth=" + viewWidth + "height=" + viewHeight);
        if (viewWidth > 0 && viewHeight > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconImage.getLayoutParams();
            params.height = DensityUtils.dip2px(getContext(), viewHeight);
            params.width = DensityUtils.dip2px(getContext(), viewHeight + 40);
            iconImage.setLayoutParams(params);
        }
    }

    /**
     * Takes the smaller side, so portrait and landscape give the same value; a 1080 by 2340 screen
     * yields 1080 either way.
     */
    private int getMinScreenWidth(Context context) {
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        int minWidth = Math.min(width, height);
        AdLogger.debug("BMobNativeBannerView", "min width = " + minWidth);
        return minWidth;
    }

    /**
     * Returns this on success or null on a rejected style or no image; the handler and id are
     * stored before any check, so even a null return leaves them for onDestroy or detach to clear.
     */
    public BaiduNativeBannerView renderAd(final NativeResponse response, AdPosition position, boolean isRemoveOldView, Handler mHandler, int messageId) {

        AdLogger.debug("BMobNativeBannerView", "render ad" + position.getWidth());
        handler = mHandler;
        this.messageId = messageId;
        setLayoutSize(position);
        // Only the small-icon style is rejected; an unmapped style (-1) still renders.
        int bannerType = mapStyleType(response);
        if (bannerType == typeSmallIcon) {//小图标类型
            AdLogger.debug("BMobNativeBannerView", "render fail Unknown Style.");
            return null;
        }

        RequestOptions options = new RequestOptions();
        String title = response.getTitle();
        titleText.setText(title);
        String desc = response.getDesc();
        descText.setText(desc);

        AdLogger.debug("BMobNativeBannerView", "render..title=" + title);

        // The icon URL is preferred; otherwise the first multi-picture URL fills the icon, and an
        // empty list ends the render with null.
        String imgUrl = response.getIconUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            AdLogger.debug("BMobNativeBannerView", "render  Key Info." + imgUrl);
            // The view's context ties the Glide load to its Activity.
            Glide.with(getContext()).load(imgUrl).apply(options).into(iconImage);

        } else {
            List<String> multiPicUrls = response.getMultiPicUrls();
            if (multiPicUrls.isEmpty()) {
                AdLogger.debug("BMobNativeBannerView", "render fail Missing Key Info.");
                return null;
            }
            imgUrl = multiPicUrls.get(0);
            Glide.with(getContext()).load(imgUrl).apply(options).into(iconImage);
        }

        // Both logo URLs are loaded with no emptiness check.
        Glide.with(getContext()).load(response.getAdLogoUrl()).apply(options).into(unionLogo);
        Glide.with(getContext()).load(response.getBaiduLogoUrl()).apply(options).into(baiduLogo);

        // Both logos forward to the same unionLogoClick call.
        unionLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AdLogger.debug("BMobNativeBannerView", "bmob logo1 click ->");
                response.unionLogoClick();
            }
        });

        baiduLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AdLogger.debug("BMobNativeBannerView", "bmob logo2 click ->");
                response.unionLogoClick();
            }
        });


        //可点击的控件
        List<View> clickViews = new ArrayList<>();
        //创意控件
        List<View> creativeViews = new ArrayList<>();
        // Only adLayout is clickable and no creative views are registered.
        clickViews.add(adLayout);
        // Exposure and click are reported, then forwarded to the banner listener; a failed
        // exposure does nothing.
        response.registerViewForInteraction(adLayout, clickViews, creativeViews, new NativeResponse.AdInteractionListener() {
            @Override //广告展示成功
            public void onADExposed() {
                AdLogger.debug("BMobNativeBannerView", "onADExposed ->");
                AdReporter.reportExposure(getContext(), mAdConfigData, mFromId);
                if (operateListener != null) {
                    operateListener.onAdShow();
                }
            }

            @Override //广告展示失败
            public void onADExposureFailed(int reason) {

            }

            @Override //广告被点击
            public void onAdClick() {
                AdLogger.debug("BMobNativeBannerView", "onAdClick ->");
                AdReporter.reportClick(getContext(), mAdConfigData, mFromId);
                if (operateListener != null) {
                    operateListener.onAdClick();
                }
            }

            @Override
            public void onADStatusChanged() {
                AdLogger.debug("BMobNativeBannerView", "onADStatusChanged ->");

            }

            @Override
            public void onAdUnionClick() {
                AdLogger.debug("BMobNativeBannerView", "onADUnionClick ->");
            }

        });

        // Privacy and permission callbacks only log.
        response.setAdPrivacyListener(new NativeResponse.AdPrivacyListener() {

            @Override
            public void onADPrivacyClick() {
                AdLogger.debug("BMobNativeBannerView", "onADPrivacyClick ->");
            }

            @Override
            public void onADPermissionShow() {
                AdLogger.debug("BMobNativeBannerView", "onADPermissionShow ->");
            }

            @Override
            public void onADPermissionClose() {
                AdLogger.debug("BMobNativeBannerView", "onADPermissionClose ->");

            }

            @Override
            public void onADFunctionClick() {
                AdLogger.debug("BMobNativeBannerView", "onADFunctionClick ->");
            }

        });

        // Without isRemoveOldView a view that already has a parent stays where it is.
        ViewParent parent = getParent();
        // 需要时，当前View已有父布局的话先删除
        if (isRemoveOldView && parent instanceof ViewGroup) {
            // Detached with no handler, so the detach keeps the message just handed in.
            handler = null;
            ((ViewGroup) parent).removeView(this);
            handler = mHandler;
            AdLogger.debug("BMobNativeBannerView", "remove old view");
        }
        AdLogger.debug("BMobNativeBannerView", "render add banner");
        return this;
    }

    /**
     * 百度的广告样式类型转化为本地对应的样式类型
     */
    private int mapStyleType(NativeResponse response) {
        // Example: style 29 maps to typeSingle (0); 37 maps to typeSmallIcon (4), which renderAd
        // rejects; an unlisted style such as 31 stays -1.
        int type = response.getStyleType();
        AdLogger.debug("BMobNativeBannerView", "getStyleType= " + type);
        int myType = -1;
        switch (type) {
            case 28:
            case 29:
            case 30:
                myType = typeSingle;
                break;

            case 33:
                myType = typeLarge;
                break;

            case 34:
                myType = typeVideo;
                break;

            case 35:
            case 36:
                myType = typeGroup;
                break;

            case 37:
                myType = typeSmallIcon;
                break;

            default:
                break;

        }
        AdLogger.debug("BMobNativeBannerView", "myType= " + myType);
        return myType;
    }

    /**
     * A null config hides the close button; ad type 6 is the only value that shows it.
     */
    private boolean isCloseEnabled(AdConfigData adConfigData) {
        if (adConfigData == null) {
            return false;
        }
        if (adConfigData.adType == 6) {//仅类型6显示关闭按钮
            return true;
        }
        return false;
    }


}
