/*
 * Connects views in the activity's layout to the activity's fields and sends clicks on four of
 * them to the single onViewClicked handler, while unbind undoes both. The one-argument constructor
 * searches from the window's decor view, so it only works after the activity's content view is
 * set. Each clickable view is also kept in a field of its own, so that unbind can detach its
 * listener later. unbind works once: the target is cleared first, and any later call throws.
 */
package com.calretor.plus.cvehicle.diaodudriver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calretor.plus.cvehicle.R;

public class PaizhaoYanzhengActivity_ViewBinding implements Unbinder {
  private PaizhaoYanzhengActivity target;

  private View view2131230974;

  private View view2131230973;

  private View view2131231123;

  private View view2131230856;

  @UiThread
  public PaizhaoYanzhengActivity_ViewBinding(PaizhaoYanzhengActivity target) {
    // Lookups start from the decor view, so every required id must already be in the window's view
    // tree, or the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaizhaoYanzhengActivity_ViewBinding(final PaizhaoYanzhengActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message when the id is missing, naming both
    // the field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.picture_jiaojie, "field 'pictureJiaojie' and method 'onViewClicked'");
    target.pictureJiaojie = Utils.castView(view, R.id.picture_jiaojie, "field 'pictureJiaojie'", LinearLayout.class);
    // This view is kept here only so that unbind can remove its click listener without looking the
    // view up again.
    view2131230974 = view;
    // All four clickable views forward to the same onViewClicked, which has to tell them apart
    // from the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.picture_car, "field 'pictureCar' and method 'onViewClicked'");
    target.pictureCar = Utils.castView(view, R.id.picture_car, "field 'pictureCar'", LinearLayout.class);
    view2131230973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views get no listener, so unbind only has to null their fields.
    target.picJiaojiedan = Utils.findRequiredViewAsType(source, R.id.pic_jiaojiedan, "field 'picJiaojiedan'", ImageView.class);
    target.picCar = Utils.findRequiredViewAsType(source, R.id.pic_car, "field 'picCar'", ImageView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    view2131231123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fanhui, "field 'fanhui' and method 'onViewClicked'");
    target.fanhui = Utils.castView(view, R.id.fanhui, "field 'fanhui'", ImageView.class);
    view2131230856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relativeTitle = Utils.findRequiredViewAsType(source, R.id.relative_title, "field 'relativeTitle'", RelativeLayout.class);
    target.relativeAll = Utils.findRequiredViewAsType(source, R.id.relative_all, "field 'relativeAll'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaizhaoYanzhengActivity target = this.target;
    // Because target is nulled just below, a second unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pictureJiaojie = null;
    target.pictureCar = null;
    target.picJiaojiedan = null;
    target.picCar = null;
    target.view = null;
    target.tvSure = null;
    target.fanhui = null;
    target.relativeTitle = null;
    target.relativeAll = null;

    // Removing each listener drops the anonymous listener that captured target, so the views no
    // longer reference the activity.
    view2131230974.setOnClickListener(null);
    view2131230974 = null;
    view2131230973.setOnClickListener(null);
    view2131230973 = null;
    view2131231123.setOnClickListener(null);
    view2131231123 = null;
    view2131230856.setOnClickListener(null);
    view2131230856 = null;
  }
}
