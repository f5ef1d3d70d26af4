/*
 * Binds a fragment's list and refresh-layout fields to views found by id in a root view, and nulls
 * them again on unbind; it attaches no click handlers.
 */
package com.calretor.plus.cvehicle.diaodudriver.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.customview.SuperSwipeRefreshLayout;

public class DriYisongdaFragment_ViewBinding implements Unbinder {
  private DriYisongdaFragment target;

  @UiThread
  public DriYisongdaFragment_ViewBinding(DriYisongdaFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriYisongdaFragment target = this.target;
    // Because target is set to null just below, a repeated unbind throws here instead of clearing
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
