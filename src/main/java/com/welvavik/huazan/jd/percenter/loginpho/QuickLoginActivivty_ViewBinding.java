/*
 * Binds views from the activity's layout to its fields and sends clicks from four of them (the
 * back button, two text views and an image) to target.onClick through a debouncing listener. The
 * constructor finds each required view in source, casts it and stores it on the target. It also
 * keeps the four clickable views so unbind can detach their listeners. unbind clears the target's
 * fields and those listeners once, and a second call throws.
 */
package com.welvavik.huazan.jd.percenter.loginpho;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvavik.huazan.R;

public class QuickLoginActivivty_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null here means the bindings are already cleared, which is what the guard
   * in unbind checks.
   */
  private QuickLoginActivivty target;

  /**
   * Kept only so unbind can remove this view's click listener; the target's own field holds the
   * cast copy.
   */
  private View titleBackBtnView;

  private View nloginTelogView;

  private View nloginNoyzmView;

  private View nloginImwxView;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole
   * activity window, and the content view must already be set.
   */
  public QuickLoginActivivty_ViewBinding(QuickLoginActivivty target) {
    this(target, target.getWindow().getDecorView());
  }

  public QuickLoginActivivty_ViewBinding(final QuickLoginActivivty target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception that findRequiredView throws when the id is
    // missing from source.
    view = Utils.findRequiredView(source, R.id.title_back_btn, "field 'titleBackBtn' and method 'onClick'");
    target.titleBackBtn = Utils.castView(view, R.id.title_back_btn, "field 'titleBackBtn'", ImageButton.class);
    titleBackBtnView = view;
    // The debouncing listener ignores a further click on any bound view until the pending one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without a click handler are only looked up and cast; unbind clears them through the
    // target's fields alone.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.nloginLogo = Utils.findRequiredViewAsType(source, R.id.nlogin_logo, "field 'nloginLogo'", ImageView.class);
    target.nloginImlog = Utils.findRequiredViewAsType(source, R.id.nlogin_imlog, "field 'nloginImlog'", ImageView.class);
    target.nloginTexr = Utils.findRequiredViewAsType(source, R.id.nlogin_texr, "field 'nloginTexr'", TextView.class);
    target.nloginPhone = Utils.findRequiredViewAsType(source, R.id.nlogin_phone, "field 'nloginPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nlogin_telog, "field 'nloginTelog' and method 'onClick'");
    target.nloginTelog = Utils.castView(view, R.id.nlogin_telog, "field 'nloginTelog'", TextView.class);
    nloginTelogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nlogin_noyzm, "field 'nloginNoyzm' and method 'onClick'");
    target.nloginNoyzm = Utils.castView(view, R.id.nlogin_noyzm, "field 'nloginNoyzm'", TextView.class);
    nloginNoyzmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nlogin_imwx, "field 'nloginImwx' and method 'onClick'");
    target.nloginImwx = Utils.castView(view, R.id.nlogin_imwx, "field 'nloginImwx'", ImageView.class);
    nloginImwxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.nloginTewx = Utils.findRequiredViewAsType(source, R.id.nlogin_tewx, "field 'nloginTewx'", TextView.class);
  }

  @Override
  public void unbind() {
    QuickLoginActivivty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a later unbind fails at the guard instead of touching views again.
    this.target = null;

    target.titleBackBtn = null;
    target.titleText = null;
    target.rlTitle = null;
    target.nloginLogo = null;
    target.nloginImlog = null;
    target.nloginTexr = null;
    target.nloginPhone = null;
    target.nloginTelog = null;
    target.nloginNoyzm = null;
    target.nloginImwx = null;
    target.nloginTewx = null;

    // Removing the listener drops the anonymous class, which captures target, so the view no
    // longer references the activity.
    titleBackBtnView.setOnClickListener(null);
    titleBackBtnView = null;
    nloginTelogView.setOnClickListener(null);
    nloginTelogView = null;
    nloginNoyzmView.setOnClickListener(null);
    nloginNoyzmView = null;
    nloginImwxView.setOnClickListener(null);
    nloginImwxView = null;
  }
}
