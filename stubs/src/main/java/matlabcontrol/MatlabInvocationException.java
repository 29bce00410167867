/* Stand-in for the matlabcontrol library (no MATLAB can be had here). */
package matlabcontrol;

public class MatlabInvocationException extends Exception {

	private static final long serialVersionUID = 1L;

	public MatlabInvocationException(String message) {
		super(message);
	}
}
