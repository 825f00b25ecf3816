package com.v1.v1golf2.library;

import android.graphics.Bitmap;

class GoProFilesActivityMyPagerAdapterClosure1x1
  implements Runnable
{
  final GoProFilesActivityMyPagerAdapterClosure closure;

  GoProFilesActivityMyPagerAdapterClosure1x1(GoProFilesActivityMyPagerAdapterClosure paramClosure)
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
