// Stand-in for outside code (the COBOL importer): reads the data description entries of a COBOL copybook
// or program (fixed format: sequence area in columns 1-6, indicator in column 7, areas A and B up to the
// right margin), follows COPY statements, builds the COBOLElement records and computes each item's offset
// and size.
package com.ibm.etools.cobol.importer;

import com.ibm.etools.cobol.COBOLInitialValueKind;
import com.ibm.etools.cobol.COBOLTruncValues;
import com.ibm.etools.cobol.COBOLUsageValues;
import com.ibm.etools.cobol.impl.COBOL88ElementImpl;
import com.ibm.etools.cobol.impl.COBOL88ElementValueImpl;
import com.ibm.etools.cobol.impl.COBOLAlphaNumericEditedTypeImpl;
import com.ibm.etools.cobol.impl.COBOLAlphaNumericTypeImpl;
import com.ibm.etools.cobol.impl.COBOLAlphabeticTypeImpl;
import com.ibm.etools.cobol.impl.COBOLComposedTypeImpl;
import com.ibm.etools.cobol.impl.COBOLDBCSTypeImpl;
import com.ibm.etools.cobol.impl.COBOLElementImpl;
import com.ibm.etools.cobol.impl.COBOLExternalFloatTypeImpl;
import com.ibm.etools.cobol.impl.COBOLFixedLengthArrayImpl;
import com.ibm.etools.cobol.impl.COBOLNationalExternalFloatTypeImpl;
import com.ibm.etools.cobol.impl.COBOLNationalNumericEditedTypeImpl;
import com.ibm.etools.cobol.impl.COBOLNationalNumericTypeImpl;
import com.ibm.etools.cobol.impl.COBOLNumericEditedTypeImpl;
import com.ibm.etools.cobol.impl.COBOLNumericTypeImpl;
import com.ibm.etools.cobol.impl.COBOLRedefiningElementImpl;
import com.ibm.etools.cobol.impl.COBOLSimpleTypeImpl;
import com.ibm.etools.cobol.impl.COBOLUnicodeTypeImpl;
import com.ibm.etools.cobol.impl.COBOLVariableLengthArrayImpl;
import com.ibm.etools.typedescriptor.ArrayTD;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Turns fixed-format COBOL source into COBOLElementImpl records with offsets and sizes, adding
 * each problem it finds to the list that getErrors answers. parse runs the steps in order.
 * tokenize drops the sequence and indicator areas and comment lines, joins continuation lines and
 * splices in COPY members found under dir. readEntries nests the entries by level number. build
 * makes each model and its type from PICTURE and USAGE. resolveReferences links REDEFINES and
 * DEPENDING ON. layout runs last, because a REDEFINES item takes its offset from the earlier
 * sibling it redefines, which layout has already placed.
 */
class CobolParser {
   private static final int MAX_COPY_DEPTH = 10;
   private static final String[] COPY_EXTENSIONS = { "", ".cpy", ".CPY", ".cbl", ".CBL", ".cob", ".COB", ".ccp", ".CCP" };
   private static final Set<String> CLAUSE_WORDS = new HashSet<String>(Arrays.asList("REDEFINES", "BLANK", "EXTERNAL",
      "GLOBAL", "JUSTIFIED", "JUST", "OCCURS", "PIC", "PICTURE", "SIGN", "LEADING", "TRAILING", "SYNC", "SYNCHRONIZED",
      "USAGE", "VALUE", "VALUES", "RENAMES", "GROUP-USAGE", "IS"));
   private static final Set<String> USAGE_WORDS = new HashSet<String>(Arrays.asList("BINARY", "COMP", "COMPUTATIONAL",
      "COMP-1", "COMPUTATIONAL-1", "COMP-2", "COMPUTATIONAL-2", "COMP-3", "COMPUTATIONAL-3", "COMP-4", "COMPUTATIONAL-4",
      "COMP-5", "COMPUTATIONAL-5", "PACKED-DECIMAL", "DISPLAY", "DISPLAY-1", "NATIONAL", "INDEX", "POINTER",
      "PROCEDURE-POINTER", "FUNCTION-POINTER", "OBJECT"));

   /** A word, literal or separator period, with where it was read. */
   static final class Token {
      final String text;
      final String upper;
      final boolean literal;
      final boolean period;
      final int line;
      final String file;

      Token(String text, boolean literal, boolean period, int line, String file) {
         this.text = text;
         this.upper = text.toUpperCase();
         this.literal = literal;
         this.period = period;
         this.line = line;
         this.file = file;
      }

      boolean is(String word) {
         return !literal && upper.equals(word);
      }
   }

   /** A data description entry as read, before the model is built. */
   private static final class Entry {
      int level;
      String name;
      boolean filler;
      Token at;
      String pic;
      String usage;
      Boolean signLeading;
      boolean signSeparate;
      boolean sync;
      Integer minOccurs;
      Integer maxOccurs;
      List<Token> dependingOn;
      String redefinesName;
      Entry parent;
      final List<Entry> children = new ArrayList<Entry>();
      final List<COBOL88ElementImpl> conditions = new ArrayList<COBOL88ElementImpl>();
      COBOLElementImpl model;
      int elementSize;
   }

   private final File dir;
   private final int rightMargin;
   private final List<ErrorMessageInfo> errors = new ArrayList<ErrorMessageInfo>();
   private final List<Entry> allEntries = new ArrayList<Entry>();
   private List<Token> tokens;
   private int pos;
   private int fillerCount;

   CobolParser(File dir, int rightMargin) {
      this.dir = dir;
      this.rightMargin = rightMargin;
   }

   List<ErrorMessageInfo> getErrors() {
      return errors;
   }

   /** Parses the source and answers its records (levels 01 and 77) in source order. */
   List<COBOLElementImpl> parse(String source) {
      tokens = tokenize(source, null, 0);
      List<Entry> records = readEntries();
      List<COBOLElementImpl> result = new ArrayList<COBOLElementImpl>();
      for (Entry record : records) {
         build(record, null, null);
         result.add(record.model);
      }
      for (Entry e : allEntries) {
         resolveReferences(e, records);
      }
      for (Entry record : records) {
         layout(record, 0);
      }
      return result;
   }

   private void error(String message, Token at) {
      errors.add(new ErrorMessageInfo(message, at == null ? null : at.file, at == null ? 0 : at.line));
   }

   // ---- reading the text -----------------------------------------------------------------------------

   /**
    * Turns the source into tokens: drops the sequence and indicator areas, comment lines and the columns
    * after the right margin, joins continuation lines, and replaces COPY statements by the member's tokens.
    * file is null for the imported file itself, so that its messages name no file.
    */
   private List<Token> tokenize(String source, String file, int depth) {
      StringBuilder text = new StringBuilder();
      List<Integer> lineOf = new ArrayList<Integer>();
      String[] lines = source.split("\r\n|\r|\n", -1);
      char openQuote = 0;
      for (int i = 0; i < lines.length; i++) {
         String line = lines[i].replace('\t', ' ');
         if (line.length() <= 7) {
            continue;
         }
         char indicator = line.charAt(6);
         String content = line.substring(7, Math.min(line.length(), rightMargin));
         if (indicator == '*' || indicator == '/' || indicator == 'D' || indicator == 'd') {
            continue;
         }
         if (indicator == '-') {
            String rest = content.stripLeading();
            if (openQuote != 0 && rest.length() > 0 && rest.charAt(0) == openQuote) {
               rest = rest.substring(1);
               removeLast(text, lineOf); // the newline: the literal runs on to the right margin
            } else {
               while (text.length() > 0 && Character.isWhitespace(text.charAt(text.length() - 1))) {
                  removeLast(text, lineOf);
               }
            }
            content = rest;
         } else if (indicator != ' ') {
            error("The indicator area (column 7) holds '" + indicator + "'.", new Token("", false, false, i + 1, file));
            continue;
         }
         for (int c = 0; c < content.length(); c++) {
            char ch = content.charAt(c);
            if (openQuote == 0 && (ch == '\'' || ch == '"')) {
               openQuote = ch;
            } else if (ch == openQuote) {
               openQuote = 0;
            }
            text.append(ch);
            lineOf.add(i + 1);
         }
         if (openQuote == 0 || i + 1 >= lines.length || lines[i + 1].length() <= 6 || lines[i + 1].charAt(6) != '-') {
            openQuote = 0;
         } else {
            for (int c = content.length(); c < rightMargin - 7; c++) {
               text.append(' '); // a continued literal runs on to the right margin
               lineOf.add(i + 1);
            }
         }
         text.append('\n');
         lineOf.add(i + 1);
      }
      List<Token> result = new ArrayList<Token>();
      scan(text, lineOf, file, result);
      return expandCopies(result, depth);
   }

   private static void removeLast(StringBuilder text, List<Integer> lineOf) {
      text.setLength(text.length() - 1);
      lineOf.remove(lineOf.size() - 1);
   }

   private void scan(StringBuilder text, List<Integer> lineOf, String file, List<Token> out) {
      int n = text.length();
      int i = 0;
      boolean pictureNext = false;
      while (i < n) {
         char ch = text.charAt(i);
         int line = lineOf.get(i);
         if (Character.isWhitespace(ch) || ((ch == ',' || ch == ';') && (i + 1 >= n || Character.isWhitespace(text.charAt(i + 1))))) {
            i++;
            continue;
         }
         if (ch == '.' && (i + 1 >= n || Character.isWhitespace(text.charAt(i + 1)))) {
            out.add(new Token(".", false, true, line, file));
            pictureNext = false;
            i++;
            continue;
         }
         int quoteAt = -1;
         if (ch == '\'' || ch == '"') {
            quoteAt = i;
         } else if (i + 1 < n && "XNGZxngz".indexOf(ch) >= 0 && (text.charAt(i + 1) == '\'' || text.charAt(i + 1) == '"')
               && (i == 0 || !isWordChar(text.charAt(i - 1)))) {
            quoteAt = i + 1;
         }
         if (quoteAt >= 0) {
            char quote = text.charAt(quoteAt);
            StringBuilder value = new StringBuilder();
            int j = quoteAt + 1;
            boolean closed = false;
            while (j < n && text.charAt(j) != '\n') {
               if (text.charAt(j) == quote) {
                  if (j + 1 < n && text.charAt(j + 1) == quote) {
                     value.append(quote);
                     j += 2;
                     continue;
                  }
                  closed = true;
                  j++;
                  break;
               }
               value.append(text.charAt(j++));
            }
            if (!closed) {
               error("A literal is not closed by a quote.", new Token("", false, false, line, file));
            }
            out.add(new Token(value.toString(), true, false, line, file));
            i = j;
            continue;
         }
         if (ch == '(' || ch == ')') {
            out.add(new Token(String.valueOf(ch), false, false, line, file));
            i++;
            continue;
         }
         int j = i;
         if (pictureNext) {
            while (j < n && !Character.isWhitespace(text.charAt(j))) {
               j++;
            }
            while (j > i + 1 && ".,;".indexOf(text.charAt(j - 1)) >= 0) {
               j--; // a separator after the character-string
            }
         } else if (ch == '=' && i + 1 < n && text.charAt(i + 1) == '=') {
            j = i + 2;
         } else {
            while (j < n && !Character.isWhitespace(text.charAt(j)) && "()'\"".indexOf(text.charAt(j)) < 0
                  && !(".,;".indexOf(text.charAt(j)) >= 0 && (j + 1 >= n || Character.isWhitespace(text.charAt(j + 1))))
                  && !(text.charAt(j) == '=' && j + 1 < n && text.charAt(j + 1) == '=' && j > i)) {
               j++;
            }
         }
         Token word = new Token(text.substring(i, j), false, false, line, file);
         pictureNext = word.is("PIC") || word.is("PICTURE") || (pictureNext && word.is("IS"));
         out.add(word);
         i = j;
      }
   }

   private static boolean isWordChar(char ch) {
      return Character.isLetterOrDigit(ch) || ch == '-' || ch == '_';
   }

   /** Replaces each "COPY member [OF|IN library] [SUPPRESS] [REPLACING a BY b ...] ." by the member's tokens. */
   private List<Token> expandCopies(List<Token> in, int depth) {
      List<Token> out = new ArrayList<Token>();
      for (int i = 0; i < in.size(); i++) {
         Token t = in.get(i);
         if (!t.is("COPY")) {
            out.add(t);
            continue;
         }
         if (i + 1 >= in.size() || in.get(i + 1).period) {
            error("A COPY statement names no member.", t);
            continue;
         }
         String member = in.get(++i).text;
         List<List<Token>> replacing = new ArrayList<List<Token>>();
         while (i + 1 < in.size() && !in.get(i + 1).period) {
            Token next = in.get(++i);
            if ((next.is("OF") || next.is("IN")) && i + 1 < in.size()) {
               i++;
            } else if (next.is("REPLACING")) {
               while (i + 1 < in.size() && !in.get(i + 1).period) {
                  List<Token> from = new ArrayList<Token>();
                  i = readOperand(in, i + 1, from);
                  if (i + 1 < in.size() && in.get(i + 1).is("BY")) {
                     List<Token> to = new ArrayList<Token>();
                     i = readOperand(in, i + 2, to);
                     replacing.add(from);
                     replacing.add(to);
                  } else {
                     error("REPLACING needs an operand, BY and an operand.", next);
                     break;
                  }
               }
            } else if (!next.is("SUPPRESS")) {
               error("'" + next.text + "' is not valid in a COPY statement.", next);
            }
         }
         i++; // the period
         File found = null;
         for (String ext : COPY_EXTENSIONS) {
            for (String name : new String[] { member, member.toUpperCase(), member.toLowerCase() }) {
               File candidate = dir == null ? null : new File(dir, name + ext);
               if (found == null && candidate != null && candidate.isFile()) {
                  found = candidate;
               }
            }
         }
         if (found == null) {
            error("The COPY member " + member + " was not found" + (dir == null ? "." : " in " + dir + "."), t);
         } else if (depth >= MAX_COPY_DEPTH) {
            error("COPY statements are nested more than " + MAX_COPY_DEPTH + " deep.", t);
         } else {
            try {
               String text = new String(Files.readAllBytes(found.toPath()), Charset.defaultCharset());
               out.addAll(replace(tokenize(text, found.getName(), depth + 1), replacing));
            } catch (IOException e) {
               error("The COPY member " + found + " cannot be read: " + e.getMessage(), t);
            }
         }
      }
      return out;
   }

   /** Reads one REPLACING operand: ==pseudo-text== or a single word or literal; answers the last index read. */
   private static int readOperand(List<Token> in, int i, List<Token> operand) {
      if (i < in.size() && in.get(i).is("==")) {
         while (++i < in.size() && !in.get(i).is("==")) {
            operand.add(in.get(i));
         }
         return i;
      }
      if (i < in.size()) {
         operand.add(in.get(i));
      }
      return i;
   }

   private static List<Token> replace(List<Token> in, List<List<Token>> replacing) {
      if (replacing.isEmpty()) {
         return in;
      }
      List<Token> out = new ArrayList<Token>();
      outer: for (int i = 0; i < in.size(); i++) {
         for (int r = 0; r < replacing.size(); r += 2) {
            List<Token> from = replacing.get(r);
            boolean match = !from.isEmpty() && i + from.size() <= in.size();
            for (int k = 0; match && k < from.size(); k++) {
               match = in.get(i + k).upper.equals(from.get(k).upper) && in.get(i + k).literal == from.get(k).literal;
            }
            Token word = in.get(i);
            if (!match && from.size() == 1 && replacing.get(r + 1).size() <= 1 && !word.literal
                  && from.get(0).text.matches(":[^:]+:") && word.upper.contains(from.get(0).upper)) {
               // a tag such as :TAG: is replaced inside the words that hold it
               String to = replacing.get(r + 1).isEmpty() ? "" : replacing.get(r + 1).get(0).text;
               int at = word.upper.indexOf(from.get(0).upper);
               String text = word.text.substring(0, at) + to + word.text.substring(at + from.get(0).text.length());
               in.set(i, new Token(text, false, false, word.line, word.file));
               i--;
               continue outer;
            }
            if (match) {
               for (Token to : replacing.get(r + 1)) {
                  out.add(new Token(to.text, to.literal, to.period, in.get(i).line, in.get(i).file));
               }
               i += from.size() - 1;
               continue outer;
            }
         }
         out.add(in.get(i));
      }
      return out;
   }

   // ---- reading the entries ----------------------------------------------------------------------------

   private Token peek() {
      return pos < tokens.size() ? tokens.get(pos) : null;
   }

   private boolean peekIs(String word) {
      Token t = peek();
      return t != null && t.is(word);
   }

   private boolean atEntryEnd() {
      Token t = peek();
      return t == null || t.period;
   }

   private void skipToPeriod() {
      while (!atEntryEnd()) {
         pos++;
      }
      pos++;
   }

   /** Reads the entries, answering the records; in a program only the DATA DIVISION's entries count. */
   private List<Entry> readEntries() {
      boolean program = false;
      for (Token t : tokens) {
         program |= t.is("DIVISION");
      }
      boolean inData = !program;
      List<Entry> records = new ArrayList<Entry>();
      Deque<Entry> open = new ArrayDeque<Entry>();
      Entry last = null;
      pos = 0;
      while (pos < tokens.size()) {
         Token t = tokens.get(pos);
         Token next = pos + 1 < tokens.size() ? tokens.get(pos + 1) : null;
         if (program && next != null && next.is("DIVISION")) {
            inData = t.is("DATA");
            skipToPeriod();
            continue;
         }
         if (!inData) {
            pos++;
            continue;
         }
         if (t.period) {
            pos++;
         } else if (next != null && next.is("SECTION")) {
            skipToPeriod();
         } else if (t.is("FD") || t.is("SD") || t.is("RD") || t.is("CD")) {
            skipToPeriod();
         } else if (t.is("EXEC")) {
            while (pos < tokens.size() && !tokens.get(pos).is("END-EXEC")) {
               pos++;
            }
            pos++;
         } else if (!t.literal && t.text.matches("\\d{1,2}")) {
            Entry e = readEntry();
            if (e == null) {
               continue;
            }
            if (e.level == 88) {
               if (last == null) {
                  error("The condition " + e.name + " belongs to no data item.", e.at);
               } else {
                  last.conditions.add(pendingCondition);
               }
               continue;
            }
            if (e.level == 66) {
               continue; // RENAMES describes no storage of its own
            }
            if (e.level == 1 || e.level == 77) {
               open.clear();
               records.add(e);
               if (e.level == 1) {
                  open.push(e);
               }
            } else {
               while (!open.isEmpty() && open.peek().level >= e.level) {
                  open.pop();
               }
               if (open.isEmpty()) {
                  error("IGYDS1176-E The level-" + e.at.text + " item " + e.name
                     + " is not inside a level-01 record.", e.at); //$NON-NLS-1$
                  records.add(e);
               } else {
                  e.parent = open.peek();
                  e.parent.children.add(e);
               }
               open.push(e);
            }
            allEntries.add(e);
            last = e;
         } else {
            error("A level number was expected, not '" + t.text + "'.", t);
            skipToPeriod();
         }
      }
      return records;
   }

   private COBOL88ElementImpl pendingCondition;

   /** Reads one entry from its level number to its period. Condition names (88) go to pendingCondition. */
   private Entry readEntry() {
      Entry e = new Entry();
      e.at = tokens.get(pos++);
      e.level = Integer.parseInt(e.at.text);
      if (!(e.level >= 1 && e.level <= 49 || e.level == 66 || e.level == 77 || e.level == 88)) {
         error("The level number " + e.at.text + " is not valid.", e.at);
         skipToPeriod();
         return null;
      }
      Token name = peek();
      if (name != null && !name.period && !name.literal && !CLAUSE_WORDS.contains(name.upper) && !USAGE_WORDS.contains(name.upper)) {
         pos++;
         e.name = name.text;
         e.filler = name.is("FILLER");
      } else {
         e.filler = true;
      }
      if (e.filler) {
         e.name = "FILL_" + fillerCount++; //$NON-NLS-1$
      }
      if (e.level == 88) {
         pendingCondition = new COBOL88ElementImpl(e.name);
         if (!(peekIs("VALUE") || peekIs("VALUES"))) {
            error("The condition " + e.name + " has no VALUE clause.", e.at);
         }
      }
      while (!atEntryEnd()) {
         Token t = tokens.get(pos++);
         String word = t.upper;
         if (t.literal) {
            error("The literal '" + t.text + "' is out of place in the entry of " + e.name + ".", t);
         } else if (word.equals("REDEFINES")) {
            e.redefinesName = atEntryEnd() ? null : tokens.get(pos++).text;
         } else if (word.equals("BLANK")) {
            skipWords("WHEN", "ZERO", "ZEROS", "ZEROES");
         } else if (word.equals("EXTERNAL") || word.equals("GLOBAL")) {
            continue;
         } else if (word.equals("JUSTIFIED") || word.equals("JUST")) {
            skipWords("RIGHT");
         } else if (word.equals("OCCURS")) {
            readOccurs(e, t);
         } else if (word.equals("PIC") || word.equals("PICTURE")) {
            skipWords("IS");
            if (atEntryEnd()) {
               error("PICTURE has no character-string.", t);
            } else {
               e.pic = tokens.get(pos++).upper;
            }
         } else if (word.equals("SIGN") || word.equals("LEADING") || word.equals("TRAILING")) {
            if (word.equals("SIGN")) {
               skipWords("IS");
               word = atEntryEnd() ? "" : tokens.get(pos++).upper;
            }
            if (!word.equals("LEADING") && !word.equals("TRAILING")) {
               error("SIGN needs LEADING or TRAILING.", t);
            }
            e.signLeading = Boolean.valueOf(word.equals("LEADING"));
            if (peekIs("SEPARATE")) {
               pos++;
               e.signSeparate = true;
               skipWords("CHARACTER");
            }
         } else if (word.equals("SYNC") || word.equals("SYNCHRONIZED")) {
            e.sync = true;
            skipWords("LEFT", "RIGHT");
         } else if (word.equals("USAGE") || word.equals("GROUP-USAGE")) {
            skipWords("IS");
            if (atEntryEnd() || !USAGE_WORDS.contains(peek().upper)) {
               error("USAGE needs a usage.", t);
            } else if (word.equals("USAGE")) {
               e.usage = readUsage(tokens.get(pos++));
            } else {
               pos++;
            }
         } else if (USAGE_WORDS.contains(word)) {
            e.usage = readUsage(t);
         } else if (word.equals("VALUE") || word.equals("VALUES")) {
            skipWords("IS", "ARE");
            readValues(e, t);
         } else if (word.equals("RENAMES") && e.level == 66) {
            skipToPeriod();
            return e;
         } else {
            error("'" + t.text + "' is not valid in the entry of " + e.name + ".", t);
         }
      }
      if (peek() == null) {
         error("The entry of " + e.name + " does not end with a period.", e.at);
      }
      pos++;
      return e;
   }

   private void skipWords(String... words) {
      while (!atEntryEnd() && Arrays.asList(words).contains(peek().upper) && !peek().literal) {
         pos++;
      }
   }

   private String readUsage(Token t) {
      if (t.is("OBJECT")) {
         skipWords("REFERENCE");
         if (!atEntryEnd() && !CLAUSE_WORDS.contains(peek().upper)) {
            pos++; // the class name
         }
      }
      return t.upper;
   }

   private Integer readInteger(Token after) {
      Token t = peek();
      if (t == null || t.literal || !t.text.matches("\\d+")) {
         error("An integer is missing after " + after.text + ".", after);
         return null;
      }
      pos++;
      return Integer.valueOf(t.text);
   }

   /** OCCURS n [TIMES] | OCCURS m TO n [TIMES] DEPENDING [ON] name [OF|IN name]..., then KEY and INDEXED phrases. */
   private void readOccurs(Entry e, Token t) {
      Integer first = readInteger(t);
      if (first == null) {
         return;
      }
      e.maxOccurs = first;
      if (peekIs("TO")) {
         pos++;
         e.minOccurs = first;
         e.maxOccurs = readInteger(t);
      }
      skipWords("TIMES");
      if (peekIs("DEPENDING")) {
         pos++;
         skipWords("ON");
         e.dependingOn = new ArrayList<Token>();
         if (!atEntryEnd()) {
            e.dependingOn.add(tokens.get(pos++));
         }
         while (peekIs("OF") || peekIs("IN")) {
            pos++;
            if (!atEntryEnd()) {
               e.dependingOn.add(tokens.get(pos++));
            }
         }
         if (e.minOccurs == null) {
            e.minOccurs = Integer.valueOf(1);
         }
      } else if (e.minOccurs != null) {
         error("OCCURS " + e.minOccurs + " TO " + e.maxOccurs + " needs DEPENDING ON.", t);
      }
      while (peekIs("ASCENDING") || peekIs("DESCENDING") || peekIs("INDEXED")) {
         pos++;
         skipWords("KEY", "IS", "BY");
         while (!atEntryEnd() && !peek().literal && !CLAUSE_WORDS.contains(peek().upper) && !USAGE_WORDS.contains(peek().upper)
               && !peekIs("ASCENDING") && !peekIs("DESCENDING") && !peekIs("INDEXED")) {
            pos++;
         }
      }
      if (e.maxOccurs != null && (e.maxOccurs.intValue() < 1 || e.minOccurs != null && e.minOccurs.intValue() > e.maxOccurs.intValue())) {
         error("The OCCURS bounds of " + e.name + " are not valid.", t);
         e.maxOccurs = null;
      }
   }

   /** VALUE literal [THRU literal] [literal [THRU literal]]...; for a condition name the values are kept. */
   private void readValues(Entry e, Token t) {
      boolean any = false;
      while (!atEntryEnd() && isValueStart(peek())) {
         any = true;
         Object[] lower = readValue();
         COBOL88ElementValueImpl value = new COBOL88ElementValueImpl((String) lower[0], (COBOLInitialValueKind) lower[1]);
         if (peekIs("THRU") || peekIs("THROUGH")) {
            pos++;
            if (atEntryEnd() || !isValueStart(peek())) {
               error("THRU needs a value after it.", t);
            } else {
               Object[] upper = readValue();
               value.setUpper((String) upper[0], (COBOLInitialValueKind) upper[1]);
            }
         }
         if (e.level == 88 && pendingCondition != null) {
            pendingCondition.getHas().add(value);
         }
      }
      if (!any) {
         error("VALUE needs a literal.", t);
      }
   }

   private static boolean isValueStart(Token t) {
      return t.literal || t.text.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)") || t.is("ALL") || figurative(t.upper) != null;
   }

   private Object[] readValue() {
      Token t = tokens.get(pos++);
      if (t.is("ALL") && !atEntryEnd()) {
         t = tokens.get(pos++);
      }
      if (t.literal) {
         return new Object[] { t.text, COBOLInitialValueKind.STRING_LITERAL };
      }
      COBOLInitialValueKind kind = figurative(t.upper);
      return new Object[] { t.text, kind != null ? kind : COBOLInitialValueKind.NUMBER_LITERAL };
   }

   private static COBOLInitialValueKind figurative(String word) {
      switch (word) {
         case "ZERO": case "ZEROS": case "ZEROES":
            return COBOLInitialValueKind.ZEROS_LITERAL;
         case "SPACE": case "SPACES":
            return COBOLInitialValueKind.SPACES_LITERAL;
         case "HIGH-VALUE": case "HIGH-VALUES":
            return COBOLInitialValueKind.HIGH_VALUES_LITERAL;
         case "LOW-VALUE": case "LOW-VALUES":
            return COBOLInitialValueKind.LOW_VALUES_LITERAL;
         case "QUOTE": case "QUOTES":
            return COBOLInitialValueKind.QUOTES_LITERAL;
         case "NULL": case "NULLS":
            return COBOLInitialValueKind.NULLS_LITERAL;
         default:
            return null;
      }
   }

   // ---- building the model -----------------------------------------------------------------------------

   private void build(Entry e, String groupUsage, Entry groupSign) {
      COBOLElementImpl element = e.redefinesName != null ? new COBOLRedefiningElementImpl() : new COBOLElementImpl();
      e.model = element;
      element.setName(e.name);
      element.setLevel(String.format("%02d", e.level)); //$NON-NLS-1$
      element.setIsFiller(e.filler);
      for (COBOL88ElementImpl condition : e.conditions) {
         element.addCondition(condition);
      }
      if (e.maxOccurs != null) {
         if (e.level == 1 || e.level == 77) {
            error("A level-" + e.at.text + " item cannot have an OCCURS clause.", e.at);
         } else {
            element.setArray(e.dependingOn != null ? new COBOLVariableLengthArrayImpl(e.minOccurs, e.maxOccurs)
               : new COBOLFixedLengthArrayImpl(e.maxOccurs));
         }
      }
      String usage = e.usage != null ? e.usage : groupUsage;
      Entry sign = e.signLeading != null ? e : groupSign;
      if (!e.children.isEmpty()) {
         if (e.pic != null) {
            error("The group item " + e.name + " cannot have a PICTURE clause.", e.at);
         }
         COBOLComposedTypeImpl type = new COBOLComposedTypeImpl(element);
         element.setSharedType(type);
         for (Entry child : e.children) {
            build(child, usage, sign);
            type.addElement(child.model);
         }
      } else {
         element.setSharedType(simpleType(e, usage == null ? "DISPLAY" : usage, sign)); //$NON-NLS-1$
      }
   }

   /** The elementary item's type, from its PICTURE and USAGE; sets e.elementSize to its size in bytes. */
   private COBOLSimpleTypeImpl simpleType(Entry e, String usage, Entry sign) {
      COBOLSimpleTypeImpl type;
      COBOLUsageValues usageValue = usageValue(usage);
      boolean needsPicture = usageValue == COBOLUsageValues.DISPLAY_LITERAL || usageValue == COBOLUsageValues.BINARY_LITERAL
         || usageValue == COBOLUsageValues.PACKED_DECIMAL_LITERAL || usageValue == COBOLUsageValues.NATIONAL_LITERAL
         || usageValue == COBOLUsageValues.DISPLAY_1_LITERAL;
      if (needsPicture && e.pic == null) {
         error("The elementary item " + e.name + " has no PICTURE clause.", e.at);
         e.pic = "X"; //$NON-NLS-1$
      } else if (!needsPicture && e.pic != null) {
         error("An item of USAGE " + usage + " cannot have a PICTURE clause.", e.at);
         e.pic = null;
      }
      Picture pic = e.pic == null ? null : new Picture(e.pic);
      if (pic != null && pic.category == null) {
         error("The PICTURE string " + e.pic + " is not valid.", e.at);
         pic = new Picture("X"); //$NON-NLS-1$
      }
      boolean separate = sign != null && sign.signSeparate;
      if (pic == null) {
         type = usageValue == COBOLUsageValues.COMP_1_LITERAL || usageValue == COBOLUsageValues.COMP_2_LITERAL
            ? new COBOLNumericTypeImpl() : new COBOLSimpleTypeImpl();
         if (type instanceof COBOLNumericTypeImpl) {
            ((COBOLNumericTypeImpl) type).setSign(true, false, false);
         }
         e.elementSize = usageValue == COBOLUsageValues.COMP_2_LITERAL || usageValue == COBOLUsageValues.PROCEDURE_POINTER_LITERAL ? 8 : 4;
      } else if (usageValue == COBOLUsageValues.BINARY_LITERAL || usageValue == COBOLUsageValues.PACKED_DECIMAL_LITERAL) {
         if (pic.category != Picture.NUMERIC) {
            error("An item of USAGE " + usage + " needs a numeric PICTURE, not " + e.pic + ".", e.at);
         }
         type = new COBOLNumericTypeImpl();
         if (usageValue == COBOLUsageValues.PACKED_DECIMAL_LITERAL) {
            e.elementSize = pic.digits / 2 + 1;
         } else if (pic.digits > 18) {
            error("A binary item holds at most 18 digits; " + e.name + " has " + pic.digits + ".", e.at);
            e.elementSize = 8;
         } else {
            e.elementSize = pic.digits <= 4 ? 2 : pic.digits <= 9 ? 4 : 8;
         }
         separate = false;
      } else if (usageValue == COBOLUsageValues.DISPLAY_1_LITERAL || pic.category == Picture.DBCS) {
         if (pic.category != Picture.DBCS) {
            error("An item of USAGE DISPLAY-1 needs a PICTURE of G, not " + e.pic + ".", e.at);
         }
         usageValue = COBOLUsageValues.DISPLAY_1_LITERAL;
         type = new COBOLDBCSTypeImpl();
         e.elementSize = 2 * pic.positions;
      } else if (usageValue == COBOLUsageValues.NATIONAL_LITERAL || pic.category == Picture.NATIONAL) {
         usageValue = COBOLUsageValues.NATIONAL_LITERAL;
         switch (pic.category) {
            case Picture.NUMERIC: type = new COBOLNationalNumericTypeImpl(); break;
            case Picture.NUMERIC_EDITED: type = new COBOLNationalNumericEditedTypeImpl(); break;
            case Picture.EXTERNAL_FLOAT: type = new COBOLNationalExternalFloatTypeImpl(); break;
            case Picture.NATIONAL: type = new COBOLUnicodeTypeImpl(); break;
            default:
               error("An item of USAGE NATIONAL cannot have the PICTURE " + e.pic + ".", e.at);
               type = new COBOLUnicodeTypeImpl();
         }
         e.elementSize = 2 * (pic.positions + (pic.category == Picture.NUMERIC && pic.signed && separate ? 1 : 0));
      } else {
         switch (pic.category) {
            case Picture.NUMERIC: type = new COBOLNumericTypeImpl(); break;
            case Picture.NUMERIC_EDITED: type = new COBOLNumericEditedTypeImpl(); break;
            case Picture.EXTERNAL_FLOAT: type = new COBOLExternalFloatTypeImpl(); break;
            case Picture.ALPHABETIC: type = new COBOLAlphabeticTypeImpl(); break;
            case Picture.ALPHANUMERIC_EDITED: type = new COBOLAlphaNumericEditedTypeImpl(); break;
            default: type = new COBOLAlphaNumericTypeImpl();
         }
         e.elementSize = pic.positions + (pic.category == Picture.NUMERIC && pic.signed && separate ? 1 : 0);
      }
      if (type instanceof COBOLNumericTypeImpl && pic != null) {
         COBOLNumericTypeImpl numeric = (COBOLNumericTypeImpl) type;
         numeric.setPrecisionAndScale(pic.digits, pic.scale);
         numeric.setSign(pic.signed, pic.signed && sign != null && sign.signLeading.booleanValue(), pic.signed && separate);
         if ("COMP-5".equals(usage) || "COMPUTATIONAL-5".equals(usage)) { //$NON-NLS-1$ //$NON-NLS-2$
            numeric.setTrunc(COBOLTruncValues.BIN_LITERAL);
         }
      }
      type.setPictureString(e.pic);
      type.setUsage(usageValue);
      type.setSynchronized(Boolean.valueOf(e.sync));
      return type;
   }

   private static COBOLUsageValues usageValue(String usage) {
      switch (usage) {
         case "BINARY": case "COMP": case "COMPUTATIONAL": case "COMP-4": case "COMPUTATIONAL-4":
         case "COMP-5": case "COMPUTATIONAL-5":
            return COBOLUsageValues.BINARY_LITERAL;
         case "COMP-1": case "COMPUTATIONAL-1":
            return COBOLUsageValues.COMP_1_LITERAL;
         case "COMP-2": case "COMPUTATIONAL-2":
            return COBOLUsageValues.COMP_2_LITERAL;
         case "COMP-3": case "COMPUTATIONAL-3": case "PACKED-DECIMAL":
            return COBOLUsageValues.PACKED_DECIMAL_LITERAL;
         case "DISPLAY-1":
            return COBOLUsageValues.DISPLAY_1_LITERAL;
         case "NATIONAL":
            return COBOLUsageValues.NATIONAL_LITERAL;
         case "INDEX":
            return COBOLUsageValues.INDEX_LITERAL;
         case "POINTER":
            return COBOLUsageValues.POINTER_LITERAL;
         case "PROCEDURE-POINTER":
            return COBOLUsageValues.PROCEDURE_POINTER_LITERAL;
         case "FUNCTION-POINTER":
            return COBOLUsageValues.FUNCTION_POINTER_LITERAL;
         case "OBJECT":
            return COBOLUsageValues.OBJECT_REFERENCE_LITERAL;
         default:
            return COBOLUsageValues.DISPLAY_LITERAL;
      }
   }

   /** Links REDEFINES to the earlier item at the same level and DEPENDING ON to the item it names. */
   private void resolveReferences(Entry e, List<Entry> records) {
      if (e.redefinesName != null) {
         List<Entry> siblings = e.parent != null ? e.parent.children : records;
         Entry target = null;
         for (int i = siblings.indexOf(e) - 1; i >= 0 && target == null; i--) {
            if (siblings.get(i).name.equalsIgnoreCase(e.redefinesName)) {
               target = siblings.get(i);
            }
         }
         while (target != null && target.model instanceof COBOLRedefiningElementImpl
               && ((COBOLRedefiningElementImpl) target.model).getRedefines() != null) {
            target = entryOf(((COBOLRedefiningElementImpl) target.model).getRedefines());
         }
         if (target == null) {
            error("REDEFINES " + e.redefinesName + ": no earlier item of that name at level " + e.at.text + ".", e.at);
         } else if (target.level != e.level) {
            error("REDEFINES " + e.redefinesName + ": the items are at different levels.", e.at);
         } else {
            target.model.setRedefined(true);
            ((COBOLRedefiningElementImpl) e.model).setRedefines(target.model);
            e.redefinesName = target.name;
         }
      }
      if (e.dependingOn != null && !e.dependingOn.isEmpty() && e.model.getArray() instanceof COBOLVariableLengthArrayImpl) {
         Entry object = null;
         for (Entry candidate : allEntries) {
            if (object == null && candidate != e && qualifies(candidate, e.dependingOn)) {
               object = candidate;
            }
         }
         if (object == null) {
            error("DEPENDING ON " + e.dependingOn.get(0).text + ": no such data item.", e.dependingOn.get(0));
         } else {
            ((COBOLVariableLengthArrayImpl) e.model.getArray()).setDependingOn(object.model);
         }
      }
   }

   private Entry entryOf(Object model) {
      for (Entry e : allEntries) {
         if (e.model == model) {
            return e;
         }
      }
      return null;
   }

   /** True when the entry is named by the name and its OF/IN qualifiers, innermost first. */
   private static boolean qualifies(Entry e, List<Token> qualified) {
      if (e.filler || !e.name.equalsIgnoreCase(qualified.get(0).text)) {
         return false;
      }
      Entry up = e.parent;
      for (int i = 1; i < qualified.size(); i++) {
         while (up != null && !up.name.equalsIgnoreCase(qualified.get(i).text)) {
            up = up.parent;
         }
         if (up == null) {
            return false;
         }
         up = up.parent;
      }
      return true;
   }

   /**
    * Sets the offset (from the start of the record) and size of the entry and its subordinates, and
    * answers its size: all occurrences, at the maximum for OCCURS DEPENDING ON. A REDEFINES item starts
    * where the item it redefines starts; SYNCHRONIZED items start on their natural boundary in the record.
    */
   private int layout(Entry e, int offset) {
      int size;
      if (e.children.isEmpty()) {
         size = e.elementSize;
      } else {
         int next = offset;
         int end = offset;
         for (Entry child : e.children) {
            int start = next;
            if (child.redefinesName != null && child.model instanceof COBOLRedefiningElementImpl
                  && ((COBOLRedefiningElementImpl) child.model).getRedefines() != null) {
               start = Integer.parseInt(((COBOLRedefiningElementImpl) child.model).getRedefines().getInstanceTDBase().getOffset());
            } else if (child.sync && child.children.isEmpty()) {
               int boundary = boundary(child);
               start = (start + boundary - 1) / boundary * boundary;
            }
            int childEnd = start + layout(child, start);
            end = Math.max(end, childEnd);
            next = Math.max(next, childEnd);
         }
         size = end - offset;
         e.elementSize = size;
      }
      int occurs = e.model.getArray() != null ? e.model.getArray().getMaxUpper() : 1;
      e.model.getInstanceTDBase().set(String.valueOf(offset), String.valueOf(size * occurs), false);
      if (e.model.getArray() != null) {
         e.model.getInstanceTDBase().getArrayDescr().add(new ArrayTD(String.valueOf(size)));
      }
      return size * occurs;
   }

   private static int boundary(Entry e) {
      COBOLSimpleTypeImpl type = (COBOLSimpleTypeImpl) e.model.getSharedType();
      switch (type.getUsage()) {
         case BINARY_LITERAL:
            return e.elementSize;
         case COMP_2_LITERAL:
            return 8;
         case COMP_1_LITERAL: case INDEX_LITERAL: case POINTER_LITERAL: case PROCEDURE_POINTER_LITERAL:
         case FUNCTION_POINTER_LITERAL: case OBJECT_REFERENCE_LITERAL:
            return 4;
         default:
            return 1;
      }
   }

   /** A PICTURE character-string: its category, digits, scale, sign and character positions. */
   static final class Picture {
      static final int NUMERIC = 1, NUMERIC_EDITED = 2, ALPHABETIC = 3, ALPHANUMERIC = 4, ALPHANUMERIC_EDITED = 5,
         EXTERNAL_FLOAT = 6, DBCS = 7, NATIONAL = 8;

      Integer category;
      int digits;
      int scale;
      boolean signed;
      int positions;

      Picture(String picture) {
         StringBuilder symbols = new StringBuilder();
         for (int i = 0; i < picture.length(); i++) {
            char c = Character.toUpperCase(picture.charAt(i));
            if (c == '(') {
               int close = picture.indexOf(')', i);
               if (close < 0 || symbols.length() == 0 || !picture.substring(i + 1, close).matches("\\d+")) {
                  return;
               }
               int repeat = Integer.parseInt(picture.substring(i + 1, close));
               if (repeat < 1) {
                  return;
               }
               char last = symbols.charAt(symbols.length() - 1);
               for (int k = 1; k < repeat; k++) {
                  symbols.append(last);
               }
               i = close;
            } else {
               symbols.append(c);
            }
         }
         String s = symbols.toString();
         if (s.isEmpty() || !s.matches("[9XANGSVPZ*+\\-.,$B0/CRDE]+") || s.replace("CR", "").replace("DB", "").matches(".*[CRD].*")) {
            return;
         }
         int vAt = s.indexOf('V');
         for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '9') {
               digits++;
            }
            if ((c == '9' || c == 'P') && vAt >= 0 && i > vAt) {
               scale++;
            }
            if (c != 'V' && c != 'P' && c != 'S') {
               positions++;
            }
         }
         if (vAt < 0 && s.indexOf('P') >= 0) {
            scale = s.replaceFirst("^S", "").startsWith("P") ? digits + count(s, 'P') : -count(s, 'P');
         }
         signed = s.startsWith("S");
         if (s.matches("S?[9P]*V?[9P]*") && digits > 0 && count(s, 'V') <= 1) {
            category = NUMERIC;
         } else if (s.contains("S") || count(s, 'V') > 1) {
            category = null;
         } else if (s.matches("[GB]+") && s.contains("G")) {
            category = DBCS;
         } else if (s.matches("[NB0/]+") && s.contains("N")) {
            category = NATIONAL;
         } else if (s.matches("[+\\-][9.V]+E[+\\-]9+")) {
            category = EXTERNAL_FLOAT;
         } else if (s.matches("A+")) {
            category = ALPHABETIC;
         } else if (s.matches("[XA9]+")) {
            category = ALPHANUMERIC;
         } else if (s.matches("[XA9B0/]+") && s.matches(".*[XA].*")) {
            category = ALPHANUMERIC_EDITED;
         } else if (s.matches("[9VPZ*+\\-.,$B0/CRDB]+")) {
            category = NUMERIC_EDITED;
         }
      }

      private static int count(String s, char c) {
         return s.length() - s.replace(String.valueOf(c), "").length();
      }
   }
}
