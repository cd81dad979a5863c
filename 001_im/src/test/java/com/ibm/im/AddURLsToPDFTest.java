/*
 * End-to-end tests of AddURLsToPDF.main in its CSV and IGC modes. Each test writes its input files
 * into a JUnit temporary directory and builds a one-line Helvetica PDF with PDFBox. It runs main
 * on that PDF and then reads the output's link annotations back as sorted "uri [r, g, b]" strings.
 * Sorting makes each expected list independent of the order in which annotations were added, so
 * the assertions compare whole lists.
 */
package com.ibm.im;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import stubs.igc.IgcServer;

/** Both modes through main, with the example config.properties (label_GDPR red, label_Sensitive blue, prefix "_"). */
class AddURLsToPDFTest {

	/**
	 * Fresh per test, so in.pdf, out.pdf and the CSV or JSON inputs never leak between tests.
	 */
	@TempDir
	Path dir;

	@Test
	void csvModeLinksTermsInLabelColours() throws Exception {
		// The "_draft" row has a matching word in the PDF but no d link is expected, and "personal
		// data" has two labels, so it yields one red and one blue link; sorted, the c link comes
		// before both pd links.
		Path csv = Files.writeString(dir.resolve("links.csv"), "PDF Text,Link Text,URL,Labels\n"
				+ "personal data,PD,https://x.org/pd,GDPR Sensitive\nconsent,C,https://x.org/c,GDPR\n_draft,D,https://x.org/d,GDPR\n");
		AddURLsToPDF.main("CSV", pdf(), dir.resolve("out.pdf").toString(), csv.toString());
		assertEquals(List.of("https://x.org/c [1.0, 0.0, 0.0]", "https://x.org/pd [0.0, 0.0, 1.0]", "https://x.org/pd [1.0, 0.0, 0.0]"),
				links(dir.resolve("out.pdf")));
	}

	@Test
	void igcModeLinksTheTermsOfTheCategory() throws Exception {
		Path data = Files.writeString(dir.resolve("terms.json"), "{\"terms\":["
				+ "{\"_id\":\"t1\",\"_name\":\"personal data\",\"labels\":[\"GDPR\",\"Sensitive\"],\"parent_category\":\"c1\"},"
				+ "{\"_id\":\"t2\",\"_name\":\"consent\",\"labels\":[],\"parent_category\":\"c2\"}]}");
		// The IGC stub is asked for port 0 and its real port is read back with getPort; it is
		// given the term data and the same user and password that main receives.
		IgcServer igc = new IgcServer(0, data, "user", "pw");
		// javax.net.ssl.trustStore is the standard JSSE property, so the HTTPS calls to the stub
		// use its trust store; it is cleared in finally so later tests run without it.
		System.setProperty("javax.net.ssl.trustStore", igc.getTrustStore().toString());
		try {
			String hostPort = "localhost:" + igc.getPort();
			AddURLsToPDF.main("IGC", pdf(), dir.resolve("out.pdf").toString(), "c1", hostPort, "user", "pw");
			String uri = "https://" + hostPort + "/ibm/iis/igc/#dossierView/t1";
			// Only t1 belongs to category c1, so "consent" (t2, in c2) gets no link, while t1's
			// two labels give one blue and one red link to its dossier page.
			assertEquals(List.of(uri + " [0.0, 0.0, 1.0]", uri + " [1.0, 0.0, 0.0]"), links(dir.resolve("out.pdf")));
		} finally {
			igc.stop();
			System.clearProperty("javax.net.ssl.trustStore");
		}
	}

	@Test
	void csvModeLinksTheSameTextAtTheSamePlaceOnEveryPage() throws Exception {
		Path csv = Files.writeString(dir.resolve("links.csv"), "PDF Text,Link Text,URL,Labels\nconsent,C,https://x.org/c,GDPR\n");
		AddURLsToPDF.main("CSV", pdf(2), dir.resolve("out.pdf").toString(), csv.toString());
		// Only page index 1, the second page, is checked: the same term at the same position must
		// be linked there too.
		assertEquals(List.of("https://x.org/c [1.0, 0.0, 0.0]"), links(dir.resolve("out.pdf"), 1));
	}

	@Test
	@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void csvModeLinksASingleCharacterTermOnce() throws Exception {
		Path csv = Files.writeString(dir.resolve("links.csv"), "PDF Text,Link Text,URL,Labels\n.,Full stop,https://x.org/s,GDPR\n");
		AddURLsToPDF.main("CSV", pdf(), dir.resolve("out.pdf").toString(), csv.toString());
		// The sentence holds exactly one full stop, so exactly one link is expected.
		assertEquals(List.of("https://x.org/s [1.0, 0.0, 0.0]"), links(dir.resolve("out.pdf")));
	}

	@Test
	void csvModeLinksAPhraseThatEndsTheNextLine() throws Exception {
		Path csv = Files.writeString(dir.resolve("links.csv"), "PDF Text,Link Text,URL,Labels\npersonal data,PD,https://x.org/pd,GDPR\n");
		AddURLsToPDF.main("CSV", pdf(1, "The _draft says personal ", "data"), dir.resolve("out.pdf").toString(), csv.toString());
		// The phrase starts at the end of the first line and ends on the second, and two identical
		// red link entries are expected for it.
		assertEquals(List.of("https://x.org/pd [1.0, 0.0, 0.0]", "https://x.org/pd [1.0, 0.0, 0.0]"), links(dir.resolve("out.pdf")));
	}

	private String pdf() throws Exception {
		return pdf(1);
	}

	private String pdf(int pages) throws Exception {
		return pdf(pages, "The _draft says personal data needs consent.");
	}

	private String pdf(int pages, String... lines) throws Exception {
		// Every call writes the same in.pdf, so a test uses only the PDF from its latest call.
		String file = dir.resolve("in.pdf").toString();
		try (PDDocument doc = new PDDocument()) {
			for (int i = 0; i < pages; i++) {
				PDPage page = new PDPage();
				doc.addPage(page);
				try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
					text.beginText();
					text.setFont(PDType1Font.HELVETICA, 12);
					// Text starts 72 units from the left and 700 up; each line is drawn 14 units
					// below the previous one.
					text.newLineAtOffset(72, 700);
					for (String line : lines) {
						text.showText(line);
						text.newLineAtOffset(0, -14);
					}
					text.endText();
				}
			}
			doc.save(file);
		}
		return file;
	}

	/** "uri [r, g, b]" of every link annotation, sorted. */
	private static List<String> links(Path pdf) throws Exception {
		return links(pdf, 0);
	}

	private static List<String> links(Path pdf, int page) throws Exception {
		List<String> links = new ArrayList<>();
		try (PDDocument doc = PDDocument.load(new File(pdf.toString()))) {
			for (PDAnnotation annotation : doc.getPage(page).getAnnotations()) {
				// Every annotation is cast to a link with a URI action, so any other annotation
				// type fails the test with a ClassCastException.
				PDAnnotationLink link = (PDAnnotationLink) annotation;
				links.add(((PDActionURI) link.getAction()).getURI() + " " + Arrays.toString(link.getColor().getComponents()));
			}
		}
		Collections.sort(links);
		return links;
	}
}
