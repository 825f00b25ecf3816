package com.torterex.wsdk.domain.streaming.player.exoplayer;

/*
 * Marker interface for renderer factories; the creation methods are defined by
 * IVideoRendererFactory and IAudioRendererFactory.
 */
public interface IRendererFactory
{
}
