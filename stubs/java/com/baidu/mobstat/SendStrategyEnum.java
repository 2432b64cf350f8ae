/* Stand-in for Baidu mobile statistics' SendStrategyEnum. */
package com.baidu.mobstat;

public enum SendStrategyEnum {
	SET_TIME_INTERVAL
}
