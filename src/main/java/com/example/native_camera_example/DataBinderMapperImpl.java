/*
 * Binder mapper subclass whose shared layout lookup table is created empty.
 */
package com.example.native_camera_example;

import android.util.SparseIntArray;

import binding.BaseBinderMapper;

public class DataBinderMapperImpl extends BaseBinderMapper {
  /**
   * Initial capacity zero; nothing here adds entries.
   */
  public static final SparseIntArray layoutIdLookup = new SparseIntArray(0);
}
