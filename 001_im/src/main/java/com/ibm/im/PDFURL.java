/*
 * Holds one PDF link record (PDF text, link text, URL, link count and term labels) and prints it
 * as a single comma-separated line.
 */
package com.ibm.im;

import java.util.List;

/**
 * A wrapper class to store a PDF link (document) with its link count and term labels
 */
public class PDFURL {	
	public static final String copyright = "(c) Copyright IBM Corporation 2017.";
	private String pdfText, linkText, linkURL;
	private int linkCount;
	private List<String> termLabels;	
	
	public PDFURL(String pdfText,String linkText,String linkURL,int linkCount, List<String> termLabels) {
		// A null argument throws NullPointerException; otherwise leading and trailing whitespace
		// is stripped, so " a.pdf " becomes "a.pdf".
		this.pdfText = pdfText.replaceAll("^\\s+", "").replaceAll("\\s+$", "");
		this.linkText = linkText.replaceAll("^\\s+", "").replaceAll("\\s+$", "");
		this.linkURL = linkURL.replaceAll("^\\s+", "").replaceAll("\\s+$", "");
		this.linkCount = linkCount;
		// The caller's list is kept by reference, so later changes to it show here.
		this.termLabels = termLabels;
	}

	public List<String> getTermLabels() {
		return termLabels;
	}

	public void setTermLabels(List<String> termLabels) {
		this.termLabels = termLabels;
	}

	public int getLinkCount() {
		return linkCount;
	}

	public void setLinkCount(int linkCount) {
		this.linkCount = linkCount;
	}

	public String getPdfText() {
		return pdfText;
	}

	/**
	 * The setters, unlike the constructor, store text without trimming.
	 */
	public void setPDFText(String pdfText) {
		this.pdfText = pdfText;
	}

	public String getLinkText() {
		return linkText;
	}

	public void setLinkText(String linkText) {
		this.linkText = linkText;
	}

	public String getLinkURL() {
		return linkURL;
	}

	public void setLinkURL(String linkURL) {
		this.linkURL = linkURL;
	}

	@Override
	public String toString() {
		return String.format("%s,%s,%s,%s", pdfText, linkURL,linkCount,termLabels);
	}

	
}
