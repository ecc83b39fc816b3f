/*
 * Comparator that orders Integers from largest to smallest, so a sort with it puts the highest
 * version number first.
 */
package com.kakao.DortaLorSDK.Util;

import java.util.Comparator;

class KNImagePool$1 implements Comparator<Integer> {
	final KNImagePool pool;

	KNImagePool$1(final KNImagePool pool) {
		this.pool = pool;
	}

	@Override
	public int compare(Integer lhs, Integer rhs) {
		if(lhs > rhs)
		{
			return -1;
		}
		else if(lhs < rhs)
		{
			return 1;
		}

		return 0;
	}
}
