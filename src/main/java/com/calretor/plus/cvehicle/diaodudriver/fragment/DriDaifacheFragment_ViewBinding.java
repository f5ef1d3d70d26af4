/*
 * Looks up a DriDaifacheFragment's list, refresh layout, confirm text and bottom bar in a given
 * root view, stores them in the fragment's fields, and sends taps on the confirm text to the
 * fragment's onViewClicked. The constructor has to run before the fragment uses those fields, and
 * unbind undoes all of it once; a second call throws.
 */
package com.calretor.plus.cvehicle.diaodudriver.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.customview.SuperSwipeRefreshLayout;

public class DriDaifacheFragment_ViewBinding implements Unbinder {
  private DriDaifacheFragment target;

  /**
   * Kept only so unbind can detach the click listener it sets.
   */
  private View tvSureView;

  @UiThread
  public DriDaifacheFragment_ViewBinding(final DriDaifacheFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    View view;
    // The required lookups throw if the id is absent, so a layout lacking any of these views fails
    // here.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    // Debouncing ignores taps arriving right after a handled one, so a quick double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.Bottom_confirm = Utils.findRequiredViewAsType(source, R.id.bottom_confirm, "field 'Bottom_confirm'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriDaifacheFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the null check above.
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.tvSure = null;
    target.Bottom_confirm = null;

    // Removing the listener releases the anonymous listener's hold on the fragment.
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
