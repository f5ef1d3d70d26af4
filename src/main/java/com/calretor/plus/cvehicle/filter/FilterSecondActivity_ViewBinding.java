/*
 * Connects FilterSecondActivity's layout views to its fields. The constructor looks up each
 * required view by id, stores it in the target, and gives the five clickable views a debounced
 * listener that forwards to onViewClicked. It also keeps its own references to those five views so
 * unbind can detach the listeners after clearing the target's fields. unbind may run only once per
 * instance.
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

public class FilterSecondActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here means the bindings were already
   * cleared.
   */
  private FilterSecondActivity target;

  /**
   * Kept separately from the target's fields so their listeners can still be removed after unbind
   * nulls those fields.
   */
  private View dismissView;
  private View chufadiqitaView;
  private View mudidiqitaView;
  private View cleanView;
  private View sureView;

  @UiThread
  public FilterSecondActivity_ViewBinding(FilterSecondActivity target) {
    // The window's decor view serves as the root, so the lookups search the whole activity
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterSecondActivity_ViewBinding(final FilterSecondActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view has this id, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.view_dismiss, "field 'viewDismiss' and method 'onViewClicked'");
    target.viewDismiss = view;
    dismissView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap cannot launch the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are fetched with findRequiredViewAsType, which also checks the
    // view's class.
    target.tvChufadi = Utils.findRequiredViewAsType(source, R.id.tv_chufadi, "field 'tvChufadi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_chufadiqita, "field 'tvChufadiqita' and method 'onViewClicked'");
    // castView checks that the clickable view found above really is a TextView before storing it.
    target.tvChufadiqita = Utils.castView(view, R.id.tv_chufadiqita, "field 'tvChufadiqita'", TextView.class);
    chufadiqitaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMudidi = Utils.findRequiredViewAsType(source, R.id.tv_mudidi, "field 'tvMudidi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_mudidiqita, "field 'tvMudidiqita' and method 'onViewClicked'");
    target.tvMudidiqita = Utils.castView(view, R.id.tv_mudidiqita, "field 'tvMudidiqita'", TextView.class);
    mudidiqitaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_clean, "field 'tvClean' and method 'onViewClicked'");
    target.tvClean = Utils.castView(view, R.id.tv_clean, "field 'tvClean'", TextView.class);
    cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    sureView = view;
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
    // Copying and then nulling the target makes any second call to unbind hit the exception above.
    FilterSecondActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewDismiss = null;
    target.tvChufadi = null;
    target.tvChufadiqita = null;
    target.tvMudidi = null;
    target.tvMudidiqita = null;
    target.llFilter = null;
    target.tvClean = null;
    target.tvSure = null;

    // Removing each listener drops the anonymous class's hold on the activity.
    dismissView.setOnClickListener(null);
    dismissView = null;
    chufadiqitaView.setOnClickListener(null);
    chufadiqitaView = null;
    mudidiqitaView.setOnClickListener(null);
    mudidiqitaView = null;
    cleanView.setOnClickListener(null);
    cleanView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
