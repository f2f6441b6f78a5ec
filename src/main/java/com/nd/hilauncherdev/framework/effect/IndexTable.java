/*
 * A fixed table of twenty int codes read by position, so reordering entries changes every lookup.
 */
package com.nd.hilauncherdev.framework.effect;

public class IndexTable {
	 static public final int[] indexMap ={
		    0,//0无特效
		    1,
		    33,
		    3,
		    2,
		    31,
		    23,
		    32,
		    6,
		    24,
		    10,
		    21,
		    22,
		    25,
		    26,
		    27,
		    28,
		    29,
		    30,
		    15
		 };
}
