/*
 * Wires the three LinearLayout fields of HelpAndSupport_Activity to the views with matching ids,
 * and clears them again on unbind. Each lookup uses findRequiredViewAsType, which throws if an id
 * is absent or the view found has a different type. The one-argument constructor searches the
 * activity's whole window.
 */
package com.melrerel.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerel.R;

public class HelpAndSupport_Activity_ViewBinding implements Unbinder {
  private HelpAndSupport_Activity target;

  @UiThread
  public HelpAndSupport_Activity_ViewBinding(HelpAndSupport_Activity target) {
    // The window decor view is the root of the whole window, so ids are found anywhere in the
    // content, the action bar included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpAndSupport_Activity_ViewBinding(HelpAndSupport_Activity target, View source) {
    this.target = target;

    target.linearLayoutCall = Utils.findRequiredViewAsType(source, R.id.linearLayoutCall, "field 'linearLayoutCall'", LinearLayout.class);
    target.linearLayoutEmail = Utils.findRequiredViewAsType(source, R.id.linearLayoutEmail, "field 'linearLayoutEmail'", LinearLayout.class);
    target.linearLayoutWebsite = Utils.findRequiredViewAsType(source, R.id.linearLayoutWebsite, "field 'linearLayoutWebsite'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpAndSupport_Activity target = this.target;
    // unbind works only once: target is set to null on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to its views after unbinding.
    target.linearLayoutCall = null;
    target.linearLayoutEmail = null;
    target.linearLayoutWebsite = null;
  }
}
