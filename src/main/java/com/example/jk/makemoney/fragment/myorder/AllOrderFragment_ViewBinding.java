/*
 * Fills AllOrderFragment's three view fields from an inflated layout and clears them again: the
 * constructor looks up each view by id and casts it to the field's type, and unbind nulls all
 * three and drops the target, so a second unbind throws IllegalStateException.
 */
package com.example.jk.makemoney.fragment.myorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.jk.makemoney.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AllOrderFragment_ViewBinding<T extends AllOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AllOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A view missing from the layout makes this lookup fail, naming the field in the error.
    target.record_recycler = Utils.findRequiredViewAsType(source, R.id.record_recycler, "field 'record_recycler'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayoutView, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.ll_null = Utils.findRequiredViewAsType(source, R.id.ll_null, "field 'll_null'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.record_recycler = null;
    target.smartRefreshLayout = null;
    target.ll_null = null;

    this.target = null;
  }
}
