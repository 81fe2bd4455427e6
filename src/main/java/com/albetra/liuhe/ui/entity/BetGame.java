/*
 * Package-private BaseEn subclass pairing a bet string with a result string.
 */
package com.albetra.liuhe.ui.entity;

import com.jalvidor.lib.common.entity.BaseEn;

class BetGame extends BaseEn{

	public String bet;
	public String result;

}
