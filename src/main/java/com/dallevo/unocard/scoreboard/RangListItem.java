/*
 * Serializable ranking entry with a player's name, score and out flag; ordering looks at the score
 * only, so name and isOut never affect sorting.
 */
package com.dallevo.unocard.scoreboard;

import java.io.Serializable;

public class RangListItem implements Serializable, Comparable<RangListItem> {
	private static final long serialVersionUID = 1L;

	private String name;
	private int score;
	private boolean isOut;

	public RangListItem(String name, int score, boolean isOut) {
		this.name = name;
		this.score = score;
		this.isOut = isOut;
	}

	// lowest score ranks first
	@Override
	public int compareTo(RangListItem another) {
		// Compared rather than subtracted, so extreme scores cannot overflow.
		return score < another.score ? -1 : (score == another.score ? 0 : 1);
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}

	public boolean isOut() {
		return isOut;
	}
}
