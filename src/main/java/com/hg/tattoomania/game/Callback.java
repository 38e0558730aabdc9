/*
 * A no-argument action that Playfield attaches to customer icons.
 */
package com.hg.tattoomania.game;

public interface Callback {
	public void execute();
}
