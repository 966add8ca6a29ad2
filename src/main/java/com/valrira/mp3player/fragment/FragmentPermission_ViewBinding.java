/*
 * Connects FragmentPermission to its layout: binds the allow button and routes its clicks to
 * handlerPermissionStorage, and binds the permissionContent text view as a plain field. unbind
 * clears both fields and removes the button's listener, after which the fragment must not use
 * them.
 */
package com.valrira.mp3player.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class FragmentPermission_ViewBinding implements Unbinder {
  private FragmentPermission target;

  /**
   * Held here so unbind can detach the click listener even after the fragment's field is cleared.
   */
  private View btnAllowPermissionsView;

  @UiThread
  public FragmentPermission_ViewBinding(final FragmentPermission target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnAllowPermissions, "field 'btnAllowPermissions' and method 'handlerPermissionStorage'");
    target.btnAllowPermissions = Utils.castView(view, R.id.btnAllowPermissions, "field 'btnAllowPermissions'", Button.class);
    btnAllowPermissionsView = view;
    // Debouncing drops a repeat click that comes before the first is handled, so
    // handlerPermissionStorage runs once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlerPermissionStorage();
      }
    });
    // This view gets no listener, so unbind only needs to clear the field.
    target.permissionContent = Utils.findRequiredViewAsType(source, R.id.permissionContent, "field 'permissionContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPermission target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAllowPermissions = null;
    target.permissionContent = null;

    btnAllowPermissionsView.setOnClickListener(null);
    btnAllowPermissionsView = null;
  }
}
