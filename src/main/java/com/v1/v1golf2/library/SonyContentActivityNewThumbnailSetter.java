/*
 * A Runnable that sets a prepared drawable on an image view when it runs. Post it to the main
 * thread, since Android views may only be changed there.
 */
package com.v1.v1golf2.library;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class SonyContentActivityNewThumbnailSetter
  implements Runnable
{
  final ImageView thumb;
  final Drawable drawable;

  SonyContentActivityNewThumbnailSetter(ImageView paramThumb, Drawable paramDrawable)
  {
    this.thumb = paramThumb;
    this.drawable = paramDrawable;
  }
  
  @Override
  public void run()
  {
    this.thumb.setImageDrawable(this.drawable);
  }
}
