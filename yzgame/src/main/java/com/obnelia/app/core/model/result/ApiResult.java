/*
 * Generic holder that pairs an integer result code with an optional payload. Code starts at -1,
 * but both constructors assign it.
 */
package com.obnelia.app.core.model.result;

public class ApiResult<T> {
    private int code = -1;
    private T data;

	public ApiResult(int code) {
		this(code, null);
	}

	public T getData() {
		return data;
	}

	public int getCode() {
		return code;
	}
    private String message;
	public String getMessage() {
		return message;
	}

	public ApiResult(int code, T data) {
		this.code = code;
		this.data = data;
	}
}
