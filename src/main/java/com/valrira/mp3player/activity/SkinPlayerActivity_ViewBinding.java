/*
 * Links SkinPlayerActivity's recycler view, preview image, container, back button and toolbar
 * title to their layout views by id, and makes back-button taps call backPress. A missing view or
 * a wrong type fails at lookup. unbind clears all five fields and the listener, and it works only
 * once.
 */
package com.valrira.mp3player.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class SkinPlayerActivity_ViewBinding implements Unbinder {
    private SkinPlayerActivity target;

    private View btnBackView;

    public SkinPlayerActivity_ViewBinding(SkinPlayerActivity target) {
        // Falls back to the decor view, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public SkinPlayerActivity_ViewBinding(final SkinPlayerActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.previewTheme = Utils.findRequiredViewAsType(source, R.id.previewTheme, "field 'previewTheme'", ImageView.class);
        target.viewContainer = Utils.findRequiredViewAsType(source, R.id.viewContainer, "field 'viewContainer'", CoordinatorLayout.class);
        View view;
        // The back button is looked up once for both its field and its click handler, and then
        // cast to ImageView.
        view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'backPress'");
        target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
        // Holding the view lets unbind remove the listener even after target.btnBack is nulled.
        btnBackView = view;
        // The debouncing listener calls backPress, which is package-private and reachable from
        // this package.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backPress();
            }
        });
        target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tvToolbar, "field 'tvToolbar'", TextView.class);
    }

    @Override
    public void unbind() {
        SkinPlayerActivity target = this.target;
        // Because target is nulled below, calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.previewTheme = null;
        target.viewContainer = null;
        target.btnBack = null;
        target.tvToolbar = null;

        // Detaching the listener stops it from holding a reference to the activity.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
