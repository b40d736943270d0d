package com.pelronex.gdt.common.security.reversible;

public class ReversibleException extends RuntimeException {
	private static final long serialVersionUID = -5367613412172468025L;
	public ReversibleException(){
		super();
	}

	/**
     * 构造函数
     * 
     * @param s
     *            String 消息
     */
	public ReversibleException(String s){
		 super(s);
	 }
	 /**
     * 构造函数
     * 
     * @param cause
     *            Throwable 异常
     */
	public ReversibleException(Throwable cause){
		super(cause);
	}
	/**
     * 构造函数
     * 
     * @param message
     *            String 消息
     * @param cause
     *            Throwable 其他异常
     */
	public ReversibleException(String message, Throwable cause){
		super(message,cause);
	}
}
