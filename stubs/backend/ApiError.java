// Part of the stand-in for the app's backend (see StubServer): an error reply {"code":c,"msg":m}.
package backend;

public class ApiError extends Exception {
	private static final long serialVersionUID = 1L;

	private final int mCode;

	public ApiError(int code, String msg) {
		super(msg);
		mCode = code;
	}

	public int getCode() {
		return mCode;
	}
}
