/*
 * Connects Dai_Out_Fragment to its inflated layout. The constructor finds the four required views
 * in source and assigns them, cast, to the fragment's fields. Clicks on the confirm and
 * continue-scan views are routed to onViewClicked. unbind nulls those fields and removes both
 * listeners, and can succeed only once.
 */
package com.calretor.plus.cvehicle.diaodukuguan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.customview.LoadingLayout;

public class Dai_Out_Fragment_ViewBinding implements Unbinder {
  private Dai_Out_Fragment target;

  /**
   * Kept so unbind can remove the listener from the bottom_confirm view.
   */
  private View view2131230766;

  /**
   * Kept so unbind can remove the listener from the continue_scan view.
   */
  private View view2131230809;

  @UiThread
  public Dai_Out_Fragment_ViewBinding(final Dai_Out_Fragment target, View source) {
    this.target = target;

    View view;
    // Throws when the view is absent or of another type, naming the field in the message.
    target.myRecycle = Utils.findRequiredViewAsType(source, R.id.my_recycle, "field 'myRecycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bottom_confirm, "field 'bottomConfirm' and method 'onViewClicked'");
    target.bottomConfirm = Utils.castView(view, R.id.bottom_confirm, "field 'bottomConfirm'", TextView.class);
    view2131230766 = view;
    // Drops a click that arrives before the main loop has run again after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loadfraglayout = Utils.findRequiredViewAsType(source, R.id.loadfraglayout, "field 'loadfraglayout'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.continue_scan, "field 'continueScan' and method 'onViewClicked'");
    target.continueScan = Utils.castView(view, R.id.continue_scan, "field 'continueScan'", ImageView.class);
    view2131230809 = view;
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
    Dai_Out_Fragment target = this.target;
    // Clearing target first makes a repeated unbind throw here rather than dereference released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRecycle = null;
    target.bottomConfirm = null;
    target.loadfraglayout = null;
    target.continueScan = null;

    view2131230766.setOnClickListener(null);
    view2131230766 = null;
    view2131230809.setOnClickListener(null);
    view2131230809 = null;
  }
}
