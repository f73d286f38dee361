/*
 * Connects MainActivity's annotated fields to its layout: the constructor looks up each required
 * view in the given root by id, stores it in the activity's fields, and gives the five tab
 * containers click listeners that call the activity's onClick. It keeps its own references to
 * those five containers so unbind can detach their listeners after clearing the activity's fields.
 * unbind works once after construction; a second call throws because target is already null.
 */
package com.example.jk.makemoney;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.jk.makemoney.view.ViewPagerSlide;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it is nulled at the end of unbind, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener, because the activity's own ll_me field is
   * already null by then.
   */
  private View llMeView;
  private View llHuoDongView;
  private View llMainPageActivityView;
  private View llMainPageView;
  private View llMainMallView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field when the id is missing or the
    // view has another type, so a layout without view_pager fails binding here.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPagerSlide.class);
    View view;
    // The description names both the field and onClick because the view serves both; castView then
    // checks that it is a LinearLayout before assignment.
    view = Utils.findRequiredView(source, R.id.ll_me, "field 'll_me' and method 'onClick'");
    target.ll_me = Utils.castView(view, R.id.ll_me, "field 'll_me'", LinearLayout.class);
    llMeView = view;
    // The debouncing listener forwards the tapped view to onClick, whose switch on the view id
    // picks the tab.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_me = Utils.findRequiredViewAsType(source, R.id.iv_me, "field 'iv_me'", ImageView.class);
    target.tv_me = Utils.findRequiredViewAsType(source, R.id.tv_me, "field 'tv_me'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_huo_dong, "field 'll_huo_dong' and method 'onClick'");
    target.ll_huo_dong = Utils.castView(view, R.id.ll_huo_dong, "field 'll_huo_dong'", LinearLayout.class);
    llHuoDongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_huo_dong = Utils.findRequiredViewAsType(source, R.id.iv_huo_dong, "field 'iv_huo_dong'", ImageView.class);
    target.tv_huo_dong = Utils.findRequiredViewAsType(source, R.id.tv_huo_dong, "field 'tv_huo_dong'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_main_page_activity, "field 'll_main_page_activity' and method 'onClick'");
    target.ll_main_page_activity = Utils.castView(view, R.id.ll_main_page_activity, "field 'll_main_page_activity'", LinearLayout.class);
    llMainPageActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_main_activity = Utils.findRequiredViewAsType(source, R.id.iv_main_activity, "field 'iv_main_activity'", ImageView.class);
    target.tv_main_activity = Utils.findRequiredViewAsType(source, R.id.tv_main_activity, "field 'tv_main_activity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_main_page, "field 'll_main_page' and method 'onClick'");
    target.ll_main_page = Utils.castView(view, R.id.ll_main_page, "field 'll_main_page'", LinearLayout.class);
    llMainPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_main = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'iv_main'", ImageView.class);
    target.tv_main = Utils.findRequiredViewAsType(source, R.id.tv_main, "field 'tv_main'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_main_mall, "field 'll_main_mall' and method 'onClick'");
    target.ll_main_mall = Utils.castView(view, R.id.ll_main_mall, "field 'll_main_mall'", LinearLayout.class);
    llMainMallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_main_mall = Utils.findRequiredViewAsType(source, R.id.iv_main_mall, "field 'iv_main_mall'", ImageView.class);
    target.tv_main_mall = Utils.findRequiredViewAsType(source, R.id.tv_main_mall, "field 'tv_main_mall'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.ll_me = null;
    target.iv_me = null;
    target.tv_me = null;
    target.ll_huo_dong = null;
    target.iv_huo_dong = null;
    target.tv_huo_dong = null;
    target.ll_main_page_activity = null;
    target.iv_main_activity = null;
    target.tv_main_activity = null;
    target.ll_main_page = null;
    target.iv_main = null;
    target.tv_main = null;
    target.ll_main_mall = null;
    target.iv_main_mall = null;
    target.tv_main_mall = null;

    // Listeners are removed through the kept views rather than the target's fields, which were
    // cleared just above.
    llMeView.setOnClickListener(null);
    llMeView = null;
    llHuoDongView.setOnClickListener(null);
    llHuoDongView = null;
    llMainPageActivityView.setOnClickListener(null);
    llMainPageActivityView = null;
    llMainPageView.setOnClickListener(null);
    llMainPageView = null;
    llMainMallView.setOnClickListener(null);
    llMainMallView = null;

    // Clearing target last drops the binding's reference to the activity and arms the guard at the
    // start of unbind.
    this.target = null;
  }
}
