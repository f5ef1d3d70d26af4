/*
 * Connects FilterFirstActivtiy to its layout through Butterknife. The constructor looks up each
 * required view under the source view, assigns it to the activity's field, and wires five
 * clickable views to onViewClicked. unbind undoes this, using the binding's own references to
 * those five views to remove their listeners after the activity's fields are nulled.
 */
package com.calretor.plus.cvehicle.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.summerchenlibrary.utils.customview.MyGridView;

public class FilterFirstActivtiy_ViewBinding implements Unbinder {
  private FilterFirstActivtiy target;

  private View viewDismiss;

  private View tvChufadiqita;

  private View tvMudidiqita;

  private View tvClean;

  private View tvSure;

  @UiThread
  public FilterFirstActivtiy_ViewBinding(FilterFirstActivtiy target) {
    // The one-argument form searches the window's decor view, which holds the whole layout once
    // the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterFirstActivtiy_ViewBinding(final FilterFirstActivtiy target, View source) {
    this.target = target;

    View view;
    // findRequiredView raises an error carrying this description when the id is absent. A layout
    // missing any of these ids therefore fails at bind time, not later on a null field.
    view = Utils.findRequiredView(source, R.id.view_dismiss, "field 'viewDismiss' and method 'onViewClicked'");
    target.viewDismiss = view;
    viewDismiss = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run once more,
    // which keeps a fast double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myGridViewType = Utils.findRequiredViewAsType(source, R.id.myGridView_type, "field 'myGridViewType'", MyGridView.class);
    target.myGridViewClient = Utils.findRequiredViewAsType(source, R.id.myGridView_client, "field 'myGridViewClient'", MyGridView.class);
    target.myGridViewTrans = Utils.findRequiredViewAsType(source, R.id.myGridView_trans, "field 'myGridViewTrans'", MyGridView.class);
    target.tvChufadi = Utils.findRequiredViewAsType(source, R.id.tv_chufadi, "field 'tvChufadi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_chufadiqita, "field 'tvChufadiqita' and method 'onViewClicked'");
    // castView checks that the view already found is a TextView. The field gets the typed view,
    // while the local keeps the plain View for unbind.
    target.tvChufadiqita = Utils.castView(view, R.id.tv_chufadiqita, "field 'tvChufadiqita'", TextView.class);
    tvChufadiqita = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMudidi = Utils.findRequiredViewAsType(source, R.id.tv_mudidi, "field 'tvMudidi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_mudidiqita, "field 'tvMudidiqita' and method 'onViewClicked'");
    target.tvMudidiqita = Utils.castView(view, R.id.tv_mudidiqita, "field 'tvMudidiqita'", TextView.class);
    tvMudidiqita = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clean, "field 'tvClean' and method 'onViewClicked'");
    target.tvClean = Utils.castView(view, R.id.tv_clean, "field 'tvClean'", TextView.class);
    tvClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterFirstActivtiy target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewDismiss = null;
    target.myGridViewType = null;
    target.myGridViewClient = null;
    target.myGridViewTrans = null;
    target.tvChufadi = null;
    target.tvChufadiqita = null;
    target.tvMudidi = null;
    target.tvMudidiqita = null;
    target.tvClean = null;
    target.tvSure = null;
    target.llFilter = null;

    // The listeners are removed through the locally held views, since the activity's fields were
    // nulled just above. This drops the listeners' references to the activity.
    viewDismiss.setOnClickListener(null);
    viewDismiss = null;
    tvChufadiqita.setOnClickListener(null);
    tvChufadiqita = null;
    tvMudidiqita.setOnClickListener(null);
    tvMudidiqita = null;
    tvClean.setOnClickListener(null);
    tvClean = null;
    tvSure.setOnClickListener(null);
    tvSure = null;
  }
}
