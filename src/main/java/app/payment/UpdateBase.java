/*
 * Empty abstract root for update value types such as AutoPayUpdate.
 */
package app.payment;

public abstract class UpdateBase
{}
