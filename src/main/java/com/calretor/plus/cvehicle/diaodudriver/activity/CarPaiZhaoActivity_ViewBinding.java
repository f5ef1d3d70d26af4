/*
 * Binds views from a view tree into fields of CarPaiZhaoActivity and sends clicks on the img_back
 * and tv_sure views to the activity's onViewClicked. The one-argument constructor passes the
 * window's decor view as the source. The two-argument constructor looks up each view by id and
 * casts it. unbind clears the target's fields and the two click listeners. It can run only once,
 * because it nulls target and then refuses a second call.
 */
package com.calretor.plus.cvehicle.diaodudriver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.summerchenlibrary.utils.customview.MyGridView;

public class CarPaiZhaoActivity_ViewBinding implements Unbinder {
  private CarPaiZhaoActivity target;

  /**
   * Kept so unbind can detach the listener set on img_back; tvSureView does the same for tv_sure.
   */
  private View imgBackView;
  private View tvSureView;

  @UiThread
  public CarPaiZhaoActivity_ViewBinding(CarPaiZhaoActivity target) {
    // The decor view is the window's root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarPaiZhaoActivity_ViewBinding(final CarPaiZhaoActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, so a missing view can be traced to the
    // binding that needed it.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener ignores clicks that arrive right after one it has just handled, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.myGridview = Utils.findRequiredViewAsType(source, R.id.myGridview, "field 'myGridview'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linerlayoutCap = Utils.findRequiredViewAsType(source, R.id.linerlayout_cap, "field 'linerlayoutCap'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarPaiZhaoActivity target = this.target;
    // The check works because target is nulled on the next line, which marks the bindings as
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.llTitle = null;
    target.myGridview = null;
    target.tvSure = null;
    target.linerlayoutCap = null;

    // Listeners are removed before the view references are dropped, so the views stop holding
    // anonymous listeners that capture the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
