/*
 * Stand-in for the afinal ORM's DbException (see FinalDb): unchecked, thrown when an entity
 * can't be mapped to or from its table.
 */
package net.tsz.afinal.exception;

public class DbException extends RuntimeException {
	public DbException(Throwable cause) {
		super(cause);
	}
}
