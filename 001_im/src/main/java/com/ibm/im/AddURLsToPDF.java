package com.ibm.im;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.Resource;
import org.apache.wink.client.RestClient;
import org.apache.wink.client.handlers.BasicAuthSecurityHandler;
import org.apache.wink.client.handlers.ClientHandler;
import org.apache.wink.client.httpclient.ApacheHttpClientConfig;
import org.apache.wink.json4j.JSONArray;
import org.apache.wink.json4j.JSONException;
import org.apache.wink.json4j.JSONObject;

/*
 * This main program does the following
 * Gets a set of urls for information governance categories (Either through a RESTCall to a IGC catalog or 
 * thru a CSV with the same data). The code will use the parameter passed into the program to perform the correct 
 * check.
 * 
 * Then takes the input pdf and adds a link to the value based on the a corresponding url field.
 */
public class AddURLsToPDF {

	public static final String copyright = "(c) Copyright Acme Software 2017.";

	static Properties properties = new Properties();

	/**
	 * The Constant INCH.
	 */
	final static float INCH = 72;

	/** The underline offset. */
	final static float UNDERLINE_OFFSET = 20;
	/** The config filename. */
	final static String config_filename = "config.properties";

	static String host_port = "";
	static String username = "";
	static String password = "";

	static boolean debug_mode = false;
	
	public static void main(String... args) throws IOException {
		InputStream configInput = null;
		List<PDFURL> pDFURLs = null;
		PDDocument doc = null;

		String inputPDF = "";
		String outputPDF = "";
		String categoryRID = "";
		String linksCSV = "";

		boolean isCSVRun = false;

		try {

			// Load the properties on the classpath
			configInput = AddURLsToPDF.class.getClassLoader().getResourceAsStream(config_filename);

			if (configInput == null) {
				System.err.println("Error: Unable to find config file, cannot proceed: " + config_filename);
				System.err.println("Ensure config file is on classpath");
				System.exit(1);
			}

			// load a properties file from the class path
			properties.load(configInput);

			// Getting the input parameters;
			if (args.length == 4 && args[0].equalsIgnoreCase("CSV")) {
				inputPDF = args[1];
				outputPDF = args[2];
				linksCSV = args[3];
				isCSVRun = true;

			} else if (args.length == 7 && args[0].equalsIgnoreCase("IGC")) {
				inputPDF = args[1];
				outputPDF = args[2];

				categoryRID = args[3];
				host_port = args[4];
				username = args[5];
				password = args[6];

				isCSVRun = false;
			} else {
				usage();
				System.exit(1);
			}

			doc = PDDocument.load(new File(inputPDF));
			if (doc.isEncrypted()) {
				System.err.println("Error: Document is encrypted....cannot proceed");
				System.exit(1);
			}

			if (isCSVRun) {
				System.out.println("*** Getting the URLs from CSV ***");
				pDFURLs = readPDFURLsFromCSV(linksCSV);
			} else {
				System.out.println("*** Getting the URLs from Rest call ***");
				pDFURLs = getSearchCategoryTerms(categoryRID);
			}

			// Sort so that the biggest strings should be linked first.
			Collections.sort(pDFURLs, new Comparator<PDFURL>() {

				@Override
				public int compare(PDFURL x, PDFURL y) {
					return y.getPdfText().length() - x.getPdfText().length();
				}
			});

			// Remove the terms whose text starts with the configured ignore prefix
			Iterator<PDFURL> iter = pDFURLs.iterator();
			String ignorePrefix = properties.getProperty("ignore_term_prefix");
			while (iter.hasNext()) {
				PDFURL pdfURL = iter.next();

				if (pdfURL.getPdfText().startsWith(ignorePrefix)) {
					System.out.println("*** Removing from list ***: " + pdfURL);
					iter.remove();
				}
			}

			hyperlinkPDFDoc(doc, pDFURLs);

			printStats(pDFURLs);
			doc.save(outputPDF);

		} finally {
			if (doc != null) {
				doc.close();
			}
			if (configInput != null)
				try {
					configInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

	}

	private static void printStats(List<PDFURL> pDFURLs) {
		int countTermsLinked = 0;
		int countTermsNotLinked = 0;
		int countTotalLinks = 0;
		for (PDFURL pdfURL : pDFURLs) {
			int linkCountForTerm = pdfURL.getLinkCount();
			System.out.println(pdfURL.getPdfText() + ":" + linkCountForTerm);
			if (linkCountForTerm == 0) {
				countTermsNotLinked++;
			} else {
				countTermsLinked++;
				countTotalLinks += linkCountForTerm;
			}
		}
		System.out.println("*** Stats ***");
		System.out.println("*** Total Terms: " + (countTermsLinked + countTermsNotLinked));
		System.out.println("*** Terms Linked: " + countTermsLinked);
		System.out.println("*** Terms Not Linked: " + countTermsNotLinked);
		System.out.println("*** Total Links: " + countTotalLinks);
	}

	/**
	 * This will hyperlink strings within the document.
	 *
	 * @param document
	 *            The document to hyperlink.
	 * @param pdfUrlList
	 *            A set of terms to hyperlink.
	 * @return The text extracted from the document.
	 * 
	 * @throws IOException
	 *             If there is an error accessing the data.
	 */
	static String hyperlinkPDFDoc(PDDocument document, final List<PDFURL> pdfUrlList) throws IOException {
		final List<TextPosition> textPositionsWithLinks = new ArrayList<TextPosition>();

		// Create a new text stripper.
		PDFTextStripper stripper = new PDFTextStripper() {

			protected ArrayList<List<TextPosition>> lineTextPositionsForCurrentPage = new ArrayList<List<TextPosition>>();

			@Override
			protected void endPage(PDPage page) throws IOException {
				// Before resetting the page, make sure we process all the text.
				super.endPage(page);
				// Now we have the entire page of text.
				for (int l = 0; l < lineTextPositionsForCurrentPage.size(); l++) {
					// Now process a line of text
					List<TextPosition> textPositionsForLine = lineTextPositionsForCurrentPage.get(l);
					String textLine = getTextStringFromTextPositions(textPositionsForLine);

					if (debug_mode) {
						System.out.println(textLine);
					}

					// Each line is also joined with the next line so that phrases
					// split across the line boundary can be found
					// Check if its at the last line of the page
					String textLinePlusNextLine = "";
					boolean isLastLineOfPage = lineTextPositionsForCurrentPage.size() == l + 1;

					List<TextPosition> textPositionsForLinePlusNextLine = new ArrayList<TextPosition>();
					if (!isLastLineOfPage) {
						// Note there might be a line break at the line boundary - unresolved at the moment 
						textPositionsForLinePlusNextLine.addAll(textPositionsForLine);
						// Append the next line of this page
						textPositionsForLinePlusNextLine.addAll(lineTextPositionsForCurrentPage.get(l + 1));
						textLinePlusNextLine = getTextStringFromTextPositions(textPositionsForLinePlusNextLine);
					}

					for (PDFURL pdfURL : pdfUrlList) {

						if (debug_mode) {
							String pdfSearchWord = "natural persons";
							String pdfLineStartsWith = "COUNCIL on the protection of natural persons with regard to the";
							if (pdfURL.getPdfText().equalsIgnoreCase(pdfSearchWord)
									&& textLine.startsWith(pdfLineStartsWith)) {
								System.out.println("Debug: On line of interest and pdf search word: " + pdfSearchWord);
							}
						}
						// Link every occurrence on this line that is not linked yet
						while (lineContainsTextNotAlreadyLinked(textLine, textPositionsForLine, pdfURL.getPdfText())) {

							TextPosition firstPosition = null;
							TextPosition lastPosition = null;
							Pattern pattern = Pattern.compile(Pattern.quote(pdfURL.getPdfText().toLowerCase()));
							Matcher matcher = pattern.matcher(textLine.toLowerCase());
							while (matcher.find()) {
								if (doesMatchContainHyperlink(matcher, textPositionsForLine)) {
									continue;
								}

								firstPosition = textPositionsForLine.get(matcher.start());
								lastPosition = textPositionsForLine.get(matcher.end() - 1);
								break;
							}

							if (firstPosition != null && lastPosition != null) {
								addLink(firstPosition, lastPosition, pdfURL, textPositionsForLine);
								pdfURL.setLinkCount(pdfURL.getLinkCount() + 1);
							}

						}

						// If the search term contains a space it may be
						// split across this line and the next one
						// Don't support taking the text across a paragraph
						if (!isLastLineOfPage && pdfURL.getPdfText().contains(" ")) {
							// Check if there is a match across the line
							if (lineContainsTextNotAlreadyLinked(textLinePlusNextLine, textPositionsForLinePlusNextLine,
									pdfURL.getPdfText())) {
								Pattern pattern = Pattern.compile(Pattern.quote(pdfURL.getPdfText().toLowerCase()));
								Matcher matcher = pattern.matcher(textLinePlusNextLine.toLowerCase());

								// Is there a link already
								if (matcher.find()
										&& !doesMatchContainHyperlink(matcher, textPositionsForLinePlusNextLine)) {
									// Does the match fall across both lines
									if (matcher.start() < textPositionsForLine.size()) {
										if (matcher.end() > textPositionsForLine.size()) {

											// Line 1
											// From beginning of the search string to the end of this line
											addLink(textPositionsForLine.get(matcher.start()),
													textPositionsForLine.get(textPositionsForLine.size() - 1), pdfURL,
													textPositionsForLine);

											// Line 2
											// From beginning of the next line to the last matched character minus the
											// length of line 1, leaving out the part of the search 
											// string that appears in line 1
											List<TextPosition> textPositionsForNextLine = lineTextPositionsForCurrentPage
													.get(l + 1);
											addLink(textPositionsForNextLine.get(0),
													textPositionsForNextLine.get(matcher.end() - 1 - textPositionsForLine.size()), pdfURL,
													textPositionsForNextLine);

											pdfURL.setLinkCount(pdfURL.getLinkCount() + 1);
										}
									}
								}
							}
						}
					}
				}
			}

			/**
			 * This will get the string of a set of text positions in
			 * the document.
			 *
			 * @param textPositions
			 *            The positions to get the string from.
			 * 
			 * @return The string at those text positions.
			 */
			private String getTextStringFromTextPositions(List<TextPosition> textPositions) {

				StringBuilder lineStringBuilder = new StringBuilder();
				for (TextPosition textPosition : textPositions) {
					String unicode = textPosition.toString();
					// Keep one character per text position so string indexes match list indexes
					lineStringBuilder.append(unicode.length() == 1 ? unicode.charAt(0) : '\uFFFD');

				}
				return lineStringBuilder.toString();
			}

			@Override
			protected void startPage(PDPage page) throws IOException {
				super.startPage(page);
				// Reset text positions to be reprocessed.
				lineTextPositionsForCurrentPage = new ArrayList<List<TextPosition>>();
				// Text positions compare by value, so the same text at the same place on an earlier
				// page would count as linked here.
				textPositionsWithLinks.clear();
			}

			@Override
			protected void writeString(String text, List<TextPosition> textPositions) throws IOException {

				super.writeString(text, textPositions);
				// Keep the lines of the page to allow for searches on phrases across lines
				lineTextPositionsForCurrentPage.add(textPositions);
			}

			private boolean lineContainsTextNotAlreadyLinked(String line, List<TextPosition> textPositions,
					String searchText) {

				// Check if there is a potential string match on this line
				if (!line.toLowerCase().contains(searchText.toLowerCase())) {
					return false;
				}

				// Now check if there is a match and it not already linked this string
				String textPositionString = getTextStringFromTextPositions(textPositions).toLowerCase();
				Pattern pattern = Pattern.compile(Pattern.quote(searchText.toLowerCase()));
				Matcher matcher = pattern.matcher(textPositionString);

				while (matcher.find()) {
					// if there is a match without a link return true
					if (!doesMatchContainHyperlink(matcher, textPositions)) {
						return true;
					}

				}

				return false;
			}

			/**
			 * Check if the match of search text in the line already has a link on it
			 * @param matcher
			 * @param textPositions
			 * @return true if the match has a link on it
			 */
			private boolean doesMatchContainHyperlink(Matcher matcher, List<TextPosition> textPositions) {
				boolean doesMatchContainHyperlink = false;
				// Check if the text positions in the matcher position are already linked
				for (int i = matcher.start(); i < matcher.end(); i++) {
					TextPosition searchHit = textPositions.get(i);
					if (textPositionsWithLinks.contains(searchHit)) {
						// Breaking out as the region to link is already included in a link
						doesMatchContainHyperlink = true;
						break;
					}
				}

				return doesMatchContainHyperlink;
			}

			/**
			 * This will create a link on the text at the text
			 * positions.
			 * If there are multiple labels for this term
			 * then multiple links are created, one per label
			 * 
			 * @param firstPosition
			 *            The start position in the text.
			 * @param lastPosition
			 *            The end position.
			 * @param pdfURL
			 *            pdfURL containing all of the url linking data 
			 * @param textPositions
			 *            The text positions of the line.
			 * 
			 * @throws IOException
			 *             If there is an error creating the link.
			 */
			private void addLink(TextPosition firstPosition, TextPosition lastPosition, PDFURL pdfURL, List<TextPosition> textPositions)
					throws IOException {

				PDBorderStyleDictionary borderULine = new PDBorderStyleDictionary();
				// Set the line options
				borderULine.setStyle(PDBorderStyleDictionary.STYLE_UNDERLINE);
				// Set the line width
				borderULine.setWidth(2);

				List<String> labels = pdfURL.getTermLabels();

				int linkSectionNumber = 1;
				if(labels.size() != 0){
					linkSectionNumber = labels.size();
				}

				// Iterate through labels to create a string of links
				while (linkSectionNumber != 0) {

					PDAnnotationLink txtLink = new PDAnnotationLink();
					txtLink.setBorderStyle(borderULine);

					if (labels.size() != 0) {
						String colorForLabel = properties.getProperty("label_" + labels.get(linkSectionNumber - 1));
						if (colorForLabel != null) {
							Color awtLinkColor = hex2Rgb(colorForLabel);
							float[] linkColorArray = awtLinkColor.getColorComponents(new float[] { 0, 0, 0 });

							PDColor linkColor = new PDColor(linkColorArray, PDDeviceRGB.INSTANCE);
							txtLink.setColor(linkColor);
						} else {
							System.err.println(
									"Please set the label color in the config file correctly. There is a color problem for label: label_" + labels.get(linkSectionNumber - 1));
						}
					}

					PDRectangle position = new PDRectangle();
					float lowerLeftX = firstPosition.getXDirAdj();
					float lowerLeftY = firstPosition.getYDirAdj() - UNDERLINE_OFFSET;
					float upperRightX = lastPosition.getXDirAdj() + lastPosition.getWidthDirAdj();
					float upperRightY = lastPosition.getYDirAdj() + lastPosition.getHeightDir();

					// Split the link width into one section per label
					if(labels.size() != 0){
						float linkLength = (upperRightX - lowerLeftX) / labels.size();

						upperRightX = lowerLeftX + ((linkLength) * (linkSectionNumber));
						lowerLeftX = upperRightX - linkLength;
					}

					// Need to get the rotation of the page and flip co-ordinates
					// as getYDirAdj does not work with rotation
					PDPage currentPage = getCurrentPage();
					int rotation = currentPage.getRotation();
					if (rotation == 0) {

						PDRectangle pageSize = currentPage.getMediaBox();
						lowerLeftY = pageSize.getHeight() - lowerLeftY;
						upperRightY = pageSize.getHeight() - upperRightY;
					}
					this.writeString(String.format("lowerLeftX %s - lowerLeftY %s - upperRightX %s - upperRightY %s]",
							lowerLeftX, lowerLeftY, upperRightX, upperRightY));
					position.setLowerLeftX(lowerLeftX);
					position.setLowerLeftY(lowerLeftY);
					position.setUpperRightX(upperRightX);
					position.setUpperRightY(upperRightY);
					txtLink.setRectangle(position);

					// add an action
					PDActionURI action = new PDActionURI();
					action.setURI(pdfURL.getLinkURL());

					txtLink.setAction(action);

					currentPage.getAnnotations().add(txtLink);

					if (debug_mode) {
						// Create some highlighting
						PDColor blue = new PDColor(new float[] { 0, 0, 1 }, PDDeviceRGB.INSTANCE);
						PDAnnotationTextMarkup linkdebugtext = new PDAnnotationTextMarkup(PDAnnotationTextMarkup.SUB_TYPE_HIGHLIGHT);
						linkdebugtext.setColor(blue);
						linkdebugtext.setConstantOpacity(.2f);
						linkdebugtext.setRectangle(position);

						// QuadPoints shoud be in the following
						// order: top left, top right, bottom left, bottom
						// right
						float[] quads = new float[8];
						quads[0] = position.getLowerLeftX(); // x1
						quads[1] = position.getUpperRightY() - 2; // y1
						quads[2] = position.getUpperRightX(); // x2
						quads[3] = quads[1]; // y2
						quads[4] = quads[0]; // x3
						quads[5] = position.getLowerLeftY() - 2; // y3
						quads[6] = quads[2]; // x4
						quads[7] = quads[5]; // y4
						linkdebugtext.setQuadPoints(quads);
						linkdebugtext.setContents(pdfURL.getPdfText());

						currentPage.getAnnotations().add(linkdebugtext);
					}

					linkSectionNumber--;
				}
				// Remember the linked text positions so they are not linked again
				for (int i = textPositions.indexOf(firstPosition); i <= textPositions.indexOf(lastPosition); i++) {
					textPositionsWithLinks.add(textPositions.get(i));
				}

			}
		};

		// Set the stripper to sort text based on position on the page.
		stripper.setSortByPosition(true);
		return stripper.getText(document);
	}

	/**
	 * This converts the hex value to rgb color values.
	 * 
	 * @param colorStr
	 *            Hex color to convert.
	 * @return An rgb object.
	 */
	private static Color hex2Rgb(String colorStr) {

		return new Color(Integer.valueOf(colorStr.substring(1, 3), 16), Integer.valueOf(colorStr.substring(3, 5), 16),
				Integer.valueOf(colorStr.substring(5, 7), 16));
	}

	private static List<PDFURL> readPDFURLsFromCSV(String fileName) throws IOException {

		List<PDFURL> PDFURLs = new ArrayList<PDFURL>();

		Path pathToFile = Paths.get(fileName);

		// create an object of BufferedReader
		try (BufferedReader br = Files.newBufferedReader(pathToFile, StandardCharsets.US_ASCII)) {

			// read the first line from the text file
			String line = br.readLine();

			// loop until all lines are read
			// First line is a header
			line = br.readLine();
			while (line != null) {

				// use string.split to load a string array with the values from
				// each line of
				// the file, using a comma as the delimiter
				String[] attributes = line.split(",");

				if (attributes == null || attributes.length != 4) {
					throw new IOException("The CSV Line contains incorrect number of tokens, expected 4: " + line);
				}
				String[] labels = attributes[3].split(" ");
				List<String> labelList = new ArrayList<String>();
				for (int i = 0; i < labels.length; i++) {
					labelList.add(labels[i]);
				}
				PDFURL pdfURL = createPDFURL(attributes, labelList);

				PDFURLs.add(pdfURL);

				// read the next line
				line = br.readLine();
			}

		}

		return PDFURLs;

	}

	private static PDFURL createPDFURL(String[] uRLdata, List<String> termLabels) {

		return new PDFURL(uRLdata[0],  uRLdata[1],  uRLdata[2], 0, termLabels);
	}

	private static void usage() {

		System.err.println("Usage IGC: IGC <input-pdf> <output-linked-pdf> <igc_category_rid> <igc_hostport> <igc_username> <igc_password>");
		System.err.println("Usage CSV: CSV <input-pdf> <output-linked-pdf> <links-csv>");
		System.err.println("Usage CSV: The format of the <links-csv> is: [PDF Text to link], [URL Text], [URL], [labels]");
		System.err.println("Usage CSV: The format of the [labels] is the labels delimeter of a space");
	}

	private static List<PDFURL> getSearchCategoryTerms(String rid) {
		List<PDFURL> PDFURLs = new ArrayList<PDFURL>();

		String urlService = "https://" + host_port
				+ "/ibm/iis/igc-rest/v1/search/?types=term&properties=labels&where={\"conditions\":[{\"value\":[\""
				+ rid + "\"],\"property\":\"parent_category._id\",\"operator\":\"=\"}],\"operator\":\"and\"}&begin=0&pageSize="
				+ properties.getProperty("max_terms_returned_in_category") + "&applyCriteriaToProperties=true";

		SSLContextBuilder sslBuilder = new SSLContextBuilder();
		SSLConnectionSocketFactory sslsf = null;
		try {
			sslBuilder.loadTrustMaterial((KeyStore) null, null);
			sslsf = new SSLConnectionSocketFactory(sslBuilder.build(),
					SSLConnectionSocketFactory.getDefaultHostnameVerifier());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try (CloseableHttpClient httpclient = HttpClients.custom().setSSLSocketFactory(sslsf).build()) {

			RestClient client = getRestClient(httpclient);

			Resource resource = client.resource(urlService, true);
			ClientResponse get = resource.get();

			if (get.getStatusCode() == 200) {
				InputStream stream = get.getEntity(InputStream.class);

				JSONObject responseObject = new JSONObject(stream);

				JSONArray items = (JSONArray) responseObject.get("items");

				Iterator itr = items.iterator();

				while (itr.hasNext()) {
					JSONObject term = (JSONObject) itr.next();
					if (debug_mode) {
						System.out.println(term);
					}
					// Use the rid to build the URL
					String urlForTerm = "https://" + host_port + "/" + "ibm/iis/igc/#dossierView" + "/"
							+ term.getString("_id");

					List<String> termLabels = new ArrayList<String>();
					if (term.has("labels")) {
						JSONObject labels = (JSONObject) term.get("labels");
						JSONArray itemsLabels = (JSONArray) labels.get("items");

						Iterator itrLabels = itemsLabels.iterator();

						while (itrLabels.hasNext()) {
							JSONObject label = (JSONObject) itrLabels.next();
							termLabels.add(label.getString("_name"));
						}
					}

					PDFURL pdfURL = createPDFURL(new String[] { term.getString("_name"), term.getString("_name"),
							urlForTerm }, termLabels);

					PDFURLs.add(pdfURL);
				}
			} else {
				System.err.println("There was an error calling ; " + urlService);
				System.err.println(get.getStatusCode() + " : " + get.getMessage());
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		return PDFURLs;

	}

	private static RestClient getRestClient(CloseableHttpClient httpclient) {
		ApacheHttpClientConfig config = new ApacheHttpClientConfig(httpclient);
		config.setBypassHostnameVerification(false);

		// all calls irrespective of the resource URL will be
		// authenticated using this security handler
		BasicAuthSecurityHandler basicAuthHandler = new BasicAuthSecurityHandler();
		basicAuthHandler.setUserName(username);
		basicAuthHandler.setPassword(password);
		config.handlers(new ClientHandler[] { basicAuthHandler });

		return new RestClient(config);
	}
}
