/*
 * Holder of five public int counters with no behavior.
 */
package cn.elmeto.forum.data.model.sign;

public class SignStatusInfo {
	public int got, n, n1, n2, signed;
}
