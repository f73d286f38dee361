/*
 * Binds views from a source view tree onto a MainFragment's fields by resource id, and routes
 * clicks on six of those views to target.onClick. The constructor does every lookup with
 * ButterKnife's required-view helpers, which throw when a view is missing or has the wrong class;
 * each description string names the field or method for that error message. It keeps the target
 * and each clicked view in fields so that unbind can later null all bound fields and detach every
 * listener. unbind may run only once, because a second call throws.
 */
package com.example.jk.makemoney.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.jk.makemoney.R;
import com.example.jk.makemoney.view.recycler.AutoScrollRecyclerViewItem;

/**
 * The type parameter lets a subclass of MainFragment reuse these bindings while still seeing its
 * own type as target.
 */
public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value is how unbind detects
   * that the bindings were already released.
   */
  protected T target;

  /**
   * Holds a view that was given a click listener, kept only so unbind can remove that listener;
   * the five view fields below follow the same pattern.
   */
  private View view2131230884;

  private View view2131231077;

  private View view2131231078;

  private View view2131230966;

  private View view2131230943;

  private View view2131230980;

  @UiThread
  public MainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that needs a listener: it is looked up untyped first and then cast, so
    // the field and the listener share one instance.
    View view;
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.default_layout = Utils.findRequiredViewAsType(source, R.id.default_layout, "field 'default_layout'", LinearLayout.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
    target.ti_xian_page_layout = Utils.findRequiredViewAsType(source, R.id.ti_xian_page_layout, "field 'ti_xian_page_layout'", LinearLayout.class);
    target.tv_song_money = Utils.findRequiredViewAsType(source, R.id.tv_song_money, "field 'tv_song_money'", TextView.class);
    target.tv_show_money = Utils.findRequiredViewAsType(source, R.id.tv_show_money, "field 'tv_show_money'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The message mentions both the field and the method, so an error for a missing view points at
    // both places that depend on it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view2131230884 = view;
    // The debouncing listener filters out rapid repeat clicks before calling doClick; all six
    // listeners forward to the same target.onClick, which must tell the sources apart by the view
    // it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.success_layout = Utils.findRequiredViewAsType(source, R.id.success_layout, "field 'success_layout'", LinearLayout.class);
    // The field name differs from the id name here; the message quotes the Java field, so a lookup
    // error names the field rather than the layout id.
    target.tv_audit_money = Utils.findRequiredViewAsType(source, R.id.tv_shen_he_money, "field 'tv_audit_money'", TextView.class);
    target.tv_time_timer = Utils.findRequiredViewAsType(source, R.id.tv_time_timer, "field 'tv_time_timer'", TextView.class);
    target.tv_hour_timer = Utils.findRequiredViewAsType(source, R.id.tv_hour_timer, "field 'tv_hour_timer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_again, "field 'share_again' and method 'onClick'");
    target.share_again = Utils.castView(view, R.id.share_again, "field 'share_again'", RelativeLayout.class);
    view2131231077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_again_hour_page, "field 'share_again_hour_page' and method 'onClick'");
    target.share_again_hour_page = Utils.castView(view, R.id.share_again_hour_page, "field 'share_again_hour_page'", RelativeLayout.class);
    view2131231078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_photo_user = Utils.findRequiredViewAsType(source, R.id.iv_photo_user, "field 'iv_photo_user'", ImageView.class);
    target.tv_name_user = Utils.findRequiredViewAsType(source, R.id.tv_name_user, "field 'tv_name_user'", TextView.class);
    target.fail_layout = Utils.findRequiredViewAsType(source, R.id.fail_layout, "field 'fail_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_scale, "field 'll_scale' and method 'onClick'");
    target.ll_scale = Utils.castView(view, R.id.ll_scale, "field 'll_scale'", LinearLayout.class);
    view2131230966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three recycler fields are bound as AutoScrollRecyclerViewItem, so a view of another
    // class at any of these ids fails the cast while binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", AutoScrollRecyclerViewItem.class);
    target.recycler_audit = Utils.findRequiredViewAsType(source, R.id.recycler_shen_he, "field 'recycler_audit'", AutoScrollRecyclerViewItem.class);
    target.recycler_audit_fail = Utils.findRequiredViewAsType(source, R.id.recycler_shen_he_fail, "field 'recycler_audit_fail'", AutoScrollRecyclerViewItem.class);
    target.iv_fail_picture = Utils.findRequiredViewAsType(source, R.id.iv_fail_picture, "field 'iv_fail_picture'", ImageView.class);
    target.tv_fail_name = Utils.findRequiredViewAsType(source, R.id.tv_fial_name, "field 'tv_fail_name'", TextView.class);
    target.tv_fail_money = Utils.findRequiredViewAsType(source, R.id.tv_fail_money, "field 'tv_fail_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_again_share, "field 'll_again_share' and method 'onClick'");
    target.ll_again_share = Utils.castView(view, R.id.ll_again_share, "field 'll_again_share'", LinearLayout.class);
    view2131230943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.show_picture_layout = Utils.findRequiredViewAsType(source, R.id.show_picture_layout, "field 'show_picture_layout'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    // This view gets a listener but no fragment field, so the message mentions only the method,
    // and the saved reference is unbind's only handle on it.
    view = Utils.findRequiredView(source, R.id.ll_w_x_scale, "method 'onClick'");
    view2131230980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before checking it, so every later line in unbind works on one
    // reference while the field is cleared at the end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each bound field drops the fragment's references to the views, so the fragment can
    // outlive its view tree without holding those views.
    target.ll_top = null;
    target.default_layout = null;
    target.tv_total = null;
    target.tv_total_money = null;
    target.ti_xian_page_layout = null;
    target.tv_song_money = null;
    target.tv_show_money = null;
    target.tv_title = null;
    target.iv_back = null;
    target.success_layout = null;
    target.tv_audit_money = null;
    target.tv_time_timer = null;
    target.tv_hour_timer = null;
    target.share_again = null;
    target.share_again_hour_page = null;
    target.iv_photo_user = null;
    target.tv_name_user = null;
    target.fail_layout = null;
    target.ll_scale = null;
    target.recyclerView = null;
    target.recycler_audit = null;
    target.recycler_audit_fail = null;
    target.iv_fail_picture = null;
    target.tv_fail_name = null;
    target.tv_fail_money = null;
    target.ll_again_share = null;
    target.show_picture_layout = null;
    target.webView = null;

    // Each listener captures target, so removing it stops clicks on a still-attached view from
    // reaching a fragment that has been unbound.
    view2131230884.setOnClickListener(null);
    view2131230884 = null;
    view2131231077.setOnClickListener(null);
    view2131231077 = null;
    view2131231078.setOnClickListener(null);
    view2131231078 = null;
    view2131230966.setOnClickListener(null);
    view2131230966 = null;
    view2131230943.setOnClickListener(null);
    view2131230943 = null;
    view2131230980.setOnClickListener(null);
    view2131230980 = null;

    // Cleared last, which marks the binding as spent; another call then fails the null check at
    // the top.
    this.target = null;
  }
}
