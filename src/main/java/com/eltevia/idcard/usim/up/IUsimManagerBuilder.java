/*
 * Factory whose build method supplies an IUsimManager implementation.
 */
package com.eltevia.idcard.usim.up;

public interface IUsimManagerBuilder {

	public IUsimManager build();

}
