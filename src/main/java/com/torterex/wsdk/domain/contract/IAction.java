package com.torterex.wsdk.domain.contract;

/**
 * An interface similar to Action available in .NET and java 8
 * 
 *
 * @param <T>
 */
public interface IAction<T>{
	/**
	 * Takes one argument and returns nothing, so results must come through side effects.
	 */
	void execute(T arg);
}
