/*
 * Serializable holder pairing one question text with its answer text.
 */
package com.bratevel.shoutulib.bean;

import java.io.Serializable;

public class CommonProblems implements Serializable {

	public String question;
	public String answer;
}
