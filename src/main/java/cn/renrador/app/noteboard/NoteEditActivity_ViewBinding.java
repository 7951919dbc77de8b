/*
 * Looks up each of the activity's bound views under the given root by resource id, checks that it
 * exists and has the expected type, and stores it in the activity's field. unbind later clears
 * every field so the view tree can be released. The one-argument constructor uses the window's
 * decor view as root, so it must run after the layout is set.
 */
package cn.renrador.app.noteboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renrador.app.R;
import cn.renrador.app.widget.ProgressLayout;
import cn.renrador.views.widget.WhiteBoardView;

/**
 * Binds NoteEditActivity's views by id; every one is required.
 */
public class NoteEditActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; used to detect a second unbind.
   */
  private NoteEditActivity target;

  @UiThread
  public NoteEditActivity_ViewBinding(NoteEditActivity target) {
    // The decor view holds the content view, so the layout's ids are found only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteEditActivity_ViewBinding(NoteEditActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view is of
    // another type.
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressLayout'", ProgressLayout.class);
    target.white_board_view = Utils.findRequiredViewAsType(source, R.id.white_board_view, "field 'white_board_view'", WhiteBoardView.class);
    // The field ibtn_contrl is bound to the view with id ibtn_play, so renaming one does not
    // rename the other.
    target.ibtn_contrl = Utils.findRequiredViewAsType(source, R.id.ibtn_play, "field 'ibtn_contrl'", ImageView.class);
    target.btn_splite = Utils.findRequiredViewAsType(source, R.id.btn_splite, "field 'btn_splite'", Button.class);
    target.note_splite_ll = Utils.findRequiredViewAsType(source, R.id.note_splite_ll, "field 'note_splite_ll'", LinearLayout.class);
    target.note_merge_ll = Utils.findRequiredViewAsType(source, R.id.note_merge_ll, "field 'note_merge_ll'", LinearLayout.class);
    target.btn_combine = Utils.findRequiredViewAsType(source, R.id.btn_combine, "field 'btn_combine'", ImageView.class);
    target.note_index = Utils.findRequiredViewAsType(source, R.id.note_index, "field 'note_index'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.seekbar_rl = Utils.findRequiredViewAsType(source, R.id.seekbar_rl, "field 'seekbar_rl'", RelativeLayout.class);
    target.va_delete_split = Utils.findRequiredViewAsType(source, R.id.va_delete_split, "field 'va_delete_split'", ViewAnimator.class);
    target.tv_combine = Utils.findRequiredViewAsType(source, R.id.tv_combine, "field 'tv_combine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteEditActivity target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be collected even if the activity object lives on.
    target.progressLayout = null;
    target.white_board_view = null;
    target.ibtn_contrl = null;
    target.btn_splite = null;
    target.note_splite_ll = null;
    target.note_merge_ll = null;
    target.btn_combine = null;
    target.note_index = null;
    target.seekBar = null;
    target.rlv = null;
    target.seekbar_rl = null;
    target.va_delete_split = null;
    target.tv_combine = null;
  }
}
