package com.pelronex.gdt.bean;

/**
 * One self-service question and its answer (HTML), as getqalist sends them.
 */
public class QABean {
	private String qatitle;
	private String qacontent;

	public String getQatitle() {
		return qatitle;
	}

	public void setQatitle(String qatitle) {
		this.qatitle = qatitle;
	}

	public String getQacontent() {
		return qacontent;
	}

	public void setQacontent(String qacontent) {
		this.qacontent = qacontent;
	}
}
