package com.torterex.common.contract;

/**
 * An ICompletable is something that can have a completion state.
 */
public interface ICompletable
{
    /**
     * May be called more than once, each time all tasks are found finished.
     */
    void onComplete();
}
