/*
 * Wraps a native movie handle held in pointer. openFile or open fills it from AvBridge, and most
 * other methods forward it to an AvBridge call, so they need an opened file first. A pointer of 0
 * means nothing is open, which isNull checks. The last Surface passed to setSurface is kept so
 * that seek can redraw the new frame.
 */
package com.v1.analyzecore;

import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class VideoFile {
	protected long pointer;
	protected String filename;
	protected int rotation;
    protected float duration;
    Surface surface;
	
	/**
	 * Without explicit values, rotation defaults to -1 and duration to 0.
	 */
	public VideoFile(String name)
	{ this(name, -1, 0); }

    public VideoFile(String name, int rot)
    { this(name, rot, 0); }

    public VideoFile(String name, int rot, float duration)
    { filename = name; rotation = rot; this.duration=duration; }

	public long getPointer()
	{ return pointer; }
	
	/**
	 * Unlike open(), this passes the rotation and duration given to the constructor and returns
	 * the new handle.
	 */
	public long openFile()
	{ 
		pointer = AvBridge.openMovie(filename, rotation, duration);
		return pointer;
	}
	
	public void closeFile()
	{ AvBridge.closeMovie(pointer); }
	
	public int stepForward()
	{ return AvBridge.stepMovie(pointer); }

	/**
	 * Always returns 0, whatever the native reverse step does.
	 */
	public int stepReverse()
	{ AvBridge.stepRMovie(pointer); return 0; }

	public int getBitmapBuffer(IntBuffer pixels)
	{ return AvBridge.getBitmapBuffer(pointer, pixels, (byte) 0); }
	
	/**
	 * Height divided by width in float arithmetic, so 1080 over 1920 gives 0.5625.
	 */
	public float getAspectRatio()
	{ return (float)getMovieHeight()/getMovieWidth(); }

	public void setSurface(Surface surface)
	{
		AvBridge.setSurface(pointer, surface);
		this.surface = surface;
	}

	public Surface getSurface(){
		return this.surface;
	}

	public void blitToSurface()
	{ AvBridge.blitToSurface(pointer); }

	public boolean isNull()
	{ return pointer==0; }

	public float getPosition()
	{ return AvBridge.getPosition(pointer); }

	public float getDuration()
	{ return AvBridge.getDuration(pointer); }

	/**
	 * Unlike the frame methods, the transcode calls do not pass the movie handle.
	 */
	public int doTranscode()
	{ return AvBridge.doTranscode(); }

	public void endTranscode()
	{ AvBridge.endTranscode(); }
	
	public void seekMovie(int index, int base)
	{ AvBridge.seekMovie(pointer, index, base); }
	
	/**
	 * Seeks with base 0, then redraws only if a surface was set through setSurface.
	 */
	public void seek(int index){
		seekMovie(index, 0);
		if(getSurface()!=null) blitToSurface();
	}
	
	/**
	 * Ignores the stored rotation and duration and passes 0 for both.
	 */
	public void open(){
		pointer = AvBridge.openMovie(filename, 0, 0);
	}
	
	public int getMovieWidth(){
		return AvBridge.getMovieWidth(pointer);
	}
	
	public int getMovieHeight(){
		return AvBridge.getMovieHeight(pointer);
	}
	
	public void freeNativeBuffer(ByteBuffer buf)
	{ AvBridge.freeNativeBuffer(buf); }

	public void stepRMovieTeach(final Float i)
	{
		AvBridge.stepRMovieTeach(pointer, i);
	}

	public int detectKeyFrame( int direction)
	{
		return AvBridge.detectKeyFrame(pointer, direction);
	}

	public void setUpANativeWindow(Surface surface)
	{
		AvBridge.setUpANativeWindow(surface);
	}

	public int setOutputSize(int width, int height)
	{
		return AvBridge.setOutputSize(pointer, width, height);
	}

    public double getAverageFPS()
    {
    	return AvBridge.getAverageFps(pointer);
    }
}
