package com.v1.v1golf2.library;

import android.graphics.Bitmap;

class GoProFilesActivityThumbnailSetter
  implements Runnable
{
  final GoProFilesActivityThumbnailPoster closure;

  GoProFilesActivityThumbnailSetter(GoProFilesActivityThumbnailPoster paramClosure)
  {
    this.closure = paramClosure;
  }

  @Override
  public void run()
  {
    Bitmap bitmap = this.closure.adapter.thumbs[this.closure.position];
    if (bitmap != null) {
      this.closure.thumb.setImageBitmap(bitmap);
    }
  }
}
