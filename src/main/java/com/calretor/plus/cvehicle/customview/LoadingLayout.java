/*
 * Overlays a single XML-declared content view with three alternative pages (empty, no network,
 * start-scan) and shows exactly one of them at a time. onFinishInflate captures the content child,
 * inflates and adds the three pages, then selects Success, and setStatus switches visibility from
 * then on. The image setters and setStatus rely on views created there, so the layout must come
 * from XML inflation, because Android calls onFinishInflate only then. Taps on the three pages'
 * tappable views all go to the single OnReloadListener.
 */
package com.calretor.plus.cvehicle.customview;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calretor.plus.cvehicle.R;

public class LoadingLayout extends FrameLayout {

    public static final int Success = 0;
    public static final int Empty = 1;
    public static final int No_Network = 2;
    public static final int Add_nfc_view = 3;

    @IntDef({Success, Empty, No_Network,Add_nfc_view})
    public @interface Flavour {
    }

    /**
     * The one child declared inside this layout in XML; it is shown only in the Success state.
     */
    private View contentView;
    private View emptyPage;
    private View networkPage;
    private View add_nfc;
    private ImageView add_btn;
    private ImageView emptyImg;
    private ImageView networkImg;

    /**
     * The last value passed to setStatus, returned by getStatus, even when no case of the switch
     * matched it.
     */
    private int state;
    private Context mContext;

    private OnReloadListener listener;

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
    }

    public LoadingLayout(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be exactly one child. More than one throws here, and with none
        // getChildAt(0) yields null, which setStatus(Success) then dereferences.
        if (getChildCount() > 1) {
            throw new IllegalStateException("LoadingLayout can host only one direct child");
        } else {
            contentView = getChildAt(0);
            initView();
            // Starts with the content visible and every added page hidden.
            setStatus(Success);
        }
    }

    private void initView() {
        // Each page is inflated with no parent, so its root layout attributes are dropped; addView
        // below gives it FrameLayout's default match-parent size.
        emptyPage = LayoutInflater.from(mContext).inflate(R.layout.loading_nodata, null);
        networkPage = LayoutInflater.from(mContext).inflate(R.layout.loading_nonetwork, null);
        add_nfc = LayoutInflater.from(mContext).inflate(R.layout.kuguan_start_scan, null);

        add_btn= add_nfc.findViewById(R.id.empty_text);
        emptyImg = emptyPage.findViewById(R.id.nodata);
        networkImg = networkPage.findViewById(R.id.no_network_img);

        // Each of the three click handlers forwards the tapped view, so a listener can tell from v
        // which page was tapped. With no listener set, the tap is ignored.
        emptyImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReload(v);
                }
            }
        });
        networkImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReload(v);
                }
            }
        });
        add_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReload(v);
                }
            }
        });

        // Added after the content child, so each page draws above it in the FrameLayout stack.
        addView(networkPage);
        addView(emptyPage);
        addView(add_nfc);
    }


    /**
     * Each case makes one view VISIBLE and the other three GONE, which also frees their layout
     * space. A status that matches no case, such as 7, is stored but leaves visibility as it was.
     */
    public void setStatus(@Flavour int status) {
        this.state = status;
        switch (status) {
            case Success:
                contentView.setVisibility(VISIBLE);
                emptyPage.setVisibility(GONE);
                networkPage.setVisibility(GONE);
                add_nfc.setVisibility(GONE);
                break;
            case Empty:
                contentView.setVisibility(GONE);
                emptyPage.setVisibility(VISIBLE);
                networkPage.setVisibility(GONE);
                add_nfc.setVisibility(GONE);
                break;

            case No_Network:
                contentView.setVisibility(GONE);
                emptyPage.setVisibility(GONE);
                add_nfc.setVisibility(GONE);
                networkPage.setVisibility(VISIBLE);
                break;
            case Add_nfc_view:
                add_nfc.setVisibility(VISIBLE);
                contentView.setVisibility(GONE);
                emptyPage.setVisibility(GONE);
                networkPage.setVisibility(GONE);
                break;
        }

    }

    public int getStatus() {
        return state;
    }

    /**
     * Changes only the image inside the empty page. Calls can be chained because each setter
     * returns this.
     */
    public LoadingLayout setEmptyImage(@DrawableRes int id) {
        emptyImg.setImageResource(id);
        return this;
    }

    public LoadingLayout setNoNetworkImage(@DrawableRes int id) {
        networkImg.setImageResource(id);
        return this;
    }

    /**
     * Shows or hides only the tappable image, so with it GONE the empty page offers no reload tap.
     */
    public LoadingLayout setEmptyImageVisible(boolean visible) {
        if (visible) {
            emptyImg.setVisibility(VISIBLE);
        } else {
            emptyImg.setVisibility(GONE);
        }
        return this;
    }

    public LoadingLayout setNoNetworkImageVisible(boolean visible) {
        if (visible) {
            networkImg.setVisibility(VISIBLE);
        } else {
            networkImg.setVisibility(GONE);
        }
        return this;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }

    /**
     * Replaces any earlier listener; passing null turns reload taps into no-ops.
     */
    public LoadingLayout setOnReloadListener(OnReloadListener listener) {
        this.listener = listener;
        return this;
    }

}
