/*
 * A callback with no arguments or result, which the secure input runs after key presses.
 */
package cn.dalrelia;

public interface doAction {
	void doActionFunction();
}
