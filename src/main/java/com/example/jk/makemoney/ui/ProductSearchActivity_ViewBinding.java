/*
 * Binds the views under source to the fields of a ProductSearchActivity target and sends clicks on
 * six of them to the target's onClick. The constructor finds each view by resource id through
 * ButterKnife's Utils, failing on a missing id or a wrong type. It keeps each clickable view in a
 * private field so that unbind can detach its listener. unbind nulls target at the end, so a
 * second call throws.
 */
package com.example.jk.makemoney.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.jk.makemoney.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProductSearchActivity_ViewBinding<T extends ProductSearchActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  protected T target;

  /**
   * The six View fields each hold one view that got a click listener, kept only so unbind can
   * remove that listener.
   */
  private View view2131230884;

  private View view2131230846;

  private View view2131231325;

  private View view2131231323;

  private View view2131231275;

  private View view2131231302;

  @UiThread
  public ProductSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Views that are both a field and a click source are found once as a plain View, cast for the
    // field, and then given the listener on that same View.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view2131230884 = view;
    // The debouncing listener drops a click that arrives before the previous one was dispatched,
    // so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same target.onClick, which switches on the view's id; the ids
        // wired here match the ones in its @OnClick list.
        target.onClick(p0);
      }
    });
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayoutView, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // et_content is wired to onClick like the tabs, so taps on the text box also reach the
    // target's switch.
    view = Utils.findRequiredView(source, R.id.et_content, "field 'et_content' and method 'onClick'");
    target.et_content = Utils.castView(view, R.id.et_content, "field 'et_content'", EditText.class);
    view2131230846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zong_he, "field 'tv_zong_he' and method 'onClick'");
    target.tv_zong_he = Utils.castView(view, R.id.tv_zong_he, "field 'tv_zong_he'", TextView.class);
    view2131231325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xiao_liang, "field 'tv_xiao_liang' and method 'onClick'");
    target.tv_xiao_liang = Utils.castView(view, R.id.tv_xiao_liang, "field 'tv_xiao_liang'", TextView.class);
    view2131231323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jia_ge, "field 'tv_jia_ge' and method 'onClick'");
    target.tv_jia_ge = Utils.castView(view, R.id.tv_jia_ge, "field 'tv_jia_ge'", TextView.class);
    view2131231275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shuai_xuan, "field 'tv_shuai_xuan' and method 'onClick'");
    target.tv_shuai_xuan = Utils.castView(view, R.id.tv_shuai_xuan, "field 'tv_shuai_xuan'", TextView.class);
    view2131231302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These last three views are only fields, with no click handling.
    target.iv_jia_ge = Utils.findRequiredViewAsType(source, R.id.iv_jia_ge, "field 'iv_jia_ge'", ImageView.class);
    target.iv_xiao_liang = Utils.findRequiredViewAsType(source, R.id.iv_xiao_liang, "field 'iv_xiao_liang'", ImageView.class);
    target.recyclerGrid = Utils.findRequiredViewAsType(source, R.id.recycler_grid, "field 'recyclerGrid'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after a failed construction left target null, ends here instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling each bound field drops the target's references to the views.
    target.iv_back = null;
    target.iv_search = null;
    target.smartRefreshLayout = null;
    target.et_content = null;
    target.tv_zong_he = null;
    target.tv_xiao_liang = null;
    target.tv_jia_ge = null;
    target.tv_shuai_xuan = null;
    target.iv_jia_ge = null;
    target.iv_xiao_liang = null;
    target.recyclerGrid = null;

    // Each listener is removed before its reference is dropped, so the view can no longer call
    // into the target.
    view2131230884.setOnClickListener(null);
    view2131230884 = null;
    view2131230846.setOnClickListener(null);
    view2131230846 = null;
    view2131231325.setOnClickListener(null);
    view2131231325 = null;
    view2131231323.setOnClickListener(null);
    view2131231323 = null;
    view2131231275.setOnClickListener(null);
    view2131231275 = null;
    view2131231302.setOnClickListener(null);
    view2131231302 = null;

    // Cleared last, so any later unbind hits the guard above.
    this.target = null;
  }
}
