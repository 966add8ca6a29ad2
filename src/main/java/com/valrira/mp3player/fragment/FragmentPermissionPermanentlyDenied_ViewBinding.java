/*
 * Connects FragmentPermissionPermanentlyDenied to its layout: finds the settings button, stores it
 * in the fragment's field, and routes its clicks to openSettingPermission. unbind clears that
 * field and removes the click listener, so the button no longer calls into the fragment.
 */
package com.valrira.mp3player.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class FragmentPermissionPermanentlyDenied_ViewBinding implements Unbinder {
  private FragmentPermissionPermanentlyDenied target;

  /**
   * Kept apart from the fragment's field so that unbind can still remove the listener after
   * clearing that field.
   */
  private View btnOpenSettingPermissionsView;

  @UiThread
  public FragmentPermissionPermanentlyDenied_ViewBinding(final FragmentPermissionPermanentlyDenied target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnOpenSettingPermissions, "field 'btnOpenSettingPermissions' and method 'openSettingPermission'");
    target.btnOpenSettingPermissions = Utils.castView(view, R.id.btnOpenSettingPermissions, "field 'btnOpenSettingPermissions'", Button.class);
    btnOpenSettingPermissionsView = view;
    // The debouncing listener ignores a repeat click that arrives before the first has been
    // handled, so a quick double tap calls openSettingPermission once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSettingPermission();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPermissionPermanentlyDenied target = this.target;
    // Throws on a second call, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOpenSettingPermissions = null;

    btnOpenSettingPermissionsView.setOnClickListener(null);
    btnOpenSettingPermissionsView = null;
  }
}
