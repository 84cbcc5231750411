/*
 * Declares one native callback that takes a login result as an int.
 */
package com.velverel.ww;

public class javatoc {

	public native void thirdlogincallback(int loginsucc);
}
