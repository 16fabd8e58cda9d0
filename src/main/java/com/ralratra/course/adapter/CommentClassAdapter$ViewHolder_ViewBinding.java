/*
 * Binds the five views of a comment row into a CommentClassAdapter.ViewHolder: a circular avatar,
 * its container, and the nickname, comment text and date. unbind clears them all again. The
 * constructor is marked to run on the UI thread, and unbind can run only once for each instance.
 */
package com.ralratra.course.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralratra.course.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentClassAdapter$ViewHolder_ViewBinding<T extends CommentClassAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommentClassAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each field is looked up by id under source and cast to its declared type, here
    // CircleImageView. A missing view throws with the field named in the message.
    target.ivCommentTeacherAvatar = Utils.findRequiredViewAsType(source, R.id.iv_comment_teacher_avatar, "field 'ivCommentTeacherAvatar'", CircleImageView.class);
    target.llIvCommentTeacherAvatar = Utils.findRequiredViewAsType(source, R.id.ll_iv_comment_teacher_avatar, "field 'llIvCommentTeacherAvatar'", LinearLayout.class);
    target.commentNickname = Utils.findRequiredViewAsType(source, R.id.comment_nickname, "field 'commentNickname'", TextView.class);
    target.commentComment = Utils.findRequiredViewAsType(source, R.id.comment_comment, "field 'commentComment'", TextView.class);
    target.commentData = Utils.findRequiredViewAsType(source, R.id.comment_data, "field 'commentData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCommentTeacherAvatar = null;
    target.llIvCommentTeacherAvatar = null;
    target.commentNickname = null;
    target.commentComment = null;
    target.commentData = null;

    this.target = null;
  }
}
