/*
 * Three GUI groups: approved, sign-in, and all the others.
 */
package com.bratenor.types.core;

public enum TGuiGroup
{
	GGP_APPROVED,
	GGP_SIGN_IN,
	GGP_OTHERS
}
