package com.pelronex.gdt.model;

/**
 * A reply parsed by an IModel.
 */
public interface IData {
}
