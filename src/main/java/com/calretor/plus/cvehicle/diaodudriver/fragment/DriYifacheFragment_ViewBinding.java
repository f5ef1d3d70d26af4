/*
 * Binds a fragment's widget fields to views found by id in a root view, and sends clicks on two of
 * them to the fragment's one click handler. The constructor assigns each field and attaches the
 * listeners. It keeps the two clicked views so that unbind can later detach their listeners and
 * null every field it set. unbind works only once per binding.
 */
package com.calretor.plus.cvehicle.diaodudriver.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.customview.SuperSwipeRefreshLayout;

public class DriYifacheFragment_ViewBinding implements Unbinder {
  private DriYifacheFragment target;

  /**
   * Kept only so that unbind can remove the click listener set in the constructor.
   */
  private View allSelectedView;
  private View btnPaidanView;

  @UiThread
  public DriYifacheFragment_ViewBinding(final DriYifacheFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    target.allSelectNo = Utils.findRequiredViewAsType(source, R.id.all_select_no, "field 'allSelectNo'", ImageView.class);
    target.allSelectYes = Utils.findRequiredViewAsType(source, R.id.all_select_yes, "field 'allSelectYes'", ImageView.class);
    // Looked up as a plain View so one reference serves both the typed field and the listener; if
    // the id is missing, the required lookup throws instead of returning null.
    view = Utils.findRequiredView(source, R.id.all_selected, "field 'allSelected' and method 'onViewClicked'");
    target.allSelected = Utils.castView(view, R.id.all_selected, "field 'allSelected'", LinearLayout.class);
    allSelectedView = view;
    // Debounced listener: rapid repeat taps are dropped. Both views call the same onViewClicked,
    // so the fragment must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_paidan, "field 'btnPaidan' and method 'onViewClicked'");
    target.btnPaidan = Utils.castView(view, R.id.btn_paidan, "field 'btnPaidan'", TextView.class);
    btnPaidanView = view;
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
    DriYifacheFragment target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.allSelectNo = null;
    target.allSelectYes = null;
    target.allSelected = null;
    target.btnPaidan = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous classes after unbind.
    allSelectedView.setOnClickListener(null);
    allSelectedView = null;
    btnPaidanView.setOnClickListener(null);
    btnPaidanView = null;
  }
}
