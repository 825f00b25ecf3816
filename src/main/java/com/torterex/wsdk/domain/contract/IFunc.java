package com.torterex.wsdk.domain.contract;

/**
 * An interface similar to Func available in .NET and java 8
 * 
 *
 * @param <T>
 */
public interface IFunc<T>{
	/**
	 * Takes no argument and returns the produced value.
	 */
	T execute();
}
