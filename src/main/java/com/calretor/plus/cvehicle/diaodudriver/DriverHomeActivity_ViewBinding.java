/*
 * Binds views from a DriverHomeActivity layout to the activity's fields and sends clicks on
 * img_location, rl_search and tuichu to the activity's onViewClicked. The constructor looks up
 * each required view under the source view and assigns it to the matching target field. For the
 * three clickable views it also keeps the view, so unbind can detach its listener later. unbind
 * clears fields and listeners and may run only once; a second call throws.
 */
package com.calretor.plus.cvehicle.diaodudriver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calretor.plus.cvehicle.R;

public class DriverHomeActivity_ViewBinding implements Unbinder {
    private DriverHomeActivity target;

    private View view2131230889;
    private View view2131231006;
    private View view2131231102;

    @UiThread
    public DriverHomeActivity_ViewBinding(DriverHomeActivity target) {
        // The window's decor view is the lookup root, so ids are searched across the activity's
        // whole window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DriverHomeActivity_ViewBinding(final DriverHomeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, if the id is missing or has a different
        // view type, so the layout and fields must agree.
        target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
        target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'imgSearch'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.img_location, "field 'img_location' and method 'onViewClicked'");
        target.img_location = Utils.castView(view, R.id.img_location, "field 'img_location'", ImageView.class);
        // Kept here because unbind nulls the target field, and this reference is then the only way
        // to remove the listener.
        view2131230889 = view;
        // All three listeners call the same onViewClicked, which tells them apart by the clicked
        // view passed in; debouncing drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onViewClicked'");
        target.rlSearch = Utils.castView(view, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
        view2131231006 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.myTablayout = Utils.findRequiredViewAsType(source, R.id.my_tablayout, "field 'myTablayout'", TabLayout.class);
        target.myVp = Utils.findRequiredViewAsType(source, R.id.my_vp, "field 'myVp'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tuichu, "field 'tuichu' and method 'onViewClicked'");
        target.tuichu = Utils.castView(view, R.id.tuichu, "field 'tuichu'", ImageView.class);
        view2131231102 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DriverHomeActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_title = null;
        target.imgSearch = null;
        target.img_location = null;
        target.tvSearch = null;
        target.rlSearch = null;
        target.myTablayout = null;
        target.myVp = null;
        target.tuichu = null;

        // Removing the listeners drops the anonymous classes that still hold the captured target
        // activity.
        view2131230889.setOnClickListener(null);
        view2131230889 = null;
        view2131231006.setOnClickListener(null);
        view2131231006 = null;
        view2131231102.setOnClickListener(null);
        view2131231102 = null;
    }
}
