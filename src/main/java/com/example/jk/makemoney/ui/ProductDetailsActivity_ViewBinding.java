/*
 * Binds the views under source to the fields of a ProductDetailsActivity target, and sends clicks
 * on four of those views to the target's OnClick method. The constructor finds each view by
 * resource id through ButterKnife's Utils. It keeps each clickable view in a private field so that
 * unbind can later detach its listener. unbind must run at most once, because it nulls target at
 * the end and throws on a second call.
 */
package com.example.jk.makemoney.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.jk.makemoney.R;
import com.youth.banner.Banner;

public class ProductDetailsActivity_ViewBinding<T extends ProductDetailsActivity> implements Unbinder {
  /**
   * Stays set from construction until unbind, which uses a null here to detect that the bindings
   * were already cleared.
   */
  protected T target;

  /**
   * Each of these four fields holds one view that got a click listener, kept only so unbind can
   * remove that listener.
   */
  private View view2131230952;

  private View view2131230884;

  private View view2131230974;

  private View view2131230947;

  @UiThread
  public ProductDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted string names the field in that error.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner1, "field 'bannerView'", Banner.class);
    // ll_lin_quan is both a field and a click source, so it is found once as a plain View, then
    // cast for the field, and the same View gets the listener.
    view = Utils.findRequiredView(source, R.id.ll_lin_quan, "field 'll_lin_quan' and method 'OnClick'");
    target.ll_lin_quan = Utils.castView(view, R.id.ll_lin_quan, "field 'll_lin_quan'", LinearLayout.class);
    view2131230952 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // dispatched, so a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same target.OnClick, which must tell the sources apart by
        // the view passed in.
        target.OnClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_xian_price = Utils.findRequiredViewAsType(source, R.id.tv_xian_price, "field 'tv_xian_price'", TextView.class);
    target.tv_zong_price = Utils.findRequiredViewAsType(source, R.id.tv_zong_price, "field 'tv_zong_price'", TextView.class);
    target.tv_juan_price = Utils.findRequiredViewAsType(source, R.id.tv_juan_price, "field 'tv_juan_price'", TextView.class);
    target.tv_sales = Utils.findRequiredViewAsType(source, R.id.tv_sales, "field 'tv_sales'", TextView.class);
    target.tv_jin_dou = Utils.findRequiredViewAsType(source, R.id.tv_jin_dou, "field 'tv_jin_dou'", TextView.class);
    target.tv_xian_price_shared = Utils.findRequiredViewAsType(source, R.id.tv_xian_price_shared, "field 'tv_xian_price_shared'", TextView.class);
    target.tv_jin_dou_shared = Utils.findRequiredViewAsType(source, R.id.tv_jin_dou_shared, "field 'tv_jin_dou_shared'", TextView.class);
    target.finish_time = Utils.findRequiredViewAsType(source, R.id.finish_time, "field 'finish_time'", TextView.class);
    target.tv_good_name = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tv_good_name'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.ll_view = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'll_view'", LinearLayout.class);
    target.ll_juan = Utils.findRequiredViewAsType(source, R.id.ll_juan, "field 'll_juan'", LinearLayout.class);
    // iv_back has no field in the target; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
    view2131230884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shared, "method 'OnClick'");
    view2131230974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_go, "method 'OnClick'");
    view2131230947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after a failed construction left target null, ends here instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling each bound field drops the target's references to the views.
    target.bannerView = null;
    target.ll_lin_quan = null;
    target.tv_title = null;
    target.tv_xian_price = null;
    target.tv_zong_price = null;
    target.tv_juan_price = null;
    target.tv_sales = null;
    target.tv_jin_dou = null;
    target.tv_xian_price_shared = null;
    target.tv_jin_dou_shared = null;
    target.finish_time = null;
    target.tv_good_name = null;
    target.tv_name = null;
    target.ll_view = null;
    target.ll_juan = null;

    // The listener is removed before the reference is dropped, so the view can no longer call back
    // into the target.
    view2131230952.setOnClickListener(null);
    view2131230952 = null;
    view2131230884.setOnClickListener(null);
    view2131230884 = null;
    view2131230974.setOnClickListener(null);
    view2131230974 = null;
    view2131230947.setOnClickListener(null);
    view2131230947 = null;

    // Cleared last, so any later unbind hits the guard above.
    this.target = null;
  }
}
