/*
 * Stand-in for the PLM platform's matrix.util.MatrixException, which the platform provides at run
 * time. Only the members this project calls are written.
 */
package matrix.util;

/**
 * Checked exception raised by the stand-in database kernel.
 */
public class MatrixException extends Exception {

	private static final long serialVersionUID = 1L;

	public MatrixException(String message) {
		super(message);
	}
}
