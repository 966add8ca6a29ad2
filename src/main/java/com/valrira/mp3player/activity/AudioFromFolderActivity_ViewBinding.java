/*
 * Connects the views of the activity layout to the activity's fields and sends btnBack clicks to
 * backPress, then reverses all of it in unbind. The one-argument constructor searches the window's
 * decor view. Each lookup throws if its id is absent or its view has the wrong type, naming the
 * field or method in the message.
 */
package com.valrira.mp3player.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;
import com.valrira.mp3player.base.BaseActivity_ViewBinding;

public class AudioFromFolderActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AudioFromFolderActivity target;

  private View btnBackView;

  public AudioFromFolderActivity_ViewBinding(AudioFromFolderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AudioFromFolderActivity_ViewBinding(final AudioFromFolderActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.tvToolbar, "field 'titleToolbar'", TextView.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btnMore, "field 'btnMore'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.bottomSheetPlayQueue = Utils.findRequiredViewAsType(source, R.id.bottomSheetPlayQueue, "field 'bottomSheetPlayQueue'", CardView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'backPress'");
    btnBackView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // backPress once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPress();
      }
    });
  }

  @Override
  public void unbind() {
    AudioFromFolderActivity target = this.target;
    // Clearing target before the fields makes a second unbind fail fast instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToolbar = null;
    target.btnMore = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.bottomSheetPlayQueue = null;

    // Detaching the listener stops its inner class from keeping the activity reachable through the
    // button.
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    // The base class clears its own bindings last, after this class's fields.
    super.unbind();
  }
}
