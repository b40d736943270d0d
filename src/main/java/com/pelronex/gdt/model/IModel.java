package com.pelronex.gdt.model;

/**
 * Turns a raw server reply into its IData bean.
 */
public interface IModel {
	IData doParser(Object obj);
}
