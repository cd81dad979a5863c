/*
 * Tests the whole import path. Each test writes COBOL or PL/I source to a temporary directory,
 * loads it through the resource factory that is registered for its file extension, and walks the
 * loaded model with the COBOL or PL/I walker. The walker visitors record each field as its path,
 * offset and size, and the tests compare these strings with expected lists. Several tests also
 * write the loaded structure back out as source, load that source again, and check that it walks
 * to the same fields. The tests also cover parse errors, COPY and %INCLUDE wrapper files, storage
 * sizes and PL/I alignment.
 */
package com.ibm.im.ims.cam.walkers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ccl.pli.PLIComposedType;
import com.ibm.ccl.pli.PLIElement;
import com.ibm.ccl.pli.PLIFloatType;
import com.ibm.ccl.pli.PLISimpleType;
import com.ibm.ccl.pli.importer.PliException;
import com.ibm.etools.cobol.COBOLComposedType;
import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.cobol.COBOLSimpleType;
import com.ibm.etools.cobol.importer.CobolException;
import com.ibm.etools.tdlang.TDLangElement;
import com.ibm.im.ims.cam.walkers.cobol.COBOLModelWalker;
import com.ibm.im.ims.cam.walkers.cobol.SimpleCOBOLVisitor;
import com.ibm.im.ims.cam.walkers.pli.PLIModelWalker;
import com.ibm.im.ims.cam.walkers.pli.SimplePLIVisitor;
import com.ibm.im.ims.cam.walkers.util.DataStructureContainer;
import com.ibm.im.ims.cam.walkers.util.FieldPath;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.emf.ecore.resource.Resource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Data structures imported as the import helpers load them (by file extension, through the resource factories
 * that plugin.xml registers) and walked by the COBOL and PL/I model walkers.
 */
class DataStructureWalkTest {
   // sequence numbers in columns 1-6, a comment line, a program name after column 72
   private static final String ORDER_CPY = String.join("\n",
      "000100* order record                                                  ORDERCPY",
      "000200 01  ORDER-REC.                                                   ORDERCPY",
      "000300     05  ORD-COUNT           PIC S9(4) COMP.                      ORDERCPY",
      "000400     05  ORD-TOTAL           PIC S9(7)V99 COMP-3.                 ORDERCPY",
      "000500     05  ORD-KEY             PIC X(6).                            ORDERCPY",
      "000600     05  ORD-KEY-N REDEFINES ORD-KEY PIC 9(6).                    ORDERCPY",
      "000700     05  ORD-LINE OCCURS 1 TO 5 TIMES DEPENDING ON ORD-COUNT.     ORDERCPY",
      "000800         10  LINE-ITEM       PIC X(4).                            ORDERCPY",
      "000900         10  LINE-QTY        PIC S9(3) COMP-3.                    ORDERCPY", "");

   /**
    * PL/I source with a VARYING string, a packed decimal field and a fixed binary array, used by
    * the PL/I round-trip test.
    */
   private static final String ACCOUNT_INC = String.join("\n",
      " DCL 1 ACCOUNT,",
      "       2 ID        CHAR(8),",
      "       2 NAME      CHAR(20) VARYING,",
      "       2 BALANCE   FIXED DEC(9,2),",
      "       2 HISTORY(12) FIXED BIN(31);", "");

   /**
    * Each test gets a new directory. Files written by write and files read by load sit side by
    * side, so COPY PART and %INCLUDE PART can find PART in the wrapper test.
    */
   @TempDir
   Path dir;

   /**
    * Runs once before any test, so that the factory registry used by load has a factory for the
    * .cpy, .inc and .pli extensions.
    */
   @BeforeAll
   static void registerFactories() {
      EcorePlugin.ExtensionProcessor.process(null); // reads the plugin.xml files on the class path, as the IDE does
   }

   /**
    * The factory is chosen from the file name's extension. Loading is the step that parses, and a
    * syntax error comes out of resource.load as CobolException or PliException.
    */
   private Resource load(String fileName, String text) throws IOException {
      Path file = write(fileName, text);
      URI uri = URI.createFileURI(file.toString());
      Resource resource = Resource.Factory.Registry.INSTANCE.getFactory(uri).createResource(uri);
      resource.load(null);
      return resource;
   }

   private Path write(String fileName, String text) throws IOException {
      return Files.writeString(dir.resolve(fileName), text);
   }

   /**
    * Formats a field as path offset+size, for example "ORDER-REC.ORD-KEY 7+6". The offset and size
    * are taken from the field's instance type.
    */
   private static String field(TDLangElement field, FieldPath path) {
      return path.getValue() + " " + field.getInstanceTDBase().getOffset() + "+" + field.getInstanceTDBase().getSize();
   }

   /** path offset+size of each field the COBOL walker visits, with the occurrences of arrays. */
   private static List<String> walkCobol(Resource resource) throws Exception {
      // The COBOL visitor records leaf fields and array groups only. A plain group such as
      // ORDER-REC is not recorded, so it does not appear in the expected lists.
      List<String> fields = new ArrayList<String>();
      new COBOLModelWalker().accept(new SimpleCOBOLVisitor() {
         {
            // This instance initializer turns off the visitor's tracing before the walk starts.
            trace = false;
         }

         @Override
         public Object leafField(COBOLElement f, COBOLSimpleType t, FieldPath p, Stack<COBOLElement> parents, boolean redefines, Object s) {
            fields.add(field(f, p) + (redefines ? " redefines" : ""));
            // Returning the state unchanged means that the walk threads no state between visits.
            return s;
         }

         @Override
         public Object leafArrayField(COBOLElement f, COBOLSimpleType t, FieldPath p, Stack<COBOLElement> parents, boolean redefines, Object s) {
            fields.add(field(f, p) + " occurs " + COBOLModelWalker.getMinOccurs(f) + ".." + COBOLModelWalker.getMaxOccurs(f));
            return s;
         }

         @Override
         public Object startOfCompositeArrayField(COBOLElement f, COBOLComposedType t, FieldPath p, List<COBOLElement> children,
               Stack<COBOLElement> parents, boolean redefines, Object s) {
            // For a group array, the recorded size covers every occurrence. Its children are then
            // visited with the offsets of their first occurrence.
            fields.add(field(f, p) + " occurs " + COBOLModelWalker.getMinOccurs(f) + ".." + COBOLModelWalker.getMaxOccurs(f));
            return s;
         }
      }, resource);
      return fields;
   }

   private static List<String> walkPli(Resource resource) throws Exception {
      // Unlike the COBOL visitor, this one also records composite fields, so the PL/I lists begin
      // with the structure itself, for example "ACCOUNT 0+84".
      List<String> fields = new ArrayList<String>();
      new PLIModelWalker().accept(new SimplePLIVisitor() {
         {
            trace = false;
         }

         @Override
         public Object leafField(PLIElement f, PLISimpleType t, FieldPath p, Stack<PLIElement> parents, Object s) {
            fields.add(field(f, p));
            return s;
         }

         @Override
         public Object leafArrayField(PLIElement f, PLISimpleType t, FieldPath p, Stack<PLIElement> parents, Object s) {
            fields.add(field(f, p) + " occurs " + PLIModelWalker.getMinOccursAsInt(f) + ".." + PLIModelWalker.getMaxOccursAsInt(f));
            return s;
         }

         @Override
         public Object startOfCompositeField(PLIElement f, PLIComposedType t, FieldPath p, List<PLIElement> children,
               Stack<PLIElement> parents, Object s) {
            fields.add(field(f, p));
            return s;
         }
      }, resource);
      return fields;
   }

   @Test
   void copybookWithOccursDependingRedefinesAndComp3() throws Exception {
      // Worked sizes: COMP S9(4) takes 2 bytes, and COMP-3 S9(7)V99 packs 9 digits and a sign into
      // 5 bytes. ORD-KEY-N shares bytes 7 to 12 with ORD-KEY. ORD-LINE holds up to 5 occurrences
      // of 4+2 bytes, which is 30 bytes starting at 13. LINE-QTY is COMP-3 S9(3), which is 2
      // bytes.
      List<String> expected = List.of(
         "ORDER-REC.ORD-COUNT 0+2",
         "ORDER-REC.ORD-TOTAL 2+5",
         "ORDER-REC.ORD-KEY 7+6",
         "ORDER-REC.ORD-KEY-N 7+6 redefines",
         "ORDER-REC.ORD-LINE 13+30 occurs 1..5",
         "ORDER-REC.ORD-LINE.LINE-ITEM 13+4",
         "ORDER-REC.ORD-LINE.LINE-QTY 17+2");
      // The sequence numbers, the comment line and the text after column 72 must all be ignored,
      // or the expected fields would not match.
      Resource resource = load("ORDER.cpy", ORDER_CPY);
      assertEquals(expected, walkCobol(resource));

      // written back out as source text, the structure reads back to the same fields
      String source = DataStructureContainer.generate((TDLangElement) resource.getContents().get(0), false).getSource();
      // This checks that the OCCURS DEPENDING ON clause survives being written back as source.
      assertTrue(source.contains("DEPENDING ON ORD-COUNT"), source);
      // The second file gets a new name, so it is loaded into a new resource instead of reusing
      // the first one.
      assertEquals(expected, walkCobol(load("ORDER2.cpy", source)));
   }

   @Test
   void redefinedRecordsAreWrittenTheSameEachTime() throws Exception {
      // B REDEFINES A is a second 01 record, so the resource holds two top-level elements, A at
      // index 0 and B at index 1.
      Resource resource = load("RED.cpy", String.join("\n", "       01  A.", "           05  A1  PIC X.",
         "           05  A2  PIC X.", "       01  B REDEFINES A.", "           05  B1  PIC XX.", ""));
      TDLangElement a = (TDLangElement) resource.getContents().get(0);
      TDLangElement b = (TDLangElement) resource.getContents().get(1);
      String first = DataStructureContainer.generate(a, false).getSource();
      // Generating the same element twice must give the same text, so nothing from one generation
      // may leak into the next.
      assertEquals(first, DataStructureContainer.generate(a, false).getSource());
      // The output for B also carries the record that B redefines: both records become level 02
      // items under a new 01 B, and their fields move to level 06. The split removes blank lines
      // and indentation so that only the statements are compared.
      assertEquals(List.of("01 B.", "02 A.", "06 A1 PICTURE X USAGE DISPLAY.", "06 A2 PICTURE X USAGE DISPLAY.",
         "02 B REDEFINES A.", "06 B1 PICTURE XX USAGE DISPLAY."),
         List.of(DataStructureContainer.generate(b, false).getSource().trim().split("\\s*\\R\\s*")));
   }

   @Test
   void pliStructureWithVaryingStringAndArray() throws Exception {
      // VARYING adds a 2-byte length prefix, so NAME takes 20+2=22 bytes at offset 8. FIXED
      // DEC(9,2) packs into 5 bytes, ending at 35. HISTORY starts one byte later at 36, and its 12
      // four-byte elements take 48 bytes, which makes the structure 36+48=84 bytes.
      List<String> expected = List.of(
         "ACCOUNT 0+84",
         "ACCOUNT.ID 0+8",
         "ACCOUNT.NAME 8+22",
         "ACCOUNT.BALANCE 30+5",
         "ACCOUNT.HISTORY 36+48 occurs 1..12");
      Resource resource = load("ACCOUNT.inc", ACCOUNT_INC);
      assertEquals(expected, walkPli(resource));

      String source = DataStructureContainer.generate((TDLangElement) resource.getContents().get(0), false).getSource();
      assertEquals(expected, walkPli(load("ACCOUNT2.inc", source)));
   }

   @Test
   void pliIeeeFloatIsWrittenBackAsIeee() throws Exception {
      // D is declared IEEE. The test loads the generated source again and checks that the float
      // type still has the IEEE attribute, which shows that the attribute was written out.
      Resource resource = load("F.inc", String.join("\n", " DCL 1 F,", "   2 D FLOAT BIN(53) IEEE,", "   2 E CHAR(2);", ""));
      String source = DataStructureContainer.generate((TDLangElement) resource.getContents().get(0), false).getSource();
      // D is taken as the first immediate child of the structure that was loaded again.
      PLIElement d = PLIModelWalker.getImmediateChildren((PLIElement) load("F2.inc", source).getContents().get(0)).get(0);
      assertTrue(((PLIFloatType) d.getSharedType()).isIeee(), source);
   }

   @Test
   void syntaxErrorsAreReportedWithTheirLine() {
      CobolException badPicture = assertThrows(CobolException.class,
         () -> load("BAD.cpy", "       01  REC.\n           05  A  PIC X(2).\n           05  B  PIC XQ9.\n"));
      assertEquals("The PICTURE string XQ9 is not valid. (line 3)", badPicture.getErrorMessagesVector().get(0).getMessageString());

      // the messages on which the import helpers retry through a wrapper file
      CobolException no01 = assertThrows(CobolException.class, () -> load("PART.cpy", "           05  A  PIC X(2).\n"));
      // A fragment with no 01 level and a PL/I fragment with no DECLARE fail with these message
      // prefixes. The import helpers look for these prefixes when deciding to retry through a
      // wrapper file.
      assertTrue(no01.getErrorMessagesVector().get(0).getMessageString().startsWith("IGYDS1176-E"));
      PliException noDeclare = assertThrows(PliException.class, () -> load("PART.inc", "   2 A CHAR(5),\n   2 B FIXED BIN(31);\n"));
      assertTrue(noDeclare.getErrorMessagesVector().get(0).getMessageString()
         .startsWith("IBM1352I E The statement element 2 is invalid."));
   }

   @Test
   void wrapperFilesOfTheImportHelpersReadTheWrappedSource() throws Exception {
      // Only the wrapper is loaded. PART.cpy is read through COPY from the same directory, and the
      // 01 level of the wrapper supplies the record name PART. PART.B is COMP-3 S9(5), which is 3
      // bytes.
      write("PART.cpy", "           05  A  PIC X(2).\n           05  B  PIC S9(5) COMP-3.\n");
      assertEquals(List.of("PART.A 0+2", "PART.B 2+3"), walkCobol(load("01_PART.cpy", "         01 PART.\n           COPY PART.\n")));

      write("PART.inc", "   2 A CHAR(5),\n   2 B FIXED BIN(31);\n");
      // The PL/I wrapper places the included members inside a dummy procedure under DCL 1 PART. A
      // takes bytes 0 to 4, and B's 4 bytes follow at 5, so PART is 9 bytes.
      assertEquals(List.of("PART 0+9", "PART.A 0+5", "PART.B 5+4"),
         walkPli(load("01_PART.pli", " dummy: proc;\n DCL 1 PART, %INCLUDE PART;\n end;\n")));
   }

   @Test
   void cobolStorageFollowsPictureAndUsage() throws Exception {
      // Each row pairs a PICTURE and USAGE clause with its expected size in bytes. For example,
      // SIGN LEADING SEPARATE adds one byte for the sign to 5 digits, giving 6. N and G characters
      // take 2 bytes each, and OCCURS 3 of X(2) gives 6.
      String[][] sizes = {
         { "PIC S9(4) COMP", "2" }, { "PIC S9(9) BINARY", "4" }, { "PIC 9(18) COMP-5", "8" },
         { "PIC S9(7)V99 COMP-3", "5" }, { "PIC S9(5) SIGN LEADING SEPARATE", "6" }, { "PIC ZZ,ZZ9.99-", "10" },
         { "PIC N(4)", "8" }, { "PIC G(3) DISPLAY-1", "6" }, { "COMP-2", "8" }, { "PIC X(2) OCCURS 3", "6" } };
      StringBuilder copybook = new StringBuilder("       01  R.\n");
      for (int i = 0; i < sizes.length; i++) {
         // The fields are named F0, F1 and so on in the same order as the rows, so walked.get(i)
         // matches sizes[i]. This holds only as long as every row produces exactly one visited
         // field.
         copybook.append("           05  F").append(i).append(' ').append(sizes[i][0]).append(".\n");
      }
      List<String> walked = walkCobol(load("SIZES.cpy", copybook.toString()));
      for (int i = 0; i < sizes.length; i++) {
         // Splitting "R.F3 5+5" on a space or a plus sign gives the path, the offset and the size,
         // so index 2 is the size.
         assertEquals(sizes[i][1], walked.get(i).split("[ +]")[2], sizes[i][0]);
      }
   }

   @Test
   void pliAlignedItemsMeetTheirBoundaries() throws Exception {
      // the first item is shifted so that the doubleword float follows it without padding; the minor
      // structure starts where its fullword integer meets its boundary; unaligned bit strings are in bits
      Resource resource = load("S.inc", String.join("\n", " DCL 1 S,", "   2 C CHAR(1),", "   2 D FLOAT BIN(53),",
         "   2 E,", "     3 F CHAR(3),", "     3 G FIXED BIN(31),", "   2 H BIT(3),", "   2 K BIT(2);", ""));
      // H and K have bit offsets and bit sizes. H starts at bit 136, which is byte 17 times 8,
      // right after G ends at byte 13+4=17. K follows at bit 139. Their 5 bits spill into byte 17,
      // so S is 18 bytes.
      assertEquals(List.of("S 0+18", "S.C 0+1", "S.D 1+8", "S.E 10+7", "S.E.F 10+3", "S.E.G 13+4", "S.H 136+3", "S.K 139+2"),
         walkPli(resource));
   }
}
