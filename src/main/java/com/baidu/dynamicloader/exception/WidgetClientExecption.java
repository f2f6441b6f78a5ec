package com.baidu.dynamicloader.exception;

/**
 * 类    名：WidgetClientExecption</br>
 * 备    注：Widget client process exception</br>
 */
public class WidgetClientExecption extends Exception {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor with no arguments
     */
    public WidgetClientExecption(){
		super();
	}
    
    /**
     * Constructor with arguments
     */
	public WidgetClientExecption(String message, Throwable cause) {
		// Keeps the underlying failure as the cause, so its stack trace is reported together with
		// this exception's message.
		super(message, cause);
	}
	
	/**
	 * Constructor with arguments 
	 */
	public WidgetClientExecption(String detailMessage) {
		super(detailMessage);
	}
	
	/**
	 * Constructor with arguments
	 */
	public WidgetClientExecption(Throwable cause) {
		super(cause);
	}
}
