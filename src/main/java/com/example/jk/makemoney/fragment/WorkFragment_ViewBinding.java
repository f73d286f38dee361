/*
 * Connects the views of a WorkFragment layout to the fragment's fields and sends clicks on eight
 * text views to its onClick method, then undoes all of it in unbind. The constructor finds each
 * view by resource id under the given root, casts it to the field's type and stores it on the
 * fragment. The clickable views also get a debouncing listener and are kept in private fields of
 * this binding. unbind clears every fragment field it set, detaches those eight listeners and
 * drops the target, so it works once and a second call throws. Build this only after the layout
 * holding all these ids has been inflated.
 */
package com.example.jk.makemoney.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.jk.makemoney.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * T accepts WorkFragment or any subclass of it, and target is protected so a subclass of this
 * binding can read it.
 */
public class WorkFragment_ViewBinding<T extends WorkFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are already cleared, and
   * unbind checks for that first.
   */
  protected T target;

  /**
   * Each of the eight private View fields holds one clickable view and is set only in the
   * constructor. unbind uses them to remove listeners after the matching fragment fields have been
   * nulled.
   */
  private View view2131231257;

  private View view2131231262;

  private View view2131231266;

  private View view2131231265;

  private View view2131231261;

  private View view2131231260;

  private View view2131231264;

  private View view2131231263;

  /**
   * Must run on the main thread because it reads views and sets listeners. Each lookup throws if
   * its id is absent under source, so a layout missing any id stops construction partway, with the
   * earlier fields already assigned.
   */
  @UiThread
  public WorkFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView is used instead of findRequiredViewAsType because the raw View is also
    // needed for the listener and the private field. The description string only feeds the error
    // message, naming both the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tv_exchange' and method 'onClick'");
    target.tv_exchange = Utils.castView(view, R.id.tv_exchange, "field 'tv_exchange'", TextView.class);
    view2131231257 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been handled, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same onClick with the clicked view, so the fragment must
        // tell them apart by the view's id.
        target.onClick(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which finds and casts in one step.
    // If the view is not of the given class, the error names the field.
    target.iv_one_day_yi_lin_icon = Utils.findRequiredViewAsType(source, R.id.iv_one_day_yi_lin_icon, "field 'iv_one_day_yi_lin_icon'", TextView.class);
    target.iv_two_day_yi_lin_icon = Utils.findRequiredViewAsType(source, R.id.iv_two_day_yi_lin_icon, "field 'iv_two_day_yi_lin_icon'", TextView.class);
    target.iv_three_day_yi_lin_icon = Utils.findRequiredViewAsType(source, R.id.iv_three_day_yi_lin_icon, "field 'iv_three_day_yi_lin_icon'", TextView.class);
    target.iv_four_day_yi_lin_icon = Utils.findRequiredViewAsType(source, R.id.iv_four_day_yi_lin_icon, "field 'iv_four_day_yi_lin_icon'", TextView.class);
    target.iv_five_day_yi_lin_icon = Utils.findRequiredViewAsType(source, R.id.iv_five_day_yi_lin_icon, "field 'iv_five_day_yi_lin_icon'", TextView.class);
    target.iv_six_day_yi_lin_icon = Utils.findRequiredViewAsType(source, R.id.iv_six_day_yi_lin_icon, "field 'iv_six_day_yi_lin_icon'", TextView.class);
    target.iv_seven_day_yi_lin_icon = Utils.findRequiredViewAsType(source, R.id.iv_seven_day_yi_lin_icon, "field 'iv_seven_day_yi_lin_icon'", TextView.class);
    // Same three steps as for tv_exchange: bind the field, keep the view for unbind, attach the
    // listener. The same repeats for each tv_first view below.
    view = Utils.findRequiredView(source, R.id.tv_first_one, "field 'tv_first_one' and method 'onClick'");
    target.tv_first_one = Utils.castView(view, R.id.tv_first_one, "field 'tv_first_one'", TextView.class);
    view2131231262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_first_two, "field 'tv_first_two' and method 'onClick'");
    target.tv_first_two = Utils.castView(view, R.id.tv_first_two, "field 'tv_first_two'", TextView.class);
    view2131231266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_first_three, "field 'tv_first_three' and method 'onClick'");
    target.tv_first_three = Utils.castView(view, R.id.tv_first_three, "field 'tv_first_three'", TextView.class);
    view2131231265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_first_four, "field 'tv_first_four' and method 'onClick'");
    target.tv_first_four = Utils.castView(view, R.id.tv_first_four, "field 'tv_first_four'", TextView.class);
    view2131231261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_first_five, "field 'tv_first_five' and method 'onClick'");
    target.tv_first_five = Utils.castView(view, R.id.tv_first_five, "field 'tv_first_five'", TextView.class);
    view2131231260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_first_six, "field 'tv_first_six' and method 'onClick'");
    target.tv_first_six = Utils.castView(view, R.id.tv_first_six, "field 'tv_first_six'", TextView.class);
    view2131231264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_first_seven, "field 'tv_first_seven' and method 'onClick'");
    target.tv_first_seven = Utils.castView(view, R.id.tv_first_seven, "field 'tv_first_seven'", TextView.class);
    view2131231263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The day rows come in parallel groups of seven: icon, check label and money label. Each
    // lookup is independent, so their order here does not matter.
    target.iv_one_day_icon = Utils.findRequiredViewAsType(source, R.id.iv_one_day_icon, "field 'iv_one_day_icon'", ImageView.class);
    target.iv_two_day_icon = Utils.findRequiredViewAsType(source, R.id.iv_two_day_icon, "field 'iv_two_day_icon'", ImageView.class);
    target.iv_three_day_icon = Utils.findRequiredViewAsType(source, R.id.iv_three_day_icon, "field 'iv_three_day_icon'", ImageView.class);
    target.iv_four_day_icon = Utils.findRequiredViewAsType(source, R.id.iv_four_day_icon, "field 'iv_four_day_icon'", ImageView.class);
    target.iv_five_day_icon = Utils.findRequiredViewAsType(source, R.id.iv_five_day_icon, "field 'iv_five_day_icon'", ImageView.class);
    target.iv_six_day_icon = Utils.findRequiredViewAsType(source, R.id.iv_six_day_icon, "field 'iv_six_day_icon'", ImageView.class);
    target.iv_seven_day_icon = Utils.findRequiredViewAsType(source, R.id.iv_seven_day_icon, "field 'iv_seven_day_icon'", ImageView.class);
    target.one_day_show_is_check = Utils.findRequiredViewAsType(source, R.id.one_day_show_is_check, "field 'one_day_show_is_check'", TextView.class);
    target.two_day_show_is_check = Utils.findRequiredViewAsType(source, R.id.two_day_show_is_check, "field 'two_day_show_is_check'", TextView.class);
    target.three_day_show_is_check = Utils.findRequiredViewAsType(source, R.id.three_day_show_is_check, "field 'three_day_show_is_check'", TextView.class);
    target.four_day_show_is_check = Utils.findRequiredViewAsType(source, R.id.four_day_show_is_check, "field 'four_day_show_is_check'", TextView.class);
    target.five_day_show_is_check = Utils.findRequiredViewAsType(source, R.id.five_day_show_is_check, "field 'five_day_show_is_check'", TextView.class);
    target.six_day_show_is_check = Utils.findRequiredViewAsType(source, R.id.six_day_show_is_check, "field 'six_day_show_is_check'", TextView.class);
    target.seven_day_show_is_check = Utils.findRequiredViewAsType(source, R.id.seven_day_show_is_check, "field 'seven_day_show_is_check'", TextView.class);
    target.tv_totay_money = Utils.findRequiredViewAsType(source, R.id.tv_totay_money, "field 'tv_totay_money'", TextView.class);
    target.tv_my_money = Utils.findRequiredViewAsType(source, R.id.tv_my_money, "field 'tv_my_money'", TextView.class);
    target.tv_check_in = Utils.findRequiredViewAsType(source, R.id.tv_check_in, "field 'tv_check_in'", TextView.class);
    target.tv_check_money = Utils.findRequiredViewAsType(source, R.id.tv_check_money, "field 'tv_check_money'", TextView.class);
    target.one_day_money = Utils.findRequiredViewAsType(source, R.id.one_day_money, "field 'one_day_money'", TextView.class);
    target.two_day_money = Utils.findRequiredViewAsType(source, R.id.two_day_money, "field 'two_day_money'", TextView.class);
    target.three_day_money = Utils.findRequiredViewAsType(source, R.id.three_day_money, "field 'three_day_money'", TextView.class);
    target.four_day_money = Utils.findRequiredViewAsType(source, R.id.four_day_money, "field 'four_day_money'", TextView.class);
    target.five_day_money = Utils.findRequiredViewAsType(source, R.id.five_day_money, "field 'five_day_money'", TextView.class);
    target.six_day_money = Utils.findRequiredViewAsType(source, R.id.six_day_money, "field 'six_day_money'", TextView.class);
    target.seven_day_money = Utils.findRequiredViewAsType(source, R.id.seven_day_money, "field 'seven_day_money'", TextView.class);
    // Only the list and refresh container are bound here; no adapter or refresh listener is set,
    // so the fragment has to add those after binding.
    target.recycler_outter = Utils.findRequiredViewAsType(source, R.id.recycler_outter, "field 'recycler_outter'", RecyclerView.class);
    target.refreshLayoutView = Utils.findRequiredViewAsType(source, R.id.refreshLayoutView, "field 'refreshLayoutView'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the null check and every write below use one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's view fields lets the old view hierarchy be freed when the fragment
    // outlives its view.
    target.tv_exchange = null;
    target.iv_one_day_yi_lin_icon = null;
    target.iv_two_day_yi_lin_icon = null;
    target.iv_three_day_yi_lin_icon = null;
    target.iv_four_day_yi_lin_icon = null;
    target.iv_five_day_yi_lin_icon = null;
    target.iv_six_day_yi_lin_icon = null;
    target.iv_seven_day_yi_lin_icon = null;
    target.tv_first_one = null;
    target.tv_first_two = null;
    target.tv_first_three = null;
    target.tv_first_four = null;
    target.tv_first_five = null;
    target.tv_first_six = null;
    target.tv_first_seven = null;
    target.iv_one_day_icon = null;
    target.iv_two_day_icon = null;
    target.iv_three_day_icon = null;
    target.iv_four_day_icon = null;
    target.iv_five_day_icon = null;
    target.iv_six_day_icon = null;
    target.iv_seven_day_icon = null;
    target.one_day_show_is_check = null;
    target.two_day_show_is_check = null;
    target.three_day_show_is_check = null;
    target.four_day_show_is_check = null;
    target.five_day_show_is_check = null;
    target.six_day_show_is_check = null;
    target.seven_day_show_is_check = null;
    target.tv_totay_money = null;
    target.tv_my_money = null;
    target.tv_check_in = null;
    target.tv_check_money = null;
    target.one_day_money = null;
    target.two_day_money = null;
    target.three_day_money = null;
    target.four_day_money = null;
    target.five_day_money = null;
    target.six_day_money = null;
    target.seven_day_money = null;
    target.recycler_outter = null;
    target.refreshLayoutView = null;

    // Listeners are removed through the private fields because the fragment fields were just
    // nulled. Each anonymous listener holds target, so leaving one attached would keep the
    // fragment reachable from its view.
    view2131231257.setOnClickListener(null);
    view2131231257 = null;
    view2131231262.setOnClickListener(null);
    view2131231262 = null;
    view2131231266.setOnClickListener(null);
    view2131231266 = null;
    view2131231265.setOnClickListener(null);
    view2131231265 = null;
    view2131231261.setOnClickListener(null);
    view2131231261 = null;
    view2131231260.setOnClickListener(null);
    view2131231260 = null;
    view2131231264.setOnClickListener(null);
    view2131231264 = null;
    view2131231263.setOnClickListener(null);
    view2131231263 = null;

    // Clearing target last marks this binding as used up; the null check at the start of unbind
    // tests exactly this.
    this.target = null;
  }
}
