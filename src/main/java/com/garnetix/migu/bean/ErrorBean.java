/*
 * Holds the fields of a reply, all as Strings: the command, the result and its note, an error
 * code, paging counts and a detail text. Nothing here converts or validates them, so
 * totalRecordNum, pages and pageNo stay text, and a reader must parse them and cope with null or
 * non-numeric values.
 */
package com.garnetix.migu.bean;

/**
 * 错误码应答
 */
public class ErrorBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String cmd;
	private String result;
	private String resultNote;
	private String errCode;
	private String totalRecordNum;
	private String pages;
	private String pageNo;
	private String detail;

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResultNote() {
		return resultNote;
	}

	public void setResultNote(String resultNote) {
		this.resultNote = resultNote;
	}

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public String getTotalRecordNum() {
		return totalRecordNum;
	}

	public void setTotalRecordNum(String totalRecordNum) {
		this.totalRecordNum = totalRecordNum;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
