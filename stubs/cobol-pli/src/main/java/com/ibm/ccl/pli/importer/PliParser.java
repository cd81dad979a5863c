// Stand-in for outside code (the PL/I importer): reads the DECLARE statements of a PL/I program or include
// file (columns between the margins; comments; %INCLUDE), builds the PLIElement items and maps their
// storage: each item's offset from the start of its level-1 structure and its size, with the structure
// mapping rules for ALIGNED items (the first item of a structure is shifted so that the next one meets its
// boundary with the least padding; later items start at their next boundary) and UNION.
package com.ibm.ccl.pli.importer;

import com.ibm.ccl.pli.BaseValues;
import com.ibm.ccl.pli.LengthType;
import com.ibm.ccl.pli.ModeValues;
import com.ibm.ccl.pli.PLIElement;
import com.ibm.ccl.pli.StringTypeValues;
import com.ibm.ccl.pli.impl.PLIComposedTypeImpl;
import com.ibm.ccl.pli.impl.PLIElementImpl;
import com.ibm.ccl.pli.impl.PLIFixedBoundArrayImpl;
import com.ibm.ccl.pli.impl.PLIFixedLboundArrayImpl;
import com.ibm.ccl.pli.impl.PLIFixedLengthStringImpl;
import com.ibm.ccl.pli.impl.PLIFloatTypeImpl;
import com.ibm.ccl.pli.impl.PLIIntegerTypeImpl;
import com.ibm.ccl.pli.impl.PLIPackedTypeImpl;
import com.ibm.ccl.pli.impl.PLIPictureStringTypeImpl;
import com.ibm.ccl.pli.impl.PLIPictureTypeImpl;
import com.ibm.ccl.pli.impl.PLIPointerTypeImpl;
import com.ibm.ccl.pli.impl.PLISimpleTypeImpl;
import com.ibm.ccl.pli.impl.PLIVariableBoundArrayImpl;
import com.ibm.ccl.pli.impl.PLIVariableLengthStringImpl;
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

class PliParser {
   private static final int MAX_INCLUDE_DEPTH = 10;
   private static final String[] INCLUDE_EXTENSIONS = { "", ".inc", ".INC", ".pli", ".PLI", ".mac", ".MAC", ".cpy", ".CPY" };
   /** Declarations of no storage that a program holds: they are read and left out of the model. */
   private static final Set<String> NON_DATA = new HashSet<String>(Arrays.asList("FILE", "ENTRY", "BUILTIN", "LABEL",
      "FORMAT", "CONDITION", "COND", "GENERIC", "RETURNS", "OPTIONS"));
   private static final Set<String> UNMAPPED = new HashSet<String>(Arrays.asList("AREA", "OFFSET", "HANDLE", "LIKE",
      "TYPE", "ORDINAL", "TASK", "EVENT"));
   private static final Set<String> IGNORED = new HashSet<String>(Arrays.asList("STATIC", "AUTOMATIC", "AUTO", "BASED",
      "CONTROLLED", "CTL", "EXTERNAL", "EXT", "INTERNAL", "INT", "INIT", "INITIAL", "VALUE", "DEFINED", "DEF", "POSITION",
      "POS", "CONNECTED", "CONN", "NONCONNECTED", "NONCONN", "ASSIGNABLE", "ASGN", "NONASSIGNABLE", "NONASGN", "BYADDR",
      "BYVALUE", "NORMAL", "ABNORMAL", "PARAMETER", "PARM", "REAL", "NATIVE", "NONNATIVE", "CALL", "RESERVED"));

   static final class Token {
      final String text;
      final String upper;
      final char kind; // I identifier, N number, S string, P punctuation
      final int line;
      final String file;

      Token(String text, char kind, int line, String file) {
         this.text = text;
         this.upper = text.toUpperCase();
         this.kind = kind;
         this.line = line;
         this.file = file;
      }

      boolean is(String s) {
         return kind != 'S' && upper.equals(s);
      }
   }

   /** A declared item as read, with its attributes, before the model is built. */
   private static final class Item {
      Token at;
      int level;
      String name;
      Item parent;
      final List<Item> children = new ArrayList<Item>();
      final List<Bound[]> dims = new ArrayList<Bound[]>();
      StringTypeValues stringType;
      String length;
      Token lengthRefer;
      LengthType varying = LengthType.NONVARYING_LITERAL;
      boolean littleEndian;
      Boolean fixed;
      Boolean binary;
      Integer precision;
      Integer scale;
      boolean unsigned;
      boolean complex;
      boolean ieee;
      String picture;
      boolean pointer;
      boolean union;
      Boolean aligned;
      boolean dataAttribute;
      PLIElementImpl model;
      // the mapping, in bits
      int boundary;
      int residue;
      long elementSize;
      long stride;
      long size;
      boolean inBits;
      long[] childOffsets;
   }

   /** One bound pair of a dimension: lower and upper, each a value and an optional REFER. */
   private static final class Bound {
      String lower = "1";
      Token lowerRefer;
      String upper;
      Token upperRefer;
   }

   private final File dir;
   private final int leftMargin;
   private final int rightMargin;
   private final List<ErrorMessageInfo> errors = new ArrayList<ErrorMessageInfo>();
   private final List<ErrorMessageInfo> unsupported = new ArrayList<ErrorMessageInfo>();
   private List<Token> tokens;
   private int pos;
   private int fillerCount;

   PliParser(File dir, int leftMargin, int rightMargin) {
      this.dir = dir;
      this.leftMargin = leftMargin;
      this.rightMargin = rightMargin;
   }

   List<ErrorMessageInfo> getErrors() {
      return errors;
   }

   List<ErrorMessageInfo> getUnsupported() {
      return unsupported;
   }

   private void error(String message, Token at) {
      errors.add(new ErrorMessageInfo(message, at == null ? null : at.file, at == null ? 0 : at.line));
   }

   /** Parses the source and answers its level-1 items in source order. */
   List<PLIElementImpl> parse(String source) {
      tokens = tokenize(source, null, 0);
      List<PLIElementImpl> result = new ArrayList<PLIElementImpl>();
      pos = 0;
      while (pos < tokens.size()) {
         while (pos + 1 < tokens.size() && tokens.get(pos).kind == 'I' && tokens.get(pos + 1).is(":")) {
            pos += 2; // labels
         }
         Token t = tokens.get(pos);
         if (t.is(";")) {
            pos++;
         } else if (t.is("DCL") || t.is("DECLARE")) {
            pos++;
            for (Item root : readDeclare()) {
               build(root, null, null);
               map(root);
               place(root, 0);
               result.add(root.model);
            }
         } else {
            if (t.kind != 'I') {
               error("IBM1352I E The statement element " + t.text + " is invalid. The statement will be ignored.", t); //$NON-NLS-1$
            }
            skipStatement();
         }
      }
      return result;
   }

   private void skipStatement() {
      int depth = 0;
      while (pos < tokens.size() && !(depth == 0 && tokens.get(pos).is(";"))) {
         depth += tokens.get(pos).is("(") ? 1 : tokens.get(pos).is(")") ? -1 : 0;
         pos++;
      }
      pos++;
   }

   // ---- reading the text -----------------------------------------------------------------------------

   private List<Token> tokenize(String source, String file, int depth) {
      List<Token> out = new ArrayList<Token>();
      StringBuilder text = new StringBuilder();
      List<Integer> lineOf = new ArrayList<Integer>();
      String[] lines = source.split("\r\n|\r|\n", -1);
      for (int i = 0; i < lines.length; i++) {
         String line = lines[i].replace('\t', ' ');
         if (line.length() >= leftMargin) {
            String content = line.substring(leftMargin - 1, Math.min(line.length(), rightMargin));
            for (int c = 0; c < content.length(); c++) {
               text.append(content.charAt(c));
               lineOf.add(i + 1);
            }
         }
         text.append('\n');
         lineOf.add(i + 1);
      }
      int n = text.length();
      int i = 0;
      while (i < n) {
         char ch = text.charAt(i);
         int line = lineOf.get(i);
         if (Character.isWhitespace(ch)) {
            i++;
         } else if (ch == '/' && i + 1 < n && text.charAt(i + 1) == '*') {
            int end = text.indexOf("*/", i + 2);
            if (end < 0) {
               error("A comment is not ended by */.", new Token("", 'P', line, file));
               i = n;
            } else {
               i = end + 2;
            }
         } else if (ch == '\'' || ch == '"') {
            StringBuilder value = new StringBuilder();
            int j = i + 1;
            boolean closed = false;
            while (j < n) {
               if (text.charAt(j) == ch) {
                  if (j + 1 < n && text.charAt(j + 1) == ch) {
                     value.append(ch);
                     j += 2;
                     continue;
                  }
                  closed = true;
                  j++;
                  break;
               }
               if (text.charAt(j) != '\n') {
                  value.append(text.charAt(j));
               }
               j++;
            }
            if (!closed) {
               error("A string is not closed by a quote.", new Token("", 'P', line, file));
            }
            while (j < n && Character.isLetterOrDigit(text.charAt(j))) {
               j++; // a suffix such as B or X
            }
            out.add(new Token(value.toString(), 'S', line, file));
            i = j;
         } else if (Character.isLetterOrDigit(ch) || ch == '_' || ch == '@' || ch == '#' || ch == '$') {
            int j = i;
            boolean number = Character.isDigit(ch);
            while (j < n && (Character.isLetterOrDigit(text.charAt(j)) || "_@#$".indexOf(text.charAt(j)) >= 0
                  || number && text.charAt(j) == '.')) {
               j++;
            }
            out.add(new Token(text.substring(i, j), number ? 'N' : 'I', line, file));
            i = j;
         } else {
            out.add(new Token(String.valueOf(ch), 'P', line, file));
            i++;
         }
      }
      return preprocess(out, depth);
   }

   /** Replaces "%INCLUDE name;" and "%INCLUDE library(name);" by the file's tokens; drops %PAGE and the like. */
   private List<Token> preprocess(List<Token> in, int depth) {
      List<Token> out = new ArrayList<Token>();
      for (int i = 0; i < in.size(); i++) {
         Token t = in.get(i);
         if (!t.is("%") || i + 1 >= in.size()) {
            out.add(t);
            continue;
         }
         Token directive = in.get(++i);
         if (!directive.is("INCLUDE") && !directive.is("XINCLUDE")) {
            if (!Arrays.asList("PROCESS", "PAGE", "SKIP", "PRINT", "NOPRINT", "PUSH", "POP").contains(directive.upper)) {
               error("The preprocessor statement %" + directive.text + " is not supported.", directive);
            }
            while (i + 1 < in.size() && !in.get(i + 1).is(";")) {
               i++;
            }
            i++;
            continue;
         }
         String member = null;
         if (i + 1 < in.size() && (in.get(i + 1).kind == 'I' || in.get(i + 1).kind == 'S')) {
            member = in.get(++i).text;
            if (i + 3 < in.size() && in.get(i + 1).is("(") && in.get(i + 2).kind == 'I' && in.get(i + 3).is(")")) {
               member = in.get(i + 2).text;
               i += 3;
            }
         }
         if (member == null || i + 1 >= in.size() || !in.get(i + 1).is(";")) {
            error("IBM1618I S Syntax of the %INCLUDE statement is incorrect.", t); //$NON-NLS-1$
            continue;
         }
         i++;
         File found = null;
         for (String ext : INCLUDE_EXTENSIONS) {
            for (String name : new String[] { member, member.toUpperCase(), member.toLowerCase() }) {
               File candidate = dir == null ? null : new File(dir, name + ext);
               if (found == null && candidate != null && candidate.isFile()) {
                  found = candidate;
               }
            }
         }
         if (found == null) {
            error("The %INCLUDE file " + member + " was not found" + (dir == null ? "." : " in " + dir + "."), t);
         } else if (depth >= MAX_INCLUDE_DEPTH) {
            error("%INCLUDE statements are nested more than " + MAX_INCLUDE_DEPTH + " deep.", t);
         } else {
            try {
               out.addAll(tokenize(new String(Files.readAllBytes(found.toPath()), Charset.defaultCharset()), found.getName(), depth + 1));
            } catch (IOException e) {
               error("The %INCLUDE file " + found + " cannot be read: " + e.getMessage(), t);
            }
         }
      }
      return out;
   }

   // ---- reading a DECLARE statement --------------------------------------------------------------------

   private Token peek() {
      return pos < tokens.size() ? tokens.get(pos) : null;
   }

   private boolean peekIs(String s) {
      return peek() != null && peek().is(s);
   }

   private boolean atItemEnd() {
      return peek() == null || peekIs(",") || peekIs(";");
   }

   private Token next() {
      return pos < tokens.size() ? tokens.get(pos++) : null;
   }

   /** Reads "item, item, ... ;" and answers the level-1 items with their structures. */
   private List<Item> readDeclare() {
      List<Item> roots = new ArrayList<Item>();
      Deque<Item> open = new ArrayDeque<Item>();
      boolean first = true;
      while (peek() != null) {
         if (peekIs("(")) {
            readFactored(roots);
            open.clear();
         } else {
            Item item = readItem();
            if (item != null) {
               if (first && item.level != 1) {
                  error("IBM1345I E Initial level number in a structure is not 1.", item.at); //$NON-NLS-1$
               }
               while (!open.isEmpty() && open.peek().level >= item.level) {
                  open.pop();
               }
               if (open.isEmpty()) {
                  roots.add(item);
               } else {
                  item.parent = open.peek();
                  item.parent.children.add(item);
               }
               open.push(item);
            }
         }
         first = false;
         Token end = next();
         if (end == null || end.is(";")) {
            break;
         }
         if (!end.is(",")) {
            error("'" + end.text + "' is not valid in a DECLARE statement.", end);
            skipStatement();
            break;
         }
      }
      return roots;
   }

   /** (a, b, c) attributes: level-1 scalars sharing their attributes. */
   private void readFactored(List<Item> roots) {
      Token at = next();
      List<Token> names = new ArrayList<Token>();
      while (peek() != null && !peekIs(")")) {
         Token name = next();
         if (name.kind != 'I') {
            error("Only names can be factored in a DECLARE statement, not '" + name.text + "'.", name);
            skipTo(")");
            break;
         }
         names.add(name);
         if (peekIs(",")) {
            pos++;
         }
      }
      pos++;
      int attributesAt = pos;
      for (Token name : names) {
         pos = attributesAt;
         Item item = new Item();
         item.at = at;
         item.level = 1;
         item.name = name.text;
         if (readAttributes(item)) {
            roots.add(item);
         }
      }
      if (names.isEmpty()) {
         readAttributes(new Item());
      }
   }

   private void skipTo(String s) {
      while (peek() != null && !peekIs(s) && !peekIs(";")) {
         pos++;
      }
      if (peekIs(s)) {
         pos++;
      }
   }

   /** [level] name|* [(bounds)] attributes...; answers null for a declaration of no storage. */
   private Item readItem() {
      Item item = new Item();
      item.at = peek();
      item.level = 1;
      if (peek().kind == 'N') {
         Token level = next();
         if (!level.text.matches("\\d{1,3}") || Integer.parseInt(level.text) < 1) {
            error("The level number " + level.text + " is not valid.", level);
         } else {
            item.level = Integer.parseInt(level.text);
         }
      }
      Token name = next();
      if (name == null || !(name.kind == 'I' || name.is("*"))) {
         error("A name is missing in the DECLARE statement" + (name == null ? "." : ", not '" + name.text + "'."), item.at);
         if (name != null) {
            pos--;
         }
         skipToItemEnd();
         return null;
      }
      item.name = name.is("*") ? "FILL_" + fillerCount++ : name.text; //$NON-NLS-1$
      if (peekIs("(")) {
         readDimension(item);
      }
      return readAttributes(item) ? item : null;
   }

   private void skipToItemEnd() {
      int depth = 0;
      while (peek() != null && !(depth == 0 && atItemEnd())) {
         depth += peekIs("(") ? 1 : peekIs(")") ? -1 : 0;
         pos++;
      }
   }

   /** Reads the attributes up to the item's comma or semicolon; answers false for a declaration of no storage. */
   private boolean readAttributes(Item item) {
      boolean data = true;
      while (!atItemEnd()) {
         Token t = next();
         String a = t.upper;
         if (t.kind != 'I') {
            error("'" + t.text + "' is not valid among the attributes of " + item.name + ".", t);
            skipToItemEnd();
            break;
         }
         switch (a) {
            case "CHARACTER": case "CHAR": readString(item, StringTypeValues.CHARACTER_LITERAL, t); break;
            case "BIT": readString(item, StringTypeValues.BIT_LITERAL, t); break;
            case "GRAPHIC": case "G": readString(item, StringTypeValues.GRAPHIC_LITERAL, t); break;
            case "WIDECHAR": case "WCHAR": readString(item, StringTypeValues.WIDECHAR_LITERAL, t); break;
            case "VARYING": case "VAR": item.varying = LengthType.VARYING_BIG_ENDIAN_LITERAL; break;
            case "VARYINGZ": case "VARZ": item.varying = LengthType.VARYING_Z_LITERAL; break;
            case "NONVARYING": case "NONVAR": item.varying = LengthType.NONVARYING_LITERAL; break;
            case "LITTLEENDIAN": item.littleEndian = true; break;
            case "BIGENDIAN": item.littleEndian = false; break;
            case "FIXED": item.fixed = Boolean.TRUE; readPrecision(item, t); break;
            case "FLOAT": item.fixed = Boolean.FALSE; readPrecision(item, t); break;
            case "BINARY": case "BIN": item.binary = Boolean.TRUE; readPrecision(item, t); break;
            case "DECIMAL": case "DEC": item.binary = Boolean.FALSE; readPrecision(item, t); break;
            case "PRECISION": case "PREC": readPrecision(item, t); break;
            case "SIGNED": item.unsigned = false; break;
            case "UNSIGNED": item.unsigned = true; break;
            case "COMPLEX": case "CPLX": item.complex = true; break;
            case "IEEE": item.ieee = true; break;
            case "HEXADEC": item.ieee = false; break;
            case "PICTURE": case "PIC":
               item.dataAttribute = true;
               if (peek() != null && peek().kind == 'S') {
                  item.picture = next().text.toUpperCase();
               } else {
                  error("PICTURE needs a quoted picture string.", t);
               }
               break;
            case "POINTER": case "PTR": item.pointer = true; item.dataAttribute = true; break;
            case "ALIGNED": item.aligned = Boolean.TRUE; break;
            case "UNALIGNED": item.aligned = Boolean.FALSE; break;
            case "UNION": item.union = true; break;
            case "STRUCTURE": case "STRUCT": break;
            case "DIMENSION": case "DIM":
               if (peekIs("(")) {
                  readDimension(item);
               }
               break;
            default:
               if (peekIs("(") && (IGNORED.contains(a) || NON_DATA.contains(a) || UNMAPPED.contains(a))) {
                  skipParenthesized();
               } else if (Arrays.asList("LIKE", "TYPE", "DEFINED", "DEF").contains(a) && peek() != null && peek().kind == 'I') {
                  pos++; // the name it refers to
               }
               if (NON_DATA.contains(a)) {
                  data = false;
               } else if (UNMAPPED.contains(a)) {
                  unsupported.add(new ErrorMessageInfo("The attribute " + a + " of " + item.name + " is not supported.", t.file, t.line));
               } else if (!IGNORED.contains(a)) {
                  error("The attribute " + t.text + " of " + item.name + " is not known.", t);
               }
         }
         if (a.equals("FIXED") || a.equals("FLOAT") || a.equals("BINARY") || a.equals("BIN") || a.equals("DECIMAL")
               || a.equals("DEC") || a.equals("COMPLEX") || a.equals("CPLX")) {
            item.dataAttribute = true;
         }
      }
      return data;
   }

   private void skipParenthesized() {
      int depth = 0;
      do {
         depth += peekIs("(") ? 1 : peekIs(")") ? -1 : 0;
         pos++;
      } while (peek() != null && depth > 0 && !peekIs(";"));
   }

   /** CHAR [(length [REFER(name)] | (*))]; the length is 1 when not given. */
   private void readString(Item item, StringTypeValues type, Token t) {
      item.stringType = type;
      item.dataAttribute = true;
      item.length = "1";
      if (peekIs("(")) {
         pos++;
         Token length = next();
         if (length != null && (length.kind == 'N' && length.text.matches("\\d+") || length.kind == 'I' || length.is("*"))) {
            item.length = length.text;
            if (peekIs("REFER")) {
               pos++;
               item.lengthRefer = readRefer(t);
            }
         } else {
            error("The length of " + t.text + " must be an integer, a name or *.", t);
         }
         expect(")", t);
      }
   }

   /** (p[,q]) after FIXED, FLOAT, BINARY, DECIMAL or PRECISION. */
   private void readPrecision(Item item, Token t) {
      if (!peekIs("(")) {
         return;
      }
      pos++;
      Token p = next();
      if (p == null || p.kind != 'N' || !p.text.matches("\\d+")) {
         error("The precision of " + item.name + " must be an integer.", t);
         skipTo(")");
         return;
      }
      item.precision = Integer.valueOf(p.text);
      if (peekIs(",")) {
         pos++;
         boolean negative = peekIs("-");
         if (negative || peekIs("+")) {
            pos++;
         }
         Token q = next();
         if (q == null || q.kind != 'N' || !q.text.matches("\\d+")) {
            error("The scale of " + item.name + " must be an integer.", t);
         } else {
            item.scale = Integer.valueOf(negative ? -Integer.parseInt(q.text) : Integer.parseInt(q.text));
         }
      }
      expect(")", t);
   }

   private Token readRefer(Token at) {
      expect("(", at);
      Token name = next();
      while (peekIs(".") && pos + 1 < tokens.size()) {
         pos++;
         name = next(); // a qualified name: the last part names the item
      }
      expect(")", at);
      return name;
   }

   private void expect(String s, Token at) {
      if (peekIs(s)) {
         pos++;
      } else {
         error("'" + s + "' is missing after " + at.text + ".", peek() != null ? peek() : at);
      }
   }

   /** ([lower:]upper [REFER(name)], ...): one Bound each. */
   private void readDimension(Item item) {
      Token at = next();
      List<Bound> bounds = new ArrayList<Bound>();
      while (true) {
         Bound bound = new Bound();
         String first = readBoundValue(at);
         Token firstRefer = null;
         if (peekIs("REFER")) {
            pos++;
            firstRefer = readRefer(at);
         }
         if (peekIs(":")) {
            pos++;
            bound.lower = first;
            bound.lowerRefer = firstRefer;
            bound.upper = readBoundValue(at);
            if (peekIs("REFER")) {
               pos++;
               bound.upperRefer = readRefer(at);
            }
         } else {
            bound.upper = first;
            bound.upperRefer = firstRefer;
         }
         bounds.add(bound);
         if (!peekIs(",")) {
            break;
         }
         pos++;
      }
      expect(")", at);
      item.dims.add(bounds.toArray(new Bound[0]));
   }

   private String readBoundValue(Token at) {
      boolean negative = peekIs("-");
      if (negative || peekIs("+")) {
         pos++;
      }
      Token t = next();
      if (t != null && (t.kind == 'N' && t.text.matches("\\d+") || t.kind == 'I' || t.is("*"))) {
         return negative ? "-" + t.text : t.text;
      }
      error("An array bound must be an integer, a name or *.", t != null ? t : at);
      if (t != null) {
         pos--;
      }
      return "1";
   }

   // ---- building the model -----------------------------------------------------------------------------

   private void build(Item item, Item structure, Boolean inheritedAlignment) {
      PLIElementImpl element = new PLIElementImpl();
      item.model = element;
      element.setName(item.name);
      element.setLevel(String.valueOf(item.level));
      Boolean alignment = item.aligned != null ? item.aligned : inheritedAlignment;
      Item root = structure != null ? structure : item;
      if (!item.children.isEmpty()) {
         if (item.dataAttribute) {
            error("The structure " + item.name + " cannot have data attributes.", item.at);
         }
         PLIComposedTypeImpl type = new PLIComposedTypeImpl(element, item.union);
         element.setSharedType(type);
         for (Item child : item.children) {
            build(child, root, alignment);
            type.addElement(child.model);
         }
      } else {
         if (item.union) {
            error("UNION needs items at a deeper level after " + item.name + ".", item.at);
         }
         boolean aligned = alignment != null ? alignment.booleanValue() : !(item.stringType != null || item.picture != null);
         PLISimpleTypeImpl type = simpleType(item, root, aligned);
         type.setAligned(aligned);
         element.setSharedType(type);
      }
      for (Bound[] dimension : item.dims) {
         for (Bound bound : dimension) {
            element.getArray().add(arrayOf(bound, root, item));
         }
      }
   }

   private Object arrayOf(Bound bound, Item root, Item item) {
      if (bound.lowerRefer != null) {
         PLIElement referred = find(root, bound.upperRefer != null ? bound.upperRefer : bound.lowerRefer);
         return new PLIVariableBoundArrayImpl(valueOf(bound.lower), valueOf(bound.upper), referred);
      }
      if (bound.upperRefer != null) {
         if (!isNumber(bound.lower)) {
            error("The lower bound of " + item.name + " must be an integer when its upper bound has REFER.", item.at);
            return new PLIFixedLboundArrayImpl(Integer.valueOf(1), valueOf(bound.upper), find(root, bound.upperRefer));
         }
         return new PLIFixedLboundArrayImpl(Integer.valueOf(bound.lower), valueOf(bound.upper), find(root, bound.upperRefer));
      }
      if (!isNumber(bound.upper) || !isNumber(bound.lower)) {
         error("The bounds of " + item.name + " must be integers, or have REFER.", item.at);
         return new PLIFixedBoundArrayImpl(Integer.valueOf(1), Integer.valueOf(1));
      }
      if (Integer.parseInt(bound.upper) < Integer.parseInt(bound.lower)) {
         error("The upper bound of " + item.name + " is below its lower bound.", item.at);
      }
      return new PLIFixedBoundArrayImpl(Integer.valueOf(bound.lower), Integer.valueOf(bound.upper));
   }

   private static boolean isNumber(String value) {
      return value.matches("-?\\d+");
   }

   /** An Integer for a constant bound, else the name that gives it. */
   private static Object valueOf(String value) {
      return isNumber(value) ? (Object) Integer.valueOf(value) : value;
   }

   /** The item of the structure that a REFER names, declared before the REFER. */
   private PLIElement find(Item root, Token name) {
      Deque<Item> todo = new ArrayDeque<Item>();
      todo.add(root);
      while (!todo.isEmpty()) {
         Item candidate = todo.poll();
         if (candidate.model != null && candidate.name.equalsIgnoreCase(name.text)) {
            return candidate.model;
         }
         todo.addAll(candidate.children);
      }
      error("REFER(" + name.text + "): no earlier item of that name in the structure.", name);
      return null;
   }

   /** The scalar's type; sets its size and boundary (in bits). */
   private PLISimpleTypeImpl simpleType(Item item, Item root, boolean aligned) {
      ModeValues mode = item.complex ? ModeValues.COMPLEX_LITERAL : ModeValues.REAL_LITERAL;
      int factor = item.complex ? 2 : 1;
      if (item.stringType != null) {
         boolean known = isNumber(item.length) && item.lengthRefer == null;
         long length = known ? Long.parseLong(item.length) : 0;
         LengthType varying = item.varying == LengthType.VARYING_BIG_ENDIAN_LITERAL && item.littleEndian
            ? LengthType.VARYING_LITTLE_ENDIAN_LITERAL : item.varying;
         int unit = item.stringType == StringTypeValues.BIT_LITERAL ? 1
            : item.stringType == StringTypeValues.CHARACTER_LITERAL ? 8 : 16;
         long content = length * unit;
         boolean isVarying = varying != LengthType.NONVARYING_LITERAL;
         if (unit == 1 && (isVarying || aligned)) {
            content = (content + 7) / 8 * 8;
         }
         item.elementSize = content + (varying == LengthType.VARYING_Z_LITERAL ? unit == 16 ? 16 : 8 : isVarying ? 16 : 0);
         item.boundary = unit == 1 && !isVarying && !aligned ? 1 : isVarying && aligned ? 16 : 8;
         item.inBits = unit == 1 && !isVarying && !aligned;
         if (!known) {
            item.elementSize = -1; // its length is known when the storage is allocated
            return new PLIVariableLengthStringImpl(item.stringType, varying, item.length,
               item.lengthRefer == null ? null : find(root, item.lengthRefer));
         }
         return new PLIFixedLengthStringImpl(item.stringType, varying, (int) length);
      }
      item.boundary = 8;
      if (item.picture != null) {
         Picture picture = new Picture(item.picture);
         if (!picture.valid) {
            error("The picture '" + item.picture + "' of " + item.name + " is not valid.", item.at);
         }
         item.elementSize = 8L * picture.positions;
         if (picture.numeric) {
            return new PLIPictureTypeImpl(item.picture, Integer.valueOf(picture.digits), Integer.valueOf(picture.scale), mode);
         }
         return new PLIPictureStringTypeImpl(item.picture);
      }
      if (item.pointer) {
         item.elementSize = 32;
         item.boundary = aligned ? 32 : 8;
         return new PLIPointerTypeImpl();
      }
      boolean fixed = item.fixed != null && item.fixed.booleanValue();
      boolean binary = item.binary != null ? item.binary.booleanValue() : false;
      if (item.fixed == null && item.binary == null) {
         binary = false; // no data attributes: FLOAT DECIMAL(6)
      } else if (item.fixed == null) {
         fixed = true; // BINARY or DECIMAL alone is FIXED
      }
      int bytes;
      PLISimpleTypeImpl type;
      if (fixed && binary) {
         int p = item.precision != null ? item.precision.intValue() : 15;
         int q = item.scale != null ? item.scale.intValue() : 0;
         int extra = item.unsigned ? 1 : 0;
         if (p < 1 || p > 63 + extra) {
            error("FIXED BINARY(" + p + ") of " + item.name + " is out of range (1-63).", item.at);
         }
         bytes = p <= 7 + extra ? 1 : p <= 15 + extra ? 2 : p <= 31 + extra ? 4 : 8;
         type = new PLIIntegerTypeImpl(Integer.valueOf(p), Integer.valueOf(q), !item.unsigned, mode);
      } else if (fixed) {
         int p = item.precision != null ? item.precision.intValue() : 5;
         if (p < 1 || p > 31) {
            error("FIXED DECIMAL(" + p + ") of " + item.name + " is out of range (1-31).", item.at);
         }
         bytes = p / 2 + 1;
         type = new PLIPackedTypeImpl(Integer.valueOf(p), Integer.valueOf(item.scale != null ? item.scale.intValue() : 0), mode);
         item.elementSize = 8L * bytes * factor;
         return type;
      } else {
         int p = item.precision != null ? item.precision.intValue() : binary ? 21 : 6;
         bytes = binary ? (p <= 21 ? 4 : p <= 53 ? 8 : 16) : (p <= 6 ? 4 : p <= 16 ? 8 : 16);
         type = new PLIFloatTypeImpl(binary ? BaseValues.BINARY_LITERAL : BaseValues.DECIMAL_LITERAL, Integer.valueOf(p), mode, item.ieee);
      }
      item.elementSize = 8L * bytes * factor;
      item.boundary = aligned ? 8 * Math.min(bytes, 8) : 8;
      return type;
   }

   // ---- mapping the storage ----------------------------------------------------------------------------

   /** Sets the item's boundary, residue (its start modulo the boundary) and size, and its items' offsets. */
   private void map(Item item) {
      if (!item.children.isEmpty()) {
         int n = item.children.size();
         item.childOffsets = new long[n];
         item.boundary = 8;
         boolean star = false;
         for (Item child : item.children) {
            map(child);
            item.boundary = Math.max(item.boundary, child.boundary);
            star |= child.size < 0;
         }
         long start;
         long end;
         if (item.union) {
            start = 0;
            end = 0;
            for (Item child : item.children) {
               end = Math.max(end, child.size);
            }
         } else {
            Item first = item.children.get(0);
            start = first.residue;
            if (n > 1) {
               Item second = item.children.get(1);
               long best = Long.MAX_VALUE;
               for (long c = first.residue; c < first.residue + Math.max(first.boundary, second.boundary); c += first.boundary) {
                  long pad = Math.floorMod(second.residue - (c + first.size), (long) second.boundary);
                  if (c % 8 == 0 && pad < best) {
                     best = pad;
                     start = c;
                  }
               }
            }
            long at = start;
            for (int i = 0; i < n; i++) {
               Item child = item.children.get(i);
               if (at < 0) {
                  item.childOffsets[i] = -1; // after an item whose size is known only at allocation
                  continue;
               }
               at += Math.floorMod(child.residue - at, (long) child.boundary);
               item.childOffsets[i] = at - start;
               at = child.size < 0 ? -1 : at + child.size;
            }
            end = at < 0 ? 0 : at - start;
         }
         item.residue = (int) Math.floorMod(start, (long) item.boundary);
         item.elementSize = star ? -1 : (end + 7) / 8 * 8;
      }
      long count = 1;
      for (Bound[] dimension : item.dims) {
         for (Bound bound : dimension) {
            if (bound.lowerRefer != null || bound.upperRefer != null || !isNumber(bound.lower) || !isNumber(bound.upper)) {
               count = -1;
            } else if (count > 0) {
               count *= Math.max(Long.parseLong(bound.upper) - Long.parseLong(bound.lower) + 1, 1);
            }
         }
      }
      item.stride = item.elementSize < 0 ? -1 : (item.elementSize + item.boundary - 1) / item.boundary * item.boundary;
      item.size = item.elementSize < 0 || count < 0 ? -1 : item.dims.isEmpty() ? item.elementSize : item.stride * count;
   }

   /** Sets the offsets (from the level-1 start) and sizes of the item and its items, given its offset in bits. */
   private void place(Item item, long offset) {
      boolean bits = item.inBits;
      String size = item.size < 0 ? "*" : String.valueOf(bits ? item.size : (item.size + 7) / 8);
      String at = offset < 0 ? "*" : String.valueOf(bits ? offset : offset / 8);
      item.model.getInstanceTDBase().set(at, size, bits);
      if (!item.dims.isEmpty()) {
         String stride = item.stride < 0 ? "*" : String.valueOf(bits ? item.stride : item.stride / 8);
         for (int i = 0; i < item.model.getArray().size(); i++) {
            item.model.getInstanceTDBase().getArrayDescr().add(new ArrayTD(stride));
         }
      }
      for (int i = 0; i < item.children.size(); i++) {
         place(item.children.get(i), offset < 0 || item.childOffsets[i] < 0 ? -1 : offset + item.childOffsets[i]);
      }
   }

   /** A PICTURE string: numeric (9, V, S, +, -, Z, ...) or character (X, A with 9); its positions and digits. */
   static final class Picture {
      boolean valid;
      boolean numeric;
      int positions;
      int digits;
      int scale;

      Picture(String picture) {
         StringBuilder symbols = new StringBuilder();
         for (int i = 0; i < picture.length(); i++) {
            char c = picture.charAt(i);
            if (c == '(') {
               int close = picture.indexOf(')', i);
               if (close < 0 || !picture.substring(i + 1, close).matches("\\d+") || i + 1 >= picture.length()) {
                  return;
               }
               int repeat = Integer.parseInt(picture.substring(i + 1, close));
               if (close + 1 >= picture.length()) {
                  return;
               }
               char repeated = picture.charAt(close + 1);
               for (int k = 0; k < repeat; k++) {
                  symbols.append(repeated);
               }
               i = close + 1;
            } else {
               symbols.append(c);
            }
         }
         String s = symbols.toString().replaceAll("F\\([+-]?\\d+\\)$", "");
         if (s.isEmpty()) {
            return;
         }
         if (s.matches("[XA9]+") && s.matches(".*[XA].*")) {
            valid = true;
            positions = s.length();
            return;
         }
         if (!s.matches("[9VSZ*Y+\\-$.,/BTIRKE]+")) {
            return;
         }
         valid = true;
         numeric = true;
         int vAt = s.indexOf('V');
         for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != 'V') {
               positions++;
            }
            if ("9ZY*TIR".indexOf(c) >= 0) {
               digits++;
               if (vAt >= 0 && i > vAt) {
                  scale++;
               }
            }
         }
      }
   }
}
